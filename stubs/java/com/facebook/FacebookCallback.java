package com.facebook;

/** Stand-in for Facebook's result callback (not the real SDK). */
public interface FacebookCallback<T> {
    void onSuccess(T result);

    void onCancel();

    void onError(FacebookException error);
}
