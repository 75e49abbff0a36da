package com.galvezo.legacy.library.model;

/**
 * The envelope of every web API answer: the payload sits under "response".
 */
public class Response<T> {
    public T response;
}
