package com.android.base.net;

import com.android.base.proguard.Keep;

/**
 * The server's answer: code 0 is success, anything else an error told in message.
 */
public class BaseResponse<T> implements Keep {
    public int code;
    public String message;
    public T data;

    public boolean isSuccess() {
        return code == 0;
    }
}
