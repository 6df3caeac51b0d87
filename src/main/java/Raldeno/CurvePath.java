/*
 * Stores an ordered list of 2D points and samples it at a float position. The integer part picks a
 * segment and the fraction blends that segment's two endpoints. progress is only stored and
 * returned for callers; interpolate does not read it.
 */
package Raldeno;

import java.util.Vector;

/** List of points with linear interpolation between neighbouring points. */
final class CurvePath {
	private Vector points = null;
	private float progress;

	public CurvePath() {
		this.points = new Vector(3, 2);
		this.progress = 0.0F;
	}

	public final int pointCount() {
		return this.points.size();
	}

	public final void clear() {
		this.points.removeAllElements();
	}

	public final void setProgress(float progress) {
		this.progress = progress;
	}

	public final float getProgress() {
		return this.progress;
	}

	public final void addPoint(float x, float y) {
		Vec2 point;
		(point = new Vec2()).x = x;
		point.y = y;
		this.points.addElement(point);
	}

	/**
	 * Example: points (0,0), (4,0), (4,8) at position 1.25 give index 1 and result (4,2);
	 * positions at or past the last index return the last point. At least one point must be
	 * present.
	 */
	public final void interpolate(float position, Vec2 result) {
		int index;
		if((index = (int)position) >= this.points.size() - 1) {
			result.x = ((Vec2)this.points.elementAt(this.points.size() - 1)).x;
			result.y = ((Vec2)this.points.elementAt(this.points.size() - 1)).y;
		} else {
			position -= (float)index;
			Vec2 from = (Vec2)this.points.elementAt(index);
			Vec2 to = (Vec2)this.points.elementAt(index + 1);
			result.x = from.x + position * (to.x - from.x);
			result.y = from.y + position * (to.y - from.y);
		}
	}
}
