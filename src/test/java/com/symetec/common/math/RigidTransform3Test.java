/*
 * Checks RigidTransform3 with two quarter turns: add sums translations and multiplies rotation
 * quaternions, inverse negates translation and conjugates rotation, and a transform added to its
 * inverse gives the identity.
 */
package com.symetec.common.math;

import static org.junit.jupiter.api.Assertions.assertEquals;

import org.junit.jupiter.api.Test;

class RigidTransform3Test {
    /**
     * HALF squared is 0.5, so (HALF, 0, 0, HALF) has unit length.
     */
    private static final double HALF = Math.sqrt(0.5);

    private static void assertRotation(double w, double x, double y, double z, Rotation3 rotation) {
        assertEquals(w, rotation.w, 1e-9);
        assertEquals(x, rotation.x, 1e-9);
        assertEquals(y, rotation.y, 1e-9);
        assertEquals(z, rotation.z, 1e-9);
    }

    @Test
    void addComposesAndInverseUndoes() {
        // A quarter turn about z, then a quarter turn about x.
        RigidTransform3 a = new RigidTransform3(new Vector3(1, 2, 3), new Rotation3(HALF, 0, 0, HALF));
        RigidTransform3 b = new RigidTransform3(new Vector3(4, -5, 6), new Rotation3(HALF, HALF, 0, 0));

        RigidTransform3 sum = a.add(b);
        assertEquals("(5.0, -3.0, 9.0)", sum.translation.toString());
        // (HALF,0,0,HALF)·(HALF,HALF,0,0): w = 0.5, x = w1·x2 = 0.5, y = z1·x2 = 0.5, z = z1·w2 =
        // 0.5.
        assertRotation(0.5, 0.5, 0.5, 0.5, sum.rotation);

        RigidTransform3 inverse = a.inverse();
        assertEquals("(-1.0, -2.0, -3.0)", inverse.translation.toString());
        assertRotation(HALF, 0, 0, -HALF, inverse.rotation);

        // Translations (5,-3,9) and (-5,3,-9) cancel, and q times its conjugate is 4·0.25 = 1 in
        // w; the 1e-9 tolerance absorbs rounding in √0.5.
        RigidTransform3 zero = sum.add(sum.inverse());
        assertEquals("(0.0, 0.0, 0.0)", zero.translation.toString());
        assertRotation(1, 0, 0, 0, zero.rotation);
    }
}
