/*
 * Shows the pc-type password reset as a server page in a WebView. A WebViewClient shows the loader
 * while each page loads. Once a navigated URL contains the emailed-password phrase, a later
 * navigation back to the starting reset URL closes the screen through the activity's back
 * handling.
 */
package elnovia.com.qlifestyle.user.view;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;

import elnovia.com.qlifestyle.R;
import elnovia.com.qlifestyle.base.BaseFragment;
import elnovia.com.qlifestyle.model.request.ForgotRequest;
import elnovia.com.qlifestyle.utils.AppConfig;
import elnovia.com.qlifestyle.view.QLEditText;
import elnovia.com.qlifestyle.view.QLifeButton;

public class ForgotFragment extends BaseFragment {
    public static final String TAG = "ForgotFragment";
    private ImageView ivBack;

    private QLifeButton btnSubmit;
    private QLEditText edEmail;
    private ForgotRequest forgotRequest;
    private boolean isShoudlBack=false;

    @Override
    public String getTagName() {
        return TAG;
    }

    @Override
    protected void onSetBodyView(View bodyView, ViewGroup container, Bundle savedInstanceState) {
        // JavaScript, wide viewport and overview mode let the server page fit itself to the
        // screen. Pinch zoom works, but no on-screen zoom buttons are shown.
        WebView webView = bodyView.findViewById(R.id.content);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setUseWideViewPort(true);
        webView.getSettings().setLoadWithOverviewMode(true);
        webView.getSettings().setSupportZoom(true);
        webView.getSettings().setBuiltInZoomControls(true);
        webView.getSettings().setDisplayZoomControls(false);
        webView.loadUrl(AppConfig.getApiEndpoint() + "/forgotPW?type=pc");
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Case-insensitive check for the success phrase as it appears URL-encoded with
                // plus signs; seeing it arms the return.
                if (url.toLowerCase().contains("your+new+password+has+been+emailed+to+you")){
                    isShoudlBack=true;
                } else if(url.equals(AppConfig.getApiEndpoint() + "/forgotPW?type=pc")&&isShoudlBack==true){
                    getActivity().onBackPressed();
                }
                // Returning the default result lets the WebView handle each URL itself, including
                // the one that triggers the back press.
                return super.shouldOverrideUrlLoading(view, url);
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                // Page callbacks can arrive after the fragment is detached, so the loader is only
                // toggled while the fragment is attached.
                if (getActivity() != null && isAdded())
                    setLoading(true);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                if (getActivity() != null && isAdded())
                    setLoading(false);
            }
        });
    }

    @Override
    protected int getLayoutResourceId() {
        return R.layout.forgot_password_email_fragment;
    }
}
