/*
 * Declares inverseInterpolate, returning a double for this value against lower and upper.
 */
package com.symetec.common.util;

public interface InverseInterpolable<T> {
    double inverseInterpolate(T lower, T upper);
}
