/*
 * Unchecked exception for a failed request, carrying either a message built from a numeric error
 * code or a caller-supplied message.
 */
package com.lannonex.activity.utils.network.excepiton;

public class ApiException extends RuntimeException {

    public ApiException(int code){
        this(buildErrorMessage(code));
    }

    public ApiException(String message){
        super(message);
    }

    private static String buildErrorMessage(int code){
        return "接口请求失败,errorCode= " + code;
    }
}
