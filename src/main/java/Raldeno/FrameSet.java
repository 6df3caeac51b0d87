/*
 * Plain holder grouping an array of frame images with a count, width and height.
 */
package Raldeno;

import javax.microedition.lcdui.Image;

final class FrameSet
{
    public Image[] frames;
    public int frameCount;
    public int frameWidth;
    public int frameHeight;

    public FrameSet() {}
}
