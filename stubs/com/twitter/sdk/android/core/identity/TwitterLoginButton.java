/*
 * Stand-in for Twitter Kit's sign-in button (com.twitter.sdk.android.core.identity.TwitterLoginButton).
 * The Twitter service can't be had here. A click signs in at once: it makes a session with a new random
 * token, makes it TwitterCore's active session and hands it to the callback's success, as the real
 * button does once Twitter has answered.
 */
package com.twitter.sdk.android.core.identity;

import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.widget.Button;

import com.twitter.sdk.android.core.Callback;
import com.twitter.sdk.android.core.Result;
import com.twitter.sdk.android.core.TwitterAuthToken;
import com.twitter.sdk.android.core.TwitterCore;
import com.twitter.sdk.android.core.TwitterSession;

import java.util.UUID;

public class TwitterLoginButton extends Button {
    private Callback<TwitterSession> callback;

    public TwitterLoginButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        setText("Log in with Twitter");
        setOnClickListener(v -> {
            TwitterSession session = new TwitterSession(
                    new TwitterAuthToken(UUID.randomUUID().toString(), UUID.randomUUID().toString()));
            TwitterCore.getInstance().getSessionManager().setActiveSession(session);
            callback.success(new Result<>(session));
        });
    }

    public void setCallback(Callback<TwitterSession> callback) {
        this.callback = callback;
    }

    /**
     * The stand-in signs in on the click itself and starts no other screen, so no result is awaited.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }
}
