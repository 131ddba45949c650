/*
 * Empty class; followers tell instances apart only by identity.
 */
package com.symetec.common.control;

public class Trajectory {
}
