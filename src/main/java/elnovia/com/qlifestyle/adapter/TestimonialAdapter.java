/*
 * Lists testimonials in four row layouts, chosen by how many '|'-separated image paths a row's
 * photo field holds. The author of a row can delete or edit it, and the share button starts a
 * per-network sharing flow. getItemViewType picks the layout, onCreateViewHolder inflates the
 * matching holder, and onBindViewHolder recomputes the type to cast and fill that holder; each
 * listener reads the shared list through the bound position at tap time. Deletes run a Retrofit
 * call on an io thread and remove the row by reference on the main thread. share() picks an image,
 * then dispatches to ProductActivity, Twitter, Instagram, WhatsApp or VK.
 */
package elnovia.com.qlifestyle.adapter;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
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
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

import rx.Observer;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

import elnovia.com.qlifestyle.R;
import elnovia.com.qlifestyle.activity.LoginTwitterTestimonial;
import elnovia.com.qlifestyle.activity.ZoomActivity;
import elnovia.com.qlifestyle.base.BaseActivity;
import elnovia.com.qlifestyle.base.ViewPageFragment;
import elnovia.com.qlifestyle.dialog.ConfirmDialog;
import elnovia.com.qlifestyle.dialog.ImageTestimonialDialog;
import elnovia.com.qlifestyle.dialog.ShareTestimonialDialog;
import elnovia.com.qlifestyle.model.Testimonial;
import elnovia.com.qlifestyle.model.request.QLifeRequest;
import elnovia.com.qlifestyle.model.response.QlifeResponse;
import elnovia.com.qlifestyle.network.QlifeServices;
import elnovia.com.qlifestyle.network.ServiceFactory;
import elnovia.com.qlifestyle.product.ProductActivity;
import elnovia.com.qlifestyle.product.TestimonialActivity;
import elnovia.com.qlifestyle.tempurary.view.ShareFragment;
import elnovia.com.qlifestyle.thread.DefaultExecutorSupplier;
import elnovia.com.qlifestyle.user.CacheUser;
import elnovia.com.qlifestyle.utils.AppConfig;
import elnovia.com.qlifestyle.utils.AppUtils;
import elnovia.com.qlifestyle.utils.Navigator;
import elnovia.com.qlifestyle.utils.PrefUtils;
import elnovia.com.qlifestyle.utils.WriteLog;
import elnovia.com.qlifestyle.view.QLifeTextView;

/**
 * Keeps every row in one mutable list that binding, listeners and delete callbacks all read. Each
 * change made here is followed by notifyDataSetChanged, so the positions captured by listeners are
 * refreshed by a full rebind rather than tracked per item. baseFragment supplies the context,
 * resources, network check, alerts and loading state. baseActivity matters only to the share
 * handlers, which fill it lazily when it is null.
 */
