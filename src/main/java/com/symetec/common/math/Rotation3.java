package com.symetec.common.math;

/**
 * 3-D rotation held as the unit quaternion w + xi + yj + zk; add and inverse return new instances
 * and never modify this one.
 */
public class Rotation3 {
    public final double w;

    public final double x;

    public final double y;

    public final double z;

    public Rotation3(double w, double x, double y, double z) {
        this.w = w;
        this.x = x;
        this.y = y;
        this.z = z;
    }

    /**
     * Composes the two rotations by the quaternion product this * rotation.
     */
    public Rotation3 add(Rotation3 rotation) {
        return new Rotation3(
                w * rotation.w - x * rotation.x - y * rotation.y - z * rotation.z,
                w * rotation.x + x * rotation.w + y * rotation.z - z * rotation.y,
                w * rotation.y - x * rotation.z + y * rotation.w + z * rotation.x,
                w * rotation.z + x * rotation.y - y * rotation.x + z * rotation.w
        );
    }

    /**
     * The conjugate, which for a unit quaternion is the opposite rotation.
     */
    public Rotation3 inverse() {
        return new Rotation3(w, -x, -y, -z);
    }

    @Override
    public String toString() {
        return "[" + w + ", " + x + ", " + y + ", " + z + "]";
    }
}
