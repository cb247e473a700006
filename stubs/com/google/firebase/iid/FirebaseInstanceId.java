// Stand-in for Firebase's instance id: the token is made once, at random, for this install's run
// in place of being issued by the push service.
package com.google.firebase.iid;

import java.util.UUID;

public class FirebaseInstanceId {
    private static final FirebaseInstanceId instance = new FirebaseInstanceId();
    private String token;

    public static FirebaseInstanceId getInstance() {
        return instance;
    }

    public synchronized String getToken() {
        if (token == null) {
            // New each run; Firebase's persists.
            token = UUID.randomUUID().toString();
        }
        return token;
    }
}
