/*
 * Works like the pc reset screen but for the ir type. A WebView loads the endpoint's forgotPW page
 * with type=ir, and a client toggles the loader around each page load. A flag is set when a
 * navigated URL contains the emailed-password phrase, and after that a return to the ir reset URL
 * triggers the activity's back press.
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

public class ForgotIRFragment extends BaseFragment {
    public static final String TAG = "ForgotIRFragment";
    private ImageView ivBack;

    private QLifeButton btnSubmit;
    private QLEditText edIRID;
    private ForgotRequest forgotRequest;
    private boolean isShoudlBack=false;

    @Override
    public String getTagName() {
        return TAG;
    }

    @Override
    protected void onSetBodyView(View bodyView, ViewGroup container, Bundle savedInstanceState) {
        WebView webView = bodyView.findViewById(R.id.content);
        // Only JavaScript is enabled, so this page keeps the WebView's default viewport and zoom
        // behaviour.
        webView.getSettings().setJavaScriptEnabled(true);
        webView.loadUrl(AppConfig.getApiEndpoint() + "/forgotPW?type=ir");
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                if (url.toLowerCase().contains("your+new+password+has+been+emailed+to+you")){
                    isShoudlBack=true;
                } else if(url.equals(AppConfig.getApiEndpoint() + "/forgotPW?type=ir")&&isShoudlBack==true){
                    getActivity().onBackPressed();
                }
                return super.shouldOverrideUrlLoading(view, url);
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                // Guards against page callbacks arriving after the fragment is detached.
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
        return R.layout.forgot_password_irid_fragment;
    }

}
