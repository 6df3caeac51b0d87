package Raldeno;

/**
 * Node of a doubly linked path holding position, length, bank, view coordinates and material.
 */
final class PathSegment {
	public float posX = 0f;
	public float posY = 0f;
	public float posZ = 0f;
	public float length;
	public float bank = 1f;
	public PathSegment next = null;
	public PathSegment previous = null;
	public float viewX;
	public float viewY;
	public TrackData material = null;

}
