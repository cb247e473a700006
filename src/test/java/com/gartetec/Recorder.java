/*
 * Records the last onSuccess result and whether onCancel ran, so tests can check a Facebook
 * callback afterwards.
 */
package com.gartetec;

import com.facebook.FacebookCallback;

/** Keeps what a Facebook callback was answered. */
public class Recorder<RESULT> implements FacebookCallback<RESULT> {
    public RESULT success;
    public boolean cancelled;

    @Override
    public void onSuccess(RESULT result) {
        success = result;
    }

    @Override
    public void onCancel() {
        cancelled = true;
    }
}
