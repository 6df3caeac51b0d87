/*
 * Plays a looping animation of 16x16 tiles taken from one sheet image. addFrame builds a timeline
 * of cumulative end times, update moves an elapsed-millisecond counter through it to pick the
 * tile, and draw copies that tile to the base offset plus the frame's own offset. A counter of -1
 * means stopped, so update and draw do nothing until start is called.
 */
package Raldeno;

import java.util.Vector;

public final class TileAnimation {

    private Vector frames = new Vector(3, 2);
    private TrackTexture tileSheet;
    private int tileWidth;
    private int tileHeight;
    private int tilesPerRow;
    private int currentFrame = -1;
    private int currentTile;
    private int currentIndex;
    private int offsetX;
    private int offsetY;

    public TileAnimation() {
        tileSheet = null;
    }

    public final void loadSheet(String name, int cellsX, int cellsY) {
        tileSheet = RaceScene.getImageLoader().getOrLoad(name, 0, 0, null, null);
        tileWidth = 16;
        tileHeight = 16;
        // Tiles are numbered row by row: on a 64-pixel-wide sheet, tile 5 is at column 1, row 1.
        tilesPerRow = tileSheet.image.getWidth() / tileWidth;
    }

    /**
     * Durations of 100, 50 and 200 give end times of 100, 150 and 350.
     */
    public final void addFrame(int tileIdx, int duration, int endX, int endY) {
        FrameEntry entry;
        (entry = new FrameEntry()).tile = tileIdx;
        entry.dx = endX;
        entry.dy = endY;
        if (frames.size() > 0) {
            entry.time = ((FrameEntry) frames.elementAt(frames.size() - 1)).time + duration;
        } else {
            entry.time = duration;
        }
        frames.addElement(entry);
    }

    public final void setOffset(int x, int y) {
        offsetX = x;
        offsetY = y;
    }

    public final void start() {
        currentFrame = 0;
    }

    public final void stop() {
        currentFrame = -1;
    }

    public final void update() {
        int sz;
        if (currentFrame < 0) {
            return;
        }
        // With end times 100, 150 and 350, a counter of 120 selects frame 1; past 350 the counter
        // resets to 0 and the cycle repeats.
        currentFrame += (int) (Application_kart.renderer.timeStep * 1000.0F);
        int i = 0;
        for (sz = frames.size(); i < sz; i++) {
            if (((FrameEntry) frames.elementAt(i)).time > currentFrame) {
                currentTile = ((FrameEntry) frames.elementAt(i)).tile;
                currentIndex = i;
                return;
            }
        }
        currentFrame = 0;
    }

    public final void draw() {
        if (currentFrame < 0) {
            return;
        }
        int srcCol = currentTile % tilesPerRow;
        int srcRow = currentTile / tilesPerRow;
        int srcX = srcCol * tileWidth;
        int srcY = srcRow * tileWidth;
        int nextDx = ((FrameEntry) frames.elementAt(currentIndex)).dx;
        int nextDy = ((FrameEntry) frames.elementAt(currentIndex)).dy;
        Application_kart.canvas.drawImageRegion(tileSheet.image, srcX, srcY, tileWidth, tileHeight, offsetX + nextDx, offsetY + nextDy);
    }
}
