/*
 * Callback that receives one result of type T.
 */
package com.melmebex.asynctask;

public interface ServiceInterface<T> {

    void onComplete(T result);
}
