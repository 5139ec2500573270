/*
 * Holds only the ResponseType enum of outcome codes for an API call: one success value and seven
 * failure kinds, which separate connectivity, URL, timeout, HTTP status, reading, JSON and generic
 * exceptions.
 */
package com.obmemex.corporate1o1o.helper;

public class AndyAPICall {
    /**
     * The Constant NO_CONNECTION.
     * The Constant URL_INVALID.
     * The Constant TIMEOUT.
     * The Constant HTTP_NOT_200.
     * The Constant SUCCESS.
     * The Constant READER_ERROR.
     * The Constant JSON_EXCEPTION.
     * The Constant EXCEPTION.
     */
    public enum ResponseType {
        /** none internet connection */
        NO_CONNECTION,
        /** URL invalid */
        URL_INVALID,
        /** connection timed out */
        TIMEOUT,
        /** not http response 200 */
        HTTP_NOT_200,
        /** success */
        SUCCESS,
        /** data reader error */
        READER_ERROR,
        /** json data read error */
        JSON_EXCEPTION,
        /** exception */
        EXCEPTION
    }
}
