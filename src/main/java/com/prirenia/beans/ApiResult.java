/*
 * Carries either parsed data or a failure message and exception. The request tasks use the
 * data-only constructor on HTTP 200 and the other two on failure, and error has no getter.
 */
package com.prirenia.beans;

/**
 * 接口返回结果
 */
public class ApiResult<T> {

    /**
     * 返回数据
     */
    private T data;
    /**
     * 异常信息
     */
    private String message;
    /**
     * 错误信息
     */
    private java.lang.Exception error;

    public ApiResult(T data) {
        this.data = data;
    }

    public ApiResult(String message, Exception error) {
        this.message = message;
        this.error = error;
    }

    public ApiResult(T data, String message, Exception error) {
        this.data = data;
        this.message = message;
        this.error = error;
    }

    public T getData() {
        return data;
    }

    public String getMessage() {
        return message;
    }
}
