/*
 * Stand-in for the Facebook SDK's share dialog (com.facebook.share.widget.ShareDialog). The Facebook
 * service can't be had here. Showing a link post opens the stand-in FacebookActivity for a result, as
 * the real dialog opens Facebook's; the activity's result comes back through the CallbackManager to the
 * registered callback: posted is onSuccess, cancelled is onCancel.
 */
package com.facebook.share.widget;

import android.app.Activity;
import android.content.Intent;

import com.facebook.CallbackManager;
import com.facebook.FacebookActivity;
import com.facebook.FacebookCallback;
import com.facebook.internal.CallbackManagerImpl;
import com.facebook.share.Sharer;
import com.facebook.share.model.ShareLinkContent;

public final class ShareDialog {
    /**
     * The Facebook SDK's request code for sharing (0xface + 1).
     */
    private static final int REQUEST_CODE = 0xface + 1;

    private final Activity activity;

    public ShareDialog(Activity activity) {
        this.activity = activity;
    }

    /**
     * The stand-in shows link posts only.
     */
    public static boolean canShow(Class<?> contentType) {
        return ShareLinkContent.class.isAssignableFrom(contentType);
    }

    public void registerCallback(CallbackManager callbackManager, FacebookCallback<Sharer.Result> callback) {
        ((CallbackManagerImpl) callbackManager).registerCallback(REQUEST_CODE, (resultCode, data) -> {
            if (resultCode == Activity.RESULT_OK) {
                callback.onSuccess(new Sharer.Result());
            } else {
                callback.onCancel();
            }
            return true;
        });
    }

    public void show(ShareLinkContent content) {
        Intent intent = new Intent(activity, FacebookActivity.class);
        intent.putExtra(FacebookActivity.EXTRA_TITLE, content.getContentTitle());
        intent.putExtra(FacebookActivity.EXTRA_DESCRIPTION, content.getContentDescription());
        intent.putExtra(FacebookActivity.EXTRA_CONTENT_URL, content.getContentUrl());
        intent.putExtra(FacebookActivity.EXTRA_IMAGE_URL, content.getImageUrl());
        activity.startActivityForResult(intent, REQUEST_CODE);
    }
}
