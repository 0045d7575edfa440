/*
 * Replacement for android-upload-service (com.alexbbb.uploadservice.UploadServiceBroadcastReceiver):
 * receives the status broadcasts that MultipartUploadRequest sends inside the app and hands them to
 * onProgress, onError and onCompleted, on the main thread.
 */
package com.alexbbb.uploadservice;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import androidx.core.content.ContextCompat;

public class UploadServiceBroadcastReceiver extends BroadcastReceiver {

    static final String STATUS_SUFFIX = ".uploadservice.broadcast.status";
    static final String EXTRA_ID = "id";
    static final String EXTRA_STATUS = "status";
    static final String EXTRA_PROGRESS = "progress";
    static final String EXTRA_ERROR = "error";
    static final String EXTRA_RESPONSE_CODE = "responseCode";
    static final String EXTRA_RESPONSE_BODY = "responseBody";
    static final int STATUS_IN_PROGRESS = 1;
    static final int STATUS_COMPLETED = 2;
    static final int STATUS_ERROR = 3;

    static String getAction(Context context) {
        return context.getPackageName() + STATUS_SUFFIX;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        String uploadId = intent.getStringExtra(EXTRA_ID);
        switch (intent.getIntExtra(EXTRA_STATUS, 0)) {
            case STATUS_IN_PROGRESS:
                onProgress(uploadId, intent.getIntExtra(EXTRA_PROGRESS, 0));
                break;
            case STATUS_COMPLETED:
                onCompleted(uploadId, intent.getIntExtra(EXTRA_RESPONSE_CODE, 0),
                        intent.getStringExtra(EXTRA_RESPONSE_BODY));
                break;
            case STATUS_ERROR:
                onError(uploadId, (Exception) intent.getSerializableExtra(EXTRA_ERROR));
                break;
            default:
                break;
        }
    }

    public void register(Context context) {
        ContextCompat.registerReceiver(context, this, new IntentFilter(getAction(context)),
                ContextCompat.RECEIVER_NOT_EXPORTED);
    }

    public void unregister(Context context) {
        context.unregisterReceiver(this);
    }

    public void onProgress(String uploadId, int progress) {
    }

    public void onError(String uploadId, Exception exception) {
    }

    public void onCompleted(String uploadId, int serverResponseCode, String serverResponseBody) {
    }
}
