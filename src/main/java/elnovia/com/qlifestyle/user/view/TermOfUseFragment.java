/*
 * Shows the terms-of-use page in a WebView, loading the URL that RegisterFragment's config call
 * stored in AppConfig.URL_TERM_OF_USE, with a loading indicator tied to page loads.
 */
package elnovia.com.qlifestyle.user.view;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import elnovia.com.qlifestyle.R;
import elnovia.com.qlifestyle.base.BaseFragment;
import elnovia.com.qlifestyle.utils.AppConfig;

public class TermOfUseFragment extends BaseFragment {
    WebView webViewTermOfUse;
    String url;
    private final String TAG = "TermOfUseFragment";

    @Override
    protected void onSetBodyView(View rootView, ViewGroup container, Bundle savedInstanceState) {
        webViewTermOfUse = rootView.findViewById(R.id.wvTernOfUse);

        // The field is read once, when the view is built, so a link that arrives later is not
        // picked up until the fragment is opened again.
        url = AppConfig.URL_TERM_OF_USE;
        webViewTermOfUse.loadUrl(url);
        webViewTermOfUse.getSettings().setJavaScriptEnabled(true);
        // Setting a WebViewClient keeps link navigation inside this WebView. Each page start turns
        // loading on and each finish turns it off.
        webViewTermOfUse.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                setLoading(true);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                setLoading(false);
            }
        });
    }

    @Override
    protected int getLayoutResourceId() {
        return R.layout.term_of_use_webview;
    }

    @Override
    public String getTagName() {
        return TAG;
    }
}
