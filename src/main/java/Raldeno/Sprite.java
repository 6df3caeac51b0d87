/*
 * Plain holder of a rectangle with an optional label and image.
 */
package Raldeno;

import javax.microedition.lcdui.Image;

final class Sprite {
	public int x;
	public int y;
	public int width;
	public int height;
	public String label = null;
	public Image image = null;
}
