/*
 * Signs the user in with Twitter, then opens the tweet composer to share the Deal passed in the
 * "deal" extra. On success it builds a composer intent from the active session, with the deal's
 * share URL as the text and its title turned into a hashtag. When the deal has an image path, the
 * picture is first downloaded from the API endpoint and saved as a JPEG on a background executor,
 * then attached. onActivityResult must forward results to the login button for sign-in to
 * complete. getTarget separately builds a Picasso target that saves a loaded bitmap and reports
 * its file path.
 */
package elnovia.com.qlifestyle.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.util.Log;

import com.squareup.picasso.Picasso;
import com.squareup.picasso.Target;
import com.twitter.sdk.android.core.Result;
import com.twitter.sdk.android.core.TwitterCore;
import com.twitter.sdk.android.core.TwitterException;
import com.twitter.sdk.android.core.TwitterSession;
import com.twitter.sdk.android.core.identity.TwitterLoginButton;
import com.twitter.sdk.android.tweetcomposer.ComposerActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;

import elnovia.com.qlifestyle.R;
import elnovia.com.qlifestyle.base.BaseActivity;
import elnovia.com.qlifestyle.base.BaseFragment;
import elnovia.com.qlifestyle.model.Deal;
import elnovia.com.qlifestyle.thread.DefaultExecutorSupplier;
import elnovia.com.qlifestyle.utils.AppConfig;
import elnovia.com.qlifestyle.utils.WriteLog;

public class LoginTwitterActivity extends BaseActivity {
    /**
     * Kept in a field so that onActivityResult can hand the sign-in result back to it.
     */
    private TwitterLoginButton loginButton;

    /**
     * Blocking fetch that opens a connection, decodes the stream into a bitmap and returns null on
     * any IOException. A malformed URL is also an IOException, and decodeStream returns null for
     * data it cannot decode. Its shown caller runs on the background executor.
     */
    public static Bitmap getBitmapFromURL(String strURL) {
        try {
            URL url = new URL(strURL);
            URLConnection connection = url.openConnection();
            com.dynatrace.android.callback.Callback.openConnection(connection);
            // The cast requires an http or https URL; any other scheme throws ClassCastException,
            // which the IOException catch does not handle.
            HttpURLConnection httpURLConnection = (HttpURLConnection) connection;
            httpURLConnection.setDoInput(true);
            httpURLConnection.connect();
            InputStream input = com.dynatrace.android.callback.Callback.getInputStream(httpURLConnection);
            return BitmapFactory.decodeStream(input);
        } catch (IOException e) {
            return null;
        }
    }

