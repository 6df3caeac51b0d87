package Raldeno;

import java.util.Vector;

public final class FontCache {
    private Vector entries;

    public FontCache() {
        this.entries = new Vector(3, 2);
    }

    public final TrackTexture getOrLoad(String name, int off, final int len, final int[] array, final int[] array2) {
        final int size = this.entries.size();
        String intern = name;
        final FontCache fontCache = this;
        int i = 0;
        TrackTexture trackTexture = null;
        while (i < size) {
            if (((TrackTexture)fontCache.entries.elementAt(i)).name.intern() == intern.intern()) {
                trackTexture = (TrackTexture)fontCache.entries.elementAt(i);
                break;
            }
            ++i;
        }
        final TrackTexture trackTexture2;
        if ((trackTexture2 = trackTexture) != null) {
            return trackTexture2;
        }
        if (SpriteLoader.findSprite(intern) == null) {
            return null;
        }
        (trackTexture = new TrackTexture()).name = intern;
        try {
            // The offset argument is ignored; loading always starts at 0
            trackTexture.load(intern, 0, len, array, array2);
        }
        catch (Exception ex) {}
        this.entries.addElement(trackTexture);
        return trackTexture;
    }

    public final void remove(final TrackTexture trackTexture) {
        final int size = this.entries.size();
        int n = 0;
        while (n < size) {
            if ((TrackTexture)this.entries.elementAt(n) == trackTexture) {
                this.entries.removeElementAt(n);
                return;
            }
            ++n;
        }
    }
}
