/*
 * Checks TrajectoryFollower's life cycle through a stub that records its calls in order. update
 * returns nothing until follow supplies a trajectory. The first update after follow calls reset
 * and times from zero. A second follow restarts the clock. An update whose isFinished answer is
 * true still returns its signal but drops the trajectory, and cancel drops it without an update.
 */
package com.symetec.common.control;

import static org.junit.jupiter.api.Assertions.*;

import java.util.ArrayList;
import java.util.List;

import com.symetec.common.math.RigidTransform2;
import com.symetec.common.math.Vector2;
import org.junit.jupiter.api.Test;

class TrajectoryFollowerTest {
    /** Answers with the time since start that it is given; finished once it reaches 2. */
    static class TimeFollower extends TrajectoryFollower<Double> {
        /**
         * Log of reset and signal calls in the order the follower makes them, checked whole at the
         * end.
         */
        final List<String> calls = new ArrayList<>();

        @Override
        protected Double calculateDriveSignal(RigidTransform2 currentPose, Vector2 robotVelocity, double angularVelocity,
                                              Trajectory trajectory, double stateTimeStamp, double dt) {
            calls.add("signal " + stateTimeStamp);
            return stateTimeStamp;
        }

        @Override
        protected boolean isFinished() {
            // Reads the newest entry, so finishing depends only on the signal just computed being
            // 2.0.
            return calls.get(calls.size() - 1).equals("signal 2.0");
        }

        @Override
        protected void reset() {
            calls.add("reset");
        }
    }

    /**
     * Null pose and velocity are enough because TimeFollower ignores them; get throws if the
     * update returned nothing.
     */
    private static double update(TimeFollower follower, double time) {
        return follower.update(null, null, 0, time, 0.5).get();
    }

    @Test
    void followTimesFromTheFirstUpdateAndEndsWhenFinished() {
        TimeFollower follower = new TimeFollower();
        assertTrue(follower.update(null, null, 0, 1.0, 0.5).isEmpty());
        Trajectory first = new Trajectory();
        follower.follow(first);
        // The first update after follow gives stamp 0.0 however late it comes, so 11.5 - 10.0
        // gives 1.5.
        assertEquals(0.0, update(follower, 10.0));
        assertEquals(1.5, update(follower, 11.5));
        assertSame(first, follower.getCurrentTrajectory().get());

        Trajectory second = new Trajectory();
        follower.follow(second);
        assertEquals(0.0, update(follower, 20.0));
        // reset runs at the first update after each follow, not inside follow itself.
        assertEquals(List.of("reset", "signal 0.0", "signal 1.5", "reset", "signal 0.0"), follower.calls);
        assertSame(second, follower.getCurrentTrajectory().get());

        // 22.0 - 20.0 = 2.0 finishes the run: the value is still returned, then the trajectory is
        // dropped.
        assertEquals(2.0, update(follower, 22.0));
        assertTrue(follower.getCurrentTrajectory().isEmpty());
        assertTrue(follower.update(null, null, 0, 23.0, 0.5).isEmpty());

        follower.follow(first);
        // cancel drops the trajectory with no update in between.
        follower.cancel();
        assertTrue(follower.getCurrentTrajectory().isEmpty());
    }
}
