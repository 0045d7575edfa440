/*
 * Replacement for android-upload-service (com.alexbbb.uploadservice.MultipartUploadRequest): sends
 * the files and parameters as one multipart/form-data POST to the URL given, on a background thread
 * with HttpURLConnection, retrying on I/O errors up to the number of retries set. Progress, the
 * server's answer (any status code) or the last error are broadcast inside the app to the
 * registered UploadServiceBroadcastReceiver, and shown in a notification when a config is set.
 */
package com.alexbbb.uploadservice;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import androidx.core.app.NotificationCompat;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLConnection;
import java.util.ArrayList;
import java.util.List;

public class MultipartUploadRequest {

    private static final String CHANNEL_ID = "uploadservice";
    private static final String NEW_LINE = "\r\n";

    private final Context context;
    private final String uploadId;
    private final String serverUrl;
    private final List<String[]> files = new ArrayList<>();
    private final List<String[]> parameters = new ArrayList<>();
    private UploadNotificationConfig notificationConfig;
    private String userAgent;
    private int maxRetries;

    public MultipartUploadRequest(Context context, String uploadId, String serverUrl) {
        this.context = context.getApplicationContext();
        this.uploadId = uploadId;
        this.serverUrl = serverUrl;
    }

    public MultipartUploadRequest addFileToUpload(String path, String parameterName) throws FileNotFoundException {
        if (!new File(path).isFile()) {
            throw new FileNotFoundException(path);
        }
        files.add(new String[]{parameterName, path});
        return this;
    }

    public MultipartUploadRequest addParameter(String name, String value) {
        parameters.add(new String[]{name, value});
        return this;
    }

    public MultipartUploadRequest setNotificationConfig(UploadNotificationConfig config) {
        notificationConfig = config;
        return this;
    }

    public MultipartUploadRequest setCustomUserAgent(String userAgent) {
        this.userAgent = userAgent;
        return this;
    }

    public MultipartUploadRequest setMaxRetries(int maxRetries) {
        this.maxRetries = maxRetries;
        return this;
    }

    public void startUpload() throws MalformedURLException {
        final URL url = new URL(serverUrl);
        if (!url.getProtocol().equals("http") && !url.getProtocol().equals("https")) {
            throw new IllegalArgumentException("Specify either http:// or https:// as protocol");
        }
        // The upload runs on a plain thread started here, unlike the library, which hands the
        // request to its UploadService.
        new Thread(new Runnable() {
            @Override
            public void run() {
                IOException error = null;
                for (int attempt = 0; attempt <= maxRetries; attempt++) {
                    try {
                        upload(url);
                        return;
                    } catch (IOException e) {
                        error = e;
                    }
                }
                notifyUser(notificationConfig == null ? null : notificationConfig.errorMessage, -1);
                Intent status = statusIntent(UploadServiceBroadcastReceiver.STATUS_ERROR);
                status.putExtra(UploadServiceBroadcastReceiver.EXTRA_ERROR, error);
                context.sendBroadcast(status);
            }
        }, "upload-" + uploadId).start();
    }

