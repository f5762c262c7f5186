/*
 * Wraps each API reply; Gson fills data by field name, without a setter.
 */
package com.video.effectsmaker.Service;

/**
 * The envelope of every API answer: the payload stands under "data".
 */
public class ResponseData<T> {

    T data;

    public T getData() {
        return data;
    }
}
