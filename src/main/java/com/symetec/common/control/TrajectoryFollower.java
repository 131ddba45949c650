package com.symetec.common.control;

import com.symetec.common.math.RigidTransform2;
import com.symetec.common.math.Vector2;

import java.util.Optional;

/**
 * Base for trajectory followers; a subclass turns pose and velocities into a drive signal of type
 * DriveSignalType.
 */
public abstract class TrajectoryFollower<DriveSignalType> {
    /**
     * Null means no trajectory; cancel() returns to that state.
     */
    private Trajectory currentTrajectory = null;

    /**
     * NaN until the first update() after follow(), which records its stateTimeStamp here.
     */
    private double startTime = Double.NaN;

    protected abstract DriveSignalType calculateDriveSignal(
            RigidTransform2 currentPose,
            Vector2 robotVelocity, double angularVelocity,
            Trajectory trajectory,
            double stateTimeStamp,
            double dt
    );

    protected abstract boolean isFinished();
    protected abstract void reset();

    /**
     * Cancel following the current trajectory
     */
    public final void cancel() {
        currentTrajectory = null;
    }

    /**
     * Follow a trajectory
     * @param trajectory The trajectory to follow
     */
    public final void follow(Trajectory trajectory) {
        currentTrajectory = trajectory;
        startTime = Double.NaN;
        reset();
    }

    /**
     * Gets the current trajectory if there is one
     * @return The current trajectory that the follower is either following or trying to reach
     */
    public final Optional<Trajectory> getCurrentTrajectory() {
        return Optional.ofNullable(currentTrajectory);
    }

    public final Optional<DriveSignalType> update(
            RigidTransform2 currentPose,
            Vector2 robotVelocity, double angularVelocity,
            double stateTimeStamp,
            double dt
    ) {
        // Read once, so a later follow() or cancel() does not change the trajectory passed below.
        Trajectory trajectory = currentTrajectory;
        if (trajectory == null) {
            return Optional.empty();
        }
        if (Double.isNaN(startTime)) {
            startTime = stateTimeStamp;
        }
        double timeSinceStart = stateTimeStamp - startTime;

        DriveSignalType driveSignal =
                calculateDriveSignal(currentPose, robotVelocity, angularVelocity, trajectory, timeSinceStart, dt);
        if (isFinished()) {
            cancel();
        }

        return Optional.ofNullable(driveSignal);
    }
}
