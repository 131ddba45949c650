/*
 * Pairs a 2-D translation with a rotation in two final public fields, both set by the constructor.
 */
package com.symetec.common.math;

public class RigidTransform2 {
    public final Vector2 translation;

    public final Rotation2 rotation;

    public RigidTransform2(Vector2 translation, Rotation2 rotation) {
        this.translation = translation;
        this.rotation = rotation;
    }
}
