/*
 * Fixed four-float vector backed by one array, with indexed setters and getters for x, y, z and w.
 * copyVec4 and toArray move all four values at once.
 */
package com.bramerel.sensing.math;

/**
 * 四维向量 (x, y, z, w)
 */
public class Vector4f {
    /**
     * Always length 4. Indexes 0 to 3 hold x, y, z and w, and a new instance starts at all zeros.
     */
    protected float[] points = new float[4];

    public void setX(float x) {
        points[0] = x;
    }

    public void setY(float y) {
        points[1] = y;
    }

    public void setZ(float z) {
        points[2] = z;
    }

    public void setW(float w) {
        points[3] = w;
    }

    public void setXYZW(float x, float y, float z, float w) {
        points[0] = x;
        points[1] = y;
        points[2] = z;
        points[3] = w;
    }

    public float x() {
        return points[0];
    }

    public float y() {
        return points[1];
    }

    public float z() {
        return points[2];
    }

    public float w() {
        return points[3];
    }

    /**
     * A second setter for w, with the same effect as setW.
     */
    public void w(float w) {
        points[3] = w;
    }

    public void copyVec4(Vector4f vec) {
        // Copies values, not the array reference, so later changes to vec do not affect this
        // vector.
        System.arraycopy(vec.points, 0, points, 0, 4);
    }

    /**
     * @return 新数组 {x, y, z, w}
     */
    public float[] toArray() {
        return points.clone();
    }
}
