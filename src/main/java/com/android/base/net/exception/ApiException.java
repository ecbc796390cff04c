/*
 * An unchecked error carrying a server response code and its message.
 */
package com.android.base.net.exception;

public class ApiException extends RuntimeException {
    public final int code;

    public ApiException(int code, String message) {
        super(message);
        this.code = code;
    }
}
