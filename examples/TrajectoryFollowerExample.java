/*
 * Runs a stub follower through four updates half a second apart, printing each drive signal and
 * whether a trajectory is still held, then prints a composed and an inverted 3-D transform. follow
 * must come first: with no trajectory, update returns an empty Optional and get would throw.
 */
import com.symetec.common.control.Trajectory;
import com.symetec.common.control.TrajectoryFollower;
import com.symetec.common.math.RigidTransform2;
import com.symetec.common.math.RigidTransform3;
import com.symetec.common.math.Rotation2;
import com.symetec.common.math.Rotation3;
import com.symetec.common.math.Vector2;
import com.symetec.common.math.Vector3;

/**
 * Follows a trajectory with a small TrajectoryFollower, then composes and inverts RigidTransform3s.
 * Run with: mvn -q compile && java -cp target/classes examples/TrajectoryFollowerExample.java
 */
public class TrajectoryFollowerExample {
    /**
     * Drives at half power for the first second, then stops; finished after 1.5 s.
     */
    static class TimedFollower extends TrajectoryFollower<Double> {
        /**
         * The only state; calculateDriveSignal writes it and isFinished reads it.
         */
        private double elapsed;

        @Override
        protected Double calculateDriveSignal(RigidTransform2 currentPose, Vector2 robotVelocity, double angularVelocity,
                                              Trajectory trajectory, double stateTimeStamp, double dt) {
            elapsed = stateTimeStamp;
            // With time stamps 0, 0.5, 1.0 and 1.5 the signals are 0.5, 0.5, 0.0 and 0.0.
            return elapsed < 1.0 ? 0.5 : 0.0;
        }

        @Override
        protected boolean isFinished() {
            // True at the fourth update (stamp 1.5), so that line prints following=false.
            return elapsed >= 1.5;
        }

        @Override
        protected void reset() {
            elapsed = 0;
        }
    }

    public static void main(String[] args) {
        TimedFollower follower = new TimedFollower();
        RigidTransform2 pose = new RigidTransform2(new Vector2(0, 0), new Rotation2(0));
        follower.follow(new Trajectory());
        // Steps of 0.5 are exact in binary, so 11.5 is reached and the loop runs four times; the
        // follower times from its first update, as TrajectoryFollowerTest shows.
        for (double time = 10.0; time <= 11.5; time += 0.5) {
            double signal = follower.update(pose, new Vector2(0, 0), 0, time, 0.5).get();
            System.out.println("t=" + time + " signal=" + signal + " following=" + follower.getCurrentTrajectory().isPresent());
        }

        double half = Math.sqrt(0.5);
        RigidTransform3 a = new RigidTransform3(new Vector3(1, 2, 3), new Rotation3(half, 0, 0, half));
        RigidTransform3 b = new RigidTransform3(new Vector3(4, 5, 6), new Rotation3(half, half, 0, 0));
        // As RigidTransform3Test shows, add sums translations to (5, 7, 9) and multiplies the
        // rotation quaternions.
        System.out.println("a + b = " + a.add(b));
        System.out.println("inverse of a = " + a.inverse());
    }
}
