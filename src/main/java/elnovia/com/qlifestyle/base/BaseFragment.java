/*
 * Base class for the app's screens. It builds a waiting dialog, then either an offline placeholder
 * or the subclass layout, which it fills through getLayoutResourceId and onSetBodyView and keeps
 * for reuse unless needRefresh is set. On each resume it resets the host BaseActivity's header,
 * back, menu and done controls to defaults, then adjusts them by the concrete screen type. It also
 * collects Rx subscriptions that onDestroy cancels, and offers Picasso targets, a loading toggle
 * and error handling that logs the user out on a session-expired code.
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

import com.dynatrace.android.callback.Callback;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.Target;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import elnovia.com.qlifestyle.R;
import elnovia.com.qlifestyle.dialog.DialogConfirm;
import elnovia.com.qlifestyle.history.view.AddTestimonialFragment;
import elnovia.com.qlifestyle.history_detail.view.HistoryDetailFragment;
import elnovia.com.qlifestyle.menu.view.AppFeedbackFragment;
import elnovia.com.qlifestyle.menu.view.BuyTopUpFragment;
import elnovia.com.qlifestyle.menu.view.ConfirmVoucherFragment;
import elnovia.com.qlifestyle.menu.view.CreditFragment;
import elnovia.com.qlifestyle.menu.view.EmailTypeFragment;
import elnovia.com.qlifestyle.menu.view.ListPhoneFragment;
import elnovia.com.qlifestyle.menu.view.RewardFragment;
import elnovia.com.qlifestyle.menu.view.SavingDollarFragment;
import elnovia.com.qlifestyle.menu.view.SendMailFragment;
import elnovia.com.qlifestyle.menu.view.SupportCustomerFragment;
import elnovia.com.qlifestyle.menu.view.WebsiteFragment;
import elnovia.com.qlifestyle.model.response.QlifeResponse;
import elnovia.com.qlifestyle.product.view.CategoryFragment;
import elnovia.com.qlifestyle.product.view.ItineraryFragment;
import elnovia.com.qlifestyle.product.view.RecommendFragment;
import elnovia.com.qlifestyle.tempurary.view.ProductDetailFragment;
import elnovia.com.qlifestyle.tempurary.view.ShareFragment;
import elnovia.com.qlifestyle.ui.VoucherFragment;
import elnovia.com.qlifestyle.user.CacheUser;
import elnovia.com.qlifestyle.user.UserActivity;
import elnovia.com.qlifestyle.user.view.ForgotFragment;
import elnovia.com.qlifestyle.user.view.ForgotIRFragment;
import elnovia.com.qlifestyle.user.view.LoginFragment;
import elnovia.com.qlifestyle.user.view.RegisterFragment;
import elnovia.com.qlifestyle.user.view.TermOfUseFragment;
import elnovia.com.qlifestyle.utils.AppConfig;
import elnovia.com.qlifestyle.utils.Navigator;
import elnovia.com.qlifestyle.utils.WriteLog;
import rx.Subscription;
import rx.subscriptions.CompositeSubscription;

/**
 * Subclasses supply the layout id, fill the inflated body and name their tag; the host activity
 * must be a BaseActivity, because onResume casts to it.
 */
public abstract class BaseFragment extends Fragment {
  /**
   * Holds the body view between onCreateView calls, so a screen coming back from the back stack
   * reuses it with its widget state.
   */
  private View mBaseView;
  /**
   * While false, the body is inflated only once; set it true to make every onCreateView inflate a
   * new body and run onSetBodyView again.
   */
  private boolean needRefresh = false;

  public boolean isNeedRefresh() {
    return needRefresh;
  }

  public void setNeedRefresh(boolean needRefresh) {
    this.needRefresh = needRefresh;
  }

  private ViewGroup mContainer;
  /**
   * Created in onCreateView, so calling setLoading before the first onCreateView throws a
   * NullPointerException.
   */
  public ProgressDialog mSpinner;
  private final CompositeSubscription subscriptions = new CompositeSubscription();

  /**
   * Keeps a request's subscription so that onDestroy cancels it and no answer reaches a fragment
   * that has left its activity.
   */
  public Subscription addSubscription(Subscription subscription) {
    subscriptions.add(subscription);
    // Returns its argument so a caller can keep the handle in the same expression.
    return subscription;
  }

  @Override public void onDestroy() {
    // clear unsubscribes and drops every member but leaves the composite open, so later additions
    // still work.
    subscriptions.clear();
    super.onDestroy();
  }

