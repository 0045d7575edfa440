/*
 * Shows the start screen: a loader image steps through 25, 50, 75 and 100 percent while the server
 * domains are fetched and the user's login is checked, then the product screen or the login screen
 * opens. Both paths run on the main thread: the handler sets progressBarSuccess at 100 and the
 * login callbacks set checkApiSuccess, and whichever comes second navigates, using gotoLoginPage
 * to choose the screen. Storage permissions are requested first, and granting them restarts the
 * activity. Without a network connection there is no wait; the cached login state decides at once.
 * A server reply marking the app as out of date shows an update dialog instead.
 */
package elnovia.com.qlifestyle.activity;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

import rx.Observer;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

import elnovia.com.qlifestyle.R;
import elnovia.com.qlifestyle.base.BaseActivity;
import elnovia.com.qlifestyle.dialog.DialogConfirm;
import elnovia.com.qlifestyle.model.response.DomainResponse;
import elnovia.com.qlifestyle.network.QlifeServices;
import elnovia.com.qlifestyle.network.ServiceFactory;
import elnovia.com.qlifestyle.product.ProductActivity;
import elnovia.com.qlifestyle.user.CacheUser;
import elnovia.com.qlifestyle.user.UserActivity;
import elnovia.com.qlifestyle.utils.AppConfig;
import elnovia.com.qlifestyle.utils.Navigator;
import elnovia.com.qlifestyle.utils.WriteLog;

import static android.Manifest.permission.READ_EXTERNAL_STORAGE;
import static android.Manifest.permission.WRITE_EXTERNAL_STORAGE;

public class SplashScreenActivity extends BaseActivity {

    private ImageView imageView;
    private TextView progressText;
    /**
     * Set when the 100% message has been handled; the login callbacks read it to decide whether to
     * navigate themselves.
     */
    private boolean progressBarSuccess = false;
    /**
     * Set by every login-check callback; the 100% step reads it to know whether the check has
     * finished.
     */
    private boolean checkApiSuccess = false;
    /**
     * Set only by the outcome that sends the user to log in, so a 100% step arriving later picks
     * the login screen over products.
     */
    private boolean gotoLoginPage = false;
    /**
     * Kept in a field because the update dialog's button reads it only when tapped.
     */
    private String appUrl;
    private int currentProgress = 0;
    /**
     * Built on the main thread while the activity is constructed, so messages sent from the worker
     * thread are handled on the main thread, the same thread the network callbacks run on; the
     * flags above are therefore never touched from two threads.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Once the user has left the splash, its progress opens no screen.
            if (isFinishing()) {
                return;
            }
            // msg.what is the percentage itself, so a message of 50 shows "50%".
            progressText.setText(msg.what + "%");
            switch (msg.what) {
                case 25:
                    currentProgress = 25;
                    imageView.setImageDrawable(getResources().getDrawable(R.drawable.loader_25));
                    break;
                case 50:
                    currentProgress = 50;
                    imageView.setImageDrawable(getResources().getDrawable(R.drawable.loader_50));

                    break;
                case 75:
                    currentProgress = 75;
                    imageView.setImageDrawable(getResources().getDrawable(R.drawable.laoder_75));

                    break;
                case 100:
                    currentProgress = 100;
                    imageView.setImageDrawable(getResources().getDrawable(R.drawable.loader_100));
                    progressBarSuccess = true;
                    // Navigates only if the login check already finished; otherwise the check's
                    // callback navigates when it arrives. Example: the check ends after about 3 s,
                    // before this message at about 8 s, so this branch opens the next screen.
                    if (checkApiSuccess) {
                        if (!gotoLoginPage) {


                            //goto product screen
                            Intent intent = new Intent(SplashScreenActivity.this.getApplicationContext(), ProductActivity.class);
                            // NEW_TASK with CLEAR_TASK makes the next screen the only activity in
                            // a fresh task, so Back does not return to the splash.
                            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);

                            Navigator.getInstance().startFragmentIntent(SplashScreenActivity.this, "ProductFragment", intent, null);
                            finish();

                        } else {
                            // The cached user is cleared both in memory and in storage before the
                            // login screen opens.
                            CacheUser.setUserInfo(null);
                            CacheUser.saveUserInfo(null);
                            Intent intent = new Intent(SplashScreenActivity.this.getApplicationContext(), UserActivity.class);
                            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                            Navigator.getInstance().startFragmentIntent(SplashScreenActivity.this, "LoginFragment", intent, null);
                            finish();
                        }

                    }
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * Delay in milliseconds before each of the four steps, so 100% is reached after about 4 × 2000
     * = 8000 ms.
     */
    private long timeSleep = 2000;


