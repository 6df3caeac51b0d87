/*
 * Base for drawable items: draw receives the visible size and a position, and visibility defaults
 * to true.
 */
package Raldeno;

import javax.microedition.lcdui.Graphics;

public abstract class Widget {
	private boolean visible = true;

	public final boolean isVisible() {
		return this.visible;
	}

	public abstract void draw(Graphics g, int visibleWidth, int visibleHeight, int x, int y);
}
