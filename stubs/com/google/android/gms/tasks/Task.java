// Stand-in for Google Sign-In, which no registry here serves: only the members the game calls.
package com.google.android.gms.tasks;

import android.app.Activity;

/** A task that is already complete: with a result, or failed with an exception. */
public class Task<TResult> {
    private final TResult result;
    private final Exception exception;

    public Task(TResult result, Exception exception) {
        this.result = result;
        this.exception = exception;
    }

    public <X extends Throwable> TResult getResult(Class<X> exceptionType) throws X {
        if (exceptionType.isInstance(exception)) {
            throw exceptionType.cast(exception);
        }
        if (exception != null) {
            throw new IllegalStateException(exception);
        }
        return result;
    }

    public Task<TResult> addOnCompleteListener(Activity activity, OnCompleteListener<TResult> listener) {
        activity.runOnUiThread(() -> listener.onComplete(this));
        return this;
    }
}
