/*
 * Callback that receives a result with a URL and an error message.
 */
package com.melmebex.asynctask;

public interface ServiceInterfaceNew<T> {

    void onComplete(T result, String url, String errorMsg);
}
