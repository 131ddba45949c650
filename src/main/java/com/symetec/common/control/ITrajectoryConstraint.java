package com.symetec.common.control;

/**
 * Per-segment motion limits. Acceleration is queried together with velocity because the bound may
 * depend on how fast the robot is moving.
 */
public interface ITrajectoryConstraint {
    /**
     * Get the maximum velocity that a robot can travel at along a certain point on the path
     * @param segment The segment to calculate the maximum velocity at
     * @return The maximum robot velocity along the point
     */
    double getMaxVelocity(PathSegment segment);

    /**
     * Get the maximum acceleration that a robot can accelerate at a certain point on the path travelling at the
     * specified velocity
     * @param segment The segment to calculate the minimum/maximum acceleration of the robot
     * @param velocity The velocity of the robot along the path
     * @return The maximum robot acceleration at the path point with the specified velocity
     */
    double getMaxAcceleration(PathSegment segment, double velocity);
}