    private void upload(URL url) throws IOException {
        String boundary = "-------UploadServiceBoundary" + System.nanoTime();
        List<byte[]> parts = new ArrayList<>();
        StringBuilder fields = new StringBuilder();
        for (String[] parameter : parameters) {
            fields.append("--").append(boundary).append(NEW_LINE)
                    .append("Content-Disposition: form-data; name=\"").append(parameter[0]).append("\"")
                    .append(NEW_LINE).append(NEW_LINE)
                    .append(parameter[1]).append(NEW_LINE);
        }
        parts.add(fields.toString().getBytes("UTF-8"));
        long total = parts.get(0).length;
        for (String[] file : files) {
            String name = new File(file[1]).getName();
            String contentType = URLConnection.guessContentTypeFromName(name);
            byte[] head = ("--" + boundary + NEW_LINE
                    + "Content-Disposition: form-data; name=\"" + file[0] + "\"; filename=\"" + name + "\"" + NEW_LINE
                    + "Content-Type: " + (contentType == null ? "application/octet-stream" : contentType) + NEW_LINE
                    + NEW_LINE).getBytes("UTF-8");
            parts.add(head);
            total += head.length + new File(file[1]).length() + NEW_LINE.length();
        }
        byte[] tail = ("--" + boundary + "--" + NEW_LINE).getBytes("UTF-8");
        total += tail.length;

        HttpURLConnection connection = (HttpURLConnection) url.openConnection();
        try {
            connection.setDoOutput(true);
            connection.setRequestMethod("POST");
            connection.setFixedLengthStreamingMode(total);
            connection.setRequestProperty("Content-Type", "multipart/form-data; boundary=" + boundary);
            if (userAgent != null) {
                connection.setRequestProperty("User-Agent", userAgent);
            }
            OutputStream out = connection.getOutputStream();
            long sent = parts.get(0).length;
            int lastProgress = -1;
            out.write(parts.get(0));
            byte[] buffer = new byte[8192];
            for (int i = 0; i < files.size(); i++) {
                out.write(parts.get(i + 1));
                sent += parts.get(i + 1).length;
                InputStream in = new FileInputStream(files.get(i)[1]);
                try {
                    int read;
                    while ((read = in.read(buffer)) != -1) {
                        out.write(buffer, 0, read);
                        sent += read;
                        int progress = (int) (sent * 100 / total);
                        if (progress != lastProgress) {
                            lastProgress = progress;
                            notifyUser(notificationConfig == null ? null : notificationConfig.inProgressMessage, progress);
                            Intent status = statusIntent(UploadServiceBroadcastReceiver.STATUS_IN_PROGRESS);
                            status.putExtra(UploadServiceBroadcastReceiver.EXTRA_PROGRESS, progress);
                            context.sendBroadcast(status);
                        }
                    }
                } finally {
                    in.close();
                }
                out.write(NEW_LINE.getBytes("UTF-8"));
                sent += NEW_LINE.length();
            }
            out.write(tail);
            out.close();

            int responseCode = connection.getResponseCode();
            InputStream response = responseCode >= 400 ? connection.getErrorStream() : connection.getInputStream();
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            if (response != null) {
                int read;
                while ((read = response.read(buffer)) != -1) {
                    body.write(buffer, 0, read);
                }
                response.close();
            }
            notifyUser(notificationConfig == null ? null : notificationConfig.completedMessage, 100);
            Intent status = statusIntent(UploadServiceBroadcastReceiver.STATUS_COMPLETED);
            status.putExtra(UploadServiceBroadcastReceiver.EXTRA_RESPONSE_CODE, responseCode);
            status.putExtra(UploadServiceBroadcastReceiver.EXTRA_RESPONSE_BODY, body.toString("UTF-8"));
            context.sendBroadcast(status);
        } finally {
            connection.disconnect();
        }
    }

    private Intent statusIntent(int status) {
        Intent intent = new Intent(UploadServiceBroadcastReceiver.getAction(context));
        intent.setPackage(context.getPackageName());
        intent.putExtra(UploadServiceBroadcastReceiver.EXTRA_ID, uploadId);
        intent.putExtra(UploadServiceBroadcastReceiver.EXTRA_STATUS, status);
        return intent;
    }

    /**
     * Shows the upload's notification: progress 0..99 while sending, 100 when the server answered,
     * -1 after the last retry failed. Does nothing without a config.
     */
    private void notifyUser(String message, int progress) {
        if (notificationConfig == null) {
            return;
        }
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        int notificationId = uploadId.hashCode();
        boolean done = progress == 100 || progress < 0;
        if (progress == 100 && notificationConfig.autoClearOnSuccess) {
            manager.cancel(notificationId);
            return;
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            manager.createNotificationChannel(new NotificationChannel(CHANNEL_ID, notificationConfig.title,
                    NotificationManager.IMPORTANCE_LOW));
        }
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context, CHANNEL_ID)
                .setSmallIcon(notificationConfig.icon)
                .setContentTitle(notificationConfig.title)
                .setContentText(message)
                .setOngoing(!done)
                .setOnlyAlertOnce(!done)
                .setAutoCancel(notificationConfig.clearOnAction);
        if (!done) {
            builder.setProgress(100, progress, false);
        } else if (notificationConfig.ringToneEnabled) {
            builder.setDefaults(NotificationCompat.DEFAULT_SOUND);
        }
        if (notificationConfig.clickIntent != null) {
            int flags = PendingIntent.FLAG_UPDATE_CURRENT;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                flags |= PendingIntent.FLAG_IMMUTABLE;
            }
            builder.setContentIntent(PendingIntent.getActivity(context, notificationId,
                    notificationConfig.clickIntent, flags));
        }
        manager.notify(notificationId, builder.build());
    }
}
