/*
 * Declares an empty package-private class with no fields or methods.
 */
package com.obmemex.corporate1o1o.widget;

class EmptyHolder {
}
