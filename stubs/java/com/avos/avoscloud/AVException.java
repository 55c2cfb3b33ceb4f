/*
 * Stand-in for the cloud SDK's error.
 */
package com.avos.avoscloud;

public class AVException extends Exception {
    public static final int OBJECT_NOT_FOUND = 101;
    public AVException(int code, String message) {
        super(message);
    }
}
