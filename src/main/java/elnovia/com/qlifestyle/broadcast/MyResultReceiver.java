package elnovia.com.qlifestyle.broadcast;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import elnovia.com.qlifestyle.utils.WriteLog;

/**
 * Receives the results of the tweet composer upload.
 */
public class MyResultReceiver extends BroadcastReceiver{
    /**
     * Tells the tweet composer results apart by their action strings.
     */
    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        if ("com.twitter.sdk.android.tweetcomposer.UPLOAD_SUCCESS".equals(action)){
            // success, can get tweet id from intent
            final long tweetId = intent.getExtras().getLong("EXTRA_TWEET_ID");
            WriteLog.e("iddddd", "successs");
            // On success, sends a plain app broadcast so other screens can react. It carries no
            // extras, not even the tweet id. Failure and cancel results are not passed on.
            Intent sharedIntent = new Intent();
            sharedIntent.setAction("verztec.com.qlife.twister");
            context.sendBroadcast(sharedIntent);
        }else if ("com.twitter.sdk.android.tweetcomposer.UPLOAD_FAILURE".equals(action)){
            // failure, can get retry intent from intent
            final Intent retryIntent = intent.getExtras().getParcelable("EXTRA_RETRY_INTENT");
        }else if ("com.twitter.sdk.android.tweetcomposer.TWEET_COMPOSE_CANCEL".equals(action)){
            // cancel case
            WriteLog.e("iddddd", "cancel");
        }
    }
}
