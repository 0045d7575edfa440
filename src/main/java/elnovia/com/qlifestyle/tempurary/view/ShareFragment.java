/*
 * Shows the share screen for one deal and sends it to Twitter, Instagram, Facebook, VK or
 * WhatsApp. Setup reads the deal from the fragment arguments, loads its image into ivShare, shows
 * the reward labels and registers two broadcast receivers. Each button click first needs storage
 * permissions, then runs that platform's login check, intent or dialog. The bitmap in ivShare is
 * written to a JPEG file for the Twitter and Instagram image paths. share() reports the share to
 * the backend, stores the new balances and broadcasts the share-deal action, which
 * ShareSuccessReceiver uses to reset the labels and clear loading.
 */
package elnovia.com.qlifestyle.tempurary.view;

import android.Manifest;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.provider.MediaStore;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.dynatrace.android.callback.Callback;
import com.facebook.FacebookSdk;
import com.squareup.picasso.Picasso;
import com.twitter.sdk.android.core.TwitterAuthToken;
import com.twitter.sdk.android.core.TwitterCore;
import com.twitter.sdk.android.core.TwitterSession;
import com.twitter.sdk.android.tweetcomposer.ComposerActivity;
import com.vk.sdk.VKSdk;
import com.vk.sdk.api.VKError;
import com.vk.sdk.api.photo.VKImageParameters;
import com.vk.sdk.api.photo.VKUploadImage;
import com.vk.sdk.dialogs.VKShareDialog;
import com.vk.sdk.dialogs.VKShareDialogBuilder;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

import org.json.JSONObject;

import rx.Observer;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

import elnovia.com.qlifestyle.R;
import elnovia.com.qlifestyle.Rewards;
import elnovia.com.qlifestyle.activity.LoginTwitterActivity;
import elnovia.com.qlifestyle.base.BaseActivity;
import elnovia.com.qlifestyle.base.BaseFragment;
import elnovia.com.qlifestyle.dialog.DialogConfirm;
import elnovia.com.qlifestyle.model.Deal;
import elnovia.com.qlifestyle.model.User;
import elnovia.com.qlifestyle.model.request.ShareDealRequest;
import elnovia.com.qlifestyle.model.response.ShareResponse;
import elnovia.com.qlifestyle.network.QlifeServices;
import elnovia.com.qlifestyle.network.ServiceFactory;
import elnovia.com.qlifestyle.product.ShareActivity;
import elnovia.com.qlifestyle.thread.DefaultExecutorSupplier;
import elnovia.com.qlifestyle.user.CacheUser;
import elnovia.com.qlifestyle.utils.AppConfig;
import elnovia.com.qlifestyle.utils.PicassoBigCache;
import elnovia.com.qlifestyle.utils.WriteLog;

/**
 * Fragment behind ShareActivity; every share button uses this class as its click listener, and the
 * hosting activity gets a reference to it during setup.
 */
public class ShareFragment extends BaseFragment implements View.OnClickListener {
    public static final String TAG = "ShareFragment";
    public static final String linkWeb = "https://share.example/rentals/";
    /**
     * Permission scopes passed to VKSdk.login when the VK button is tapped while no VK user is
     * logged in.
     */
    public static final String[] sMyScope = new String[]{
            "friends",
            "wall",
            "photos",
            "nohttps",
            "messages",
            "docs"
    };

    /**
     * Set from the deal's share URL during setup; Facebook and the VK link attachment use this
     * field, while Twitter and WhatsApp read deal.getUrlShare() directly.
     */
    public String shareLink = "";
    ImageView ivShare;
    private Deal deal;
    private String appUrl;
    private Uri cameraFileURI;
    /**
     * Checks one permission for the calling process or this app, logs GRANTED or DENIED under TAG,
     * and returns true only for PERMISSION_GRANTED.
     */
    public static boolean hasPermission(Context context, String permission) {
        int res = context.checkCallingOrSelfPermission(permission);
        Log.v(TAG, "permission: " + permission + " = \t\t" + ((res == PackageManager.PERMISSION_GRANTED) ?
                "GRANTED" : "DENIED"));
        return (res == PackageManager.PERMISSION_GRANTED);
    }

