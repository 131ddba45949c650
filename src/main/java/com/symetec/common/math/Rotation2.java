/*
 * Holds one planar angle, in radians, in a final field.
 */
package com.symetec.common.math;

public class Rotation2 {
    /**
     * In radians.
     */
    public final double angle;

    public Rotation2(double angle) {
        this.angle = angle;
    }
}
