package com.google.android.gms.tasks;

/** Stand-in for the Play services task listener (not the real library). */
public interface OnCompleteListener<T> {
    void onComplete(Task<T> task);
}
