package com.briverex.ticker.api.result;

import java.util.List;

/**
 * Answer of the server: code 0 means OK; data holds the records.
 */
public class Result<T> {

    private int code;

    private String message;

    private List<T> data;

    public boolean isOK() {
        return code == 0;
    }

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    public List<T> getData() {
        return data;
    }
}
