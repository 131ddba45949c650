/*
 * A named, indexed list of waypoints that also carries one path's settings: start and end velocity
 * and heading, snap delay, a vision line-up flag and motion-constraint overrides. contains and
 * removeByName match waypoints by their describe strings rather than by equals. setWithPathIndex
 * stores a copy retargeted to a path index. refresh and the update methods set groups of these
 * fields together, and JSONUtils reads them back through the getters.
 */
package main;

import static main.Constants.*;

import java.util.ArrayList;

public class Path extends ArrayList<Waypoint> {
    /**
     * ArrayList is Serializable, so a fixed id keeps serialized forms matching as long as the
     * fields stay compatible.
     */
    private static final long serialVersionUID = 1L;
    /**
     * Set only at construction; with no setter it never changes afterward.
     */
    private int index;
    private String name;
    private double startVelocity;
    private double endVelocity;
    private double startHeading;
    private double endHeading;
    private double snapDelay;
    private double maxVelocity;
    private double maxAccel;
    private double maxCentAccel;
    /**
     * Starts false, so the two-argument constructor leaves constraints not overridden;
     * lineUpWithVision likewise starts false.
     */
    private boolean overrideConstraints = false;
    private boolean lineUpWithVision;

    /**
     * Each field first takes its default and is then overwritten by its argument, so every value
     * here comes from the caller.
     */
    public Path(int index, String name, double startVelocity, double startHeading, double endVelocity, double endHeading, double snapDelay, boolean lineUpWithVision, boolean overrideConstraints, double maxVelocity, double maxAccel, double maxCentAccel) {
        this.startVelocity = START_VELOCITY_DEFAULT;
        this.endVelocity = END_VELOCITY_DEFAULT;
        this.startHeading = START_HEADING_DEFAULT;
        this.endHeading = END_HEADING_DEFAULT;
        this.snapDelay = SNAP_DELAY_DEFAULT;
        this.maxVelocity = MAX_VELOCITY_DEFAULT;
        this.maxAccel = MAX_ACCEL_DEFAULT;
        this.maxCentAccel = MAX_ACCEL_DEFAULT;

        this.index = index;
        this.name = name;

        this.startVelocity = startVelocity;
        this.startHeading = startHeading;
        this.endVelocity = endVelocity;
        this.endHeading = endHeading;
        this.snapDelay = snapDelay;
        this.lineUpWithVision = lineUpWithVision;
        this.overrideConstraints = overrideConstraints;
        this.maxVelocity = maxVelocity;
        this.maxAccel = maxAccel;
        this.maxCentAccel = maxCentAccel;
    }

    /**
     * Uses the Constants defaults, such as start velocity 70 and end velocity 0; maxCentAccel
     * takes MAX_ACCEL_DEFAULT, 36, like maxAccel. The waypoint list starts empty.
     */
    public Path(int index, String name) {
        this.startVelocity = START_VELOCITY_DEFAULT;
        this.endVelocity = END_VELOCITY_DEFAULT;
        this.startHeading = START_HEADING_DEFAULT;
        this.endHeading = END_HEADING_DEFAULT;
        this.snapDelay = SNAP_DELAY_DEFAULT;
        this.maxVelocity = MAX_VELOCITY_DEFAULT;
        this.maxAccel = MAX_ACCEL_DEFAULT;
        this.maxCentAccel = MAX_ACCEL_DEFAULT;

        this.index = index;
        this.name = name;
    }

    /**
     * Replaces every setting except index and name in one call, in the same order as the full
     * constructor's arguments after name.
     */
    public void refresh(double startVelocity, double startHeading, double endVelocity, double endHeading, double snapDelay, boolean lineUpWithVision, boolean overrideConstraints, double maxVelocity, double maxAccel, double maxCentAccel) {
        this.startVelocity = startVelocity;
        this.startHeading = startHeading;
        this.endVelocity = endVelocity;
        this.endHeading = endHeading;
        this.snapDelay = snapDelay;
        this.lineUpWithVision = lineUpWithVision;
        this.overrideConstraints = overrideConstraints;
        this.maxVelocity = maxVelocity;
        this.maxAccel = maxAccel;
        this.maxCentAccel = maxCentAccel;
    }

