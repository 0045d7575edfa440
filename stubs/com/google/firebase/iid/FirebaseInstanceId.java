/*
 * Stand-in for Firebase's instance id (com.google.firebase.iid.FirebaseInstanceId). The push service
 * that issues tokens can't be had here, so the token is a random one made on first use and kept for
 * the life of the process.
 */
package com.google.firebase.iid;

import java.util.UUID;

public class FirebaseInstanceId {
    private static final FirebaseInstanceId INSTANCE = new FirebaseInstanceId();

    private String token;

    public static FirebaseInstanceId getInstance() {
        return INSTANCE;
    }

    public synchronized String getToken() {
        if (token == null) {
            token = UUID.randomUUID().toString();
        }
        return token;
    }
}