  @Nullable @Override
  public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
      @Nullable Bundle savedInstanceState) {
    // The dialog is rebuilt on every onCreateView, even when the cached body is returned below.
    mSpinner = new ProgressDialog(getActivity());
    mSpinner.requestWindowFeature(Window.FEATURE_NO_TITLE);
    mSpinner.setMessage(getResources().getString(R.string.waiting));
    mSpinner.setCanceledOnTouchOutside(false);
    // HistoryDetailFragment and ConfirmVoucherFragment skip the connectivity check and always
    // build their real layout.
    if (!(this instanceof HistoryDetailFragment) && !(this instanceof ConfirmVoucherFragment)
        && !isNetworkConnected()) {
      View v = inflater.inflate(R.layout.no_internet_layout, container, false);
      // Tapping the offline view reattaches the fragment to retry
      v.setOnClickListener(new View.OnClickListener() {
        @Override public void onClick(View v) {
          Callback.onClick_ENTER(v);
          // Detaching and reattaching in one transaction makes onCreateView run again, which
          // repeats the network check.
          getFragmentManager().beginTransaction().detach(BaseFragment.this)
              .attach(BaseFragment.this)
              .commit();
          Callback.onClick_EXIT();
        }
      });
      v.findViewById(R.id.noInternet).setVisibility(View.VISIBLE);

      // The placeholder is not stored in mBaseView. A later call with a connection therefore
      // builds the real body, or reuses an earlier one.
      return v;
    }

    // First call: mBaseView is null, so it inflates and calls onSetBodyView. Second call with
    // needRefresh false: it returns the same view, and onSetBodyView is not called.
    if (needRefresh || mBaseView == null) {
      mBaseView = inflater.inflate(getLayoutResourceId(), container, false);
      mContainer = container;
      onSetBodyView(mBaseView, mContainer, savedInstanceState);
    }
    return mBaseView;
  }

  /**
   * Defaults are applied first and the type checks override them. A screen matching none of the
   * checks gets header and menu shown and unlocked, with back, done and back-home hidden.
   */
  @Override public void onResume() {
    super.onResume();

    ((BaseActivity) getActivity()).hideHeader(false);
    ((BaseActivity) getActivity()).hideBack(true);
    ((BaseActivity) getActivity()).hideMenu(false);
    ((BaseActivity) getActivity()).lockMenu(false);
    ((BaseActivity) getActivity()).hideDone(true);
    ((BaseActivity) getActivity()).hideBackHome(true);
    // CategoryFragment only hides the header, so its menu stays unlocked.
    if (this instanceof CategoryFragment) {
      ((BaseActivity) getActivity()).hideHeader(true);
    }
    // The sign-in screens hide the header and lock the menu, so no screen can be reached from the
    // drawer.
    if (this instanceof LoginFragment) {
      ((BaseActivity) getActivity()).hideHeader(true);
      ((BaseActivity) getActivity()).lockMenu(true);
    }
    if (this instanceof RegisterFragment) {
      ((BaseActivity) getActivity()).hideHeader(true);
      ((BaseActivity) getActivity()).lockMenu(true);
    }
    if (this instanceof ForgotFragment) {
      ((BaseActivity) getActivity()).hideHeader(true);
      ((BaseActivity) getActivity()).lockMenu(true);
    }
    if (this instanceof ForgotIRFragment) {
      ((BaseActivity) getActivity()).hideHeader(true);
      ((BaseActivity) getActivity()).lockMenu(true);
    }
    // Pattern for pushed screens: show back, hide and lock the menu, and set a fixed title.
    if (this instanceof SendMailFragment) {
      ((BaseActivity) getActivity()).hideBack(false);
      ((BaseActivity) getActivity()).hideMenu(true);
      ((BaseActivity) getActivity()).lockMenu(true);
      ((BaseActivity) getActivity()).setTitle(false, "Send an Email");
    }
    if (this instanceof WebsiteFragment) {
      ((BaseActivity) getActivity()).hideBack(false);
      ((BaseActivity) getActivity()).hideMenu(true);
      ((BaseActivity) getActivity()).lockMenu(true);
      ((BaseActivity) getActivity()).setTitle(false, "View Full Website");
    }
    if (this instanceof AppFeedbackFragment) {
      ((BaseActivity) getActivity()).lockMenu(true);
      ((BaseActivity) getActivity()).hideMenu(true);
      ((BaseActivity) getActivity()).hideBack(false);
      ((BaseActivity) getActivity()).setTitle(false, "Give app Feedback");
    }
    if (this instanceof SupportCustomerFragment) {
      ((BaseActivity) getActivity()).lockMenu(true);
      ((BaseActivity) getActivity()).hideMenu(true);
      ((BaseActivity) getActivity()).hideBack(false);
      ((BaseActivity) getActivity()).setTitle(false, "Get customer care support");
    }
    // ShareFragment sets no title of its own.
    if (this instanceof ShareFragment) {
      ((BaseActivity) getActivity()).hideMenu(true);
      ((BaseActivity) getActivity()).lockMenu(true);
      ((BaseActivity) getActivity()).hideBack(false);
    }
    if (this instanceof EmailTypeFragment) {
      ((BaseActivity) getActivity()).hideBack(false);
      ((BaseActivity) getActivity()).hideMenu(true);
      ((BaseActivity) getActivity()).lockMenu(true);
      ((BaseActivity) getActivity()).setTitle(false, "Request Type");
    }
    if (this instanceof CreditFragment) {
      ((BaseActivity) getActivity()).lockMenu(true);
      ((BaseActivity) getActivity()).hideMenu(true);
      ((BaseActivity) getActivity()).hideBack(false);
      ((BaseActivity) getActivity()).setTitle(false, "Travel Credits");
    }
    // This is the only screen that shows the Done control.
    if (this instanceof AddTestimonialFragment) {
      ((BaseActivity) getActivity()).setTitle(false, "Write a Testimonial");
      ((BaseActivity) getActivity()).hideDone(false);
      ((BaseActivity) getActivity()).lockMenu(true);
      ((BaseActivity) getActivity()).hideMenu(true);
      ((BaseActivity) getActivity()).hideBack(false);
    }
    if (this instanceof HistoryDetailFragment) {
      ((BaseActivity) getActivity()).hideHeader(true);
      ((BaseActivity) getActivity()).lockMenu(true);
    }
    if (this instanceof ProductDetailFragment) {
      ((BaseActivity) getActivity()).hideHeader(true);
      ((BaseActivity) getActivity()).lockMenu(true);
    }
    if (this instanceof ListPhoneFragment) {
      ((BaseActivity) getActivity()).hideMenu(true);
      ((BaseActivity) getActivity()).lockMenu(true);
      ((BaseActivity) getActivity()).hideBack(false);
      ((BaseActivity) getActivity()).setTitle(false,"Worldwide local number");
    }
    // ConfirmVoucherFragment and VoucherFragment set the same title text.
    if (this instanceof ConfirmVoucherFragment) {
      ((BaseActivity) getActivity()).hideMenu(true);
      ((BaseActivity) getActivity()).lockMenu(true);
      ((BaseActivity) getActivity()).hideBack(false);
      ((BaseActivity) getActivity()).setTitle(false,"Confirm Voucher");
    }
    if (this instanceof VoucherFragment) {
      ((BaseActivity) getActivity()).hideMenu(true);
      ((BaseActivity) getActivity()).lockMenu(true);
      ((BaseActivity) getActivity()).hideBack(false);
      ((BaseActivity) getActivity()).setTitle(false,"Confirm Voucher");
    }
    if (this instanceof TermOfUseFragment) {
      ((BaseActivity) getActivity()).hideMenu(true);
      ((BaseActivity) getActivity()).lockMenu(true);
      ((BaseActivity) getActivity()).hideBack(false);
      ((BaseActivity) getActivity()).setTitle(false,"Term Of Use");
    }
    if (this instanceof RecommendFragment) {
      ((BaseActivity) getActivity()).hideMenu(true);
      ((BaseActivity) getActivity()).lockMenu(true);
      ((BaseActivity) getActivity()).hideBack(false);
      ((BaseActivity) getActivity()).setTitle(false,"Recommendations");
    }
    if (this instanceof ItineraryFragment) {
      ((BaseActivity) getActivity()).hideMenu(true);
      ((BaseActivity) getActivity()).lockMenu(true);
      ((BaseActivity) getActivity()).hideBack(false);
      ((BaseActivity) getActivity()).setTitle(false,"Itinerary");
    }
    // RewardFragment, SavingDollarFragment and BuyTopUpFragment set no title here.
    if (this instanceof RewardFragment) {
      ((BaseActivity) getActivity()).lockMenu(true);
      ((BaseActivity) getActivity()).hideMenu(true);
      ((BaseActivity) getActivity()).hideBack(false);
    }

    if (this instanceof SavingDollarFragment) {
      ((BaseActivity) getActivity()).lockMenu(true);
      ((BaseActivity) getActivity()).hideMenu(true);
      ((BaseActivity) getActivity()).hideBack(false);
    }

    if (this instanceof BuyTopUpFragment) {
      ((BaseActivity) getActivity()).lockMenu(true);
      ((BaseActivity) getActivity()).hideMenu(true);
      ((BaseActivity) getActivity()).hideBack(false);
    }

  }

  /**
   * Layout inflated as the screen body in onCreateView.
   */
  protected abstract int getLayoutResourceId();

  /**
   * Called only when a new body is inflated; receives that view, the container and the saved
   * state.
   */
  protected abstract void onSetBodyView(View bodyView, ViewGroup container,
      Bundle savedInstanceState);

  /**
   * Name the subclass reports as its tag.
   */
  public abstract String getTagName();

  /**
   * Returns a Picasso Target that writes the loaded bitmap to a new file named after the current
   * millisecond in the external storage root. The caller should keep a strong reference to it,
   * because Picasso holds targets weakly.
   */
  public Target getTarget(final String url, final DownLoadImage downLoadImage) {

    return new Target() {
      @Override public void onBitmapLoaded(final Bitmap bitmap, Picasso.LoadedFrom from) {
        // Save the bitmap as a JPEG on external storage
        File file =
            new File(Environment.getExternalStorageDirectory().getPath(), System.currentTimeMillis()
                + ".jpg");

        try {
          file.createNewFile();
          FileOutputStream ostream = new FileOutputStream(file);
          // JPEG quality 70 on the 0–100 scale.
          bitmap.compress(Bitmap.CompressFormat.JPEG, 70, ostream);
          ostream.flush();
          ostream.close();
          // The path is reported only after the stream closes. On an IOException the callback
          // never fires and only a log line is written.
          downLoadImage.onDowLoadSuccess(file.getAbsolutePath());
        } catch (IOException e) {
          Log.e("IOException", e.getLocalizedMessage());
        }
      }

      // Failure is only logged, so a caller waiting on downLoadImage gets no answer.
      @Override public void onBitmapFailed(Drawable errorDrawable) {
        Log.e("IOException", "error");
      }

      @Override public void onPrepareLoad(Drawable placeHolderDrawable) {
        Log.e("IOException", "error");
      }
    };
  }

  /**
   * Returns a Target that passes the decoded bitmap to the callback on a new thread. The callback
   * must move to the main thread before touching views; load failures are ignored.
   */
  public Target getTargetBitmap(final String url, final DownLoadImageBitmap downLoadImage) {

    return new Target() {
      @Override public void onBitmapLoaded(final Bitmap bitmap, Picasso.LoadedFrom from) {
        // Deliver the bitmap on a background thread
        new Thread(new Runnable() {
          @Override public void run() {
            downLoadImage.onDowLoadSuccessBitmap(bitmap);
          }
        }).start();
      }

      @Override public void onBitmapFailed(Drawable errorDrawable) {
      }

      @Override public void onPrepareLoad(Drawable placeHolderDrawable) {
      }
    };
  }

  public boolean checkExternal() {
    // Always true, whatever the storage state.
    return true;
  }

  /**
   * Ignored while the screen has no live, attached activity, so the dialog is never shown on a
   * finishing window.
   */
  public void setLoading(boolean isLoading) {
    if(getActivity() == null) return;
    if(getActivity().isFinishing()) return;
    if(!isAdded()) return;

    if (isLoading) {
      mSpinner.show();
    } else {
      mSpinner.dismiss();
    }
  }

  public void alert(String title, String message, DialogConfirm.OnDialog dialog) {
    // One-button confirm dialog labelled "Ok"; dialog receives the user's response.
    new DialogConfirm(getContext(),false, null, title, message, "Ok", dialog).show();
  }

  /**
   * On the session-expired code it clears the cached user in memory and in storage, then restarts
   * at the user screen. Any other code shows the response's message under the caller's title.
   */
  public void handlerError(QlifeResponse error, String title, DialogConfirm.OnDialog dialog) {
    WriteLog.e("errrrorrr", error.toString());
    if (error.getCode() == AppConfig.LOGIN_LOG_OUT) {
      // Session expired: clear the user and return to login
      CacheUser.setUserInfo(null);
      CacheUser.saveUserInfo(null);
      // getActivity is null if the fragment detached while the request was running: no screen
      // to leave.
      if (getActivity() == null) {
        return;
      }

      Intent intent = new Intent(getContext(), UserActivity.class);
      // NEW_TASK with CLEAR_TASK starts UserActivity as the root of a fresh task, removing every
      // activity behind it.
      intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
      intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
      // Hands the login screen name to Navigator along with the intent.
      Navigator.getInstance().startFragmentIntent(getActivity(), "LoginFragment", intent, null);
      // Finishes the current activity so it does not remain after the switch.
      getActivity().finish();
    } else {
      alert(title, error.getMessage(), dialog);
    }
  }

  /**
   * True when the system reports any active network, even one that cannot reach the internet. It
   * needs an attached activity, since getActivity is dereferenced.
   */
  public boolean isNetworkConnected() {
    ConnectivityManager cm =
        (ConnectivityManager) getActivity().getSystemService(Context.CONNECTIVITY_SERVICE);

    return cm.getActiveNetworkInfo() != null;
  }

  /**
   * Receives the absolute path of the JPEG saved by getTarget.
   */
  public interface DownLoadImage {
    void onDowLoadSuccess(String path);
  }

  /**
   * Receives the bitmap from getTargetBitmap on a background thread.
   */
  public interface DownLoadImageBitmap {
    void onDowLoadSuccessBitmap(Bitmap bitmap);
  }
}
