/*
 * Base fragment whose subclasses supply a layout and fill it in onSetBodyView; the inflated view
 * is kept and returned again on later onCreateView calls unless needRefresh is set. Each
 * onCreateView also builds the progress dialog that setLoading shows and hides. Rx requests are
 * registered through addSubscription and cancelled together, and onResume sets the host
 * BaseActivity's toolbar buttons from the page index saved in PrefUtils. Helpers cover Picasso
 * targets that save or hand over a loaded bitmap, error dialogs that send the user to login on the
 * logout code, and a network check.
 */
package elnovia.com.qlifestyle.base;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.os.Environment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.squareup.picasso.Picasso;
import com.squareup.picasso.Target;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import elnovia.com.qlifestyle.R;
import elnovia.com.qlifestyle.dialog.DialogConfirm;
import elnovia.com.qlifestyle.model.response.QlifeResponse;
import elnovia.com.qlifestyle.user.CacheUser;
import elnovia.com.qlifestyle.user.UserActivity;
import elnovia.com.qlifestyle.utils.AppConfig;
import elnovia.com.qlifestyle.utils.Navigator;
import elnovia.com.qlifestyle.utils.PrefUtils;
import elnovia.com.qlifestyle.utils.WriteLog;
import rx.Subscription;
import rx.subscriptions.CompositeSubscription;

public abstract class ViewPageFragment extends Fragment {

    private ViewGroup mContainer;
    /**
     * Outlives onDestroyView, so a recreated view returns the same tree and widget state instead
     * of inflating again.
     */
    private View mBaseView;
    /**
     * Nothing here resets it, so while true every onCreateView inflates afresh and reruns
     * onSetBodyView.
     */
    private boolean needRefresh = false;
    /**
     * Null until the first onCreateView, so setLoading must not run before the view is created.
     */
    public ProgressDialog mSpinner;
    /**
     * clear() unsubscribes and removes the held subscriptions but keeps the composite open, so
     * addSubscription still works after cancelRequests; unsubscribe() would make later additions
     * be cancelled at once.
     */
    private final CompositeSubscription subscriptions = new CompositeSubscription();

    /**
     * Keeps a request's subscription so that cancelRequests and onDestroy can cancel it, and no
     * answer for an older page or for a fragment that has left its activity is handled.
     */
    public Subscription addSubscription(Subscription subscription) {
        subscriptions.add(subscription);
        return subscription;
    }

    /** Cancels the requests still in flight, for example a later page when the list reloads. */
    public void cancelRequests() {
        subscriptions.clear();
    }

    @Override
    public void onDestroy() {
        // Cleared in onDestroy, not onDestroyView, so requests survive a view teardown and can
        // still update the retained mBaseView.
        subscriptions.clear();
        super.onDestroy();
    }

    public boolean isNeedRefresh() {
        return needRefresh;
    }

    public void setNeedRefresh(boolean needRefresh) {
        this.needRefresh = needRefresh;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        // Rebuilt on every call, even when the cached view is returned, so the dialog always
        // belongs to the current activity.
        mSpinner = new ProgressDialog(getActivity());
        mSpinner.requestWindowFeature(Window.FEATURE_NO_TITLE);
        mSpinner.setMessage(getResources().getString(R.string.waiting));
        mSpinner.setCanceledOnTouchOutside(false);
        // Reuse the already inflated view unless a refresh was requested
        if (!needRefresh) {
            if (mBaseView != null) {
                return mBaseView;
            }
        }
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        mBaseView = inflater.inflate(getLayoutResourceId(), container, false);
        mContainer = container;
        // Reached only after a fresh inflation, so setup done in onSetBodyView runs once per
        // inflated view.
        onSetBodyView(mBaseView, mContainer, savedInstanceState);
        return mBaseView;
    }

    protected abstract void onSetBodyView(View view, ViewGroup viewGroup, Bundle savedInstanceState);

    @Override
    public void onResume() {
        // The casts require the host to be a BaseActivity; the calls before the switch set
        // defaults (back-home shown, back hidden, menu and back-web gone) that any page value
        // outside 0 to 3 keeps.
        super.onResume();
        ((BaseActivity) getActivity()).hideBackHome(false);
        ((BaseActivity) getActivity()).hideBack(true);
        if (((BaseActivity) getActivity()).getButtonMenu() != null)
            ((BaseActivity) getActivity()).getButtonMenu().setVisibility(View.GONE);
        if (((BaseActivity) getActivity()).getButtonBackWeb() != null)
            ((BaseActivity) getActivity()).getButtonBackWeb().setVisibility(View.GONE);
        // Pages 0 to 3 each show the menu and hide back-web; only page 1 also hides back-home.
        int page = PrefUtils.getInstance().getCurrentPage();
        switch (page) {
            case 0: {
                ((BaseActivity) getActivity()).hideBackHome(false);
                if (((BaseActivity) getActivity()).getButtonMenu() != null)
                    ((BaseActivity) getActivity()).getButtonMenu().setVisibility(View.VISIBLE);
                if (((BaseActivity) getActivity()).getButtonBackWeb() != null)
                    ((BaseActivity) getActivity()).getButtonBackWeb().setVisibility(View.GONE);
            }
            break;
            case 1: {
                ((BaseActivity) getActivity()).hideBackHome(true);
                if (((BaseActivity) getActivity()).getButtonMenu() != null)
                    ((BaseActivity) getActivity()).getButtonMenu().setVisibility(View.VISIBLE);
                if (((BaseActivity) getActivity()).getButtonBackWeb() != null)
                    ((BaseActivity) getActivity()).getButtonBackWeb().setVisibility(View.GONE);
            }
            break;
            case 2: {
                ((BaseActivity) getActivity()).hideBackHome(false);
                if (((BaseActivity) getActivity()).getButtonMenu() != null)
                    ((BaseActivity) getActivity()).getButtonMenu().setVisibility(View.VISIBLE);
                if (((BaseActivity) getActivity()).getButtonBackWeb() != null)
                    ((BaseActivity) getActivity()).getButtonBackWeb().setVisibility(View.GONE);
            }
            break;
            case 3: {
                ((BaseActivity) getActivity()).hideBackHome(false);
                if (((BaseActivity) getActivity()).getButtonMenu() != null)
                    ((BaseActivity) getActivity()).getButtonMenu().setVisibility(View.VISIBLE);
                if (((BaseActivity) getActivity()).getButtonBackWeb() != null)
                    ((BaseActivity) getActivity()).getButtonBackWeb().setVisibility(View.GONE);
            }
            break;
        }
    }

