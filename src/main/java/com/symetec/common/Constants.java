/*
 * Holds conversion factors: milliseconds and nanoseconds per second.
 */
package com.symetec.common;

public class Constants {
    public static final double MILLISECONDS = 1000;
    public static final double NANOSECONDS = 1000000000;
}
