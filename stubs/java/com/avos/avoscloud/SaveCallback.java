/*
 * Stand-in for the cloud SDK's callback of the same name, called on the main thread.
 */
package com.avos.avoscloud;

public abstract class SaveCallback {
    public abstract void done(AVException e);
}
