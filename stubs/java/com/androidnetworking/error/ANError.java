/*
 * Stand-in for Fast Android Networking (com.androidnetworking), which is not served here: the error
 * of a failed request (no connection, an HTTP error status or a body that is no JSON object).
 */
package com.androidnetworking.error;

public class ANError extends Exception {

    private final int errorCode;

    public ANError(int errorCode, Throwable cause) {
        super(cause);
        this.errorCode = errorCode;
    }

    public int getErrorCode() {
        return errorCode;
    }
}