    @Override
    public int getLayoutResource() {
        return R.layout.splash_screen_fragment;
    }

    @Override
    public int getFragmentContainerViewId() {
        return 0;
    }

    @Override
    public void loadControl(Bundle savedInstanceState) {
        imageView = findViewById(R.id.number_progress_bar);
        progressText = findViewById(R.id.progress_text);
        // When permissions are missing, checkPermission requests them and nothing else here runs;
        // onRequestPermissionsResult restarts the screen once they are granted.
        if (checkPermission()) {
            if (isNetworkConnected()) {
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        // Each step sends the next of 25, 50, 75, 100, whatever the handler has
                        // applied so far.
                        for (int i = 0; i < 4; i++) {
                            try {
                                // An interrupted sleep is only printed; that step's message is
                                // still sent.
                                Thread.sleep(timeSleep);
                            } catch (InterruptedException e) {
                                e.printStackTrace();
                            }

                            handler.sendEmptyMessage((i + 1) * 25);
                        }
                    }
                }).start();

                // Query parameters sent to getDomain.
                Map<String, String> maps = new HashMap<>();
                maps.put("ver", "2.0.9");
                maps.put("env", "android");
                try {
                    // Used only for logging: if the parameters cannot be shown as indented JSON,
                    // "REQUEST ERROR" is logged and the request still goes out.
                    WriteLog.i("elnovia-logger", "REQUEST [api=getDomain, SplashScreenActivity] \n" + new JSONObject(maps.toString()).toString(2));
                } catch (Exception e) {
                    WriteLog.i("elnovia-logger", "REQUEST ERROR");
                    e.printStackTrace();
                }
                // The request runs on the io scheduler and its results arrive on the main thread,
                // so the callbacks below share a thread with the handler.
                ServiceFactory.createRetrofitService(QlifeServices.class, AppConfig.getApiEndpoint())
                        .getDomain(maps)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new Observer<DomainResponse>() {

                            @Override
                            public void onCompleted() {
                            }

                            @Override
                            public void onError(Throwable e) {
                                // The server could not be reached: the network alert's button starts
                                // the splash again, as granting the permissions does.
                                WriteLog.e("error: ", e.getMessage());
                                alert("", getString(R.string.net_work_error), new DialogConfirm.OnDialog() {
                                    @Override
                                    public void onButtonClick() {
                                        finish();
                                        startActivity(getIntent());
                                    }
                                });
                            }

                            @Override
                            public void onNext(DomainResponse domainResponse) {
                                WriteLog.d("GETCONFIG", domainResponse.toString());
                                try {
                                    WriteLog.i("elnovia-logger", "RESPONSE [api=getDomain, SplashScreenActivity] \n" + new JSONObject(domainResponse.toString()).toString(2));
                                } catch (Exception e) {
                                    WriteLog.i("elnovia-logger", "RESPONSE ERROR");
                                    e.printStackTrace();
                                }
                                // The returned domains are stored in AppConfig statics before the
                                // login check starts. Any error but 402 keeps the default domains and
                                // still checks the login.
                                if (!domainResponse.isError() || domainResponse.getCode() != AppConfig.APP_NEW_VERSION) {
                                    if (!domainResponse.isError()) {
                                        AppConfig.DOMAIN_WEBVIEW = domainResponse.getDomain().getWebViewDomain();
                                        AppConfig.IRDomain = domainResponse.getDomain().getIrDomain();
                                        AppConfig.PCDomain=domainResponse.getDomain().getPcDomain();
                                    }
                                    // Three outcomes: a successful check and a token update both
                                    // lead to products, OnProgressBarSuccess leads to login. Each
                                    // sets checkApiSuccess and navigates now only if the loader
                                    // has already reached 100%.
                                    checkUserLogin(new CheckLoginHandler() {
                                        @Override
                                        public void OnCheckLoginSuccess() {
                                            checkApiSuccess = true;
                                            if (progressBarSuccess) {

                                                //goto product screen
                                                Intent intent = new Intent(SplashScreenActivity.this.getApplicationContext(), ProductActivity.class);
                                                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                                Navigator.getInstance().startFragmentIntent(SplashScreenActivity.this, "ProductFragment", intent, null);
                                                finish();

                                            }

                                        }

                                        @Override
                                        public void OnUpdateToken() {
                                            checkApiSuccess = true;
                                            if (progressBarSuccess) {

                                                //goto product screen
                                                Intent intent = new Intent(SplashScreenActivity.this.getApplicationContext(), ProductActivity.class);
                                                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                                Navigator.getInstance().startFragmentIntent(SplashScreenActivity.this, "ProductFragment", intent, null);
                                                finish();

                                            }
                                        }

                                        @Override
                                        public void OnProgressBarSuccess() {
                                            checkApiSuccess = true;
                                            // Set before the progress check, so a 100% step that
                                            // comes later also picks the login screen.
                                            gotoLoginPage = true;
                                            if (progressBarSuccess) {
                                                CacheUser.setUserInfo(null);
                                                CacheUser.saveUserInfo(null);
                                                Intent intent = new Intent(SplashScreenActivity.this.getApplicationContext(), UserActivity.class);
                                                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                                Navigator.getInstance().startFragmentIntent(SplashScreenActivity.this, "LoginFragment", intent, null);
                                                finish();

                                            }
                                        }


                                    });


                                } else {
                                    // Code 402 shows the update dialog with the server's message
                                    // and URL.
                                    if (domainResponse.getCode() == AppConfig.APP_NEW_VERSION) {

                                        //this is version old
                                        newVersion(domainResponse.getDomain().getDataMsg(), domainResponse.getDomain().getDataUrl());
                                    }
                                }

                            }
                        });

            } else {
                //check user login
                if (CacheUser.isLogin()) {

                    //goto product screen
                    Intent intent = new Intent(SplashScreenActivity.this.getApplicationContext(), ProductActivity.class);
                    // Offline branch: no domains are fetched and no progress is shown; a cached
                    // login opens products right away, otherwise the cached user is cleared and
                    // the login screen opens.
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    Navigator.getInstance().startFragmentIntent(SplashScreenActivity.this, "ProductFragment", intent, null);
                    finish();
                } else {
                    CacheUser.setUserInfo(null);
                    CacheUser.saveUserInfo(null);
                    Intent intent = new Intent(SplashScreenActivity.this.getApplicationContext(), UserActivity.class);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    Navigator.getInstance().startFragmentIntent(SplashScreenActivity.this, "LoginFragment", intent, null);
                    finish();
                }
            }
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {
        // 101 is the request code that checkPermission uses.
        switch (requestCode) {
            case 101: {
                // Only the first result, for READ_EXTERNAL_STORAGE, decides. When it is granted,
                // the activity restarts with the same intent, so loadControl runs again with the
                // permission held; when it is denied or the result array is empty, the splash
                // closes.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    finish();
                    startActivity(getIntent());


                } else {
                    finish();
                }
                break;
            }
        }
    }

    public boolean checkPermission() {
        final String[] PERMISSIONS_ALL = new String[]{
                READ_EXTERNAL_STORAGE,
                WRITE_EXTERNAL_STORAGE
        };


        // Returns true at once when both permissions are held; otherwise the system dialog is
        // shown and false tells loadControl to stop, and the answer comes back through
        // onRequestPermissionsResult.
        if (hasPermissions(getApplicationContext(), PERMISSIONS_ALL)) {
            return true;
        } else {

            ActivityCompat.requestPermissions(this, new String[]{READ_EXTERNAL_STORAGE, WRITE_EXTERNAL_STORAGE}, 101);
            return false;
        }
    }

    public boolean hasPermissions(Context context, String... permissions) {
        // Every permission is checked with no early exit; the result is true only if all are
        // granted, and true for an empty list.
        boolean hasAllPermissions = true;
        for (String permission : permissions) {
            if (!hasPermission(context, permission)) {
                hasAllPermissions = false;
            }
        }
        return hasAllPermissions;
    }

    public boolean hasPermission(Context context, String permission) {
        return context.checkCallingOrSelfPermission(permission) == PackageManager.PERMISSION_GRANTED;
    }
    public void newVersion(String message, String appUrl) {
        // Stored before the dialog opens; the button later opens this URL with ACTION_VIEW in
        // whichever app handles it.
        this.appUrl = appUrl;

        alert(getString(R.string.new_version), message, new DialogConfirm.OnDialog() {
            @Override
            public void onButtonClick() {

                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(SplashScreenActivity.this.appUrl));
                startActivity(intent);
            }
        });
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // As in every override here, the monitoring callback is told of the event before the base
        // behaviour runs.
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
