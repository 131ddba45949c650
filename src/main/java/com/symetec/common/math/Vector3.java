package com.symetec.common.math;

/**
 * Point or offset in 3-D space; add and negate return new instances and never modify this one.
 */
public class Vector3 {
    public final double x;

    public final double y;

    public final double z;

    public Vector3(double x, double y, double z) {
        this.x = x;
        this.y = y;
        this.z = z;
    }

    public Vector3 add(Vector3 vector) {
        return new Vector3(x + vector.x, y + vector.y, z + vector.z);
    }

    public Vector3 negate() {
        return new Vector3(-x, -y, -z);
    }

    @Override
    public String toString() {
        return "(" + x + ", " + y + ", " + z + ")";
    }
}
