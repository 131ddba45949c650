/*
 * Defaults for a new path's start and end state, snap delay and motion limits, plus a shared,
 * mutable pixel-to-inches scale.
 */
package main;

public class Constants {
    public static final double START_VELOCITY_DEFAULT = 70;
    public static final double START_HEADING_DEFAULT = 0;
    public static final double END_VELOCITY_DEFAULT = 0;
    public static final double END_HEADING_DEFAULT = 0;
    public static final double SNAP_DELAY_DEFAULT = 0.5;
    public static final double MAX_VELOCITY_DEFAULT = 120;
    public static final double MAX_ACCEL_DEFAULT = 36;
    public static final double MAX_CENT_ACCEL_DEFAULT = 5 * 60;
    /**
     * Not final and not set here, so it reads 0.0 until some code assigns it.
     */
    public static double pixelToInchesFactor;
}
