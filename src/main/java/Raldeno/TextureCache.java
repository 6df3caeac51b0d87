/*
 * Caches TrackTexture objects by name. getOrLoad returns a cached texture when one exists;
 * otherwise, if SpriteLoader knows the name, it creates, loads and caches a new one. remove drops
 * a cached texture by identity.
 */
package Raldeno;

import java.util.Vector;

public final class TextureCache {
    private Vector entries;

    public TextureCache() {
        this.entries = new Vector(3, 2);
    }

    public final TrackTexture getOrLoad(String name, int off, final int scaleFrames, final int[] widths, final int[] heights) {
        final int size = this.entries.size();
        int i = 0;
        TrackTexture trackTexture = null;
        while (i < size) {
            // Interned strings compare equal by reference exactly when their contents are equal.
            if (((TrackTexture)this.entries.elementAt(i)).name.intern() == name.intern()) {
                trackTexture = (TrackTexture)this.entries.elementAt(i);
                break;
            }
            ++i;
        }
        if (trackTexture != null) {
            return trackTexture;
        }
        // Unknown names return null and are not cached, so each call for them repeats the lookup.
        if (SpriteLoader.findSprite(name) == null) {
            return null;
        }
        (trackTexture = new TrackTexture()).name = name;
        try {
            // The offset argument is ignored; loading always starts at 0
            trackTexture.load(name, 0, scaleFrames, widths, heights);
        }
        catch (Exception ex) {}
        this.entries.addElement(trackTexture);
        return trackTexture;
    }

    public final void remove(final TrackTexture trackTexture) {
        final int size = this.entries.size();
        int i = 0;
        while (i < size) {
            // Entries are matched by reference, and only the first match is removed.
            if (this.entries.elementAt(i) == trackTexture) {
                this.entries.removeElementAt(i);
                return;
            }
            ++i;
        }
    }
}
