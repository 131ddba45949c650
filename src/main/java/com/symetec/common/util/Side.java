/*
 * Enum naming the two sides, LEFT and RIGHT.
 */
package com.symetec.common.util;

public enum Side {
    LEFT,
    RIGHT
}
