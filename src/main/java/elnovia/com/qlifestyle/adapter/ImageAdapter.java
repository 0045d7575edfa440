/*
 * Shows testimonial images in a RecyclerView and lets the user delete one after confirming in a
 * dialog. Each image is either a local file picked on the device or an image already stored on the
 * server, and the two kinds are drawn and deleted differently. A local image is removed from the
 * list straight away. A server image is removed only after deleteTestimonialImg gets a non-error
 * response from the backend, which then also broadcasts an update. After either kind of deletion,
 * the hosting fragment, cast to AddTestimonialFragment, gets the adapter's list as imgs and a
 * fresh list of the remaining server images as imgServer.
 */
package elnovia.com.qlifestyle.adapter;

import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.dynatrace.android.callback.Callback;
import com.esafirm.imagepicker.model.Image;
import com.squareup.picasso.Picasso;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

import rx.Observer;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

import elnovia.com.qlifestyle.R;
import elnovia.com.qlifestyle.base.BaseFragment;
import elnovia.com.qlifestyle.dialog.ConfirmDialog;
import elnovia.com.qlifestyle.history.view.AddTestimonialFragment;
import elnovia.com.qlifestyle.model.request.DeleteTestimonialImgRequest;
import elnovia.com.qlifestyle.model.response.QlifeResponse;
import elnovia.com.qlifestyle.network.QlifeServices;
import elnovia.com.qlifestyle.network.ServiceFactory;
import elnovia.com.qlifestyle.user.CacheUser;
import elnovia.com.qlifestyle.utils.AppConfig;
import elnovia.com.qlifestyle.utils.WriteLog;

public class ImageAdapter extends RecyclerView.Adapter<ImageAdapter.ViewHolder> {
    private BaseFragment baseFragment;
    private List<Image> files;
    /**
     * Placeholder and error images are only applied to server images loaded through Glide; local
     * files loaded with Picasso get neither.
     */
    int placeHolder = R.mipmap.default_image;
    int error = R.mipmap.default_image;
    /**
     * Sent with every server-side delete, so it has to be set before a server image can be
     * deleted; until then it stays at 0.
     */
    private int testimonialId;

    public ImageAdapter(BaseFragment fragment) {
        this.baseFragment = fragment;
        files = new ArrayList<Image>();
    }

    public BaseFragment getBaseFragment() {
        return baseFragment;
    }

    public int getTestimonialId() {
        return testimonialId;
    }

    public void setTestimonialId(int testimonialId) {
        this.testimonialId = testimonialId;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(baseFragment.getContext()).inflate(R.layout.image_item_testimonial, parent, false);
        return new ViewHolder(v);
    }

    public List<Image> getFiles() {
        return files;
    }

    public void setFiles(List<Image> files) {
        // Keeps the caller's list itself rather than a copy, so later removals here also change
        // that list.
        this.files = files;
        notifyDataSetChanged();
    }

