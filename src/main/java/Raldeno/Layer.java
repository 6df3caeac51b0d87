package Raldeno;

import java.util.Vector;

/** A column of a SelectionMenu: its share of the menu's width, how its cells align and its widgets. */
final class Layer {
	/**
	 * Share of the menu's width this column takes.
	 */
	public float scale;
	public int count;
	/**
	 * Widgets of this column; starts empty.
	 */
	public Vector items = new Vector();

	public Layer(float scale, int count) {
		this.scale = scale;
		this.count = count;
	}
}
