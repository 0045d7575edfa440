/*
 * Replacement for android-upload-service (com.alexbbb.uploadservice.UploadNotificationConfig): what
 * the notification of an upload shows, read by MultipartUploadRequest.
 */
package com.alexbbb.uploadservice;

import android.content.Intent;

public class UploadNotificationConfig {

    int icon;
    String title;
    String inProgressMessage;
    String completedMessage;
    String errorMessage;
    boolean autoClearOnSuccess;
    boolean clearOnAction;
    boolean ringToneEnabled;
    Intent clickIntent;

    public UploadNotificationConfig setIcon(int icon) {
        this.icon = icon;
        return this;
    }

    public UploadNotificationConfig setTitle(String title) {
        this.title = title;
        return this;
    }

    public UploadNotificationConfig setInProgressMessage(String message) {
        inProgressMessage = message;
        return this;
    }

    public UploadNotificationConfig setCompletedMessage(String message) {
        completedMessage = message;
        return this;
    }

    public UploadNotificationConfig setErrorMessage(String message) {
        errorMessage = message;
        return this;
    }

    public UploadNotificationConfig setAutoClearOnSuccess(boolean autoClear) {
        autoClearOnSuccess = autoClear;
        return this;
    }

    public UploadNotificationConfig setClearOnAction(boolean clearOnAction) {
        this.clearOnAction = clearOnAction;
        return this;
    }

    public UploadNotificationConfig setRingToneEnabled(boolean enabled) {
        ringToneEnabled = enabled;
        return this;
    }

    public UploadNotificationConfig setClickIntent(Intent clickIntent) {
        this.clickIntent = clickIntent;
        return this;
    }
}
