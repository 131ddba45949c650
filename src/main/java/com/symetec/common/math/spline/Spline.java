/*
 * Base for curves sampled by a parameter t, giving a 2D point and heading.
 */
package com.symetec.common.math.spline;

import com.symetec.common.math.Rotation2;
import com.symetec.common.math.Vector2;

public abstract class Spline {
    public abstract Vector2 getPoint(double t);
    public abstract Rotation2 getHeading(double t);
}