    /**
     * Counts the images not yet on the server, which are the ones still to upload; with 2 server
     * images and 3 local ones the result is 3.
     */
    public int getImageToUpload() {
        int count = 0;
        for (int j = 0; j < files.size(); j++) {
            if (!files.get(j).isServer()) {
                count++;
            }
        }
        return count;
    }
    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {
        holder.bindViewHolder(files.get(position), position);
        // The listener is replaced on every bind and keeps the position it was bound with, which
        // onOK uses to find the image.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                Callback.onClick_ENTER(v);
                new ConfirmDialog(baseFragment.getContext(), baseFragment.getContext().getResources().getString(R.string.delete_img_title), baseFragment.getContext().getResources().getString(R.string.delete_img_content), new ConfirmDialog.ConfirmHandler() {
                    @Override
                    public void onOK() {
                        // A local image only exists in this list, so removing it here is the whole
                        // deletion and needs no network call.
                        if (!files.get(position).isServer()) {
                            files.remove(position);
                            notifyDataSetChanged();
                            // Rebuilds the server-only subset so the fragment's two lists match
                            // what is left; imgs ends up as the same list object the adapter uses.
                            List<Image> listImages = new ArrayList<Image>();
                            for (int i = 0; i < files.size(); i++) {
                                if(files.get(i).isServer()){
                                    listImages.add(files.get(i));
                                }
                            }
                            ((AddTestimonialFragment) baseFragment).imgs = files;
                            ((AddTestimonialFragment) baseFragment).imgServer= listImages;
                        } else {
                            // The image stays in the list for now and is removed only once the
                            // backend confirms the delete.
                            deleteTestimonialImg(files.get(position), position,v);
                        }
                    }
                }).show();
                // Showing the dialog does not wait for an answer, so this exit call runs before
                // the user chooses OK.
                Callback.onClick_EXIT();
            }
        });
    }

    @Override
    public int getItemCount() {
        return files.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        private ImageView ivImage;

        public ViewHolder(View itemView) {
            super(itemView);
            ivImage = itemView.findViewById(R.id.ivImage);
        }

        public void bindViewHolder(Image image, int position) {
            if (!image.isServer()) {
                // Local images are read from their file path and fitted and center-cropped to the
                // view.
                Picasso.with(baseFragment.getContext()).load(new File(image.getPath())).fit().centerCrop().into(ivImage);
            } else {
                // Server images come from their URL with full disk caching and no transformation
                // or animation, so the bitmap appears as it was downloaded.
                Glide.with(baseFragment.getContext()).load(image.getUrl()).error(error).placeholder(placeHolder).dontTransform().dontAnimate().diskCacheStrategy(DiskCacheStrategy.ALL).into(ivImage);
            }
        }
    }

    /**
     * Turns on the fragment's loading state, builds a delete request from the cached user's
     * details and the image URL, then calls the service on an IO thread and handles the result on
     * the main thread. Both onNext and onError turn the loading state off.
     */
    public void deleteTestimonialImg(Image image, final int position,final View v) {
        baseFragment.setLoading(true);
        DeleteTestimonialImgRequest request = new DeleteTestimonialImgRequest();
        request.setUsername(CacheUser.getUserInfo().getContractNumber());
        request.setTokenLogin(CacheUser.getUserInfo().getTokenLogin());
        request.setUrl(image.getUrl());
        request.setUser_id(CacheUser.getUserInfo().getUserID() + "");
        request.setUserType(CacheUser.getUserInfo().getType());
        // The JSON round trip only pretty-prints the request for the log; if the text does not
        // parse, the error is logged and the request is still sent.
        try {
            JSONObject jsonObject = new JSONObject(request.toString());
            WriteLog.i("elnovia-logger", "REQUEST [api=deleteTestimonialImg, ImageAdapter] \n" + jsonObject.toString(2));
        } catch (Exception e) {
            WriteLog.i("elnovia-logger", "REQUEST ERROR");
            e.printStackTrace();
        }

        QlifeServices service = ServiceFactory.createRetrofitService(QlifeServices.class, AppConfig.getApiEndpoint());
        // The testimonial id and numeric user id go as separate arguments next to the request
        // body.
        service.deleteTestimonialImg(testimonialId, CacheUser.getUserInfo().getUserID(), request)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<QlifeResponse>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        // On a failed call the list and the fragment's lists are left as they
                        // were, so the image stays visible.
                        baseFragment.setLoading(false);
                        WriteLog.e("error: ", e.getMessage());
                    }

                    @Override
                    public void onNext(QlifeResponse response) {
                        baseFragment.setLoading(false);
                        WriteLog.e("DELETETESTIMONIALIMG", response.toString());
                        try {
                            JSONObject jsonObject = new JSONObject(response.toString());
                            WriteLog.i("elnovia-logger", "RESPONSE [api=deleteTestimonialImg, ImageAdapter] \n" + jsonObject.toString(2));
                        } catch (Exception e) {
                            WriteLog.i("elnovia-logger", "RESPONSE ERROR");
                            e.printStackTrace();
                        }

                        // A successful response removes the image with the same list update a
                        // local deletion uses, then tells other components through a broadcast.
                        if (!response.isError()) {
                            files.remove(position);
                            notifyDataSetChanged();
                            List<Image> listImages = new ArrayList<Image>();
                            for (int i = 0; i < files.size(); i++) {
                                if(files.get(i).isServer()){
                                    listImages.add(files.get(i));
                                }
                            }
                            ((AddTestimonialFragment) baseFragment).imgs = files;
                            ((AddTestimonialFragment) baseFragment).imgServer= listImages;
                            Intent intent = new Intent();
                            intent.setAction("verztec.com.qlife.update_testimonial");
                            baseFragment.getActivity().sendBroadcast(intent);
                        } else {
                            // The new-version code gets its own alert; any other error code goes
                            // to the fragment's shared error handler.
                            if (response.getCode() == AppConfig.APP_NEW_VERSION) {
                                baseFragment.alert(v.getResources().getString(R.string.new_version), v.getResources().getString(R.string.msg_new_version), null);
                            } else {
                                baseFragment.handlerError(response, v.getResources().getString(R.string.alert), null);
                            }
                        }
                    }
                });
    }
}
