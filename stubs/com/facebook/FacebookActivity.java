/*
 * Stand-in for the Facebook SDK's share screen (com.facebook.FacebookActivity), opened by the stand-in
 * ShareDialog. The Facebook service can't be had here. The screen shows the link post it would make
 * (title, description, link and image link); Post finishes with RESULT_OK, Cancel or Back with
 * RESULT_CANCELED.
 */
package com.facebook;

import android.app.Activity;
import android.net.Uri;
import android.os.Bundle;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

public class FacebookActivity extends Activity {
    public static final String EXTRA_TITLE = "title";
    public static final String EXTRA_DESCRIPTION = "description";
    public static final String EXTRA_CONTENT_URL = "content_url";
    public static final String EXTRA_IMAGE_URL = "image_url";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LinearLayout layout = new LinearLayout(this);
        layout.setOrientation(LinearLayout.VERTICAL);
        int padding = (int) (16 * getResources().getDisplayMetrics().density);
        layout.setPadding(padding, padding, padding, padding);
        addLine(layout, getIntent().getStringExtra(EXTRA_TITLE));
        addLine(layout, getIntent().getStringExtra(EXTRA_DESCRIPTION));
        Uri contentUrl = getIntent().getParcelableExtra(EXTRA_CONTENT_URL);
        addLine(layout, contentUrl != null ? contentUrl.toString() : null);
        Uri imageUrl = getIntent().getParcelableExtra(EXTRA_IMAGE_URL);
        addLine(layout, imageUrl != null ? imageUrl.toString() : null);

        Button post = new Button(this);
        post.setText("Post");
        post.setOnClickListener(v -> {
            setResult(RESULT_OK);
            finish();
        });
        layout.addView(post);
        Button cancel = new Button(this);
        cancel.setText("Cancel");
        cancel.setOnClickListener(v -> finish());
        layout.addView(cancel);
        setContentView(layout);
    }

    private void addLine(LinearLayout layout, String text) {
        if (text != null) {
            TextView line = new TextView(this);
            line.setText(text);
            layout.addView(line);
        }
    }
}
