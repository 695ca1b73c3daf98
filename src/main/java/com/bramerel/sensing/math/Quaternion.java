/*
 * Quaternion arithmetic built on the four-float storage of Vector4f. copy and set duplicate
 * component values, and multiplyByQuat forms a Hamilton product. slerp blends two quaternions,
 * using dotProduct both to choose the interpolation weights and to renormalise the result.
 */
package com.bramerel.sensing.math;

/**
 * 四元数，虚部 (x, y, z)，实部 w
 */
public class Quaternion extends Vector4f {

    public void set(Quaternion quaternion) {
        copyVec4(quaternion);
    }

    public Quaternion copy() {
        Quaternion quaternion = new Quaternion();
        quaternion.copyVec4(this);
        return quaternion;
    }

    /**
     * output = this * input（Hamilton 积），output 可以是 this 或 input
     */
    public void multiplyByQuat(Quaternion input, Quaternion output) {
        // All eight components are read into locals before anything is written, which is what lets
        // output be the same object as this or input.
        float ax = x(), ay = y(), az = z(), aw = w();
        float bx = input.x(), by = input.y(), bz = input.z(), bw = input.w();
        output.setXYZW(aw * bx + ax * bw + ay * bz - az * by,
                aw * by - ax * bz + ay * bw + az * bx,
                aw * bz + ax * by - ay * bx + az * bw,
                aw * bw - ax * bx - ay * by - az * bz);
    }

    public float dotProduct(Quaternion quaternion) {
        return x() * quaternion.x() + y() * quaternion.y() + z() * quaternion.z() + w() * quaternion.w();
    }

    /**
     * 球面线性插值：t = 0 得到 this，t = 1 得到 to（沿较短的弧）
     */
    public void slerp(Quaternion to, Quaternion output, float t) {
        float dot = dotProduct(to);
        // A negative dot means the two lie on opposite hemispheres. Flipping the sign of the
        // target's weight makes the blend take the shorter arc, since q and -q are the same
        // rotation.
        float sign = dot < 0 ? -1f : 1f;
        dot = Math.abs(dot);
        float s0 = 1 - t;
        float s1 = t;
        // Near dot 1 the angle is tiny and sin(theta) nears zero, so the linear weights 1-t and t
        // are kept. For example, dot 1 gives theta 0, and dividing by sin(0) would be undefined.
        if (dot < 0.9995f) {
            double theta = Math.acos(dot);
            double sinTheta = Math.sin(theta);
            s0 = (float) (Math.sin((1 - t) * theta) / sinTheta);
            s1 = (float) (Math.sin(t * theta) / sinTheta);
        }
        s1 *= sign;
        output.setXYZW(s0 * x() + s1 * to.x(), s0 * y() + s1 * to.y(), s0 * z() + s1 * to.z(), s0 * w() + s1 * to.w());
        // Renormalising keeps the result at unit length, which the linear-weight branch does not
        // guarantee on its own.
        float norm = (float) Math.sqrt(output.dotProduct(output));
        output.setXYZW(output.x() / norm, output.y() / norm, output.z() / norm, output.w() / norm);
    }
}
