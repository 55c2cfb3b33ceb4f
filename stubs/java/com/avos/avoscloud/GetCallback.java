/*
 * Stand-in for the cloud SDK's callback of the same name, called on the main thread.
 */
package com.avos.avoscloud;

public abstract class GetCallback<T extends AVObject> {
    public abstract void done(T object, AVException e);
}
