package Raldeno;

final class PathSegment {
	public float posX = 0f;
	public float posY = 0f;
	public float posZ = 0f;
	public float velocityX;
	public float scale = 1f;
	public PathSegment next = null;
	public PathSegment previous = null;
	public float speed;
	public float lifetime;
	public TrackData material = null;

}
