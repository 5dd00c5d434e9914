/* Stand-in for the Zendesk Support SDK (a support service no registry here serves): only what the app calls. */
package com.zendesk.service;

public abstract class ZendeskCallback<T> {
    public abstract void onSuccess(T result);

    public abstract void onError(ErrorResponse error);
}
