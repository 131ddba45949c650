package com.symetec.common.control;

/**
 * Builds a Path through the given waypoints in order; varargs also accept an array.
 */
public interface PathGenerator {
    /**
     * Generate a path based off a list of waypoints
     * @param waypoints An array of all the points in the path
     * @return A smooth continuous path
     */
    Path generate(Waypoint... waypoints);
}