    /**
     * Returns true only if every permission given is granted; with no arguments it returns true.
     * The loop does not stop at the first denial, so each permission is checked and logged.
     */
    public static boolean hasPermissions(Context context, String... permissions) {
        boolean res = true;
        for (String s : permissions) {
            if (!hasPermission(context, s))
                res = false;
        }
        return res;
    }

    /**
     * Both receivers are created and registered in onSetBodyView and unregistered in onDestroy.
     */
    ShareSuccessReceiver shareSuccessReceiver;
    TwisterResultReceiver twisterResultReceiver;

    /**
     * Reports whether a package is installed and enabled; a NameNotFoundException means not
     * installed, so the caller opens the store page instead.
     */
    private boolean isAppInstalled(String packageName) {
        try {
            return requireActivity().getPackageManager().getApplicationInfo(packageName, 0).enabled;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /**
     * The same mipmap serves as the placeholder while loading and as the image shown on a failed
     * load.
     */
    int placeHolder = R.mipmap.default_image;
    int errorImage = R.mipmap.default_image;
    private TextView labelSavingDollars;
    private TextView txtShare;

    /**
     * Requires a Serializable "deal" argument and a hosting activity that is a ShareActivity and a
     * BaseActivity; either cast or a missing argument would throw here.
     */
    @Override
    protected void onSetBodyView(View view, ViewGroup container, Bundle savedInstanceState) {
        ivShare = view.findViewById(R.id.ivShare);
        deal = (Deal) getArguments().getSerializable("deal");
        shareLink = deal.getUrlShare();
        // Bind this fragment with the hosting activity
        ((ShareActivity) getActivity()).setShareFragment(this);
        // Loads the deal image through the large Picasso cache; this bitmap is later read by
        // getImageFile for the Twitter and Instagram shares.
        if (ivShare != null) {
            PicassoBigCache.INSTANCE.getPicassoBigCache(getContext())
                    .load(AppConfig.getApiEndpoint() + "/" + deal.getImage())
                    .fit()
                    .error(errorImage)
                    .placeholder(placeHolder).into(ivShare);
        }
        // The Facebook SDK is started here before the Facebook button can call
        // ShareActivity.share.
        FacebookSdk.sdkInitialize(getContext());
        view.findViewById(R.id.btnTwister).setOnClickListener(this);
        view.findViewById(R.id.btnInstagram).setOnClickListener(this);
        view.findViewById(R.id.btnFacebook).setOnClickListener(this);
        view.findViewById(R.id.btnVK).setOnClickListener(this);
        view.findViewById(R.id.btnWhatsAp).setOnClickListener(this);

        txtShare = view.findViewById(R.id.txtShare);
        labelSavingDollars = view.findViewById(R.id.labelSavingDollars);
        String shareLabel = getActivity().getResources().getString(R.string.share_this_deal);
        String headerLabel = getActivity().getResources().getString(R.string.btn_share);

        // The next share reward must be a numeric string; parseInt throws NumberFormatException
        // otherwise. For example "5" gives 5, which picks the earn-labels branch.
        int shareReward = Integer.parseInt(deal.getNextShareReward());

        // Label choice: when the rewards limit is reached, or the reward is zero or less, the
        // savings label is hidden and the plain share texts stay. Only a positive reward, such as
        // 5, switches both texts to the earn versions with the reward filled in.
        if (Rewards.isRewardsLimitReached(getActivity())) {
            labelSavingDollars.setVisibility(View.GONE);
        } else {
            if (shareReward > 0) {
                shareLabel = getActivity().getResources().getString(R.string.share_this_deal_earn, deal.getNextShareReward());
                headerLabel = getActivity().getResources().getString(R.string.header_share_earn, deal.getNextShareReward());
                txtShare.setText(shareLabel);
            } else {
                labelSavingDollars.setVisibility(View.GONE);
            }
        }

        // Runs after both branches so txtShare always gets the chosen label; the header goes to
        // the activity title.
        txtShare.setText(shareLabel);
        ((BaseActivity) getActivity()).setTitle(false, headerLabel);

        /** broadcast listener, waiting for a successful deal share */
        shareSuccessReceiver = new ShareSuccessReceiver();
        // Listens for the share-deal action that share() broadcasts after a successful backend
        // call. It is registered as not exported, so only broadcasts from inside the app reach it.
        final IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("verztec.com.qlife.share_deal");
        ContextCompat.registerReceiver(getActivity(), shareSuccessReceiver, intentFilter,
                ContextCompat.RECEIVER_NOT_EXPORTED);

        /** broadcast listener, waiting for twitter composer response */
        twisterResultReceiver = new TwisterResultReceiver();
        // Listens for the Twitter composer's cancel, upload-success and upload-failure broadcasts.
        // Only cancel changes state by clearing loading; the other two only write a log line.
        final IntentFilter filterTwister = new IntentFilter();
        filterTwister.addAction("com.twitter.sdk.android.tweetcomposer.TWEET_COMPOSE_CANCEL");
        filterTwister.addAction("com.twitter.sdk.android.tweetcomposer.UPLOAD_SUCCESS");
        filterTwister.addAction("com.twitter.sdk.android.tweetcomposer.UPLOAD_FAILURE");
        ContextCompat.registerReceiver(getActivity(), twisterResultReceiver, filterTwister,
                ContextCompat.RECEIVER_NOT_EXPORTED);
    }

    /**
     * Unregisters both receivers; any exception from unregistering, for example for a receiver
     * that was never registered, is caught and ignored so onDestroy completes.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        try {
            getActivity().unregisterReceiver(shareSuccessReceiver);
        } catch (Exception ex) {

        }
        try {
            getActivity().unregisterReceiver(twisterResultReceiver);
        } catch (Exception ex) {

        }
    }

    /**
     * Callback.onClick_ENTER is paired with onClick_EXIT on every exit path, including the early
     * returns in the Twitter branch. Without both storage permissions no platform branch runs;
     * permissions are requested instead and the user must tap again.
     */
    @Override
    public void onClick(View v) {
        Callback.onClick_ENTER(v);
        // Checks both storage permissions because the Twitter and Instagram branches write the
        // deal image to public external storage.
        if (hasPermissions(getContext(), Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
            switch (v.getId()) {
                case R.id.btnTwister:
                    // check is user is logged into twitter
                    TwitterSession session = TwitterCore.getInstance().getSessionManager().getActiveSession();
                    // A missing Twitter session, or one whose token is null or empty, sends the
                    // user to LoginTwitterActivity with the deal attached, and the click ends
                    // there.
                    if (session == null) {
                        // prompt user to login to twitter
                        Intent intent = new Intent(getActivity(), LoginTwitterActivity.class);
                        intent.putExtra("deal", deal);
                        getActivity().startActivity(intent);
                        Callback.onClick_EXIT();
                        return;
                    } else {

                        // get token
                        TwitterAuthToken authToken = session.getAuthToken();
                        String token = authToken.token;
                        if (token == null || token.isEmpty()) {
                            // prompt user to login to twitter
                            Intent intent = new Intent(getActivity(), LoginTwitterActivity.class);
                            intent.putExtra("deal", deal);
                            getActivity().startActivity(intent);
                            Callback.onClick_EXIT();
                            return;
                        }
                        // Loading stays on until TwisterResultReceiver sees the compose-cancel
                        // broadcast, or the composer cannot be set up. Upload success or failure
                        // only logs.
                        setLoading(true);
                        // With a deal image, the composer is built on a background thread because
                        // getImageFile writes a JPEG file. Without one, the composer opens at once
                        // on the UI thread with text and hashtag only.
                        if (deal.getImage() != null && !deal.getImage().isEmpty()) {
                            // Catches failures in handing the task to the executor; errors raised
                            // inside the task are handled by its own catch.
                            try {
                                //send user to tweet
                                DefaultExecutorSupplier.getInstance().forBackgroundTasks()
                                        .execute(new Runnable() {
                                            @Override
                                            public void run() {
                                                try {
                                                    // Builds the hashtag by removing commas and then
                                                    // spaces from the title, e.g. "Beach Villa, Bali"
                                                    // becomes "#BeachVillaBali", preceded by two line
                                                    // breaks.
                                                    String title = deal.getTitle().replace(",", "");
                                                    Intent composerIntent = new ComposerActivity.Builder(requireActivity())
                                                            .session(session)
                                                            .text(deal.getUrlShare())
                                                            .image(Uri.fromFile(new File(getImageFile().getAbsolutePath())))
                                                            .hashtags("\n\n#" + title.replace(" ", ""))
                                                            .createIntent();
                                                    requireActivity().startActivity(composerIntent);
                                                } catch (Exception e) {
                                                    e.printStackTrace();
                                                    // No composer opens, so loading is cleared and the
                                                    // user told, on the main thread.
                                                    DefaultExecutorSupplier.getInstance().forMainThreadTasks()
                                                            .execute(new Runnable() {
                                                                @Override
                                                                public void run() {
                                                                    setLoading(false);
                                                                    if (isAdded()) Toast.makeText(getContext(), "Failed to share", Toast.LENGTH_SHORT).show();
                                                                }
                                                            });
                                                }
                                            }
                                        });
                            } catch (Exception e) {
                                //something went wrong
                                e.printStackTrace();
                            }
                        } else {
                            //send user to tweet
                            String title = deal.getTitle().replace(",", "");
                            // Same composer as the image path but without an image attachment;
                            // share() is not called on either Twitter path.
                            Intent composerIntent = new ComposerActivity.Builder(requireActivity())
                                    .session(session)
                                    .text(deal.getUrlShare())
                                    .hashtags("\n\n#" + title.replace(" ", ""))
                                    .createIntent();
                            requireActivity().startActivity(composerIntent);
                        }
                    }
                    break;
                case R.id.btnInstagram:
                    // Instagram: if the app is installed, the image is loaded into ivShare again
                    // and the share runs only once that load succeeds. If it is not installed, its
                    // store page opens instead.
                    if (isAppInstalled("com.instagram.android")) {
                        Picasso.with(getContext())
                                .load(AppConfig.getApiEndpoint() + "/" + deal.getImage())
                                .into(ivShare, new com.squareup.picasso.Callback() {
                                    @Override
                                    public void onSuccess() {
                                        // The success callback hands off to a background task that
                                        // only posts the actual work back to the main thread; the
                                        // work itself runs on the main thread.
                                        DefaultExecutorSupplier.getInstance().forBackgroundTasks()
                                                .execute(new Runnable() {
                                                    @Override
                                                    public void run() {
                                                        DefaultExecutorSupplier.getInstance().forMainThreadTasks()
                                                                .execute(new Runnable() {
                                                                    @Override
                                                                    public void run() {
                                                                        // share() reports the reward request to the backend
                                                                        // before the Instagram intent is sent, so the report
                                                                        // does not wait for the user to finish posting.
                                                                        share(deal);
                                                                        Intent share = new Intent();
                                                                        share.setAction(Intent.ACTION_SEND);
                                                                        share.setPackage("com.instagram.android");
                                                                        try {
                                                                            share.putExtra(Intent.EXTRA_SUBJECT, deal.getTitle());
                                                                            share.putExtra(Intent.EXTRA_TEXT, deal.getDescription());
                                                                            File file = getImageFile();
                                                                            // Writes ivShare's bitmap to a file, adds it to the
                                                                            // MediaStore and attaches the returned content URI.
                                                                            // If writing the file throws, the intent is sent
                                                                            // without an image stream.
                                                                            String path = MediaStore.Images.Media.insertImage(
                                                                                    getActivity().getContentResolver(), file.getAbsolutePath(), "I am Happy", "Share happy !");
                                                                            Uri imageUri = Uri.parse(path);
                                                                            share.putExtra(Intent.EXTRA_STREAM, imageUri);
                                                                        } catch (FileNotFoundException e) {
                                                                            e.printStackTrace();
                                                                        } catch (IOException e) {
                                                                            e.printStackTrace();
                                                                        }
                                                                        share.setType("image/*");

                                                                        startActivity(share);
                                                                    }
                                                                });
                                                    }
                                                });

                                    }

                                    @Override
                                    public void onError() {
                                        WriteLog.i("", "share instagram --> error");
                                    }
                                });
                    } else {
                        Intent shareIntent = new Intent(Intent.ACTION_VIEW);
                        shareIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        shareIntent.setData(Uri.parse("market://details?id=" + "com.instagram.android"));
                        startActivity(shareIntent);
                    }
                    break;
                // Facebook sharing is handled entirely by the hosting ShareActivity, using the
                // deal and shareLink.
                case R.id.btnFacebook:
                    ((ShareActivity) getActivity()).share(deal, shareLink);
                    break;
                case R.id.btnVK:
                    // VK: logged-in users get a share dialog, with the image attached when the
                    // deal has one. Otherwise VK login starts with sMyScope and the click ends
                    // without sharing.
                    if (VKSdk.isLoggedIn()) {
                        if (deal.getImage() != null && !deal.getImage().isEmpty()) {
                            // A throwaway ImageView receives the image so its bitmap can be read
                            // in onSuccess; a failed load hits the empty onError and no dialog
                            // appears.
                            final ImageView imageView = new ImageView(getContext());
                            Picasso.with(getContext()).load(AppConfig.getApiEndpoint() + "/" + deal.getImage()).into(imageView, new com.squareup.picasso.Callback() {
                                @Override
                                public void onSuccess() {
                                    Bitmap bitmap = ((BitmapDrawable) imageView.getDrawable()).getBitmap();
                                    // Scale the image down by a whole factor so its larger side is about 500px
                                    int maxSide = 500;
                                    // Picks one whole-number divisor from the larger side. For
                                    // example 1200x800 gives 1200/500 = 2, and 800/500 = 1 is not
                                    // larger, so 600x400. A 400x1600 image gives factor 1 from the
                                    // width, then 1600/500 = 3, so 133x533. Integer division means
                                    // 1400 wide gives factor 2 and 700px.
                                    int factor = 1;
                                    if (bitmap.getWidth() > maxSide) {
                                        factor = bitmap.getWidth() / maxSide;
                                    }
                                    if (bitmap.getHeight() > maxSide && bitmap.getHeight() / maxSide > factor) {
                                        factor = bitmap.getHeight() / maxSide;
                                    }
                                    // Both sides are divided by the same factor, so the aspect
                                    // ratio is kept apart from rounding; factor 1 keeps the
                                    // original size.
                                    bitmap = Bitmap.createScaledBitmap(bitmap, bitmap.getWidth() / factor, bitmap.getHeight() / factor, true);
                                    new VKShareDialogBuilder()
                                            .setText(deal.getTitle())
                                            .setAttachmentImages(new VKUploadImage[]{
                                                    new VKUploadImage(bitmap, VKImageParameters.pngImage())
                                            })
                                            .setAttachmentLink(deal.getTitle(), shareLink)
                                            .setShareDialogListener(new VKShareDialog.VKShareDialogListener() {
                                                @Override
                                                public void onVkShareComplete(int postId) {
                                                    // The backend report runs only when VK reports a
                                                    // completed post; cancel and error just show a
                                                    // toast.
                                                    share(deal);
                                                    Toast.makeText(getContext(), "Shared sucessfully", Toast.LENGTH_SHORT).show();
                                                }

                                                @Override
                                                public void onVkShareCancel() {
                                                    Toast.makeText(getContext(), "Share cancelled", Toast.LENGTH_SHORT).show();
                                                }

                                                @Override
                                                public void onVkShareError(VKError error) {
                                                    Toast.makeText(getContext(), "Failed to share", Toast.LENGTH_SHORT).show();
                                                }
                                            }).show(getActivity().getSupportFragmentManager(), "VK_SHARE_DIALOG");
                                }

                                @Override
                                public void onError() {
                                }
                            });
                        } else {
                            // Text-and-link VK dialog for deals without an image, with the same
                            // completion handling as the image dialog.
                            new VKShareDialogBuilder()
                                    .setText(deal.getTitle())
                                    .setAttachmentLink(deal.getTitle(), shareLink)
                                    .setShareDialogListener(new VKShareDialog.VKShareDialogListener() {
                                        @Override
                                        public void onVkShareComplete(int postId) {
                                            share(deal);
                                            Toast.makeText(getContext(), "Shared sucessfully", Toast.LENGTH_SHORT).show();
                                        }

                                        @Override
                                        public void onVkShareCancel() {
                                            Toast.makeText(getContext(), "Share cancelled", Toast.LENGTH_SHORT).show();
                                        }

                                        @Override
                                        public void onVkShareError(VKError error) {
                                            Toast.makeText(getContext(), "Failed to share", Toast.LENGTH_SHORT).show();
                                        }
                                    }).show(getActivity().getSupportFragmentManager(), "VK_SHARE_DIALOG");
                        }
                    } else {
                        // After login the user has to tap VK again to share.
                        VKSdk.login(getActivity(), sMyScope);
                    }
                    break;
                case R.id.btnWhatsAp:
                    // WhatsApp: share() is called as soon as the send intent is launched, before
                    // the user picks a chat, and only the share URL is sent as plain text. If
                    // WhatsApp is missing, its store page opens instead.
                    if (isAppInstalled("com.whatsapp")) {
                        share(deal);
                        Intent shareIntent = new Intent();
                        shareIntent.setAction(Intent.ACTION_SEND);
                        shareIntent.putExtra(Intent.EXTRA_TEXT, deal.getUrlShare());
                        shareIntent.setType("text/plain");
                        shareIntent.setPackage("com.whatsapp");
                        startActivity(shareIntent);
                    } else {
                        // The store page opens in a new task, so it does not sit on top of the
                        // share screen's task.
                        Intent shareIntent = new Intent(Intent.ACTION_VIEW);
                        shareIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        shareIntent.setData(Uri.parse("market://details?id=" + "com.whatsapp"));
                        startActivity(shareIntent);
                    }
                    break;
            }
        } else {
            // The request uses ShareActivity.REQUEST_STORE, so the permission result goes to the
            // activity and not to this fragment.
            ActivityCompat.requestPermissions(getActivity(), new String[]{
                    Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE
            }, ShareActivity.REQUEST_STORE);
        }
        Callback.onClick_EXIT();
    }

    /**
     * Writes ivShare's current bitmap as a JPEG at quality 50 to QVI/<dealId>.jpg under the public
     * Pictures directory. A later call for the same deal writes over the same file. The drawable
     * must be a BitmapDrawable, so an image must already be set.
     */
    private File getImageFile() throws IOException {
        Bitmap picture = ((BitmapDrawable) ivShare.getDrawable()).getBitmap();
        File pictureFileDirectory = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
        File qviDirectory = new File(pictureFileDirectory, "QVI");
        // The mkdir result is not checked; if the directory already exists the call just returns
        // false and writing goes on.
        qviDirectory.mkdir();
        String name = deal.getId() + ".jpg";
        File photo = new File(qviDirectory, name);
        FileOutputStream outputStream = new FileOutputStream(photo);
        // The stream is flushed and closed only if compress and flush do not throw.
        picture.compress(Bitmap.CompressFormat.JPEG, 50, outputStream);
        outputStream.flush();
        outputStream.close();
        return photo;
    }

    /**
     * Reports a share of the deal to the backend and applies the returned balances. It must be
     * called on a thread with a Looper, since new Handler() binds to the calling thread; every
     * caller here runs on the main thread.
     */
    public void share(final Deal deal) {
        // Loading is shown at once, and the request is sent about 100ms later through the Handler.
        setLoading(true);

        (new Handler()).postDelayed(new Runnable() {
            @Override
            public void run() {
                ShareDealRequest shareDealRequest = new ShareDealRequest();
                shareDealRequest.setDealId(deal.getId());
                // User fields come from the cached user, so a user must be cached before any
                // share; the numeric user ID is sent as a string.
                shareDealRequest.setTokenLogin(CacheUser.getUserInfo().getTokenLogin());
                shareDealRequest.setUsername(CacheUser.getUserInfo().getContractNumber());
                shareDealRequest.setUser_id("" + CacheUser.getUserInfo().getUserID());
                shareDealRequest.setUserType(CacheUser.getUserInfo().getType());

                // Logs the request as indented JSON; if its toString() is not valid JSON, a short
                // error line is logged and the request still goes out.
                try {
                    WriteLog.i("elnovia-logger", "REQUEST [api=shareDeal, ShareFragment] \n"
                            + new JSONObject(shareDealRequest.toString()).toString(2));
                } catch (Exception e) {
                    WriteLog.i("elnovia-logger", "REQUEST ERROR");
                    e.printStackTrace();
                }
                // Runs the network call on the io scheduler and delivers the result on the main
                // thread, so the UI updates in onNext are safe. The subscription goes through
                // addSubscription on the base fragment.
                addSubscription(ServiceFactory.createRetrofitService(QlifeServices.class, AppConfig.getApiEndpoint())
                        .shareDeal(shareDealRequest)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new Observer<ShareResponse>() {
                            @Override
                            public void onCompleted() {
                            }

                            // A network or parse failure only clears loading; the user sees no
                            // message from this path.
                            @Override
                            public void onError(Throwable e) {
                                setLoading(false);
                            }

                            @Override
                            public void onNext(final ShareResponse shareResponse) {
                                WriteLog.d("SHAREDEAL", shareResponse.toString());

                                try {
                                    WriteLog.i("elnovia-logger", "RESPONSE [api=shareDeal, ShareFragment] \n"
                                            + new JSONObject(shareResponse.toString()).toString(2));
                                } catch (Exception e) {
                                    WriteLog.i("elnovia-logger", "RESPONSE ERROR");
                                    e.printStackTrace();
                                }


                                // Error responses split in two: the new-version code shows an
                                // alert that opens the app URL, and any other error goes to
                                // handlerError with the alert title.
                                if (shareResponse.isError()) {

                                    if (shareResponse.getCode() == AppConfig.APP_NEW_VERSION) {
                                        // Saved in a field because the dialog's click callback
                                        // reads appUrl later, when the user taps the button.
                                        appUrl = shareResponse.getShareDealData().getDataUrl();
                                        ((BaseActivity) getActivity()).alert(getString(R.string.new_version), shareResponse.getShareDealData().getDataMsg(), new DialogConfirm.OnDialog() {
                                            @Override
                                            public void onButtonClick() {
                                                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(appUrl));
                                                startActivity(intent);
                                            }
                                        });
                                    } else {
                                        handlerError(shareResponse, getResources().getString(R.string.alert), null);
                                    }
                                } else {
                                    // Success: total, daily and monthly saving balances from the
                                    // response go into the cached user and into Rewards, so the
                                    // next isRewardsLimitReached check sees them.
                                    User user = CacheUser.getUserInfo();
                                    user.setSavingBalance(shareResponse.getShareDealData().getSavingBalance());
                                    user.setDailySavingBalance(shareResponse.getShareDealData().getDailySavingBalance());
                                    user.setMonthlySavingBalance(shareResponse.getShareDealData().getMonthlySavingBalance());
                                    Rewards.setCurrentDailyRewardsBalance(getActivity(), shareResponse.getShareDealData().getDailySavingBalance());
                                    Rewards.setCurrentMonthlyRewardsBalance(getActivity(), shareResponse.getShareDealData().getMonthlySavingBalance());

                                    // Updates the in-memory user and saves it for later sessions.
                                    CacheUser.setUserInfo(user);
                                    CacheUser.saveUserInfo(user);

                                    //inform booking fragment to update amount of saving dollar
                                    Intent intentUpdateBalances = new Intent();
                                    // Package-scoped broadcast so booking screens of this app
                                    // refresh their saving amounts.
                                    intentUpdateBalances.setAction("verztec.com.qlife.booking");
                                    intentUpdateBalances.setPackage(getActivity().getPackageName());
                                    getActivity().sendBroadcast(intentUpdateBalances);

                                    //inform share fragment to update the label share this deal
                                    Intent intentShareSuccess = new Intent();
                                    // Received by this fragment's own ShareSuccessReceiver, which
                                    // switches the labels back to the plain, no-reward texts.
                                    intentShareSuccess.setAction("verztec.com.qlife.share_deal");
                                    intentShareSuccess.setPackage(getActivity().getPackageName());
                                    getActivity().sendBroadcast(intentShareSuccess);
                                }
                                // Clears loading after both the error and success branches of
                                // onNext.
                                setLoading(false);
                            }
                        }));
            }
        }, 100L);
    }

    /**
     * Layout inflated by BaseFragment for this screen.
     */
    @Override
    protected int getLayoutResourceId() {

        return R.layout.share_fragment;
    }

    /**
     * Returns TAG as this fragment's tag name.
     */
    @Override
    public String getTagName() {
        return TAG;
    }

    /**
     * Inner class so it can reach the fragment's views; it reacts only to the share-deal action.
     */
    public class ShareSuccessReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            if ("verztec.com.qlife.share_deal".equals(intent.getAction())) {
                // The broadcast can arrive after the fragment is detached; then getActivity is
                // null and the views must not be touched, so it returns early.
                if (getActivity() == null || !isAdded()) return;

                String shareLabel = getActivity().getResources().getString(R.string.share_this_deal);
                String headerLabel = getActivity().getResources().getString(R.string.header_share);

                // After a share the reward label is hidden and both texts go back to the plain
                // share strings, even if a reward was shown before.
                labelSavingDollars.setVisibility(View.GONE);
                ((BaseActivity) getActivity()).setTitle(false, headerLabel);
                txtShare.setText(shareLabel);
                //hide loading
                setLoading(false);
            }
        }
    }

    /**
     * Gets the Twitter composer outcome; only cancel clears loading, because an upload result
     * leaves the composer flow without this screen resetting.
     */
    public class TwisterResultReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Cancel clears loading only while the fragment is still attached.
            if ("com.twitter.sdk.android.tweetcomposer.TWEET_COMPOSE_CANCEL".equals(intent.getAction())) {
                if (getActivity() == null || !isAdded()) return;
                //hide loading
                setLoading(false);
            } else if ("com.twitter.sdk.android.tweetcomposer.UPLOAD_SUCCESS".equals(intent.getAction())) {
                // Any action other than cancel and upload success lands in the last branch, which
                // logs a failure.
                WriteLog.i("TWITTER-RESULT", "__________________________ TWITTER RESPONSE NOW SUCCEEDED__________________________");
            } else { //UPLOAD_FAILURE
                WriteLog.i("TWITTER-RESULT", "__________________________ TWITTER RESPONSE NOW FAILED");
            }
        }
    }
}
