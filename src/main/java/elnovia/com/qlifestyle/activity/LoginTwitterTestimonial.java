/*
 * Lets the user sign in with Twitter and then opens the Twitter composer filled in from a
 * testimonial passed in the launching intent under the key "testimonial". The login button's
 * callback, set in loadControl, fires only after onActivityResult hands the auth result to the
 * button. With a photo, the first photo is loaded by Picasso, written as a JPEG on a background
 * executor and attached to the composer, which is started from the main-thread executor. Without a
 * photo the composer opens at once with the text and hashtag. getTarget builds a separate Picasso
 * target that saves a bitmap and reports its path through a callback.
 */
package elnovia.com.qlifestyle.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.util.Log;
import android.widget.ImageView;

import com.squareup.picasso.Picasso;
import com.squareup.picasso.Target;
import com.twitter.sdk.android.core.Result;
import com.twitter.sdk.android.core.TwitterAuthToken;
import com.twitter.sdk.android.core.TwitterCore;
import com.twitter.sdk.android.core.TwitterException;
import com.twitter.sdk.android.core.TwitterSession;
import com.twitter.sdk.android.core.identity.TwitterLoginButton;
import com.twitter.sdk.android.tweetcomposer.ComposerActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import elnovia.com.qlifestyle.R;
import elnovia.com.qlifestyle.base.BaseActivity;
import elnovia.com.qlifestyle.base.BaseFragment;
import elnovia.com.qlifestyle.model.Testimonial;
import elnovia.com.qlifestyle.thread.DefaultExecutorSupplier;
import elnovia.com.qlifestyle.utils.AppConfig;

public class LoginTwitterTestimonial extends BaseActivity {
    private TwitterLoginButton loginButton;
    @Override
    public void loadControl(Bundle savedInstanceState) {
        // The testimonial must be in the extras; the callbacks below capture it and read it only
        // when they run.
        Testimonial testimonial = (Testimonial) getIntent().getExtras()
                .getSerializable("testimonial");
        loginButton = findViewById(R.id.btnLoginTwister);
        loginButton.setCallback(new com.twitter.sdk.android.core.Callback<TwitterSession>() {
            @Override
            public void success(Result<TwitterSession> result) {

                // A non-empty photo field takes the image path; a null or empty one goes straight
                // to a composer with only text and hashtag.
                if (testimonial.getPhoto() != null && !testimonial.getPhoto().isEmpty())
                {
                    // The field holds photo paths joined by "|", and only the first is used: for
                    // "a.jpg|b.jpg" the URL loaded is the API endpoint + "/a.jpg".
                    String[] photoList = testimonial.getPhoto().split("\\|");
                    final TwitterSession session = TwitterCore.getInstance().getSessionManager().getActiveSession();
                    // With no active session this same screen is started again, and the return
                    // skips the finish() at the end, so the current screen stays open beneath it.
                    if(session == null){
                        Intent loginIntent = new Intent(LoginTwitterTestimonial.this,LoginTwitterTestimonial.class);
                        startActivity(loginIntent);

                        return;

                    }
                    else {
                        TwitterAuthToken authToken = session.getAuthToken();
                        String token = authToken.token;

                        if (token!=null && !token.isEmpty()) {
                            // Off-screen ImageView used only as a Picasso target, so that
                            // onSuccess can read the downloaded bitmap back from its drawable.
                            final ImageView imageView = new ImageView(LoginTwitterTestimonial.this.getApplicationContext());
                            Picasso.with(LoginTwitterTestimonial.this.getApplicationContext()).load(AppConfig.getApiEndpoint() + "/" + photoList[0]).into(imageView, new com.squareup.picasso.Callback() {
                                @Override
                                public void onSuccess() {
                                    final Bitmap bitmap=((BitmapDrawable)imageView.getDrawable()).getBitmap();
                                    // The file is written on a background executor; the composer
                                    // is then started on the main-thread executor, since
                                    // activities are started from the main thread.
                                    DefaultExecutorSupplier.getInstance().forBackgroundTasks().execute(new Runnable() {
                                        @Override
                                        public void run() {
                                            File root = android.os.Environment.getExternalStoragePublicDirectory(
                                                    android.os.Environment.DIRECTORY_PICTURES);
                                            // Images go to Pictures/QLife.nomedia/<testimonial
                                            // id>.jpg; mkdirs() creates the folder when it is
                                            // missing and leaves an existing one as it is. Sharing
                                            // the same testimonial again writes over the same
                                            // file.
                                            File sdImageMainDirectory = new File(root, "QLife.nomedia");
                                            sdImageMainDirectory.mkdirs();
                                            String fname = testimonial.getId()+".jpg";

                                            final File imageFile = new File(sdImageMainDirectory, fname);
                                            FileOutputStream outStream = null;

                                            try {

                                                outStream = new FileOutputStream(imageFile);
                                                // JPEG at quality 50 of 100; the image is attached
                                                // as this file, not as the downloaded original.
                                                bitmap.compress(Bitmap.CompressFormat.JPEG, 50, outStream);
                                                outStream.flush();
                                                // The composer opens with the photo only if compress
                                                // and flush succeed; otherwise the catch opens it
                                                // with the text alone.
                                                DefaultExecutorSupplier.getInstance().forMainThreadTasks().execute(new Runnable() {
                                                    @Override
                                                    public void run() {
                                                        // The active session is read again when this
                                                        // runnable runs, not taken from the check made
                                                        // before the download.
                                                        TwitterSession session = TwitterCore.getInstance().getSessionManager().getActiveSession();

                                                        Intent intent = new ComposerActivity.Builder(LoginTwitterTestimonial.this)
                                                                .session(session)
                                                                .text(testimonial.getContent())
                                                                .image(Uri.fromFile(new File(imageFile.getAbsolutePath())))
                                                                .hashtags("#"+testimonial.getTitle())
                                                                .createIntent();
                                                        startActivity(intent);


                                                    }
                                                });
                                            } catch (Exception e) {
                                                e.printStackTrace();
                                                DefaultExecutorSupplier.getInstance().forMainThreadTasks().execute(new Runnable() {
                                                    @Override
                                                    public void run() {
                                                        startActivity(new ComposerActivity.Builder(LoginTwitterTestimonial.this)
                                                                .session(TwitterCore.getInstance().getSessionManager().getActiveSession())
                                                                .text(testimonial.getContent())
                                                                .hashtags("#"+testimonial.getTitle())
                                                                .createIntent());
                                                    }
                                                });
                                            } finally {
                                                // Closes the stream whether compressing succeeded or
                                                // threw; a failed close is only printed.
                                                try {
                                                    if (outStream != null)
                                                        outStream.close();
                                                } catch (IOException e) {
                                                    e.printStackTrace();
                                                }
                                            }


                                        }
                                    });
                                }

                                @Override
                                public void onError() {

                                }
                            });



                        }
                        else
                        {
                            // A session whose token is null or empty is treated like no session:
                            // this screen is started again, but here the finish() below still
                            // runs.
                            Intent loginIntent = new Intent(LoginTwitterTestimonial.this,LoginTwitterTestimonial.class);
                            startActivity(loginIntent);
                        }
                    }


                } else {
                    TwitterSession session = TwitterCore.getInstance().getSessionManager().getActiveSession();
                    if(session == null){
                        Intent loginIntent = new Intent(LoginTwitterTestimonial.this,LoginTwitterTestimonial.class);
                        startActivity(loginIntent);

                        return;
                    }
                    else {
                        TwitterAuthToken authToken = session.getAuthToken();
                        String token = authToken.token;
                        if (token!=null && !token.isEmpty()) {
                            session = TwitterCore.getInstance().getSessionManager().getActiveSession();
                            Intent intent = new ComposerActivity.Builder(LoginTwitterTestimonial.this)
                                    .session(session)
                                    .text(testimonial.getContent())
                                    .hashtags("#"+testimonial.getTitle())
                                    .createIntent();
                            startActivity(intent);
                        }
                         else
                        {
                            Intent loginIntent = new Intent(LoginTwitterTestimonial.this,LoginTwitterTestimonial.class);
                            startActivity(loginIntent);
                        }
                    }

                }
                // Runs on every path except the two null-session returns; in the photo path the
                // composer is started later from the Picasso and executor callbacks, after this
                // screen has begun to finish.
                finish();
            }

            @Override
            public void failure(TwitterException exception) {

            }
        });
    }



