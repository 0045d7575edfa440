/*
 * Stand-in for the Facebook SDK's CallbackManager (com.facebook.CallbackManager): the activity hands it
 * its results, and it passes each to the dialog that asked for it (see internal.CallbackManagerImpl).
 */
package com.facebook;

import android.content.Intent;

import com.facebook.internal.CallbackManagerImpl;

public interface CallbackManager {

    boolean onActivityResult(int requestCode, int resultCode, Intent data);

    class Factory {
        public static CallbackManager create() {
            return new CallbackManagerImpl();
        }
    }
}
