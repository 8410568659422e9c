// Stand-in for Google Sign-In, which no registry here serves: only the members the game calls.
package com.google.android.gms.tasks;

public interface OnCompleteListener<TResult> {
    void onComplete(Task<TResult> task);
}