    @Override
    public int getLayoutResource() {
        return R.layout.login_twister_fragment;
    }

    @Override
    public int getFragmentContainerViewId() {
        // 0 is never a generated view id, so no container view is named for this screen.
        return 0;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Forwarding the result to the button below is what lets the callback set in loadControl
        // receive the login outcome.
        super.onActivityResult(requestCode, resultCode, data);

        // Pass the activity result to the login button.
        loginButton.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Returns a Picasso target that saves each loaded bitmap as a JPEG at quality 70 in the
     * external storage root, named by the current time in milliseconds (12345 gives "12345.jpg"),
     * then passes the absolute path to downLoadImage. On an IOException only a log line is written
     * and downLoadImage is not called.
     */
    public Target getTarget(final String url, final BaseFragment.DownLoadImage downLoadImage){
        return new Target(){



            @Override
            public void onBitmapLoaded(final Bitmap bitmap, Picasso.LoadedFrom from) {






                final File file = new File(
                        Environment.getExternalStorageDirectory().getPath(), System.currentTimeMillis()+ ".jpg");

                try {
                    // createNewFile returns false when the name already exists; the stream opened
                    // next writes over the file either way.
                    file.createNewFile();
                    FileOutputStream ostream = new FileOutputStream(file);
                    bitmap.compress(Bitmap.CompressFormat.JPEG, 70, ostream);
                    ostream.flush();
                    ostream.close();
                    Log.e("IOException", file.getAbsolutePath());

                    // Called only after the stream is flushed and closed, so the file is complete
                    // when its path is passed on.
                    downLoadImage.onDowLoadSuccess(file.getAbsolutePath());


                } catch (IOException e) {
                    Log.e("IOException", e.getLocalizedMessage());
                }


            }

            @Override
            public void onBitmapFailed(Drawable errorDrawable) {
                // A failed load only logs; downLoadImage hears nothing.
                Log.e("IOException", "error");

            }




            @Override
            public void onPrepareLoad(Drawable placeHolderDrawable) {
                Log.e("IOException", "error");

            }
        };
    }

    /**
     * Each lifecycle override reports the event to the monitoring callback first and then runs the
     * base behaviour; the same pattern repeats in every override below.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        com.dynatrace.android.callback.Callback.onCreate(this);
        super.onCreate(savedInstanceState);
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
    public void onPostCreate(Bundle savedInstanceState) {
        com.dynatrace.android.callback.Callback.onPostCreate(this);
        super.onPostCreate(savedInstanceState);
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
