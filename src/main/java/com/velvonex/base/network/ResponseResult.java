/*
 * Envelope for every server reply. Gson fills status, message and data from the JSON, while the
 * transient responseCode is set by HttpHelperUtils. The package-private constructor builds the
 * failure case, with data left null.
 */
package com.velvonex.base.network;
public class ResponseResult<T> {
    private int status;
    private String message;
    private T data;
    transient int responseCode;

    ResponseResult(String message, int responseCode) {
        this.message = message;
        this.responseCode = responseCode;
    }

    public int getStatusCode() {
        return status;
    }

    public String getMessage() {
        return message;
    }

    public T getData() {
        return data;
    }

    public int getResponseCode() {
        return responseCode;
    }
}
