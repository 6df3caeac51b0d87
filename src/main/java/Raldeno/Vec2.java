/*
 * Mutable 2D float vector. normalize scales it to unit length and returns the old length, leaving
 * a zero vector as zero.
 */
package Raldeno;

public final class Vec2 {

    public float x;
    public float y;

    public final float normalize() {
        float mag = (float) Math.sqrt(x * x + y * y);
        if (mag > 0.0f) {
            x /= mag;
            y /= mag;
        } else {
            x = 0.0f;
            y = 0.0f;
        }
        return mag;
    }

    /**
     * Angle in degrees from the +y axis, going past 180 for negative x: (1, 0) gives 90, (-1, 0)
     * gives 270 and (0, -1) gives 180. Zero or near-zero vectors give -3000 instead.
     */
    public static float angleOf(Vec2 v) {
        if (v.x == 0.0f && v.y == 0.0f) {
            return -3000f;
        }
        float lenSq = v.x * v.x + v.y * v.y;
        if (lenSq <= 0.000001f) {
            return -3000f;
        }
        float len = (float) Math.sqrt(lenSq);
        float y = v.x / len * 0.0f + v.y / len * 1.0f;
        float angle = (float) MathUtil.acos(y);
        float result = angle * 57.29579f;
        if (v.x < 0.0f) {
            result = 360.0f - result;
        }
        if (result < 0.0f) {
            result += 360.0f;
        }
        return result;
    }
}
