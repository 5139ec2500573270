/*
 * Three levels in declared order; ordinal() gives 0 for LEVEL1 up to 2 for LEVEL3.
 */
package com.obmemex.corporate1o1o.data;

public enum UserLevel {
    LEVEL1,
    LEVEL2,
    LEVEL3
}
