/*
 * Pairs a 3D translation with a rotation in final fields. add combines each part with the other
 * transform's matching part. inverse negates the translation and inverts the rotation. Both return
 * a new transform.
 */
package com.symetec.common.math;

public class RigidTransform3 {
    public final Vector3 translation;

    public final Rotation3 rotation;

    public RigidTransform3(Vector3 translation, Rotation3 rotation) {
        this.translation = translation;
        this.rotation = rotation;
    }

    public RigidTransform3 add(RigidTransform3 transform) {
        return new RigidTransform3(
                translation.add(transform.translation),
                rotation.add(transform.rotation)
        );
    }

    /**
     * Each part is undone on its own, so the negated translation is not turned by the inverse
     * rotation.
     */
    public RigidTransform3 inverse() {
        return new RigidTransform3(
                translation.negate(),
                rotation.inverse()
        );
    }

    @Override
    public String toString() {
        return translation.toString() + ", "
                + rotation.toString();
    }
}
