/*
 * Declares interpolate, blending this value toward other by the fraction t.
 */
package com.symetec.common.util;

public interface Interpolable<T> {
    T interpolate(T other, double t);
}