    /**
     * Compares waypoints by their describe strings instead of by object identity
     *
     * @param o Other waypoint to be compared
     * @return Boolean flag that signals whether the current instance contains o in waypoint field.
     */
    @Override
    public boolean contains(Object o) {
        // A non-Waypoint argument throws ClassCastException. A null argument throws
        // NullPointerException at the first comparison, but an empty path returns false without
        // touching it.
        Waypoint otherWaypoint = (Waypoint) o;
        for (int i = 0; i < super.size(); i++)
            if (super.get(i).getDescribeString().equals(otherWaypoint.getDescribeString())) return true;
        return false;
    }

    /**
     * get runs first, so an out-of-range pointIndex throws before any copy is made.
     */
    public Waypoint setWithPathIndex(int pointIndex, int pathIndex, Waypoint element) {
        Waypoint old = super.get(pointIndex);
        // The list holds the copy from copyToNewPath, not the argument, and the replaced waypoint
        // is returned.
        Waypoint copy = element.copyToNewPath(pathIndex);
        super.set(pointIndex, copy);
        return old;
    }

    /**
     * Removes every waypoint whose describe string matches, not just the first.
     */
    public void removeByName(Waypoint o) {
        for (int i = 0; i < super.size(); i++) {
            // Stepping i back after a removal re-checks the slot the next element shifted into:
            // removing A from [A, A, B] drops both A's and leaves B.
            if (super.get(i).getDescribeString().equals(o.getDescribeString()))
                super.remove(i--);
        }
    }

    public void updateSnapDelay(double snapDelay) {
        setSnapDelay(snapDelay);
    }

    /**
     * Velocity and heading are set together through their setters.
     */
    public void updateStartingState(double velocity, double heading) {
        setStartVelocity(velocity);
        setStartHeading(heading);
    }

    public void updateEndingState(double velocity, double heading) {
        setEndVelocity(velocity);
        setEndHeading(heading);
    }

    /**
     * Sets the override flag and all three limits together, as JSONUtils writes them under
     * constraints.
     */
    public void updateConstraints(boolean overrideConstraints, double maxVelocity, double maxAccel, double maxCentAccel) {
        this.overrideConstraints = overrideConstraints;
        setMaxVelocity(maxVelocity);
        setMaxAccel(maxAccel);
        setMaxCentAccel(maxCentAccel);
    }

    public int getIndex() {
        return index;
    }

    public boolean isOverrideConstraints() {
        return overrideConstraints;
    }

    public void setOverrideConstraints(boolean overrideConstraints) {
        this.overrideConstraints = overrideConstraints;
    }

    public double getStartVelocity() {
        return startVelocity;
    }

    public void setStartVelocity(double startVelocity) {
        this.startVelocity = startVelocity;
    }

    public double getEndVelocity() {
        return endVelocity;
    }

    public void setEndVelocity(double endVelocity) {
        this.endVelocity = endVelocity;
    }

    public double getStartHeading() {
        return startHeading;
    }

    public void setStartHeading(double startHeading) {
        this.startHeading = startHeading;
    }

    public double getEndHeading() {
        return endHeading;
    }

    public void setEndHeading(double endHeading) {
        this.endHeading = endHeading;
    }

    public double getSnapDelay() {
        return snapDelay;
    }

    public void setSnapDelay(double snapDelay) {
        this.snapDelay = snapDelay;
    }

    public double getMaxVelocity() {
        return maxVelocity;
    }

    public void setMaxVelocity(double maxVelocity) {
        this.maxVelocity = maxVelocity;
    }

    public double getMaxAccel() {
        return maxAccel;
    }

    public void setMaxAccel(double maxAccel) {
        this.maxAccel = maxAccel;
    }

    /**
     * Serialized as maxCentripetalAcceleration.
     */
    public double getMaxCentAccel() {
        return maxCentAccel;
    }

    public void setMaxCentAccel(double maxCentAccel) {
        this.maxCentAccel = maxCentAccel;
    }

    public boolean isLineUpWithVision() {
        return lineUpWithVision;
    }

    public void setLineUpWithVision(boolean lineUpWithVision) {
        this.lineUpWithVision = lineUpWithVision;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }
}
