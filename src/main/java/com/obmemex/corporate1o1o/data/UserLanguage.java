/*
 * Two language choices, EN and CN, with no fields or behaviour of their own.
 */
package com.obmemex.corporate1o1o.data;

public enum UserLanguage {
    EN, CN
}
