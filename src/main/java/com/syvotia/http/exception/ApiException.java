package com.syvotia.http.exception;

/**
 * A failed request: the HTTP status, or NETWORK_ERROR when no answer came.
 */
public class ApiException extends Exception {
    public static final int NETWORK_ERROR = 1002;

    private final int code;

    public ApiException(int code, String message, Throwable cause) {
        super(message, cause);
        this.code = code;
    }

    public int getCode() {
        return code;
    }
}
