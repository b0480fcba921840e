package com.google.android.gms.tasks;

/**
 * Stand-in for the Play services Task (not the real library): an already finished task.
 * Listeners are called at once, on the caller's thread.
 */
public class Task<T> {

    private final boolean successful;

    public Task(boolean successful) {
        this.successful = successful;
    }

    public boolean isSuccessful() {
        return successful;
    }

    public Task<T> addOnCompleteListener(OnCompleteListener<T> listener) {
        // Play services would post this call to the main thread instead.
        listener.onComplete(this);
        return this;
    }
}
