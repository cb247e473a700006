// Stand-in for the Facebook SDK's callback manager: it hands an activity result under a registered
// request code to that code's callback, RESULT_OK to onSuccess and anything else to onCancel.
package com.facebook;

import android.app.Activity;
import android.content.Intent;
import android.util.SparseArray;

public class CallbackManager {
    private final SparseArray<Registration<?>> registrations = new SparseArray<>();

    public static class Factory {
        public static CallbackManager create() {
            return new CallbackManager();
        }
    }

    /**
     * A callback with the way its result is read from the returned Intent.
     */
    public static abstract class Registration<RESULT> {
        private final FacebookCallback<RESULT> callback;

        public Registration(FacebookCallback<RESULT> callback) {
            this.callback = callback;
        }

        protected abstract RESULT read(Intent data);

        void deliver(int resultCode, Intent data) {
            // Every non-OK result is a cancel here; the SDK also reports errors through onError.
            if (resultCode == Activity.RESULT_OK) {
                callback.onSuccess(read(data));
            } else {
                callback.onCancel();
            }
        }
    }

    public void registerCallback(int requestCode, Registration<?> registration) {
        registrations.put(requestCode, registration);
    }

    public void unregisterCallback(int requestCode) {
        registrations.remove(requestCode);
    }

    public boolean onActivityResult(int requestCode, int resultCode, Intent data) {
        Registration<?> registration = registrations.get(requestCode);
        if (registration == null) {
            return false;
        }
        registration.deliver(resultCode, data);
        return true;
    }
}
