/*
 * Holds a 2-D vector as two final public coordinates.
 */
package com.symetec.common.math;

public class Vector2 {
    public final double x;

    public final double y;

    public Vector2(double x, double y) {
        this.x = x;
        this.y = y;
    }
}
