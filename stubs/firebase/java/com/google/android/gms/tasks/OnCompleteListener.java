package com.google.android.gms.tasks;

/**
 * STAND-IN for Google Play services' OnCompleteListener (see Task).
 */
public interface OnCompleteListener<TResult> {

    void onComplete(Task<TResult> task);
}
