package Raldeno;

/** One frame of a TileAnimation: the tile shown, its offset and the time (ms) it ends at. */
final class FrameEntry {
	public int tile;
	/**
	 * dx and dy shift the tile from the animation's position.
	 */
	public int dx;
	public int dy;
	public int time;
}