public class TestimonialAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Starts as an empty ArrayList, so getItemCount is 0 before any data arrives. setDataSource
     * stores the caller's list itself rather than a copy, so addData and delete removals
     * afterwards change that caller-owned list as well.
     */
    private List<Testimonial> testimonials;
    private ViewPageFragment baseFragment;
    /**
     * May be null when the adapter is built. The share handlers fill it from the static
     * ProductActivity.productAc on first need and keep that value for later taps. They then cast
     * it to ProductActivity, so the stored activity has to be of that type by the time a share
     * reaches those calls.
     */
    private BaseActivity baseActivity;
    /**
     * Collapsed length of the content text. Truncation starts only above max_leng + 1 characters:
     * a 101-character text shows whole with no button, while a 102-character text shows its first
     * 100 characters with the button.
     */
    private final int max_leng = 100;
    /**
     * Static, so one value is shared by every adapter instance. Each constructor call overwrites
     * it with the webview domain, a login-check path and the current user's login token, so the
     * most recently built adapter decides its value for all of them.
     */
    public static String linkWeb = "https://booking.example/rentals/";
    /**
     * The placeholder and the error drawable below are the same default image, so a row shows it
     * while a Glide load is in progress and again after a load fails; the two states look alike on
     * screen.
     */
    int placeHolder = R.mipmap.default_image;
    int error = R.mipmap.default_image;
    /**
     * Reads the cached user's login token at construction, so user info has to be loaded before
     * any adapter is built. A token that changes later reaches linkWeb only when another adapter
     * is constructed.
     */
    public TestimonialAdapter(ViewPageFragment baseFragment, BaseActivity baseActivity) {
        linkWeb = AppConfig.DOMAIN_WEBVIEW + "/vacationclub/logincheck.aspx?Token=" + CacheUser.getUserInfo().getTokenLogin();
        this.baseFragment = baseFragment;
        this.testimonials = new ArrayList<>();
        this.baseActivity = baseActivity;
    }

    /**
     * Swaps in the given list and rebinds every row. Because the reference is kept, later edits
     * the caller makes to its own list change what the adapter holds, but they are drawn only
     * after some notify call.
     */
    public void setDataSource(List<Testimonial> testimonials) {
        this.testimonials = testimonials;
        this.notifyDataSetChanged();
    }

    /**
     * Appends to whichever list is current, either the initial ArrayList or the one last passed to
     * setDataSource, then rebinds every row, which also rebuilds each listener with its row's new
     * position.
     */
    public void addData(List<Testimonial> testimonials) {
        this.testimonials.addAll(testimonials);
        this.notifyDataSetChanged();
    }

    /**
     * A recycled holder may have hidden the button or left "View less" on it, so both are set from
     * the row before the bind's own checks.
     */
    private void resetViewMore(QLifeTextView btnViewMore, Testimonial testimonial) {
        // The visibility set here is provisional: the bind that calls this hides the button again
        // when the content is empty or short enough to show whole, so the final state is decided
        // after this call returns.
        btnViewMore.setVisibility(View.VISIBLE);
        btnViewMore.setText(baseFragment.getResources().getString(
                testimonial.isViewMore() ? R.string.view_less : R.string.view_more));
    }

    /**
     * Maps a row's photo field to a layout type: no photo or an empty string gives 0, two paths
     * give 2, three give 3, and every other count gives 1. For example 'a.jpg|b.jpg' gives 2,
     * 'a.jpg' gives 1, and 'a|b|c|d' also gives 1. onCreateViewHolder and onBindViewHolder both
     * switch on these four values, so they must stay in step with this mapping.
     */
    @Override
    public int getItemViewType(int position) {
        // Stays null unless the photo field is non-null and non-empty, which makes 0 the only
        // result for a row without a photo.
        String images[] = null;

        if (this.testimonials.get(position).getPhoto() != null && !this.testimonials.get(position).getPhoto().isEmpty()) {
            // The bar is escaped because split takes a regular expression, where a bare '|' means
            // alternation. split also drops trailing empty pieces, so 'a.jpg|' yields one path and
            // lands in type 1.
            images = this.testimonials.get(position).getPhoto().split("\\|");

        }
        if (images != null) {
            // default is written first, but a switch matches by value, so it only catches lengths
            // other than 2 and 3.
            switch (images.length) {
                default: {
                    return 1;

                }
                case 2: {
                    return 2;

                }
                case 3: {
                    return 3;

                }
            }
        }
        // Reached only when there is no photo; onCreateViewHolder maps 0 to the layout without
        // image views.
        return 0;

    }

    /**
     * Inflates one layout per type from getItemViewType. The holder class built for each type has
     * to be the one onBindViewHolder casts to for the same type, otherwise that cast throws.
     * Layouts inflate with attachToRoot false because RecyclerView adds item views to the list
     * itself.
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        RecyclerView.ViewHolder viewHolder = null;
        switch (viewType) {
            case 1:
                // Type 1 layout: a single image view looked up as ivImagePost. It serves rows
                // whose photo splits into one path and also any count other than two or three.
                View v1 = LayoutInflater.from(this.baseFragment.getContext()).inflate(R.layout.testimonials_itemss, parent, false);
                viewHolder = new ViewHolder(v1);
                break;
            case 2:
                // Two-image layout; ViewHolderTwo finds iv1 and iv2 in it, which the bind fills
                // from the first and second split paths.
                View v2 = LayoutInflater.from(this.baseFragment.getContext()).inflate(R.layout.testimonials_items, parent, false);
                viewHolder = new ViewHolderTwo(v2);
                break;
            case 3:
                // Three-image layout; ViewHolderThree finds iv1 to iv3, filled from the three
                // split paths in order.
                View v3 = LayoutInflater.from(this.baseFragment.getContext()).inflate(R.layout.testimonials_item, parent, false);
                viewHolder = new ViewHolderThree(v3);
                break;

            // Every other type, which getItemViewType returns only as 0 for rows without a photo,
            // gets the layout that has no image view at all.
            default:
                View v = LayoutInflater.from(this.baseFragment.getContext()).inflate(R.layout.testimonials_item_noimages, parent, false);
                viewHolder = new ViewHolderNoImages(v);
                break;

        }

        return viewHolder;
    }

    /**
     * Fills a holder for the row at position. Each branch sets text, the view-more toggle, images
     * and the owner-only buttons, then attaches delete, edit and share listeners. Listeners
     * capture position and look the row up in testimonials when tapped, so a tap acts on whichever
     * row sits at that index then; the notifyDataSetChanged after each list change rebinds rows so
     * the captured indexes match again.
     */
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        // Calls getItemViewType again instead of reading the holder's type, so the switch follows
        // the data at bind time; its four cases mirror those in onCreateViewHolder.
        switch (getItemViewType(position)) {
            case 1: {
                // The cast depends on the row still giving type 1, the type RecyclerView used when
                // it picked this holder for the position.
                final ViewHolder viewHolder = (ViewHolder) holder;


                // Text fields are written on every bind, overwriting whatever a recycled holder
                // showed for an earlier row.
                viewHolder.txtHotelName.setText(this.testimonials.get(position).getHotel_name());
                viewHolder.txtCreateTime.setText(AppUtils.formatDate(this.testimonials.get(position).getCreated_at()));
                viewHolder.txtTitle.setText(this.testimonials.get(position).getTitle());

                // Read once per bind; the view-more listener below reuses this captured string
                // rather than rereading the model at tap time.
                final String description = this.testimonials.get(position).getContent();
                // Sets the button label from this row before the content checks, so a holder
                // recycled from an expanded row starts from this row's own state.
                resetViewMore(viewHolder.btnViewMore, this.testimonials.get(position));

                // Null or empty content hides the button and writes nothing to txtContent.
                // Otherwise the row's isViewMore flag chooses between the full text and the cut
                // one.
                if (description != null && !description.isEmpty()) {
                    if (this.testimonials.get(position).isViewMore()) {
                        viewHolder.txtContent.setText(description);
                    } else {
                        // The cut keeps exactly max_leng characters. A 150-character review shows
                        // characters 0 to 99 with the button left visible; at 101 characters or
                        // fewer the whole text fits, so the else branch shows it all.
                        if (description.length() > (max_leng+1))
                            viewHolder.txtContent.setText(description.substring(0, max_leng));
                        else {
                            // Short text: the button that resetViewMore just made visible is
                            // hidden again, since there is nothing more to show.
                            viewHolder.btnViewMore.setVisibility(View.GONE);
                            viewHolder.txtContent.setText(description);
                        }
                    }
                } else {
                    // Empty or null content leaves nothing to expand, so the button is hidden as
                    // well.
                    viewHolder.btnViewMore.setVisibility(View.GONE);
                }

                // Flips isViewMore on the model, not on the holder, so after recycling
                // resetViewMore and the bind restore the same expanded or collapsed state.
                // Expanding shows the captured description; collapsing cuts it back to max_leng
                // characters, the same cut the bind makes, and the label follows the flag.
                viewHolder.btnViewMore.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Reads the flag at tap time through position, so the toggle acts on the
                        // row currently bound at that index.
                        if (!testimonials.get(position).isViewMore()) {
                            testimonials.get(position).setViewMore(true);
                            viewHolder.txtContent.setText(description);
                            viewHolder.btnViewMore.setText(baseFragment.getResources().getString(R.string.view_less));
                        } else {
                            testimonials.get(position).setViewMore(false);
                            viewHolder.txtContent.setText(description.substring(0, max_leng));
                            viewHolder.btnViewMore.setText(baseFragment.getResources().getString(R.string.view_more));
                        }
                    }
                });

                // Type 1 is chosen only for a non-empty photo, so this check repeats that
                // condition. The whole photo string is appended to the API endpoint as the image
                // path, while the multi-image rows split it first.
                if (this.testimonials.get(position).getPhoto() != null && !this.testimonials.get(position).getPhoto().isEmpty()) {

                        // DiskCacheStrategy.ALL keeps both the downloaded source and the decoded
                        // result on disk, so a row scrolled back into view can reuse them without
                        // a new download. dontTransform and dontAnimate drop Glide's scale-type
                        // transformation and its crossfade, leaving the view's own scale type to
                        // size the picture.
                        Glide.with(baseFragment.getContext()).load(AppConfig.getApiEndpoint() + "/" + this.testimonials.get(position).getPhoto()).error(error)
                                .placeholder(placeHolder)
                                .diskCacheStrategy(DiskCacheStrategy.ALL).dontTransform().dontAnimate().into(viewHolder.iv1);


                    // The zoom URL is built at tap time from the row now at position, unlike the
                    // multi-image rows, which fix their URLs while binding.
                    viewHolder.iv1.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            final Bundle bundle = new Bundle();
                            bundle.putString("url", AppConfig.getApiEndpoint() + "/" + testimonials.get(position).getPhoto());

                            // Navigator opens ZoomActivity from the fragment's activity with the
                            // full image URL under the key 'url'.
                            Navigator.getInstance().startActivity(baseFragment.getActivity(), ZoomActivity.class, bundle);
                        }
                    });

                }

                // Both owner buttons are hidden first so a recycled holder cannot keep them from
                // another user's row; they come back only when the row's user_id equals the cached
                // user's ID.
                viewHolder.btnDelete.setVisibility(View.GONE);
                viewHolder.btnEdit.setVisibility(View.GONE);

                if (this.testimonials.get(position).getUser_id() == CacheUser.getUserInfo().getUserID()) {
                    viewHolder.btnDelete.setVisibility(View.VISIBLE);
                    viewHolder.btnEdit.setVisibility(View.VISIBLE);
                }

                // Without a connection the tap only shows an alert. Otherwise a ConfirmDialog asks
                // first, and only its onOK sends the delete request.
                viewHolder.btnDelete.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(final View view) {
                        if (!baseFragment.isNetworkConnected()) {
                            baseFragment.alert("", baseFragment.getResources().getString(R.string.net_work_error), null);
                        } else {
                            // Title and message of the confirmation come from the fragment
                            // context's resources; dismissing without OK sends nothing.
                            new ConfirmDialog(baseFragment.getContext(), baseFragment.getContext().getResources().getString(R.string.delete_testimonial_title),
                                    baseFragment.getContext().getResources().getString(R.string.delete_testimonial_content), new ConfirmDialog.ConfirmHandler() {
                                @Override
                                public void onOK() {
                                    // The row is kept by reference: other rows may come and go while the request runs.
                                    final Testimonial deleted = testimonials.get(position);
                                    // The body carries the login token, the contract number as
                                    // username and the user type; the testimonial id and the user
                                    // ID travel as separate arguments of deleteTestimonial.
                                    QLifeRequest qLifeRequest = new QLifeRequest();
                                    qLifeRequest.setTokenLogin(CacheUser.getUserInfo().getTokenLogin());
                                    qLifeRequest.setUsername(CacheUser.getUserInfo().getContractNumber());
                                    qLifeRequest.setUserType(CacheUser.getUserInfo().getType());
                                    // Pretty-prints the body with a two-space indent for the log.
                                    // If toString() does not give valid JSON, the catch logs a
                                    // marker and the request still goes out, so logging cannot
                                    // stop a delete.
                                    try {
                                        WriteLog.i("elnovia-logger", "REQUEST [api=deleteTestimonial, TestimonialAdapter-1] \n" + new JSONObject(qLifeRequest.toString()).toString(2));
                                    } catch (Exception e) {
                                        WriteLog.i("elnovia-logger", "REQUEST ERROR");
                                        e.printStackTrace();
                                    }
                                    // A Retrofit service is built for each delete. subscribeOn(io)
                                    // runs the call off the main thread, and observeOn(mainThread)
                                    // delivers the reply there, so the handlers may touch views
                                    // and change the adapter's list.
                                    ServiceFactory.createRetrofitService(QlifeServices.class, AppConfig.getApiEndpoint())
                                            .deleteTestimonial(deleted.getId(), CacheUser.getUserInfo().getUserID(),qLifeRequest)
                                            .subscribeOn(Schedulers.io())
                                            .observeOn(AndroidSchedulers.mainThread())
                                            .subscribe(new Observer<QlifeResponse>() {
                                                @Override
                                                public void onCompleted() {

                                                }

                                                // A transport failure only clears the loading state
                                                // and logs the message; the row stays, and no alert
                                                // is raised from here.
                                                @Override
                                                public void onError(Throwable e) {
                                                    baseFragment.setLoading(false);
                                                    WriteLog.e("error: ", e.getMessage());
                                                }

                                                // Decides the row's fate from the reply. An error
                                                // whose code is not APP_NEW_VERSION goes to
                                                // handlerError, and the return keeps the row. With
                                                // APP_NEW_VERSION the new-version alert appears and
                                                // control falls through, so the row is still
                                                // removed. A reply without the error flag removes it
                                                // directly.
                                                @Override
                                                public void onNext(QlifeResponse userQlifeResponse) {
                                                    // Loading is cleared first so the indicator goes off
                                                    // whatever the reply says.
                                                    baseFragment.setLoading(false);
                                                    WriteLog.d("DELETETESTIMONIAL", userQlifeResponse.toString());
                                                    // The reply is logged raw above and pretty-printed
                                                    // here; a reply whose toString is not JSON only logs
                                                    // a marker and handling goes on.
                                                    try {
                                                        WriteLog.i("elnovia-logger", "RESPONSE [api=deleteTestimonial, TestimonialAdapter-1] \n" + new JSONObject(userQlifeResponse.toString()).toString(2));
                                                    } catch (Exception e1) {
                                                        WriteLog.i("elnovia-logger", "RESPONSE ERROR");
                                                        e1.printStackTrace();
                                                    }
                                                    if (userQlifeResponse.isError()) {
                                                        if (userQlifeResponse.getCode() != AppConfig.APP_NEW_VERSION) {
                                                            // handlerError gets the reply and the localized
                                                            // alert title; resources come from the view captured
                                                            // by the tap.
                                                            baseFragment.handlerError(userQlifeResponse, view.getResources().getString(R.string.alert), null);
                                                            return;
                                                        } else
                                                            baseFragment.alert(baseFragment.getResources().getString(R.string.new_version), view.getResources().getString(R.string.msg_new_version), null);
                                                    }
                                                    // Removes the row that was deleted, wherever it is
                                                    // now. The full notifyDataSetChanged rebinds every
                                                    // row, so the listeners are rebuilt with current
                                                    // indexes.
                                                    testimonials.remove(deleted);
                                                    notifyDataSetChanged();
                                                }
                                            });
                                }
                            }).show();
                        }
                    }
                });
                // Passes the current row as a Serializable under 'tes' plus its hotel name, and
                // opens TestimonialActivity hosting the fragment named 'AddTestimonialFragment'.
                // Like the other listeners it reads the row through position at tap time.
                viewHolder.btnEdit.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (!baseFragment.isNetworkConnected()) {
                            baseFragment.alert("", baseFragment.getResources().getString(R.string.net_work_error), null);
                        } else {
                            Bundle bundle = new Bundle();
                            bundle.putSerializable("tes", testimonials.get(position));
                            bundle.putString("hotel_name", testimonials.get(position).getHotel_name());
                            Navigator.getInstance().startFragment(baseFragment.getContext(), "AddTestimonialFragment", TestimonialActivity.class, bundle);
                        }
                    }
                });

                // This layout leaves the share button's visibility as inflated; the tap checks the
                // connection, then hands the row now at position to share().
                viewHolder.btnShare.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (!baseFragment.isNetworkConnected()) {
                            baseFragment.alert("", baseFragment.getResources().getString(R.string.net_work_error), null);
                        } else {
                            // share() receives the row object from the list itself, so a reward
                            // update it makes after a VK post lands on this same object.
                            share(testimonials.get(position));
                        }
                    }
                });
            }
            break;
            case 2: {
                // Type 2 binds text, view-more, owner buttons and listeners the same way as type
                // 1; only the images differ, each of the two split paths filling its own view.
                final ViewHolderTwo viewHolderTwo = (ViewHolderTwo) holder;

                viewHolderTwo.txtHotelName.setText(this.testimonials.get(position).getHotel_name());
                viewHolderTwo.txtCreateTime.setText(AppUtils.formatDate(this.testimonials.get(position).getCreated_at()));
                viewHolderTwo.txtTitle.setText(this.testimonials.get(position).getTitle());
                final String description = this.testimonials.get(position).getContent();
                // Same capture and cut as the single-image row: content over 101 characters shows
                // its first 100 with the button, and the flag on the model decides the expanded
                // state.
                resetViewMore(viewHolderTwo.btnViewMore, this.testimonials.get(position));
                if (description != null && !description.isEmpty()) {
                    if (this.testimonials.get(position).isViewMore()) {
                        viewHolderTwo.txtContent.setText(description);
                    } else {
                        // For example, 80 characters of content take the else branch below and
                        // show whole with the button hidden.
                        if (description.length() > (max_leng+1))
                            viewHolderTwo.txtContent.setText(description.substring(0, max_leng));
                        else {
                            viewHolderTwo.btnViewMore.setVisibility(View.GONE);
                            viewHolderTwo.txtContent.setText(description);
                        }
                    }
                } else {
                    viewHolderTwo.btnViewMore.setVisibility(View.GONE);
                }

                // Toggles the shared isViewMore flag on the row at position; collapsing repeats
                // the bind's cut to max_leng characters.
                viewHolderTwo.btnViewMore.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (!testimonials.get(position).isViewMore()) {
                            testimonials.get(position).setViewMore(true);
                            viewHolderTwo.txtContent.setText(description);
                            viewHolderTwo.btnViewMore.setText(baseFragment.getResources().getString(R.string.view_less));
                        } else {
                            testimonials.get(position).setViewMore(false);
                            viewHolderTwo.txtContent.setText(description.substring(0, max_leng));
                            viewHolderTwo.btnViewMore.setText(baseFragment.getResources().getString(R.string.view_more));
                        }
                    }
                });

                // Repeats the type check; the split below is done again here rather than shared
                // with getItemViewType.
                if (this.testimonials.get(position).getPhoto() != null && !this.testimonials.get(position).getPhoto().isEmpty()) {

                    // A row reaches this branch only when the split gave exactly two paths, so
                    // indexes 0 and 1 both exist.
                    final String images[] = this.testimonials.get(position).getPhoto().split("\\|");
                    if (images != null) {
                        if (images[0] != null) {

                                // Same Glide options as the single-image row: one default drawable
                                // for placeholder and error, full disk caching, no transformation
                                // or animation.
                                Glide.with(baseFragment.getContext()).load(AppConfig.getApiEndpoint() + "/" + images[0]).placeholder(placeHolder)
                                        .error(error)
                                        .diskCacheStrategy(DiskCacheStrategy.ALL).dontTransform().dontAnimate().into(viewHolderTwo.iv1);


                            // The URL is fixed at bind time in imageUrl, so a tap opens the image
                            // that was bound even if the list shifted since; the single-image row
                            // builds its URL at tap time instead.
                            final String imageUrl = AppConfig.getApiEndpoint() + "/" + images[0];
                            viewHolderTwo.iv1.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    final Bundle bundle = new Bundle();
                                    bundle.putString("url", imageUrl);
                                    Navigator.getInstance().startActivity(baseFragment.getActivity(), ZoomActivity.class, bundle);
                                }
                            });
                        }
                        if (images[1] != null) {

                            // The second view follows the same pattern: its URL is fixed when
                            // binding, and a tap opens it in ZoomActivity under 'url'.
                            final String imageUrl = AppConfig.getApiEndpoint() + "/" + images[1];
                            viewHolderTwo.iv2.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    final Bundle bundle = new Bundle();
                                    bundle.putString("url", imageUrl);
                                    Navigator.getInstance().startActivity(baseFragment.getActivity(), ZoomActivity.class, bundle);
                                }
                            });

                                // Loading starts after the listener is attached; the tap handler
                                // uses only imageUrl and does not wait for this load.
                                Glide.with(baseFragment.getContext()).load(AppConfig.getApiEndpoint() + "/" + images[1]).placeholder(placeHolder)
                                        .error(error)
                                        .diskCacheStrategy(DiskCacheStrategy.ALL).dontTransform().dontAnimate().into(viewHolderTwo.iv2);


                        }
                    }
                }

                // Owner buttons are reset to hidden and shown only for the cached user's own rows,
                // as in the single-image layout.
                viewHolderTwo.btnDelete.setVisibility(View.GONE);
                viewHolderTwo.btnEdit.setVisibility(View.GONE);

                if (this.testimonials.get(position).getUser_id() == CacheUser.getUserInfo().getUserID()) {
                    viewHolderTwo.btnDelete.setVisibility(View.VISIBLE);
                    viewHolderTwo.btnEdit.setVisibility(View.VISIBLE);
                }

                // Same confirm-then-delete flow as the single-image row; only the log tag suffix 2
                // differs, which shows in the log which layout sent the request.
                viewHolderTwo.btnDelete.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(final View view) {
                        if (!baseFragment.isNetworkConnected()) {
                            baseFragment.alert("", baseFragment.getResources().getString(R.string.net_work_error), null);
                        } else {
                            new ConfirmDialog(baseFragment.getContext(), baseFragment.getContext().getResources().getString(R.string.delete_testimonial_title),
                                    baseFragment.getContext().getResources().getString(R.string.delete_testimonial_content), new ConfirmDialog.ConfirmHandler() {
                                @Override
                                public void onOK() {
                                    // The row is kept by reference: other rows may come and go while the request runs.
                                    final Testimonial deleted = testimonials.get(position);
                                    QLifeRequest qLifeRequest = new QLifeRequest();
                                    qLifeRequest.setTokenLogin(CacheUser.getUserInfo().getTokenLogin());
                                    qLifeRequest.setUsername(CacheUser.getUserInfo().getContractNumber());
                                    qLifeRequest.setUserType(CacheUser.getUserInfo().getType());
                                    try {
                                        WriteLog.i("elnovia-logger", "REQUEST [api=deleteTestimonial, TestimonialAdapter-2] \n" + new JSONObject(qLifeRequest.toString()).toString(2));
                                    } catch (Exception e) {
                                        WriteLog.i("elnovia-logger", "REQUEST ERROR");
                                        e.printStackTrace();
                                    }
                                    // Same Retrofit chain: the call runs on an io thread and the
                                    // reply arrives on the main thread, with the row captured by
                                    // reference before sending.
                                    ServiceFactory.createRetrofitService(QlifeServices.class, AppConfig.getApiEndpoint())
                                            .deleteTestimonial(deleted.getId(), CacheUser.getUserInfo().getUserID(),qLifeRequest)
                                            .subscribeOn(Schedulers.io())
                                            .observeOn(AndroidSchedulers.mainThread())
                                            .subscribe(new Observer<QlifeResponse>() {
                                                @Override
                                                public void onCompleted() {

                                                }

                                                @Override
                                                public void onError(Throwable e) {
                                                    baseFragment.setLoading(false);
                                                    WriteLog.e("error: ", e.getMessage());
                                                }

                                                // Same reply handling: an error other than
                                                // APP_NEW_VERSION keeps the row, the new-version
                                                // code alerts and still removes it, and success
                                                // removes it.
                                                @Override
                                                public void onNext(QlifeResponse userQlifeResponse) {
                                                    baseFragment.setLoading(false);
                                                    WriteLog.d("DELETETESTIMONIAL", userQlifeResponse.toString());
                                                    try {
                                                        WriteLog.i("elnovia-logger", "RESPONSE [api=deleteTestimonial, TestimonialAdapter-2] \n" + new JSONObject(userQlifeResponse.toString()).toString(2));
                                                    } catch (Exception e1) {
                                                        WriteLog.i("elnovia-logger", "RESPONSE ERROR");
                                                        e1.printStackTrace();
                                                    }
                                                    if (userQlifeResponse.isError()) {
                                                        if (userQlifeResponse.getCode() != AppConfig.APP_NEW_VERSION) {
                                                            baseFragment.handlerError(userQlifeResponse, view.getResources().getString(R.string.alert), null);
                                                            return;
                                                        } else
                                                            baseFragment.alert(baseFragment.getResources().getString(R.string.new_version), view.getResources().getString(R.string.msg_new_version), null);
                                                    }

                                                    // Removes the deleted row, followed by a full rebind.
                                                    testimonials.remove(deleted);
                                                    notifyDataSetChanged();
                                                }
                                            });
                                }
                            }).show();
                        }
                    }
                });
                // Opens the same edit screen with the row under 'tes'; unlike the single-image
                // row, no 'hotel_name' extra is added here.
                viewHolderTwo.btnEdit.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (!baseFragment.isNetworkConnected()) {
                            baseFragment.alert("", baseFragment.getResources().getString(R.string.net_work_error), null);
                        } else {
                            Bundle bundle = new Bundle();
                            bundle.putSerializable("tes", testimonials.get(position));
                            Navigator.getInstance().startFragment(baseFragment.getContext(), "AddTestimonialFragment", TestimonialActivity.class, bundle);
                        }
                    }
                });
                // Share tap: connection check, then share() with the row at position; this layout
                // does not touch the button's visibility.
                viewHolderTwo.btnShare.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (!baseFragment.isNetworkConnected()) {
                            baseFragment.alert("", baseFragment.getResources().getString(R.string.net_work_error), null);
                        } else {
                            share(testimonials.get(position));
                        }
                    }
                });
            }
            break;
            case 3: {
                // Type 3 binds like the other layouts, with the three split paths filling iv1, iv2
                // and iv3.
                final ViewHolderThree viewHolderThree = (ViewHolderThree) holder;

                viewHolderThree.txtHotelName.setText(this.testimonials.get(position).getHotel_name());
                viewHolderThree.txtCreateTime.setText(AppUtils.formatDate(this.testimonials.get(position).getCreated_at()));
                viewHolderThree.txtTitle.setText(this.testimonials.get(position).getTitle());

                final String description = this.testimonials.get(position).getContent();
                // resetViewMore runs before the length checks so a recycled holder's label and
                // visibility come from this row.
                resetViewMore(viewHolderThree.btnViewMore, this.testimonials.get(position));

                if (description != null && !description.isEmpty()) {
                    if (this.testimonials.get(position).isViewMore()) {
                        viewHolderThree.txtContent.setText(description);
                    } else {
                        if (description.length() > (max_leng+1))
                            viewHolderThree.txtContent.setText(description.substring(0, max_leng));
                        else {
                            viewHolderThree.btnViewMore.setVisibility(View.GONE);
                            viewHolderThree.txtContent.setText(description);
                        }
                    }
                } else {
                    viewHolderThree.btnViewMore.setVisibility(View.GONE);
                }

                // Same toggle as the other layouts, writing the flag to the model so it outlives
                // this holder.
                viewHolderThree.btnViewMore.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (!testimonials.get(position).isViewMore()) {
                            testimonials.get(position).setViewMore(true);
                            viewHolderThree.txtContent.setText(description);
                            viewHolderThree.btnViewMore.setText(baseFragment.getResources().getString(R.string.view_less));
                        } else {
                            testimonials.get(position).setViewMore(false);
                            viewHolderThree.txtContent.setText(description.substring(0, max_leng));
                            viewHolderThree.btnViewMore.setText(baseFragment.getResources().getString(R.string.view_more));
                        }
                    }
                });

                if (this.testimonials.get(position).getPhoto() != null && !this.testimonials.get(position).getPhoto().isEmpty()) {

                    // The three-image branch is reached only when the split gave exactly three
                    // paths, so indexes 0 to 2 exist.
                    final String images[] = this.testimonials.get(position).getPhoto().split("\\|");
                    if (images != null) {
                        if (images[0] != null) {

                                // The Glide calls are chained in another order here, but they set
                                // independent options, so the request matches the other rows:
                                // default drawable for placeholder and error, full disk cache, no
                                // transform or animation.
                                Glide.with(baseFragment.getContext()).load(AppConfig.getApiEndpoint() + "/" + images[0]).diskCacheStrategy(DiskCacheStrategy.ALL).placeholder(placeHolder)
                                        .dontTransform().dontAnimate().error(error).into(viewHolderThree.iv1);


                            final String imageUrl = AppConfig.getApiEndpoint() + "/" + images[0];
                            viewHolderThree.iv1.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    final Bundle bundle = new Bundle();
                                    bundle.putString("url", imageUrl);
                                    Navigator.getInstance().startActivity(baseFragment.getActivity(), ZoomActivity.class, bundle);
                                }
                            });
                        }
                        // The second image, like the first, keeps a bind-time URL for its zoom
                        // tap.
                        if (images[1] != null) {

                            final String imageUrl = AppConfig.getApiEndpoint() + "/" + images[1];
                            viewHolderThree.iv2.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    final Bundle bundle = new Bundle();
                                    bundle.putString("url", imageUrl);
                                    Navigator.getInstance().startActivity(baseFragment.getActivity(), ZoomActivity.class, bundle);
                                }
                            });

                                Glide.with(baseFragment.getContext()).load(AppConfig.getApiEndpoint() + "/" + images[1]).diskCacheStrategy(DiskCacheStrategy.ALL).error(error).placeholder(placeHolder)
                                        .dontTransform().dontAnimate().into(viewHolderThree.iv2);


                        }
                        if (images[2] != null) {

                            // The third image view gets the third path, with the same zoom
                            // listener and Glide options.
                            final String imageUrl = AppConfig.getApiEndpoint() + "/" + images[2];
                            viewHolderThree.iv3.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    final Bundle bundle = new Bundle();
                                    bundle.putString("url", imageUrl);
                                    Navigator.getInstance().startActivity(baseFragment.getActivity(), ZoomActivity.class, bundle);
                                }
                            });

                                Glide.with(baseFragment.getContext()).load(AppConfig.getApiEndpoint() + "/" + images[2]).diskCacheStrategy(DiskCacheStrategy.ALL).placeholder(placeHolder)
                                        .dontTransform().dontAnimate().error(error).into(viewHolderThree.iv3);


                        }
                    }
                }

                // Owner-only buttons: hidden first, then shown when the row's user_id matches the
                // cached user.
                viewHolderThree.btnDelete.setVisibility(View.GONE);
                viewHolderThree.btnEdit.setVisibility(View.GONE);

                if (this.testimonials.get(position).getUser_id() == CacheUser.getUserInfo().getUserID()) {
                    viewHolderThree.btnDelete.setVisibility(View.VISIBLE);
                    viewHolderThree.btnEdit.setVisibility(View.VISIBLE);
                }

                // The delete flow again, with log tag suffix 3; the row is removed by reference
                // once the reply allows it.
                viewHolderThree.btnDelete.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(final View view) {
                        if (!baseFragment.isNetworkConnected()) {
                            baseFragment.alert("", baseFragment.getResources().getString(R.string.net_work_error), null);
                        } else {
                            new ConfirmDialog(baseFragment.getContext(), baseFragment.getContext().getResources().getString(R.string.delete_testimonial_title),
                                    baseFragment.getContext().getResources().getString(R.string.delete_testimonial_content), new ConfirmDialog.ConfirmHandler() {
                                @Override
                                public void onOK() {
                                    // The row is kept by reference: other rows may come and go while the request runs.
                                    final Testimonial deleted = testimonials.get(position);
                                    QLifeRequest qLifeRequest = new QLifeRequest();
                                    qLifeRequest.setTokenLogin(CacheUser.getUserInfo().getTokenLogin());
                                    qLifeRequest.setUsername(CacheUser.getUserInfo().getContractNumber());
                                    qLifeRequest.setUserType(CacheUser.getUserInfo().getType());
                                    try {
                                        WriteLog.i("elnovia-logger", "REQUEST [api=deleteTestimonial, TestimonialAdapter-3] \n" + new JSONObject(qLifeRequest.toString()).toString(2));
                                    } catch (Exception e) {
                                        WriteLog.i("elnovia-logger", "REQUEST ERROR");
                                        e.printStackTrace();
                                    }
                                    ServiceFactory.createRetrofitService(QlifeServices.class, AppConfig.getApiEndpoint())
                                            .deleteTestimonial(deleted.getId(), CacheUser.getUserInfo().getUserID(),qLifeRequest)

                                            .subscribeOn(Schedulers.io())
                                            .observeOn(AndroidSchedulers.mainThread())
                                            .subscribe(new Observer<QlifeResponse>() {
                                                @Override
                                                public void onCompleted() {

                                                }

                                                @Override
                                                public void onError(Throwable e) {
                                                    baseFragment.setLoading(false);
                                                    WriteLog.e("error: ", e.getMessage());
                                                }

                                                // Reply handling identical to the other layouts,
                                                // ending with a full rebind so every captured
                                                // position is renewed.
                                                @Override
                                                public void onNext(QlifeResponse userQlifeResponse) {
                                                    baseFragment.setLoading(false);
                                                    WriteLog.d("DELETETESTIMONIAL", userQlifeResponse.toString());
                                                    try {
                                                        WriteLog.i("elnovia-logger", "RESPONSE [api=deleteTestimonial, TestimonialAdapter-3] \n" + new JSONObject(userQlifeResponse.toString()).toString(2));
                                                    } catch (Exception e1) {
                                                        WriteLog.i("elnovia-logger", "RESPONSE ERROR");
                                                        e1.printStackTrace();
                                                    }
                                                    if (userQlifeResponse.isError()) {
                                                        if (userQlifeResponse.getCode() != AppConfig.APP_NEW_VERSION) {
                                                            baseFragment.handlerError(userQlifeResponse, view.getResources().getString(R.string.alert), null);
                                                            return;
                                                        } else
                                                            baseFragment.alert(baseFragment.getResources().getString(R.string.new_version), view.getResources().getString(R.string.msg_new_version), null);
                                                    }
                                                    // Removes the deleted row.
                                                    testimonials.remove(deleted);
                                                    notifyDataSetChanged();
                                                }
                                            });
                                }
                            }).show();
                        }
                    }
                });
                // Edit tap: the row goes under 'tes' to TestimonialActivity with fragment name
                // 'AddTestimonialFragment', without a hotel name extra.
                viewHolderThree.btnEdit.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (!baseFragment.isNetworkConnected()) {
                            baseFragment.alert("", baseFragment.getResources().getString(R.string.net_work_error), null);
                        } else {
                            Bundle bundle = new Bundle();
                            bundle.putSerializable("tes", testimonials.get(position));
                            Navigator.getInstance().startFragment(baseFragment.getContext(), "AddTestimonialFragment", TestimonialActivity.class, bundle);
                        }
                    }
                });
                // Share tap for the three-image row, guarded by the same connection check.
                viewHolderThree.btnShare.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (!baseFragment.isNetworkConnected()) {
                            baseFragment.alert("", baseFragment.getResources().getString(R.string.net_work_error), null);
                        } else {
                            share(testimonials.get(position));
                        }
                    }
                });
            }
            break;
            default: {
                // Type 0, a row with no photo: the same text, toggle, owner, edit and delete
                // handling, no image code, and a share button that depends on a stored category.
                final ViewHolderNoImages viewHolderNoImages = (ViewHolderNoImages) holder;

                viewHolderNoImages.txtHotelName.setText(this.testimonials.get(position).getHotel_name());
                viewHolderNoImages.txtCreateTime.setText(AppUtils.formatDate(this.testimonials.get(position).getCreated_at()));
                viewHolderNoImages.txtTitle.setText(this.testimonials.get(position).getTitle());
                final String description = this.testimonials.get(position).getContent();
                resetViewMore(viewHolderNoImages.btnViewMore, this.testimonials.get(position));
                // Content rules match the image rows: empty hides the button, up to 101 characters
                // show whole, longer text is cut to 100 unless expanded.
                if (description != null && !description.isEmpty()) {
                    if (this.testimonials.get(position).isViewMore()) {
                        viewHolderNoImages.txtContent.setText(description);
                    } else {
                        if (description.length() > (max_leng+1))
                            viewHolderNoImages.txtContent.setText(description.substring(0, max_leng));
                        else {
                            viewHolderNoImages.btnViewMore.setVisibility(View.GONE);
                            viewHolderNoImages.txtContent.setText(description);
                        }
                    }
                } else {
                    viewHolderNoImages.btnViewMore.setVisibility(View.GONE);
                }

                // Toggle for the no-image row; the collapse cut again equals max_leng characters.
                viewHolderNoImages.btnViewMore.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (!testimonials.get(position).isViewMore()) {
                            testimonials.get(position).setViewMore(true);
                            viewHolderNoImages.txtContent.setText(description);
                            viewHolderNoImages.btnViewMore.setText(baseFragment.getResources().getString(R.string.view_less));
                        } else {
                            testimonials.get(position).setViewMore(false);
                            viewHolderNoImages.txtContent.setText(description.substring(0, max_leng));
                            viewHolderNoImages.btnViewMore.setText(baseFragment.getResources().getString(R.string.view_more));
                        }
                    }
                });


                viewHolderNoImages.btnDelete.setVisibility(View.GONE);
                viewHolderNoImages.btnEdit.setVisibility(View.GONE);

                // Owner check as elsewhere: the row's user_id against the cached user's ID.
                if (this.testimonials.get(position).getUser_id() == CacheUser.getUserInfo().getUserID()) {
                    viewHolderNoImages.btnDelete.setVisibility(View.VISIBLE);
                    viewHolderNoImages.btnEdit.setVisibility(View.VISIBLE);
                }

                // Delete flow with log tag suffix 4: confirm dialog, io-thread call, main-thread
                // reply, removal by reference.
                viewHolderNoImages.btnDelete.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(final View view) {
                        if (!baseFragment.isNetworkConnected()) {
                            baseFragment.alert("", baseFragment.getResources().getString(R.string.net_work_error), null);
                        } else {
                            new ConfirmDialog(baseFragment.getContext(), baseFragment.getContext().getResources().getString(R.string.delete_testimonial_title),
                                    baseFragment.getContext().getResources().getString(R.string.delete_testimonial_content), new ConfirmDialog.ConfirmHandler() {
                                @Override
                                public void onOK() {
                                    // The row is kept by reference: other rows may come and go while the request runs.
                                    final Testimonial deleted = testimonials.get(position);
                                    QLifeRequest qLifeRequest = new QLifeRequest();
                                    qLifeRequest.setTokenLogin(CacheUser.getUserInfo().getTokenLogin());
                                    qLifeRequest.setUsername(CacheUser.getUserInfo().getContractNumber());
                                    qLifeRequest.setUserType(CacheUser.getUserInfo().getType());
                                    try {
                                        WriteLog.i("elnovia-logger", "REQUEST [api=deleteTestimonial, TestimonialAdapter-4] \n" + new JSONObject(qLifeRequest.toString()).toString(2));
                                    } catch (Exception e) {
                                        WriteLog.i("elnovia-logger", "REQUEST ERROR");
                                        e.printStackTrace();
                                    }
                                    ServiceFactory.createRetrofitService(QlifeServices.class, AppConfig.getApiEndpoint())
                                            .deleteTestimonial(deleted.getId(), CacheUser.getUserInfo().getUserID(),qLifeRequest)

                                            .subscribeOn(Schedulers.io())
                                            .observeOn(AndroidSchedulers.mainThread())
                                            .subscribe(new Observer<QlifeResponse>() {
                                                @Override
                                                public void onCompleted() {

                                                }

                                                @Override
                                                public void onError(Throwable e) {
                                                    baseFragment.setLoading(false);
                                                    WriteLog.e("error: ", e.getMessage());
                                                }

                                                // Same outcomes: handlerError keeps the row for
                                                // ordinary errors, the new-version code alerts and
                                                // removes it, success removes it.
                                                @Override
                                                public void onNext(QlifeResponse userQlifeResponse) {
                                                    baseFragment.setLoading(false);
                                                    WriteLog.d("DELETETESTIMONIAL", userQlifeResponse.toString());
                                                    try {
                                                        WriteLog.i("elnovia-logger", "RESPONSE [api=deleteTestimonial, TestimonialAdapter-4] \n" + new JSONObject(userQlifeResponse.toString()).toString(2));
                                                    } catch (Exception e1) {
                                                        WriteLog.i("elnovia-logger", "RESPONSE ERROR");
                                                        e1.printStackTrace();
                                                    }
                                                    if (userQlifeResponse.isError()) {
                                                        if (userQlifeResponse.getCode() != AppConfig.APP_NEW_VERSION) {
                                                            baseFragment.handlerError(userQlifeResponse, view.getResources().getString(R.string.alert), null);
                                                            return;
                                                        } else
                                                            baseFragment.alert(baseFragment.getResources().getString(R.string.new_version), view.getResources().getString(R.string.msg_new_version), null);
                                                    }

                                                    testimonials.remove(deleted);
                                                    notifyDataSetChanged();
                                                }
                                            });
                                }
                            }).show();
                        }
                    }
                });
                // Edit tap for the no-image row, passing only 'tes'.
                viewHolderNoImages.btnEdit.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (!baseFragment.isNetworkConnected()) {
                            baseFragment.alert("", baseFragment.getResources().getString(R.string.net_work_error), null);
                        } else {
                            Bundle bundle = new Bundle();
                            bundle.putSerializable("tes", testimonials.get(position));
                            Navigator.getInstance().startFragment(baseFragment.getContext(), "AddTestimonialFragment", TestimonialActivity.class, bundle);
                        }
                    }
                });

                // The button is made visible first so a holder that hid it for an earlier row
                // shows it again; it is then hidden when the stored CATE_TYPE preference is
                // 'car_rental' or 'activity'. Only this no-image layout applies that rule.
                viewHolderNoImages.btnShare.setVisibility(View.VISIBLE);
                // The preference string is compared with equals, so any other category keeps the
                // button visible.
                if (PrefUtils.getInstance().getString("CATE_TYPE").equals("car_rental")||PrefUtils.getInstance().getString("CATE_TYPE").equals("activity"))
                    viewHolderNoImages.btnShare.setVisibility(View.GONE);

                // When the button is visible, a tap checks the connection and calls share() with
                // the row now at position.
                viewHolderNoImages.btnShare.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (!baseFragment.isNetworkConnected()) {
                            baseFragment.alert("", baseFragment.getResources().getString(R.string.net_work_error), null);
                        } else {
                            share(testimonials.get(position));
                        }
                    }
                });

            }
            break;
        }
    }

    /**
     * checkCallingOrSelfPermission reports a grant if this app holds the permission or, while
     * handling an IPC call from another process, the caller holds it.
     */
    public static boolean hasPermission(Context context, String permission) {
        return context.checkCallingOrSelfPermission(permission) == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * True only when every listed permission is granted; the loop checks them all without stopping
     * at the first miss, and an empty list gives true. For the two storage permissions used below,
     * one missing grant is enough to make it false.
     */
    public static boolean hasPermissions(Context context, String... permissions) {
        boolean result = true;
        for (String perm : permissions) {
            if (!hasPermission(context, perm)) {
                result = false;
            }
        }
        return result;
    }

    /**
     * Picks the dialog flow from the photo field. A split with any count other than one first
     * shows ImageTestimonialDialog, whose picked index positionImg then selects the path for the
     * network handlers. Exactly one path, or no photo at all, goes straight to
     * ShareTestimonialDialog and uses index 0 where an image is needed. The three handler sets
     * otherwise repeat the same per-network steps.
     */
    public void share(final Testimonial testimonial) {


        // A null or empty photo skips to the dialog at the end of this method, where every handler
        // takes its text-only path.
        if (testimonial.getPhoto() != null && !testimonial.getPhoto().isEmpty()) {

            // Split on the literal bar, as in getItemViewType; here only whether the count equals
            // one matters.
            String[] arrImages = testimonial.getPhoto().split("\\|");

            // Any count other than one needs the image picker; the single-path branch below has no
            // choice to make.
            if (arrImages.length != 1) {
                // ImageTestimonialDialog receives the row and baseActivity, which may still be
                // null here; its onShare passes back the index of the picked image.
                new ImageTestimonialDialog(baseActivity, testimonial, new ImageTestimonialDialog.HandlerShareImg() {
                    @Override
                    public void onShare(final int positionImg) {
                        // The share dialog receives the row's next share reward and a fixed title.
                        // Its onOK is empty, so that callback does nothing in this class.
                        new ShareTestimonialDialog(baseFragment.getContext(), testimonial.getNextShareReward(), "Share Testimonial", new ShareTestimonialDialog.ConfirmHandler() {
                            @Override
                            public void onFB() {
                                // onFB needs a connection and both storage permissions, then hands
                                // the whole row to ProductActivity.shareTestimonial; no image
                                // index is passed, so the picked image plays no part on this path.
                                if (!baseFragment.isNetworkConnected()) {
                                    baseFragment.alert("", baseFragment.getResources().getString(R.string.net_work_error), null);
                                } else {
                                    // Both external-storage permissions are required. When either
                                    // is missing, the system request goes out with code 101 and
                                    // this tap ends; the share does not resume from this class
                                    // after a grant.
                                    if (hasPermissions(baseFragment.getContext(), Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                                        // Falls back to the static ProductActivity.productAc when
                                        // the adapter was built without an activity; the field
                                        // keeps that value for later taps, and the cast below
                                        // needs it to be a ProductActivity.
                                        if (baseActivity == null) {
                                            baseActivity = ProductActivity.productAc;
                                        }
                                        if (baseActivity != null) {
                                            ((ProductActivity) baseActivity).shareTestimonial(testimonial);
                                        }

                                    } else {
                                        // The grant result is delivered to the activity's
                                        // onRequestPermissionsResult with code 101; the user taps
                                        // the network again to share.
                                        ActivityCompat.requestPermissions(baseFragment.getActivity(), new String[]{Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE}, 101);
                                    }
                                }
                            }

                            // Opens the Twitter composer when an active session carries a
                            // non-empty token; otherwise LoginTwitterTestimonial starts with the
                            // row under 'testimonial'. With a photo, the picked image is first
                            // downloaded and written as a JPEG, since the composer is given a file
                            // Uri; without one the composer opens with text and hashtag only.
                            @Override
                            public void onTwister() {//TWITTER
                                if (!baseFragment.isNetworkConnected()) {
                                    baseFragment.alert("", baseFragment.getResources().getString(R.string.net_work_error), null);
                                } else {
                                    if (hasPermissions(baseFragment.getContext(), Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                                        if (baseActivity == null) {
                                            baseActivity = ProductActivity.productAc;
                                        }
                                        // The row is stored on the activity before the session
                                        // check, so it is set even when the flow goes on to the
                                        // login screen.
                                        if (baseActivity != null) {
                                            ((ProductActivity) baseActivity).currentTestimonial = testimonial;
                                        }
                                        if (testimonial.getPhoto() != null && !testimonial.getPhoto().isEmpty()) {
                                            final String images[] = testimonial.getPhoto().split("\\|");

                                            // A null active session leads to the login activity,
                                            // with the row attached so it can be shared from
                                            // there.
                                            TwitterSession session2 = TwitterCore.getInstance().getSessionManager().getActiveSession();
                                            if (session2 == null) {
                                                Intent intent = new Intent(baseFragment.getActivity(), LoginTwitterTestimonial.class);
                                                intent.putExtra("testimonial", testimonial);
                                                baseFragment.getActivity().startActivity(intent);
                                            } else {
                                                // A session whose token is null or empty is treated
                                                // like no session and also leads to the login
                                                // screen.
                                                TwitterAuthToken authToken = session2.getAuthToken();
                                                String token = authToken.token;
                                                if (token != null && !token.isEmpty()) {

                                                    // This ImageView is never attached to a layout; it
                                                    // serves only as a Picasso target so its drawable
                                                    // can be read back as a Bitmap in onSuccess.
                                                    final ImageView imageView = new ImageView(baseFragment.getContext());
                                                    // images[positionImg] is the path picked in
                                                    // ImageTestimonialDialog; the download runs
                                                    // asynchronously and the flow continues in the
                                                    // callback.
                                                    Picasso.with(baseFragment.getContext()).load(AppConfig.getApiEndpoint() + "/" + images[positionImg]).into(imageView
                                                            , new com.squareup.picasso.Callback() {
                                                                @Override
                                                                public void onSuccess() {
                                                                    // The cast assumes Picasso placed a BitmapDrawable
                                                                    // on the view. The bitmap is then written on a
                                                                    // background executor so file output stays off the
                                                                    // main thread.
                                                                    Bitmap innerBitmap = ((BitmapDrawable) imageView.getDrawable()).getBitmap();

                                                                    DefaultExecutorSupplier.getInstance().forBackgroundTasks().execute(new Runnable() {
                                                                        @Override
                                                                        public void run() {
                                                                            // The file goes in a directory named '.nomedia'
                                                                            // under the public storage folder named by
                                                                            // AppConfig, and takes the testimonial id as its
                                                                            // name, so sharing the same row again overwrites it.
                                                                            // For id 42 the file is .nomedia/42.jpg inside that
                                                                            // folder.
                                                                            File path1 = Environment.getExternalStoragePublicDirectory(AppConfig.getAloAppFolderImageEdited());
                                                                            File vDir = new File(path1, ".nomedia");
                                                                            // mkdirs creates any missing folders and is harmless
                                                                            // when they exist; its result is not checked, so a
                                                                            // failure surfaces only as the FileOutputStream
                                                                            // throwing below.
                                                                            vDir.mkdirs();
                                                                            // Create a name for the saved image
                                                                            final String pathImage = testimonial.getId() + ".jpg";
                                                                            final File file = new File(vDir, pathImage);

                                                                            FileOutputStream fos = null;

                                                                            try {
                                                                                // JPEG at quality 50 keeps the attachment small; the
                                                                                // flush pushes the bytes to the file before the
                                                                                // composer is scheduled, and finally closes the
                                                                                // stream.
                                                                                fos = new FileOutputStream(file);
                                                                                innerBitmap.compress(Bitmap.CompressFormat.JPEG, 50, fos);
                                                                                fos.flush();
                                                                                // The composer is launched through the main-thread
                                                                                // executor only after the write and flush have
                                                                                // returned without throwing.
                                                                                DefaultExecutorSupplier.getInstance().forMainThreadTasks().execute(new Runnable() {
                                                                                    @Override
                                                                                    public void run() {

                                                                                        // The active session is read again here, when the
                                                                                        // composer opens, rather than reusing session2 from
                                                                                        // the check.
                                                                                        TwitterSession session = TwitterCore.getInstance().getSessionManager().getActiveSession(); //userSession

                                                                                        // The composer gets the content as text, the saved
                                                                                        // JPEG as a file Uri and '#' plus the title as
                                                                                        // hashtag; a title 'Great stay' gives '#Great stay'.
                                                                                        final Intent intent = new ComposerActivity.Builder(baseFragment.getActivity())
                                                                                                .session(session)
                                                                                                .text(testimonial.getContent())
                                                                                                .image(Uri.fromFile(new File(file.getAbsolutePath())))
                                                                                                .hashtags("#" + testimonial.getTitle())
                                                                                                .createIntent();

                                                                                        baseFragment.getActivity().startActivity(intent);

                                                                                    }
                                                                                });
                                                                            } catch (Exception e) {
                                                                            } finally {
                                                                                // A failure while writing is caught and dropped
                                                                                // above, so the composer just never opens; this
                                                                                // finally closes the stream whether or not the write
                                                                                // worked, and only a failing close is printed.
                                                                                try {
                                                                                    if (fos != null) {
                                                                                        fos.close();
                                                                                    }
                                                                                } catch (IOException e) {
                                                                                    e.printStackTrace();
                                                                                }
                                                                            }

                                                                        }
                                                                    });


                                                                }

                                                                // A failed download only logs; the user sees no
                                                                // message and no composer.
                                                                @Override
                                                                public void onError() {

                                                                    WriteLog.e("bitmap", "error");
                                                                }
                                                            });
                                                } else {
                                                    // Empty token: the login activity starts with the
                                                    // row, as when there is no session at all.
                                                    Intent intent = new Intent(baseFragment.getActivity(), LoginTwitterTestimonial.class);
                                                    intent.putExtra("testimonial", testimonial);
                                                    baseFragment.getActivity().startActivity(intent);
                                                }
                                            }
                                        } else {
                                            // Text-only branch: no download or file, so after the
                                            // same session and token checks the composer opens at
                                            // once with content and hashtag.
                                            TwitterSession session2 = TwitterCore.getInstance().getSessionManager().getActiveSession();
                                            if (session2 == null) {
                                                Intent intent = new Intent(baseFragment.getActivity(), LoginTwitterTestimonial.class);
                                                intent.putExtra("testimonial", testimonial);
                                                baseFragment.getActivity().startActivity(intent);
                                            } else {
                                                TwitterAuthToken authToken = session2.getAuthToken();
                                                String token = authToken.token;
                                                if (token != null && !token.isEmpty()) {
                                                    // The session is fetched again for the builder, as
                                                    // in the image path.
                                                    TwitterSession session = TwitterCore.getInstance().getSessionManager().getActiveSession(); //userSession

                                                    final Intent intent = new ComposerActivity.Builder(baseFragment.getActivity())
                                                            .session(session)
                                                            .text(testimonial.getContent())
                                                            .hashtags("#" + testimonial.getTitle())
                                                            .createIntent();

                                                    baseFragment.getActivity().startActivity(intent);
                                                } else {
                                                    Intent intent = new Intent(baseFragment.getActivity(), LoginTwitterTestimonial.class);
                                                    intent.putExtra("testimonial", testimonial);
                                                    baseFragment.getActivity().startActivity(intent);
                                                }
                                            }
                                        }

                                    } else {
                                        ActivityCompat.requestPermissions(baseFragment.getActivity(), new String[]{Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE}, 101);
                                    }
                                }
                            }

                            // Downloads the picked image, writes it as in the Twitter flow, then
                            // on the main thread calls shareAPI and sends the image to Instagram
                            // through MediaStore; when Instagram is missing its store page opens
                            // instead. Without a photo only text goes out, still typed as an
                            // image.
                            @Override
                            public void onInstagram() {
                                if (!baseFragment.isNetworkConnected()) {
                                    baseFragment.alert("", baseFragment.getResources().getString(R.string.net_work_error), null);
                                } else {
                                    // Both storage permissions are needed here as well; when one
                                    // is missing, the request with code 101 replaces the share.
                                    if (hasPermissions(baseFragment.getContext(), Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                                        if (testimonial.getPhoto() != null && !testimonial.getPhoto().isEmpty()) {

                                            String[] arrImages = testimonial.getPhoto().split("\\|");
                                            // Another detached ImageView, used only as a Picasso
                                            // target to obtain a Bitmap.
                                            final ImageView imageViewInstagram = new ImageView(baseFragment.getContext());
                                            Picasso.with(baseFragment.getContext()).load(AppConfig.getApiEndpoint() + "/" + arrImages[positionImg]).into(imageViewInstagram, new com.squareup.picasso.Callback() {
                                                @Override
                                                public void onSuccess() {
                                                    //get the image bitmap
                                                    Bitmap innerBitmap = ((BitmapDrawable) imageViewInstagram.getDrawable()).getBitmap();
                                                    //write the bitmap into storage
                                                    DefaultExecutorSupplier.getInstance().forBackgroundTasks().execute(new Runnable() {
                                                        @Override
                                                        public void run() {
                                                            // Same folder and file name as the Twitter flow, so
                                                            // both networks write one file per testimonial id
                                                            // and overwrite each other's copy.
                                                            File path1 = Environment.getExternalStoragePublicDirectory(AppConfig.getAloAppFolderImageEdited());
                                                            File vDir = new File(path1, ".nomedia");
                                                            vDir.mkdirs();
                                                            // Create a name for the saved image
                                                            final String pathImage = testimonial.getId() + ".jpg";
                                                            final File file = new File(vDir, pathImage);

                                                            FileOutputStream fos = null;

                                                            try {
                                                                fos = new FileOutputStream(file);
                                                                innerBitmap.compress(Bitmap.CompressFormat.JPEG, 50, fos);
                                                                fos.flush();
                                                                // Everything after the write runs on the main-thread
                                                                // executor: the shareAPI call, the install check and
                                                                // the start of the share intent.
                                                                DefaultExecutorSupplier.getInstance().forMainThreadTasks().execute(new Runnable() {
                                                                    @Override
                                                                    public void run() {
                                                                        // shareAPI runs before the install check, so it is
                                                                        // called even when the flow ends on the store page
                                                                        // instead of in Instagram.
                                                                        if (baseActivity == null) {
                                                                            baseActivity = ProductActivity.productAc;
                                                                        }
                                                                        if (baseActivity != null) {
                                                                            ((ProductActivity) baseActivity).shareAPI(testimonial);
                                                                        }

                                                                        PackageManager pm = baseFragment.getActivity().getPackageManager();
                                                                        // getLaunchIntentForPackage returns null when the
                                                                        // package is not installed or has no launcher entry,
                                                                        // which sends the user to the store listing below.
                                                                        if (pm.getLaunchIntentForPackage("com.instagram.android") != null) {
                                                                            Intent shareIntent = new Intent();
                                                                            shareIntent.setAction(Intent.ACTION_SEND);
                                                                            shareIntent.setPackage("com.instagram.android");
                                                                            try {
                                                                                shareIntent.putExtra(Intent.EXTRA_SUBJECT, "abcdef");
                                                                                shareIntent.putExtra(Intent.EXTRA_TEXT, "Check this out, what do you think?" + System.getProperty("line.separator"));
                                                                                // insertImage copies the saved file into the
                                                                                // MediaStore and returns a content Uri string for
                                                                                // it, which goes in EXTRA_STREAM. If it throws
                                                                                // FileNotFoundException the intent is still sent,
                                                                                // with subject and text but no stream.
                                                                                shareIntent.putExtra(Intent.EXTRA_STREAM, Uri.parse(android.provider.MediaStore.Images.Media.insertImage(baseFragment.getActivity().getContentResolver(), file.getAbsolutePath(), "I am Happy", "Share happy !")));
                                                                            } catch (FileNotFoundException ex) {
                                                                                ex.printStackTrace();
                                                                            }
                                                                            shareIntent.setType("image/*");
                                                                            // Started from the fragment, while the WhatsApp and
                                                                            // Twitter flows start their intents from the
                                                                            // activity.
                                                                            baseFragment.startActivity(shareIntent);

                                                                        } else {
                                                                            Intent intent = new Intent(Intent.ACTION_VIEW);
                                                                            // FLAG_ACTIVITY_NEW_TASK opens the store page as a
                                                                            // task of its own.
                                                                            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                                                            intent.setData(Uri.parse("market://details?id=" + "com.instagram.android"));
                                                                            baseFragment.startActivity(intent);
                                                                        }
                                                                    }
                                                                });
                                                            } catch (Exception e) {
                                                            } finally {
                                                                try {
                                                                    if (fos != null) {
                                                                        fos.close();
                                                                    }
                                                                } catch (IOException e) {
                                                                    e.printStackTrace();
                                                                }
                                                            }

                                                        }
                                                    });

                                                }

                                                // A failed download is dropped silently; nothing is
                                                // shared and shareAPI is not called.
                                                @Override
                                                public void onError() {
                                                }
                                            });


                                        } else {
                                            PackageManager pm = baseFragment.getActivity().getPackageManager();
                                            if (pm.getLaunchIntentForPackage("com.instagram.android") != null) {
                                                Intent shareIntent = new Intent();
                                                shareIntent.setAction(Intent.ACTION_SEND);
                                                shareIntent.setPackage("com.instagram.android");
                                                shareIntent.putExtra(Intent.EXTRA_SUBJECT, "abcdef");
                                                shareIntent.putExtra(Intent.EXTRA_TEXT, "Check this out, what do you think?" + System.getProperty("line.separator"));
                                                shareIntent.setType("image/*");
                                                baseFragment.startActivity(shareIntent);
                                            } else {
                                                Intent intent = new Intent(Intent.ACTION_VIEW);
                                                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                                intent.setData(Uri.parse("market://details?id=" + "com.instagram.android"));
                                                baseFragment.startActivity(intent);
                                            }
                                        }
                                    } else {
                                        ActivityCompat.requestPermissions(baseFragment.getActivity(), new String[]{Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE}, 101);
                                    }
                                }
                            }

                            // Sends text only, so it checks neither the connection nor the storage
                            // permissions. When WhatsApp is installed, shareAPI runs first, then a
                            // text/plain intent addressed to it carries the picked image's URL and
                            // the content, or a fixed link and the content when there is no photo;
                            // otherwise its store page opens.
                            @Override
                            public void onWhatsAp() {
                                PackageManager pm = baseFragment.getActivity().getPackageManager();
                                if (pm.getLaunchIntentForPackage("com.whatsapp") != null) {

                                    if (baseActivity == null) {
                                        baseActivity = ProductActivity.productAc;
                                    }
                                    if (baseActivity != null) {
                                        ((ProductActivity) baseActivity).shareAPI(testimonial);
                                    }

                                    if (testimonial.getPhoto() != null && !testimonial.getPhoto().isEmpty()) {

                                        final String images[] = testimonial.getPhoto().split("\\|");

                                        Intent sharingIntent = new Intent();
                                        sharingIntent.setAction(Intent.ACTION_SEND);
                                        // The text is the endpoint, a slash and the picked path,
                                        // then a newline and the content, so WhatsApp receives the
                                        // image as a URL inside the message rather than as a file.
                                        sharingIntent.putExtra(Intent.EXTRA_TEXT, AppConfig.getApiEndpoint() + "/" + images[positionImg] + "\n" + testimonial.getContent());
                                        sharingIntent.setType("text/plain");
                                        sharingIntent.setPackage("com.whatsapp");
                                        baseFragment.getActivity().startActivity(sharingIntent);
                                    } else {

                                        Intent sharingIntent = new Intent();
                                        sharingIntent.setAction(Intent.ACTION_SEND);
                                        // Without a photo the message starts with a fixed link in
                                        // place of an image URL.
                                        sharingIntent.putExtra(Intent.EXTRA_TEXT, "https://booking.example/rentals/\n" + testimonial.getContent());


                                        sharingIntent.setType("text/plain");
                                        sharingIntent.setPackage("com.whatsapp");
                                        baseFragment.getActivity().startActivity(sharingIntent);
                                    }

                                } else {
                                    Intent intent = new Intent(Intent.ACTION_VIEW);
                                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                    intent.setData(Uri.parse("market://details?id=" + "com.whatsapp"));
                                    baseFragment.getActivity().startActivity(intent);
                                }
                            }

                            // Needs a VK login; without one VKSdk.login starts with the scope from
                            // ShareFragment and this tap ends. Logged in, the picked image is
                            // downloaded, scaled down and attached to a VK share dialog with a
                            // link to the full image; without a photo the dialog carries a fixed
                            // link only.
                            @Override
                            public void onVK() {//onVK
                                if (!baseFragment.isNetworkConnected()) {
                                    baseFragment.alert("", baseFragment.getResources().getString(R.string.net_work_error), null);
                                } else {
                                    if (VKSdk.isLoggedIn()) {

                                        if (testimonial.getPhoto() != null && !testimonial.getPhoto().isEmpty()) {

                                            String[] arrImages = testimonial.getPhoto().split("\\|");
                                            // Detached ImageView again, used only to receive the
                                            // downloaded bitmap.
                                            final ImageView imageView = new ImageView(baseFragment.getContext());
                                            Picasso.with(baseFragment.getContext()).load(AppConfig.getApiEndpoint() + "/" + arrImages[positionImg]).into(imageView
                                                    , new com.squareup.picasso.Callback() {
                                                        @Override
                                                        public void onSuccess() {
                                                            //Get bitmap
                                                            Bitmap banner1Full = ((BitmapDrawable) imageView.getDrawable()).getBitmap();
                                                            //Resize bitmap
                                                            final int MAX_SIZE_IMAGE = 500;
                                                            // The divisor is the larger of width/500 and
                                                            // height/500 under integer division, and at least 1.
                                                            // A 1600x900 image gives 3 and 1, so it is scaled to
                                                            // 533x300; a 999x400 image gives 1 and 1 and stays
                                                            // 999x400, so a side can still exceed 500.
                                                            int ratio = 1;
                                                            if (banner1Full.getWidth() > MAX_SIZE_IMAGE)
                                                                ratio = banner1Full.getWidth() / MAX_SIZE_IMAGE;
                                                            int ratio2 = 1;
                                                            if (banner1Full.getHeight() > MAX_SIZE_IMAGE)
                                                                ratio2 = banner1Full.getHeight() / MAX_SIZE_IMAGE;
                                                            if (ratio2 > ratio)
                                                                ratio = ratio2;
                                                            //Get smaller size bitmap
                                                            Bitmap banner1 = Bitmap.createScaledBitmap(banner1Full, banner1Full.getWidth() / ratio, banner1Full.getHeight() / ratio, true);

                                                            // The dialog posts the title as text, the scaled
                                                            // bitmap uploaded as a PNG, and a link titled with
                                                            // the row title that points at the full-size image
                                                            // on the API endpoint.
                                                            VKShareDialogBuilder shareDialogBuilder = new VKShareDialogBuilder();
                                                            shareDialogBuilder.setText(testimonial.getTitle())
                                                                    .setAttachmentImages(new VKUploadImage[]{
                                                                            new VKUploadImage(banner1, VKImageParameters.pngImage()),
                                                                    })
                                                                    .setAttachmentLink(testimonial.getTitle(), AppConfig.getApiEndpoint() + "/" + arrImages[positionImg])
                                                                    .setShareDialogListener(new VKShareDialog.VKShareDialogListener() {
                                                                        // Only a completed VK post calls shareAPI and sets
                                                                        // the row's next share reward to '0', so a later
                                                                        // share dialog for the same row receives '0'. Cancel
                                                                        // and error only show a toast. WhatsApp and
                                                                        // Instagram instead call shareAPI before anything is
                                                                        // posted.
                                                                        @Override
                                                                        public void onVkShareComplete(int postId) {
                                                                            if (baseActivity == null) {
                                                                                baseActivity = ProductActivity.productAc;
                                                                            }
                                                                            if (baseActivity != null) {
                                                                                ((ProductActivity) baseActivity).shareAPI(testimonial);
                                                                            }
                                                                            Toast.makeText(baseFragment.getContext(), "Shared sucessfully", Toast.LENGTH_SHORT).show();
                                                                            testimonial.setNextShareReward("0");
                                                                        }

                                                                        @Override
                                                                        public void onVkShareCancel() {
                                                                            Toast.makeText(baseFragment.getContext(), "Share cancelled", Toast.LENGTH_SHORT).show();
                                                                        }

                                                                        @Override
                                                                        public void onVkShareError(VKError error) {
                                                                            Toast.makeText(baseFragment.getContext(), "Failed to share", Toast.LENGTH_SHORT).show();
                                                                        }
                                                                    }).show(baseFragment.getActivity().getSupportFragmentManager(), "VK_SHARE_DIALOG");
                                                        }

                                                        @Override
                                                        public void onError() {
                                                        }
                                                    });

                                        } else {
                                            // No photo: the same dialog and listener, with only
                                            // the title and a fixed link attached.
                                            VKShareDialogBuilder shareDialogBuilder = new VKShareDialogBuilder();
                                            shareDialogBuilder.setText(testimonial.getTitle())
                                                    .setAttachmentLink(testimonial.getTitle(), "https://booking.example/rentals/")
                                                    .setShareDialogListener(new VKShareDialog.VKShareDialogListener() {
                                                        @Override
                                                        public void onVkShareComplete(int postId) {
                                                            if (baseActivity == null) {
                                                                baseActivity = ProductActivity.productAc;
                                                            }
                                                            if (baseActivity != null) {
                                                                ((ProductActivity) baseActivity).shareAPI(testimonial);
                                                            }
                                                            Toast.makeText(baseFragment.getContext(), "Shared sucessfully", Toast.LENGTH_SHORT).show();
                                                            testimonial.setNextShareReward("0");
                                                        }

                                                        @Override
                                                        public void onVkShareCancel() {
                                                            Toast.makeText(baseFragment.getContext(), "Share cancelled", Toast.LENGTH_SHORT).show();
                                                        }

                                                        @Override
                                                        public void onVkShareError(VKError error) {
                                                            Toast.makeText(baseFragment.getContext(), "Failed to share", Toast.LENGTH_SHORT).show();
                                                        }
                                                    }).show(baseFragment.getActivity().getSupportFragmentManager(), "VK_SHARE_DIALOG");
                                        }


                                    } else {
                                        // Not logged in to VK: the VK login starts with the shared
                                        // scope, and nothing in this handler resumes the share
                                        // afterwards.
                                        VKSdk.login(baseFragment.getActivity(), ShareFragment.sMyScope);
                                    }
                                }
                            }

                            // onOK does nothing in this adapter.
                            @Override
                            public void onOK() {

                            }
                        }).show();
                    }
                }).show();
            } else {
                // Exactly one path: no image picker, so each handler below uses images[0] where
                // the multi-image flow uses positionImg; the steps are otherwise the same, network
                // by network.
                new ShareTestimonialDialog(baseFragment.getContext(), testimonial.getNextShareReward(), "Share Testimonial", new ShareTestimonialDialog.ConfirmHandler() {
                    // Same as the multi-image onFB: connection, both storage permissions, then
                    // ProductActivity.shareTestimonial with the whole row.
                    @Override
                    public void onFB() {
                        if (!baseFragment.isNetworkConnected()) {
                            baseFragment.alert("", baseFragment.getResources().getString(R.string.net_work_error), null);
                        } else {
                            if (hasPermissions(baseFragment.getContext(), Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                                if (baseActivity == null) {
                                    baseActivity = ProductActivity.productAc;
                                }
                                if (baseActivity != null) {
                                    ((ProductActivity) baseActivity).shareTestimonial(testimonial);
                                }

                            } else {
                                ActivityCompat.requestPermissions(baseFragment.getActivity(), new String[]{Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE}, 101);
                            }
                        }
                    }

                    // Twitter flow for a one-image row: session and token checks, then download of
                    // images[0], JPEG write and composer on the main thread.
                    @Override
                    public void onTwister() {//TWITTER
                        if (!baseFragment.isNetworkConnected()) {
                            baseFragment.alert("", baseFragment.getResources().getString(R.string.net_work_error), null);
                        } else {
                            if (hasPermissions(baseFragment.getContext(), Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                                if (baseActivity == null) {
                                    baseActivity = ProductActivity.productAc;
                                }
                                if (baseActivity != null) {
                                    ((ProductActivity) baseActivity).currentTestimonial = testimonial;
                                }
                                if (testimonial.getPhoto() != null && !testimonial.getPhoto().isEmpty()) {
                                    final String images[] = testimonial.getPhoto().split("\\|");

                                    TwitterSession session2 = TwitterCore.getInstance().getSessionManager().getActiveSession();
                                    if (session2 == null) {
                                        Intent intent = new Intent(baseFragment.getActivity(), LoginTwitterTestimonial.class);
                                        intent.putExtra("testimonial", testimonial);
                                        baseFragment.getActivity().startActivity(intent);
                                    } else {
                                        TwitterAuthToken authToken = session2.getAuthToken();
                                        String token = authToken.token;
                                        if (token != null && !token.isEmpty()) {

                                            final ImageView imageView = new ImageView(baseFragment.getContext());
                                            // The single path is index 0 here; there is no picker
                                            // to choose another.
                                            Picasso.with(baseFragment.getContext()).load(AppConfig.getApiEndpoint() + "/" + images[0]).into(imageView
                                                    , new com.squareup.picasso.Callback() {
                                                        @Override
                                                        public void onSuccess() {
                                                            Bitmap innerBitmap = ((BitmapDrawable) imageView.getDrawable()).getBitmap();
                                                            DefaultExecutorSupplier.getInstance().forBackgroundTasks().execute(new Runnable() {
                                                                @Override
                                                                public void run() {
                                                                    File path1 = Environment.getExternalStoragePublicDirectory(AppConfig.getAloAppFolderImageEdited());
                                                                    File vDir = new File(path1, ".nomedia");
                                                                    vDir.mkdirs();
                                                                    // Create a name for the saved image
                                                                    final String pathImage = testimonial.getId() + ".jpg";
                                                                    final File file = new File(vDir, pathImage);

                                                                    FileOutputStream fos = null;

                                                                    try {
                                                                        fos = new FileOutputStream(file);
                                                                        // A quality-50 JPEG written to the shared '.nomedia'
                                                                        // folder under the testimonial id, overwriting any
                                                                        // earlier share of the same row.
                                                                        innerBitmap.compress(Bitmap.CompressFormat.JPEG, 50, fos);
                                                                        fos.flush();
                                                                        DefaultExecutorSupplier.getInstance().forMainThreadTasks().execute(new Runnable() {
                                                                            @Override
                                                                            public void run() {

                                                                                TwitterSession session = TwitterCore.getInstance().getSessionManager().getActiveSession(); //userSession

                                                                                final Intent intent = new ComposerActivity.Builder(baseFragment.getActivity())
                                                                                        .session(session)
                                                                                        .text(testimonial.getContent())
                                                                                        .image(Uri.fromFile(new File(file.getAbsolutePath())))
                                                                                        .hashtags("#" + testimonial.getTitle())
                                                                                        .createIntent();

                                                                                baseFragment.getActivity().startActivity(intent);

                                                                            }
                                                                        });
                                                                    } catch (Exception e) {
                                                                    } finally {
                                                                        try {
                                                                            if (fos != null) {
                                                                                fos.close();
                                                                            }
                                                                        } catch (IOException e) {
                                                                            e.printStackTrace();
                                                                        }
                                                                    }

                                                                }
                                                            });


                                                        }

                                                        // Download failure: logged only, no composer opens.
                                                        @Override
                                                        public void onError() {


                                                            WriteLog.e("bitmap", "error");
                                                        }
                                                    });
                                        } else {
                                            Intent intent = new Intent(baseFragment.getActivity(), LoginTwitterTestimonial.class);
                                            intent.putExtra("testimonial", testimonial);
                                            baseFragment.getActivity().startActivity(intent);
                                        }
                                    }
                                } else {
                                    // Text-only composer path, reached after the same session and
                                    // token checks.
                                    TwitterSession session2 = TwitterCore.getInstance().getSessionManager().getActiveSession();
                                    if (session2 == null) {
                                        Intent intent = new Intent(baseFragment.getActivity(), LoginTwitterTestimonial.class);
                                        intent.putExtra("testimonial", testimonial);
                                        baseFragment.getActivity().startActivity(intent);
                                    } else {
                                        TwitterAuthToken authToken = session2.getAuthToken();
                                        String token = authToken.token;
                                        if (token != null && !token.isEmpty()) {
                                            TwitterSession session = TwitterCore.getInstance().getSessionManager().getActiveSession(); //userSession

                                            final Intent intent = new ComposerActivity.Builder(baseFragment.getActivity())
                                                    .session(session)
                                                    .text(testimonial.getContent())
                                                    .hashtags("#" + testimonial.getTitle())
                                                    .createIntent();

                                            baseFragment.getActivity().startActivity(intent);
                                        } else {
                                            Intent intent = new Intent(baseFragment.getActivity(), LoginTwitterTestimonial.class);
                                            intent.putExtra("testimonial", testimonial);
                                            baseFragment.getActivity().startActivity(intent);
                                        }
                                    }
                                }

                            } else {
                                ActivityCompat.requestPermissions(baseFragment.getActivity(), new String[]{Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE}, 101);
                            }
                        }
                    }

                    // Instagram flow for a one-image row, matching the picker flow apart from
                    // using images[0].
                    @Override
                    public void onInstagram() {
                        if (!baseFragment.isNetworkConnected()) {
                            baseFragment.alert("", baseFragment.getResources().getString(R.string.net_work_error), null);
                        } else {
                            if (hasPermissions(baseFragment.getContext(), Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                                if (testimonial.getPhoto() != null && !testimonial.getPhoto().isEmpty()) {

                                    String[] arrImages = testimonial.getPhoto().split("\\|");
                                    final ImageView imageViewInstagram = new ImageView(baseFragment.getContext());
                                    // Downloads the only image into a detached ImageView to obtain
                                    // its bitmap.
                                    Picasso.with(baseFragment.getContext()).load(AppConfig.getApiEndpoint() + "/" + arrImages[0]).into(imageViewInstagram, new com.squareup.picasso.Callback() {
                                        @Override
                                        public void onSuccess() {
                                            //get the image bitmap
                                            Bitmap innerBitmap = ((BitmapDrawable) imageViewInstagram.getDrawable()).getBitmap();
                                            //write the bitmap into storage
                                            DefaultExecutorSupplier.getInstance().forBackgroundTasks().execute(new Runnable() {
                                                @Override
                                                public void run() {
                                                    File path1 = Environment.getExternalStoragePublicDirectory(AppConfig.getAloAppFolderImageEdited());
                                                    File vDir = new File(path1, ".nomedia");
                                                    vDir.mkdirs();
                                                    // Create a name for the saved image
                                                    final String pathImage = testimonial.getId() + ".jpg";
                                                    final File file = new File(vDir, pathImage);

                                                    FileOutputStream fos = null;

                                                    try {
                                                        fos = new FileOutputStream(file);
                                                        innerBitmap.compress(Bitmap.CompressFormat.JPEG, 50, fos);
                                                        fos.flush();
                                                        DefaultExecutorSupplier.getInstance().forMainThreadTasks().execute(new Runnable() {
                                                            @Override
                                                            public void run() {
                                                                if (baseActivity == null) {
                                                                    baseActivity = ProductActivity.productAc;
                                                                }
                                                                if (baseActivity != null) {
                                                                    ((ProductActivity) baseActivity).shareAPI(testimonial);
                                                                }

                                                                // After shareAPI, the install check decides between
                                                                // the Instagram share intent and its store page.
                                                                PackageManager pm = baseFragment.getActivity().getPackageManager();
                                                                if (pm.getLaunchIntentForPackage("com.instagram.android") != null) {
                                                                    Intent shareIntent = new Intent();
                                                                    shareIntent.setAction(Intent.ACTION_SEND);
                                                                    shareIntent.setPackage("com.instagram.android");
                                                                    try {
                                                                        shareIntent.putExtra(Intent.EXTRA_SUBJECT, "abcdef");
                                                                        shareIntent.putExtra(Intent.EXTRA_TEXT, "Check this out, what do you think?" + System.getProperty("line.separator"));
                                                                        shareIntent.putExtra(Intent.EXTRA_STREAM, Uri.parse(android.provider.MediaStore.Images.Media.insertImage(baseFragment.getActivity().getContentResolver(), file.getAbsolutePath(), "I am Happy", "Share happy !")));
                                                                    } catch (FileNotFoundException ex) {
                                                                        ex.printStackTrace();
                                                                    }
                                                                    shareIntent.setType("image/*");
                                                                    baseFragment.startActivity(shareIntent);

                                                                } else {
                                                                    Intent intent = new Intent(Intent.ACTION_VIEW);
                                                                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                                                    intent.setData(Uri.parse("market://details?id=" + "com.instagram.android"));
                                                                    baseFragment.startActivity(intent);
                                                                }
                                                            }
                                                        });
                                                    } catch (Exception e) {
                                                    } finally {
                                                        try {
                                                            if (fos != null) {
                                                                fos.close();
                                                            }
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


                                } else {
                                    // Text-only Instagram intent, without shareAPI, as in the
                                    // picker flow.
                                    PackageManager pm = baseFragment.getActivity().getPackageManager();
                                    if (pm.getLaunchIntentForPackage("com.instagram.android") != null) {
                                        Intent shareIntent = new Intent();
                                        shareIntent.setAction(Intent.ACTION_SEND);
                                        shareIntent.setPackage("com.instagram.android");
                                        shareIntent.putExtra(Intent.EXTRA_SUBJECT, "abcdef");
                                        shareIntent.putExtra(Intent.EXTRA_TEXT, "Check this out, what do you think?" + System.getProperty("line.separator"));

                                        shareIntent.setType("image/*");
                                        baseFragment.startActivity(shareIntent);
                                    } else {
                                        Intent intent = new Intent(Intent.ACTION_VIEW);
                                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                        intent.setData(Uri.parse("market://details?id=" + "com.instagram.android"));
                                        baseFragment.startActivity(intent);
                                    }
                                }
                            } else {
                                ActivityCompat.requestPermissions(baseFragment.getActivity(), new String[]{Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE}, 101);
                            }
                        }
                    }

                    // WhatsApp flow without connection or permission checks; the message holds the
                    // URL of images[0] and the content.
                    @Override
                    public void onWhatsAp() {
                        PackageManager pm = baseFragment.getActivity().getPackageManager();
                        if (pm.getLaunchIntentForPackage("com.whatsapp") != null) {

                            if (baseActivity == null) {
                                baseActivity = ProductActivity.productAc;
                            }
                            if (baseActivity != null) {
                                ((ProductActivity) baseActivity).shareAPI(testimonial);
                            }

                            if (testimonial.getPhoto() != null && !testimonial.getPhoto().isEmpty()) {

                                final String images[] = testimonial.getPhoto().split("\\|");

                                Intent sharingIntent = new Intent();
                                sharingIntent.setAction(Intent.ACTION_SEND);
                                // Endpoint plus '/' plus the single path, a newline, then the
                                // content.
                                sharingIntent.putExtra(Intent.EXTRA_TEXT, AppConfig.getApiEndpoint() + "/" + images[0] + "\n" + testimonial.getContent());
                                sharingIntent.setType("text/plain");
                                sharingIntent.setPackage("com.whatsapp");
                                baseFragment.getActivity().startActivity(sharingIntent);
                            } else {

                                Intent sharingIntent = new Intent();
                                sharingIntent.setAction(Intent.ACTION_SEND);
                                sharingIntent.putExtra(Intent.EXTRA_TEXT, "https://booking.example/rentals/\n" + testimonial.getContent());


                                sharingIntent.setType("text/plain");
                                sharingIntent.setPackage("com.whatsapp");
                                baseFragment.getActivity().startActivity(sharingIntent);
                            }

                        } else {
                            Intent intent = new Intent(Intent.ACTION_VIEW);
                            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            intent.setData(Uri.parse("market://details?id=" + "com.whatsapp"));
                            baseFragment.getActivity().startActivity(intent);
                        }
                    }

                    // VK flow for a one-image row; the uploaded image and the attached link both
                    // use images[0].
                    @Override
                    public void onVK() {//onVK
                        if (!baseFragment.isNetworkConnected()) {
                            baseFragment.alert("", baseFragment.getResources().getString(R.string.net_work_error), null);
                        } else {
                            if (VKSdk.isLoggedIn()) {

                                if (testimonial.getPhoto() != null && !testimonial.getPhoto().isEmpty()) {

                                    String[] arrImages = testimonial.getPhoto().split("\\|");
                                    final ImageView imageView = new ImageView(baseFragment.getContext());
                                    Picasso.with(baseFragment.getContext()).load(AppConfig.getApiEndpoint() + "/" + arrImages[0]).into(imageView
                                            , new com.squareup.picasso.Callback() {
                                                @Override
                                                public void onSuccess() {
                                                    //Get bitmap
                                                    Bitmap banner1Full = ((BitmapDrawable) imageView.getDrawable()).getBitmap();
                                                    //Resize bitmap
                                                    final int MAX_SIZE_IMAGE = 500;
                                                    // Same downscale as in the picker flow: the divisor
                                                    // is the larger of width/500 and height/500, so
                                                    // 1200x800 gives 2 and 1 and becomes 600x400.
                                                    int ratio = 1;
                                                    if (banner1Full.getWidth() > MAX_SIZE_IMAGE)
                                                        ratio = banner1Full.getWidth() / MAX_SIZE_IMAGE;
                                                    int ratio2 = 1;
                                                    if (banner1Full.getHeight() > MAX_SIZE_IMAGE)
                                                        ratio2 = banner1Full.getHeight() / MAX_SIZE_IMAGE;
                                                    if (ratio2 > ratio)
                                                        ratio = ratio2;
                                                    //Get smaller size bitmap
                                                    Bitmap banner1 = Bitmap.createScaledBitmap(banner1Full, banner1Full.getWidth() / ratio, banner1Full.getHeight() / ratio, true);

                                                    VKShareDialogBuilder shareDialogBuilder = new VKShareDialogBuilder();
                                                    shareDialogBuilder.setText(testimonial.getTitle())
                                                            .setAttachmentImages(new VKUploadImage[]{
                                                                    new VKUploadImage(banner1, VKImageParameters.pngImage()),
                                                            })
                                                            .setAttachmentLink(testimonial.getTitle(), AppConfig.getApiEndpoint() + "/" + arrImages[0])
                                                            .setShareDialogListener(new VKShareDialog.VKShareDialogListener() {
                                                                // A completed post calls shareAPI and sets the row's
                                                                // next share reward to '0'; cancel and error only
                                                                // show a toast.
                                                                @Override
                                                                public void onVkShareComplete(final int postId) {
                                                                    if (baseActivity == null) {
                                                                        baseActivity = ProductActivity.productAc;
                                                                    }
                                                                    if (baseActivity != null) {
                                                                        ((ProductActivity) baseActivity).shareAPI(testimonial);
                                                                    }
                                                                    Toast.makeText(baseFragment.getContext(), "Shared sucessfully", Toast.LENGTH_SHORT).show();
                                                                    testimonial.setNextShareReward("0");

                                                                }

                                                                @Override
                                                                public void onVkShareCancel() {
                                                                    Toast.makeText(baseFragment.getContext(), "Share cancelled", Toast.LENGTH_SHORT).show();
                                                                }

                                                                @Override
                                                                public void onVkShareError(VKError error) {
                                                                    Toast.makeText(baseFragment.getContext(), "Failed to share", Toast.LENGTH_SHORT).show();
                                                                }
                                                            }).show(baseFragment.getActivity().getSupportFragmentManager(), "VK_SHARE_DIALOG");
                                                }

                                                @Override
                                                public void onError() {

                                                }
                                            });


                                } else {

                                    // No photo: title and a fixed link only.
                                    VKShareDialogBuilder shareDialogBuilder = new VKShareDialogBuilder();
                                    shareDialogBuilder.setText(testimonial.getTitle())
                                            .setAttachmentLink(testimonial.getTitle(), "https://booking.example/rentals/")
                                            .setShareDialogListener(new VKShareDialog.VKShareDialogListener() {
                                                @Override
                                                public void onVkShareComplete(int postId) {
                                                    if (baseActivity == null) {
                                                        baseActivity = ProductActivity.productAc;
                                                    }
                                                    if (baseActivity != null) {
                                                        ((ProductActivity) baseActivity).shareAPI(testimonial);
                                                    }

                                                    Toast.makeText(baseFragment.getContext(), "Shared sucessfully", Toast.LENGTH_SHORT).show();
                                                    testimonial.setNextShareReward("0");

                                                }

                                                @Override
                                                public void onVkShareCancel() {
                                                    Toast.makeText(baseFragment.getContext(), "Share cancelled", Toast.LENGTH_SHORT).show();
                                                }

                                                @Override
                                                public void onVkShareError(VKError error) {
                                                    Toast.makeText(baseFragment.getContext(), "Failed to share", Toast.LENGTH_SHORT).show();
                                                }
                                            }).show(baseFragment.getActivity().getSupportFragmentManager(), "VK_SHARE_DIALOG");
                                }


                            } else {
                                // VK login with the shared scope when no VK session exists.
                                VKSdk.login(baseFragment.getActivity(), ShareFragment.sMyScope);
                            }
                        }
                    }

                    // onOK is left empty in all three share dialogs this adapter opens.
                    @Override
                    public void onOK() {

                    }
                }).show();
            }

        } else {

            // No photo: the same handler set without a picker. Each handler checks the photo field
            // again and, with it null or empty, takes its text-only path: Twitter composer without
            // an image, Instagram text intent, WhatsApp or VK with a fixed link.
            new ShareTestimonialDialog(baseFragment.getContext(), testimonial.getNextShareReward(), "Share Testimonial", new ShareTestimonialDialog.ConfirmHandler() {
                // onFB does not look at the photo, so it behaves the same as in the image
                // branches.
                @Override
                public void onFB() {
                    if (!baseFragment.isNetworkConnected()) {
                        baseFragment.alert("", baseFragment.getResources().getString(R.string.net_work_error), null);
                    } else {
                        if (hasPermissions(baseFragment.getContext(), Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                            if (baseActivity == null) {
                                baseActivity = ProductActivity.productAc;
                            }
                            if (baseActivity != null) {
                                ((ProductActivity) baseActivity).shareTestimonial(testimonial);
                            }

                        } else {
                            ActivityCompat.requestPermissions(baseFragment.getActivity(), new String[]{Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE}, 101);
                        }
                    }
                }

                // Twitter: the row is still stored on the activity, then the session and token
                // checks choose between login and composer.
                @Override
                public void onTwister() {//TWITTER
                    if (!baseFragment.isNetworkConnected()) {
                        baseFragment.alert("", baseFragment.getResources().getString(R.string.net_work_error), null);
                    } else {
                        if (hasPermissions(baseFragment.getContext(), Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                            if (baseActivity == null) {
                                baseActivity = ProductActivity.productAc;
                            }
                            if (baseActivity != null) {
                                ((ProductActivity) baseActivity).currentTestimonial = testimonial;
                            }
                            if (testimonial.getPhoto() != null && !testimonial.getPhoto().isEmpty()) {
                                final String images[] = testimonial.getPhoto().split("\\|");

                                TwitterSession session2 = TwitterCore.getInstance().getSessionManager().getActiveSession();
                                if (session2 == null) {
                                    Intent intent = new Intent(baseFragment.getActivity(), LoginTwitterTestimonial.class);
                                    intent.putExtra("testimonial", testimonial);
                                    baseFragment.getActivity().startActivity(intent);
                                } else {
                                    TwitterAuthToken authToken = session2.getAuthToken();
                                    String token = authToken.token;
                                    if (token != null && !token.isEmpty()) {

                                        final ImageView imageView = new ImageView(baseFragment.getContext());
                                        // This download reads images[0] and is reached only if the
                                        // photo field is non-empty at tap time.
                                        Picasso.with(baseFragment.getContext()).load(AppConfig.getApiEndpoint() + "/" + images[0]).into(imageView
                                                , new com.squareup.picasso.Callback() {
                                                    @Override
                                                    public void onSuccess() {
                                                        Bitmap innerBitmap = ((BitmapDrawable) imageView.getDrawable()).getBitmap();
                                                        DefaultExecutorSupplier.getInstance().forBackgroundTasks().execute(new Runnable() {
                                                            @Override
                                                            public void run() {
                                                                // Same '.nomedia' folder and id-based file name as
                                                                // the other Twitter flows.
                                                                File path1 = Environment.getExternalStoragePublicDirectory(AppConfig.getAloAppFolderImageEdited());
                                                                File vDir = new File(path1, ".nomedia");
                                                                vDir.mkdirs();
                                                                // Create a name for the saved image
                                                                final String pathImage = testimonial.getId() + ".jpg";
                                                                final File file = new File(vDir, pathImage);

                                                                FileOutputStream fos = null;

                                                                try {
                                                                    fos = new FileOutputStream(file);
                                                                    innerBitmap.compress(Bitmap.CompressFormat.JPEG, 50, fos);
                                                                    fos.flush();
                                                                    DefaultExecutorSupplier.getInstance().forMainThreadTasks().execute(new Runnable() {
                                                                        @Override
                                                                        public void run() {

                                                                            TwitterSession session = TwitterCore.getInstance().getSessionManager().getActiveSession(); //userSession

                                                                            final Intent intent = new ComposerActivity.Builder(baseFragment.getActivity())
                                                                                    .session(session)
                                                                                    .text(testimonial.getContent())
                                                                                    .image(Uri.fromFile(new File(file.getAbsolutePath())))
                                                                                    .hashtags("#" + testimonial.getTitle())
                                                                                    .createIntent();

                                                                            baseFragment.getActivity().startActivity(intent);

                                                                        }
                                                                    });
                                                                } catch (Exception e) {
                                                                } finally {
                                                                    try {
                                                                        if (fos != null) {
                                                                            fos.close();
                                                                        }
                                                                    } catch (IOException e) {
                                                                        e.printStackTrace();
                                                                    }
                                                                }

                                                            }
                                                        });


                                                    }

                                                    @Override
                                                    public void onError() {


                                                        WriteLog.e("bitmap", "error");
                                                    }
                                                });
                                    } else {
                                        Intent intent = new Intent(baseFragment.getActivity(), LoginTwitterTestimonial.class);
                                        intent.putExtra("testimonial", testimonial);
                                        baseFragment.getActivity().startActivity(intent);
                                    }
                                }
                            } else {
                                // Path taken when the photo field is null or empty: the composer
                                // opens directly after the session and token checks.
                                TwitterSession session2 = TwitterCore.getInstance().getSessionManager().getActiveSession();
                                if (session2 == null) {
                                    Intent intent = new Intent(baseFragment.getActivity(), LoginTwitterTestimonial.class);
                                    intent.putExtra("testimonial", testimonial);
                                    baseFragment.getActivity().startActivity(intent);
                                } else {
                                    TwitterAuthToken authToken = session2.getAuthToken();
                                    String token = authToken.token;
                                    if (token != null && !token.isEmpty()) {
                                        TwitterSession session = TwitterCore.getInstance().getSessionManager().getActiveSession(); //userSession

                                        final Intent intent = new ComposerActivity.Builder(baseFragment.getActivity())
                                                .session(session)
                                                .text(testimonial.getContent())
                                                .hashtags("#" + testimonial.getTitle())
                                                .createIntent();

                                        baseFragment.getActivity().startActivity(intent);
                                    } else {
                                        Intent intent = new Intent(baseFragment.getActivity(), LoginTwitterTestimonial.class);
                                        intent.putExtra("testimonial", testimonial);
                                        baseFragment.getActivity().startActivity(intent);
                                    }
                                }
                            }

                        } else {
                            ActivityCompat.requestPermissions(baseFragment.getActivity(), new String[]{Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE}, 101);
                        }
                    }
                }

                // Instagram for a row with no photo: with the permissions granted, the else branch
                // below sends text only or opens the store page.
                @Override
                public void onInstagram() {
                    if (!baseFragment.isNetworkConnected()) {
                        baseFragment.alert("", baseFragment.getResources().getString(R.string.net_work_error), null);
                    } else {
                        if (hasPermissions(baseFragment.getContext(), Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                            if (testimonial.getPhoto() != null && !testimonial.getPhoto().isEmpty()) {

                                String[] arrImages = testimonial.getPhoto().split("\\|");
                                final ImageView imageViewInstagram = new ImageView(baseFragment.getContext());
                                // Image path, run only if the photo field is non-empty when
                                // tapped; it mirrors the one-image flow.
                                Picasso.with(baseFragment.getContext()).load(AppConfig.getApiEndpoint() + "/" + arrImages[0]).into(imageViewInstagram, new com.squareup.picasso.Callback() {
                                    @Override
                                    public void onSuccess() {
                                        //get the image bitmap
                                        Bitmap innerBitmap = ((BitmapDrawable) imageViewInstagram.getDrawable()).getBitmap();
                                        //write the bitmap into storage
                                        DefaultExecutorSupplier.getInstance().forBackgroundTasks().execute(new Runnable() {
                                            @Override
                                            public void run() {
                                                File path1 = Environment.getExternalStoragePublicDirectory(AppConfig.getAloAppFolderImageEdited());
                                                File vDir = new File(path1, ".nomedia");
                                                vDir.mkdirs();
                                                // Create a name for the saved image
                                                final String pathImage = testimonial.getId() + ".jpg";
                                                final File file = new File(vDir, pathImage);

                                                FileOutputStream fos = null;

                                                try {
                                                    fos = new FileOutputStream(file);
                                                    innerBitmap.compress(Bitmap.CompressFormat.JPEG, 50, fos);
                                                    fos.flush();
                                                    DefaultExecutorSupplier.getInstance().forMainThreadTasks().execute(new Runnable() {
                                                        @Override
                                                        public void run() {
                                                            if (baseActivity == null) {
                                                                baseActivity = ProductActivity.productAc;
                                                            }
                                                            if (baseActivity != null) {
                                                                ((ProductActivity) baseActivity).shareAPI(testimonial);
                                                            }

                                                            PackageManager pm = baseFragment.getActivity().getPackageManager();
                                                            if (pm.getLaunchIntentForPackage("com.instagram.android") != null) {
                                                                Intent shareIntent = new Intent();
                                                                shareIntent.setAction(Intent.ACTION_SEND);
                                                                shareIntent.setPackage("com.instagram.android");
                                                                try {
                                                                    shareIntent.putExtra(Intent.EXTRA_SUBJECT, "abcdef");
                                                                    shareIntent.putExtra(Intent.EXTRA_TEXT, "Check this out, what do you think?" + System.getProperty("line.separator"));
                                                                    shareIntent.putExtra(Intent.EXTRA_STREAM, Uri.parse(android.provider.MediaStore.Images.Media.insertImage(baseFragment.getActivity().getContentResolver(), file.getAbsolutePath(), "I am Happy", "Share happy !")));
                                                                } catch (FileNotFoundException ex) {
                                                                    ex.printStackTrace();
                                                                }
                                                                shareIntent.setType("image/*");
                                                                baseFragment.startActivity(shareIntent);

                                                            } else {
                                                                Intent intent = new Intent(Intent.ACTION_VIEW);
                                                                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                                                intent.setData(Uri.parse("market://details?id=" + "com.instagram.android"));
                                                                baseFragment.startActivity(intent);
                                                            }
                                                        }
                                                    });
                                                } catch (Exception e) {
                                                } finally {
                                                    try {
                                                        if (fos != null) {
                                                            fos.close();
                                                        }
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


                            } else {
                                PackageManager pm = baseFragment.getActivity().getPackageManager();
                                if (pm.getLaunchIntentForPackage("com.instagram.android") != null) {
                                    Intent shareIntent = new Intent();
                                    shareIntent.setAction(Intent.ACTION_SEND);
                                    shareIntent.setPackage("com.instagram.android");
                                    shareIntent.putExtra(Intent.EXTRA_SUBJECT, "abcdef");
                                    shareIntent.putExtra(Intent.EXTRA_TEXT, "Check this out, what do you think?" + System.getProperty("line.separator"));

                                    shareIntent.setType("image/*");
                                    baseFragment.startActivity(shareIntent);
                                } else {
                                    Intent intent = new Intent(Intent.ACTION_VIEW);
                                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                    intent.setData(Uri.parse("market://details?id=" + "com.instagram.android"));
                                    baseFragment.startActivity(intent);
                                }
                            }
                        } else {
                            ActivityCompat.requestPermissions(baseFragment.getActivity(), new String[]{Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE}, 101);
                        }
                    }
                }

                // WhatsApp without a photo: shareAPI, then a text/plain message of a fixed link
                // and the content, or the store page when WhatsApp is not installed.
                @Override
                public void onWhatsAp() {
                    PackageManager pm = baseFragment.getActivity().getPackageManager();
                    if (pm.getLaunchIntentForPackage("com.whatsapp") != null) {

                        if (baseActivity == null) {
                            baseActivity = ProductActivity.productAc;
                        }
                        if (baseActivity != null) {
                            ((ProductActivity) baseActivity).shareAPI(testimonial);
                        }

                        if (testimonial.getPhoto() != null && !testimonial.getPhoto().isEmpty()) {

                            final String images[] = testimonial.getPhoto().split("\\|");

                            Intent sharingIntent = new Intent();
                            sharingIntent.setAction(Intent.ACTION_SEND);
                            // Image URL variant, used only when the photo field is non-empty.
                            sharingIntent.putExtra(Intent.EXTRA_TEXT, AppConfig.getApiEndpoint() + "/" + images[0] + "\n" + testimonial.getContent());
                            sharingIntent.setType("text/plain");
                            sharingIntent.setPackage("com.whatsapp");
                            baseFragment.getActivity().startActivity(sharingIntent);
                        } else {

                            Intent sharingIntent = new Intent();
                            sharingIntent.setAction(Intent.ACTION_SEND);
                            // The fixed link, a newline and the content make up the whole message.
                            sharingIntent.putExtra(Intent.EXTRA_TEXT, "https://booking.example/rentals/\n" + testimonial.getContent());


                            sharingIntent.setType("text/plain");
                            sharingIntent.setPackage("com.whatsapp");
                            baseFragment.getActivity().startActivity(sharingIntent);
                        }

                    } else {
                        Intent intent = new Intent(Intent.ACTION_VIEW);
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        intent.setData(Uri.parse("market://details?id=" + "com.whatsapp"));
                        baseFragment.getActivity().startActivity(intent);
                    }
                }

                // VK for a row with no photo: login when needed, then the dialog with title and
                // fixed link.
                @Override
                public void onVK() {//onVK
                    if (!baseFragment.isNetworkConnected()) {
                        baseFragment.alert("", baseFragment.getResources().getString(R.string.net_work_error), null);
                    } else {
                        if (VKSdk.isLoggedIn()) {

                            if (testimonial.getPhoto() != null && !testimonial.getPhoto().isEmpty()) {

                                String[] arrImages = testimonial.getPhoto().split("\\|");
                                final ImageView imageView = new ImageView(baseFragment.getContext());
                                Picasso.with(baseFragment.getContext()).load(AppConfig.getApiEndpoint() + "/" + arrImages[0]).into(imageView
                                        , new com.squareup.picasso.Callback() {
                                            @Override
                                            public void onSuccess() {
                                                //Get bitmap
                                                Bitmap banner1Full = ((BitmapDrawable) imageView.getDrawable()).getBitmap();
                                                //Resize bitmap
                                                final int MAX_SIZE_IMAGE = 500;
                                                // Downscale as above: 2000x500 gives divisors 4 and
                                                // 1, since the height is not above 500, so the
                                                // bitmap becomes 500x125.
                                                int ratio = 1;
                                                if (banner1Full.getWidth() > MAX_SIZE_IMAGE)
                                                    ratio = banner1Full.getWidth() / MAX_SIZE_IMAGE;
                                                int ratio2 = 1;
                                                if (banner1Full.getHeight() > MAX_SIZE_IMAGE)
                                                    ratio2 = banner1Full.getHeight() / MAX_SIZE_IMAGE;
                                                if (ratio2 > ratio)
                                                    ratio = ratio2;
                                                //Get smaller size bitmap
                                                Bitmap banner1 = Bitmap.createScaledBitmap(banner1Full, banner1Full.getWidth() / ratio, banner1Full.getHeight() / ratio, true);

                                                VKShareDialogBuilder shareDialogBuilder = new VKShareDialogBuilder();
                                                shareDialogBuilder.setText(testimonial.getTitle())
                                                        .setAttachmentImages(new VKUploadImage[]{
                                                                new VKUploadImage(banner1, VKImageParameters.pngImage()),
                                                        })
                                                        .setAttachmentLink(testimonial.getTitle(), AppConfig.getApiEndpoint() + "/" + arrImages[0])
                                                        .setShareDialogListener(new VKShareDialog.VKShareDialogListener() {
                                                            @Override
                                                            public void onVkShareComplete(final int postId) {
                                                                if (baseActivity == null) {
                                                                    baseActivity = ProductActivity.productAc;
                                                                }
                                                                if (baseActivity != null) {
                                                                    ((ProductActivity) baseActivity).shareAPI(testimonial);
                                                                }
                                                                Toast.makeText(baseFragment.getContext(), "Shared sucessfully", Toast.LENGTH_SHORT).show();
                                                                testimonial.setNextShareReward("0");

                                                            }

                                                            @Override
                                                            public void onVkShareCancel() {
                                                                Toast.makeText(baseFragment.getContext(), "Share cancelled", Toast.LENGTH_SHORT).show();
                                                            }

                                                            @Override
                                                            public void onVkShareError(VKError error) {
                                                                Toast.makeText(baseFragment.getContext(), "Failed to share", Toast.LENGTH_SHORT).show();
                                                            }
                                                        }).show(baseFragment.getActivity().getSupportFragmentManager(), "VK_SHARE_DIALOG");
                                            }

                                            @Override
                                            public void onError() {

                                            }
                                        });


                            } else {

                                // Dialog with title and fixed link; completion calls shareAPI and
                                // sets the next share reward to '0'.
                                VKShareDialogBuilder shareDialogBuilder = new VKShareDialogBuilder();
                                shareDialogBuilder.setText(testimonial.getTitle())
                                        .setAttachmentLink(testimonial.getTitle(), "https://booking.example/rentals/")
                                        .setShareDialogListener(new VKShareDialog.VKShareDialogListener() {
                                            @Override
                                            public void onVkShareComplete(int postId) {
                                                if (baseActivity == null) {
                                                    baseActivity = ProductActivity.productAc;
                                                }
                                                if (baseActivity != null) {
                                                    ((ProductActivity) baseActivity).shareAPI(testimonial);
                                                }

                                                Toast.makeText(baseFragment.getContext(), "Shared sucessfully", Toast.LENGTH_SHORT).show();
                                                testimonial.setNextShareReward("0");

                                            }

                                            @Override
                                            public void onVkShareCancel() {
                                                Toast.makeText(baseFragment.getContext(), "Share cancelled", Toast.LENGTH_SHORT).show();
                                            }

                                            @Override
                                            public void onVkShareError(VKError error) {
                                                Toast.makeText(baseFragment.getContext(), "Failed to share", Toast.LENGTH_SHORT).show();
                                            }
                                        }).show(baseFragment.getActivity().getSupportFragmentManager(), "VK_SHARE_DIALOG");
                            }


                        } else {
                            // Login request when VK reports no session.
                            VKSdk.login(baseFragment.getActivity(), ShareFragment.sMyScope);
                        }
                    }
                }

                @Override
                public void onOK() {

                }
            }).show();
        }


    }

    /**
     * Row count is the size of the current list, 0 until data is set.
     */
    @Override
    public int getItemCount() {
        return this.testimonials.size();
    }

    /**
     * Holder for the single-image layout. Views are looked up once here so each bind reuses them;
     * the image id is ivImagePost, while the multi-image holders use iv1 to iv3.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {

        ImageView iv1;
        QLifeTextView txtHotelName;
        QLifeTextView txtCreateTime;
        QLifeTextView txtTitle;
        QLifeTextView txtContent;
        QLifeTextView btnViewMore;
        LinearLayout btnDelete;
        LinearLayout btnShare;
        LinearLayout btnEdit;

        public ViewHolder(View itemView) {
            super(itemView);

            iv1 = itemView.findViewById(R.id.ivImagePost);
            txtHotelName = itemView.findViewById(R.id.txtHotelName);
            txtCreateTime = itemView.findViewById(R.id.txtCreateTime);
            txtTitle = itemView.findViewById(R.id.txtTitle);
            txtContent = itemView.findViewById(R.id.txtContent);
            btnViewMore = itemView.findViewById(R.id.btnViewMore);
            btnDelete = itemView.findViewById(R.id.btnDelete);
            btnShare = itemView.findViewById(R.id.btnShare);
            btnEdit = itemView.findViewById(R.id.btnEdit);
        }
    }

    /**
     * Holder for the two-image layout; besides iv1 and iv2 it finds the same text and button ids
     * as the other holders, which lets every bind branch follow the same shape.
     */
    public class ViewHolderTwo extends RecyclerView.ViewHolder {

        ImageView iv1;
        ImageView iv2;
        QLifeTextView txtHotelName;
        QLifeTextView txtCreateTime;
        QLifeTextView txtTitle;
        QLifeTextView txtContent;
        QLifeTextView btnViewMore;
        LinearLayout btnDelete;
        LinearLayout btnShare;
        LinearLayout btnEdit;

        public ViewHolderTwo(View itemView) {
            super(itemView);

            iv1 = itemView.findViewById(R.id.iv1);
            iv2 = itemView.findViewById(R.id.iv2);
            txtHotelName = itemView.findViewById(R.id.txtHotelName);
            txtCreateTime = itemView.findViewById(R.id.txtCreateTime);
            txtTitle = itemView.findViewById(R.id.txtTitle);
            txtContent = itemView.findViewById(R.id.txtContent);
            btnViewMore = itemView.findViewById(R.id.btnViewMore);
            btnDelete = itemView.findViewById(R.id.btnDelete);
            btnShare = itemView.findViewById(R.id.btnShare);
            btnEdit = itemView.findViewById(R.id.btnEdit);
        }
    }

    /**
     * Holder for the three-image layout with iv1, iv2 and iv3 plus the shared text and button
     * views.
     */
    public class ViewHolderThree extends RecyclerView.ViewHolder {

        ImageView iv1;
        ImageView iv2;
        ImageView iv3;
        QLifeTextView txtHotelName;
        QLifeTextView txtCreateTime;
        QLifeTextView txtTitle;
        QLifeTextView txtContent;
        QLifeTextView btnViewMore;
        LinearLayout btnDelete;
        LinearLayout btnShare;
        LinearLayout btnEdit;

        public ViewHolderThree(View itemView) {
            super(itemView);

            iv1 = itemView.findViewById(R.id.iv1);
            iv2 = itemView.findViewById(R.id.iv2);
            iv3 = itemView.findViewById(R.id.iv3);
            txtHotelName = itemView.findViewById(R.id.txtHotelName);
            txtCreateTime = itemView.findViewById(R.id.txtCreateTime);
            txtTitle = itemView.findViewById(R.id.txtTitle);
            txtContent = itemView.findViewById(R.id.txtContent);
            btnViewMore = itemView.findViewById(R.id.btnViewMore);
            btnDelete = itemView.findViewById(R.id.btnDelete);
            btnShare = itemView.findViewById(R.id.btnShare);
            btnEdit = itemView.findViewById(R.id.btnEdit);
        }
    }

    /**
     * Holder for the no-photo layout; it has no image fields, so the type 0 bind touches only text
     * and buttons.
     */
    public class ViewHolderNoImages extends RecyclerView.ViewHolder {


        QLifeTextView txtHotelName;
        QLifeTextView txtCreateTime;
        QLifeTextView txtTitle;
        QLifeTextView txtContent;
        QLifeTextView btnViewMore;
        LinearLayout btnDelete;
        LinearLayout btnShare;
        LinearLayout btnEdit;

        public ViewHolderNoImages(View itemView) {
            super(itemView);


            txtHotelName = itemView.findViewById(R.id.txtHotelName);
            txtCreateTime = itemView.findViewById(R.id.txtCreateTime);
            txtTitle = itemView.findViewById(R.id.txtTitle);
            txtContent = itemView.findViewById(R.id.txtContent);
            btnViewMore = itemView.findViewById(R.id.btnViewMore);
            btnDelete = itemView.findViewById(R.id.btnDelete);
            btnShare = itemView.findViewById(R.id.btnShare);
            btnEdit = itemView.findViewById(R.id.btnEdit);
        }
    }
}
