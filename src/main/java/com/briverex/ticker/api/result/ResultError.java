/*
 * Mutable holder for a failed request, filled through setters and read through getters. The caller
 * decides which of code, message and exception to fill, and any it leaves unset stay 0 or null.
 */
package com.briverex.ticker.api.result;

/**
 * A failed request: the server's code and message, or CODE_FAIL with the exception.
 */
public class ResultError {

    public static final int CODE_FAIL = -1;

    private int code;

    private String message;

    private Exception exception;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public Exception getException() {
        return exception;
    }

    public void setException(Exception exception) {
        this.exception = exception;
    }
}
