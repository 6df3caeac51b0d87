/*
 * 2x2 float matrix for rotations: set fills it from a sine and cosine, transform applies it to a
 * vector, and invert builds one from a direction.
 */
package Raldeno;

final class Matrix2 {

    private float m00;
    private float m10;
    private float m01;
    private float m11;
    private static Vec2 scratch = new Vec2();

    /**
     * dst must not be src, since dst.x is overwritten before dst.y is computed.
     */
    public final void transform(Vec2 src, Vec2 dst) {
        dst.x = src.x * m00 + src.y * m01;
        dst.y = src.x * m10 + src.y * m11;
    }

    public final void set(float sin, float cos) {
        m00 = cos;
        m01 = -sin;
        m10 = sin;
        m11 = cos;
    }

    /**
     * Works on a normalised copy in the shared scratch vector, so axis itself is left unchanged.
     * For example, axis (3, 4) becomes (0.6, 0.8), det is 1, and out is [[0.8, -0.6], [0.6, 0.8]].
     */
    public static void invert(Vec2 axis, Matrix2 out) {
        scratch.x = axis.x;
        scratch.y = axis.y;
        scratch.normalize();
        if (scratch.x == 0.0f) {
            out.m00 = 1.0f / scratch.y;
            out.m01 = 0.0f;
            out.m10 = 0.0f;
            out.m11 = 1.0f / scratch.y;
        } else {
            float det = scratch.x * scratch.x + scratch.y * scratch.y;
            out.m00 = scratch.y / det;
            out.m01 = -scratch.x / det;
            out.m10 = scratch.x / det;
            out.m11 = scratch.y / det;
        }
    }
}