    /**
     * Picasso keeps targets only weakly, so the caller must hold the returned one or the callback
     * may never run; the url argument is not read here.
     */
    public Target getTarget(final String url, final BaseFragment.DownLoadImage downLoadImage) {
        return new Target() {
            @Override
            public void onBitmapLoaded(final Bitmap bitmap, Picasso.LoadedFrom from) {
                // The file is named by the current millisecond time in the external storage root.
                File file = new File(
                        Environment.getExternalStorageDirectory().getPath() + "/", System.currentTimeMillis() + ".jpg");
                try {
                    file.createNewFile();
                    try (FileOutputStream ostream = new FileOutputStream(file)) {
                        // JPEG at quality 70 out of 100.
                        bitmap.compress(Bitmap.CompressFormat.JPEG, 70, ostream);
                        ostream.flush();
                    }
                    // Called only after the stream has been closed, so the file is complete; on an
                    // IOException just a log is written and the callback never runs.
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
                Log.e("IOException", "error");

            }
        };
    }

    /**
     * Picasso calls onBitmapLoaded on the main thread; the bitmap is handed over on a new thread,
     * so the callback must not touch views directly, and on failure it is never called.
     */
    public Target getTargetBitmap(final String url, final BaseFragment.DownLoadImageBitmap downLoadImage) {
        return new Target() {
            @Override
            public void onBitmapLoaded(final Bitmap bitmap, Picasso.LoadedFrom from) {
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        downLoadImage.onDowLoadSuccessBitmap(bitmap);
                    }
                }).start();
            }

            @Override
            public void onBitmapFailed(Drawable errorDrawable) {
            }

            @Override
            public void onPrepareLoad(Drawable placeHolderDrawable) {
            }
        };
    }

    public void setLoading(boolean show) {
        // These guards skip the dialog when no live, attached activity is present, where showing
        // it could fail.
        if (getActivity() == null) return;
        if (getActivity().isFinishing()) return;
        if (!isAdded()) return;
        if (show)
            mSpinner.show();
        else
            mSpinner.dismiss();
    }


    public void alert(String title, String content, DialogConfirm.OnDialog onDialog) {
        new DialogConfirm(getContext(), false, null, title, content, getString(R.string.okay),
                onDialog).show();
    }

    /**
     * The response must not be null, as it is logged and read before any check.
     */
    public void handlerError(QlifeResponse response, String title, DialogConfirm.OnDialog onDialog) {
        WriteLog.e("errrrorrr", response.toString());
        // Unauthorized: clear the cached user and go back to the login screen
        if (response.getCode() == AppConfig.LOGIN_LOG_OUT) {
            CacheUser.setUserInfo(null);
            CacheUser.saveUserInfo(null);
            Intent intent = new Intent(getContext(), UserActivity.class);
            // NEW_TASK with CLEAR_TASK empties the task so the login screen becomes its only
            // activity.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            Navigator.getInstance().startFragmentIntent(getActivity(),
                    "LoginFragment", intent, null);
            if (getActivity() != null) {
                getActivity().finish();
            }
        } else {
            // Any other error code just shows the server's message in a one-button dialog.
            alert(title, response.getMessage(), onDialog);
        }
    }


    /**
     * Needs an attached activity; true only when an active network exists, not that it can reach
     * the server.
     */
    public boolean isNetworkConnected() {
        ConnectivityManager cm =
                (ConnectivityManager) getActivity().getSystemService(Context.CONNECTIVITY_SERVICE);

        return cm.getActiveNetworkInfo() != null;
    }

    /**
     * The Picasso targets above take BaseFragment's callback types, not these nested interfaces.
     */
    public interface DownLoadImage {
        void onDowLoadSuccess(String imageLocalPath);
    }

    public interface DownLoadImageBitmap {
        void onDowLoadSuccessBitmap(Bitmap bitmap);
    }

    public abstract String getTagName();

    /**
     * Inflated by onCreateView each time a fresh view is needed.
     */
    protected abstract int getLayoutResourceId();

    /**
     * Returns true in this class; subclasses may override it.
     */
    public boolean checkExternal() {
        return true;
    }
}
