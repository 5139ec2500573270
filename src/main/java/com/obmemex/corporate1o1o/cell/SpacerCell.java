/*
 * Declares an empty package-private class with no members at all.
 */
package com.obmemex.corporate1o1o.cell;

class SpacerCell {
}
