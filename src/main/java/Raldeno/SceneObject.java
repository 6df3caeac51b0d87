package Raldeno;

import java.io.DataInputStream;
import java.io.IOException;

/**
 * An object placed along the track. It holds its position and size and a sprite scaled to several
 * sizes.
 */
public final class SceneObject
{
	// =====================================================================
	// STATIC LOOKUP TABLES — one entry per object type
	// =====================================================================

    /** Base sprite width of each type. */
    private static float[] baseWidths;

    /** Base sprite height of each type. */
    private static float[] baseHeights;

    /** Kind flag of each type. */
    private static int[] solidFlags;

    /** Variant flag of each type; a non-zero flag becomes variant 2. */
    private static int[] animFlags;

    /** Sprite path of each type; null means the type has no sprite. */
    private static String[] texturePaths;

	
	// =================================================================
    // PUBLIC VARIABLES — instance fields
    // =================================================================

    /** X position. */
    public float posX;

    /** Y position. */
    public float posY;

    /** Z position. */
    public float posZ;

    /** Height used to size the sprite. */
    public float height;

    /** Width used to size the sprite. */
    public float width;

    public float viewX;

    public float viewY;

    /** Sprite variant; 2 when the object's variant flag is non-zero, else 0. */
    public int variant = 0;

    /** Kind flag read from the track file or the type table. */
    public int kind;

    public float weight;

    /** Scaled sprite of this object. */
    public TrackTexture sprite;

    /**
     * Reads this object's sprite name, placement and flags from a track file
     * and loads its sprite in all scaled sizes.
     *
     * @param dis  input stream positioned at the object's record
     * @throws IOException  if the stream cannot be read
     */
    public final void load(final DataInputStream dis) throws IOException
    {
        // Record layout: int name length, name bytes (one byte per char), floats x, z, width,
        // height and y, then int kind and int variant.
        final char[] name = new char[dis.readInt()];
        for (int i = 0; i < name.length; ++i)
        {
            name[i] = (char)dis.readByte();
        }
        final String texturePath = "/" + new String(name);
        this.posX = dis.readFloat();
        this.posZ = dis.readFloat();
        this.width = dis.readFloat();
        this.height = dis.readFloat();
        this.posY = dis.readFloat();
        this.kind = dis.readInt();
        this.variant = dis.readInt();
        // Only positive values become 2; zero and negative values are kept as read.
        if (this.variant > 0)
        {
            this.variant = 2;
        }
        final float n = Application_kart.renderer.getPathProgress();
        // Slot j is scaled by n + j * n2, running from the path progress up to 1.0 at the last
        // slot. Example: 0.25 with 4 slots gives 0.25, 0.5, 0.75 and 1.0. frameSlots must be at
        // least 2.
        final float n2 = (1.0f - n) / (TrackTexture.frameSlots - 1);
        final int[] array = new int[TrackTexture.frameSlots];
        final int[] array2 = new int[TrackTexture.frameSlots];
        for (int j = 0; j < TrackTexture.frameSlots; ++j)
        {
            array[j] = (int)(Application_kart.renderer.camera.scale * this.width * (n + j * n2));
            array2[j] = (int)(Application_kart.renderer.camera.scale * this.height * (n + j * n2));
        }
        this.sprite = RaceScene.getImageLoader().getOrLoad(texturePath, 0, 1, array, array2);
    }

    /**
     * Creates an object at depth {@code posY2} from the first entry of the
     * type tables; the other arguments are not used. A sprite is loaded only
     * when that entry has a texture path.
     */
    public static SceneObject create(final int n, final float defaultX, final float posY, final float posY2)
    {
        final SceneObject sceneObject;
        (sceneObject = new SceneObject()).posX = 0.0f;
        sceneObject.posY = 0.0f;
        sceneObject.posZ = posY2;
        sceneObject.width = SceneObject.baseWidths[0];
        sceneObject.height = SceneObject.baseHeights[0];
        sceneObject.kind = SceneObject.solidFlags[0];
        sceneObject.variant = SceneObject.animFlags[0];
        final String texturePath;
        if ((texturePath = SceneObject.texturePaths[0]) != null)
        {
            if (sceneObject.variant > 0)
            {
                sceneObject.variant = 2;
            }
            // This sets the shared slot count, which every later load also uses.
            TrackTexture.frameSlots = TrackTexture.minSlots;
            // The start scale is 1.3 times the path progress, so the smallest size is larger than
            // in load.
            final float n2 = 1.3f * Application_kart.renderer.getPathProgress();
            final float n3 = (1.0f - n2) / (TrackTexture.frameSlots - 1);
            final int[] array = new int[TrackTexture.frameSlots];
            final int[] array2 = new int[TrackTexture.frameSlots];
            for (int j = 0; j < TrackTexture.frameSlots; ++j)
            {
                array[j] = (int)(Application_kart.renderer.camera.scale * sceneObject.width * (n2 + j * n3));
                array2[j] = (int)(Application_kart.renderer.camera.scale * sceneObject.height * (n2 + j * n3));
            }
            sceneObject.sprite = RaceScene.getImageLoader().getOrLoad(texturePath, 0, 1, array, array2);
        }
        return sceneObject;
    }

	
	static 
	{
        // Fifteen entries per table, all at the same indices.
        SceneObject.baseWidths = new float[] { 360.0f, 73.0f, 73.0f, 18.0f, 18.0f, 32.0f, 32.0f, 26.0f, 26.0f, 42.0f, 42.0f, 60.0f, 60.0f, 40.0f, 40.0f };
        SceneObject.baseHeights = new float[] { 196.0f, 120.0f, 120.0f, 19.0f, 19.0f, 14.0f, 14.0f, 19.0f, 19.0f, 120.0f, 120.0f, 120.0f, 120.0f, 108.0f, 108.0f };
        SceneObject.solidFlags = new int[] { 1, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0 };
        SceneObject.animFlags = new int[] { 0, 0, 1, 0, 1, 0, 1, 0, 1, 0, 1, 0, 1, 0, 1 };
        SceneObject.texturePaths = new String[] { null, "/TREE_1.png", "/TREE_1.png", "/bush_3.png", "/bush_3.png", "/bush_9.png", "/bush_9.png", "/signarrow1_R.png", "/signarrow1_R.png", "/TREE_2.png", "/TREE_2.png", "/TREE_3.png", "/TREE_3.png", "/lampa1_R.png", "/lampa1_R.png" };
	}
}
