/*
 * Stand-in for Twitter Kit's tweet composer screen (com.twitter.sdk.android.tweetcomposer.ComposerActivity)
 * and its Builder. The Twitter service can't be had here. The screen shows the tweet it would post (text,
 * hashtags and image). Its Tweet button reports the upload as posted and its Cancel button (or Back)
 * reports the compose as cancelled, with the same in-app broadcasts as the real composer and its upload
 * service.
 */
package com.twitter.sdk.android.tweetcomposer;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.twitter.sdk.android.core.TwitterSession;

public class ComposerActivity extends Activity {
    private static final String EXTRA_TEXT = "EXTRA_TEXT";
    private static final String EXTRA_HASHTAGS = "EXTRA_HASHTAGS";
    private static final String EXTRA_IMAGE_URI = "EXTRA_IMAGE_URI";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        LinearLayout layout = new LinearLayout(this);
        layout.setOrientation(LinearLayout.VERTICAL);
        int padding = (int) (16 * getResources().getDisplayMetrics().density);
        layout.setPadding(padding, padding, padding, padding);

        TextView tweet = new TextView(this);
        tweet.setText(intent.getStringExtra(EXTRA_TEXT) + intent.getStringExtra(EXTRA_HASHTAGS));
        layout.addView(tweet);
        Uri imageUri = intent.getParcelableExtra(EXTRA_IMAGE_URI);
        if (imageUri != null) {
            ImageView image = new ImageView(this);
            image.setAdjustViewBounds(true);
            image.setImageBitmap(BitmapFactory.decodeFile(imageUri.getPath()));
            layout.addView(image);
        }

        Button post = new Button(this);
        post.setText("Tweet");
        post.setOnClickListener(v -> {
            Intent success = new Intent("com.twitter.sdk.android.tweetcomposer.UPLOAD_SUCCESS");
            // No tweet is posted, so the tweet id sent is the current time in milliseconds, not an
            // id Twitter assigned as in the real upload broadcast.
            success.putExtra("EXTRA_TWEET_ID", System.currentTimeMillis());
            success.setPackage(getPackageName());
            sendBroadcast(success);
            finish();
        });
        layout.addView(post);
        Button cancel = new Button(this);
        cancel.setText("Cancel");
        cancel.setOnClickListener(v -> onBackPressed());
        layout.addView(cancel);
        setContentView(layout);
    }

    @Override
    public void onBackPressed() {
        Intent cancel = new Intent("com.twitter.sdk.android.tweetcomposer.TWEET_COMPOSE_CANCEL");
        cancel.setPackage(getPackageName());
        sendBroadcast(cancel);
        finish();
    }

    public static class Builder {
        private final Context context;
        private TwitterSession session;
        private String text = "";
        private String hashtags = "";
        private Uri imageUri;

        public Builder(Context context) {
            this.context = context;
        }

        /**
         * Unlike Twitter Kit, which rejects a null session, or one without an auth token, with
         * IllegalArgumentException, this stub stores any session; a null one fails only later, in
         * createIntent.
         */
        public Builder session(TwitterSession session) {
            this.session = session;
            return this;
        }

        public Builder text(String text) {
            this.text = text;
            return this;
        }

        public Builder image(Uri imageUri) {
            this.imageUri = imageUri;
            return this;
        }

        /**
         * The hashtags follow the text, each after a space.
         */
        public Builder hashtags(String... hashtags) {
            StringBuilder joined = new StringBuilder();
            for (String hashtag : hashtags) {
                joined.append(' ').append(hashtag);
            }
            this.hashtags = joined.toString();
            return this;
        }

        public Intent createIntent() {
            if (session == null) {
                throw new IllegalStateException("Must set a TwitterSession");
            }
            Intent intent = new Intent(context, ComposerActivity.class);
            intent.putExtra(EXTRA_TEXT, text);
            intent.putExtra(EXTRA_HASHTAGS, hashtags);
            intent.putExtra(EXTRA_IMAGE_URI, imageUri);
            return intent;
        }
    }
}