    @Override
    public void loadControl(Bundle b) {
        Bundle bundle = getIntent().getExtras();
        // Requires the launching intent to carry a Serializable Deal under the key "deal".
        final Deal deal = (Deal) bundle.getSerializable("deal");
        loginButton = findViewById(R.id.btnLoginTwister);
        loginButton.setCallback(new com.twitter.sdk.android.core.Callback<TwitterSession>() {
            @Override
            public void success(Result<TwitterSession> result) {
                // Do something with result, which provides a TwitterSession for making API calls
                final TwitterSession session = TwitterCore.getInstance().getSessionManager().getActiveSession();
                // Only deals with a non-null, non-empty image path take the background download
                // branch.
                if (deal.getImage() != null && !deal.getImage().isEmpty()) {
                    try {
                        DefaultExecutorSupplier.getInstance().forBackgroundTasks().execute(new Runnable() {
                            @Override
                            public void run() {
                                try {
                                    // Commas are stripped here and spaces later, and the text is
                                    // prefixed by a blank line and '#'. Example: the title "Spa,
                                    // Gym Pass" becomes "#SpaGymPass".
                                    String hastags = deal.getTitle().replace(",", "");
                                    // When the picture cannot be fetched or saved, the tweet goes
                                    // without it, as for a deal that has none.
                                    File image = null;
                                    try {
                                        image = getImageFile(deal);
                                    } catch (IOException ex) {
                                        ex.printStackTrace();
                                    }
                                    Intent intent = new ComposerActivity.Builder(LoginTwitterActivity.this)
                                            .session(session)
                                            .text(deal.getUrlShare())
                                            .image(image != null ? Uri.fromFile(image) : null)
                                            .hashtags("\n\n#" + hastags.replace(" ", ""))
                                            .createIntent();
                                    // This composer intent is started from the executor thread
                                    // after the download and save step ends.
                                    startActivity(intent);
                                }catch (Exception ex) {
                                    ex.printStackTrace();
                                }
                            }
                        });
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                } else {
                    String hastags = deal.getTitle().replace(",", "");
                    Intent intent = new ComposerActivity.Builder(LoginTwitterActivity.this)
                            .session(session)
                            .text(deal.getUrlShare())
                            .hashtags("\n\n#" + hastags.replace(" ", ""))
                            .createIntent();
                    startActivity(intent);
                }
                // finish() does not wait for the background task, so in the image branch the
                // composer starts after this call returns.
                finish();
            }

            @Override
            public void failure(TwitterException exception) {
                // A sign-in failure is only logged, and the screen stays open.
                WriteLog.i("twitter-test", "IS FAILED");
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Pass the activity result to the login button.
        WriteLog.i("twitter-test", "CODES ARE: REQUEST CODE=" + requestCode + ", RESULT CODE=" + resultCode);
        // The login button only receives the Twitter sign-in result through this forwarding;
        // without it, neither success nor failure is called.
        loginButton.onActivityResult(requestCode, resultCode, data);
    }

    private File getImageFile(Deal deal) throws IOException {
        // The deal's image path is appended to the API endpoint with a slash between them.
        Bitmap bitmap = getBitmapFromURL(AppConfig.getApiEndpoint() + "/" + deal.getImage());
        if (bitmap == null) {
            throw new IOException("The deal's picture could not be fetched or decoded");
        }
        // Saved as <deal id>.jpg in a QVI folder under the public Pictures directory, so sharing
        // the same deal again overwrites that file.
        File filepath = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
        File dir = new File(filepath, "QVI");
        // mkdir returns false when the folder already exists, and that result is not checked.
        dir.mkdir();
        String fileName = deal.getId() + ".jpg";
        File file = new File(dir, fileName);
        FileOutputStream fOut = new FileOutputStream(file);
        // Written at JPEG quality 50.
        bitmap.compress(Bitmap.CompressFormat.JPEG, 50, fOut);
        fOut.flush();
        return file;
    }

    /**
     * The returned target writes a loaded bitmap to the external storage root as <current
     * millis>.jpg at quality 70, then passes the absolute path to downLoadImage. On an IOException
     * it only logs, and downLoadImage is not called.
     */
    public Target getTarget(final String url, final BaseFragment.DownLoadImage downLoadImage) {
        return new Target() {
            @Override
            public void onBitmapLoaded(final Bitmap bitmap, Picasso.LoadedFrom from) {
                File file = new File(Environment.getExternalStorageDirectory().getPath() + "/" + System.currentTimeMillis() + ".jpg");
                try {
                    file.createNewFile();
                    FileOutputStream ostream = new FileOutputStream(file);
                    bitmap.compress(Bitmap.CompressFormat.JPEG, 70, ostream);
                    ostream.flush();
                    ostream.close();
                    Log.e("IOException", file.getAbsolutePath());
                    downLoadImage.onDowLoadSuccess(file.getAbsolutePath());
                } catch (IOException e) {
                    Log.e("IOException", e.getLocalizedMessage());

                }
            }

            @Override
            public void onBitmapFailed(Drawable errorDrawable) {
                Log.e("IOException", "error");
            }

            @Override
            public void onPrepareLoad(Drawable placeHolderDrawable) {
                // Called before loading starts; it also only logs.
                Log.e("IOException", "error");
            }
        };
    }

    @Override
    public int getFragmentContainerViewId() {
        return 0;
    }

    @Override
    public int getLayoutResource() {
        // Uses the login_twister_fragment layout, which holds the btnLoginTwister button.
        return R.layout.login_twister_fragment;
    }

    @Override
    public void onCreate(Bundle bundle) {
        // Each lifecycle override reports to the Dynatrace callback first and then calls the
        // superclass.
        com.dynatrace.android.callback.Callback.onCreate(this);
        super.onCreate(bundle);
    }

    @Override
    public void onDestroy() {
        com.dynatrace.android.callback.Callback.onDestroy(this);
        super.onDestroy();
    }

    @Override
    public void onPause() {
        com.dynatrace.android.callback.Callback.onPause(this);
        super.onPause();
    }

    @Override
    public void onPostCreate(Bundle bundle) {
        com.dynatrace.android.callback.Callback.onPostCreate(this);
        super.onPostCreate(bundle);
    }

    @Override
    public void onPostResume() {
        com.dynatrace.android.callback.Callback.onPostResume(this);
        super.onPostResume();
    }

    @Override
    public void onRestart() {
        com.dynatrace.android.callback.Callback.onRestart(this);
        super.onRestart();
    }

    @Override
    public void onResume() {
        com.dynatrace.android.callback.Callback.onResume(this);
        super.onResume();
    }

    @Override
    public void onStart() {
        com.dynatrace.android.callback.Callback.onStart(this);
        super.onStart();
    }

    @Override
    public void onStop() {
        com.dynatrace.android.callback.Callback.onStop(this);
        super.onStop();
    }

}
