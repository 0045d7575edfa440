/*
 * Lets the user write a testimonial, attach up to three gallery images, and send it either as a
 * new post or as an edit of a Testimonial passed in the arguments. Setup fills the image strip
 * with the testimonial's existing server photos, and the host's done button triggers
 * createTestimonial, which sends the text through the Retrofit service. On a successful reply,
 * each adapter image not marked as from the server is passed to uploadPhoto. There
 * saveBitmapToFile shrinks it, turns it upright and writes a fresh JPEG, which is then sent as a
 * multipart request. uploadReceiver counts finished uploads in countUpload; when the count matches
 * the adapter's getImageToUpload, it ends loading, shows the server message and goes back. The
 * receiver is registered in onSetBodyView and unregistered in onDestroyView.
 */
package elnovia.com.qlifestyle.history.view;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alexbbb.uploadservice.MultipartUploadRequest;
import com.alexbbb.uploadservice.UploadNotificationConfig;
import com.alexbbb.uploadservice.UploadServiceBroadcastReceiver;
import com.bluelinelabs.logansquare.LoganSquare;
import com.esafirm.imagepicker.features.ImagePicker;
import com.esafirm.imagepicker.model.Image;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.net.MalformedURLException;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import org.json.JSONObject;

import rx.Observer;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

import elnovia.com.qlifestyle.R;
import elnovia.com.qlifestyle.adapter.ImageAdapter;
import elnovia.com.qlifestyle.base.BaseActivity;
import elnovia.com.qlifestyle.base.BaseFragment;
import elnovia.com.qlifestyle.dialog.DialogConfirm;
import elnovia.com.qlifestyle.model.Testimonial;
import elnovia.com.qlifestyle.model.request.CreateTestimonialRequest;
import elnovia.com.qlifestyle.model.response.CreateTestimonialResponse;
import elnovia.com.qlifestyle.model.response.QlifeResponse;
import elnovia.com.qlifestyle.network.QlifeServices;
import elnovia.com.qlifestyle.network.ServiceFactory;
import elnovia.com.qlifestyle.product.ProductActivity;
import elnovia.com.qlifestyle.product.TestimonialActivity;
import elnovia.com.qlifestyle.thread.DefaultExecutorSupplier;
import elnovia.com.qlifestyle.user.CacheUser;
import elnovia.com.qlifestyle.utils.AppConfig;
import elnovia.com.qlifestyle.utils.PrefUtils;
import elnovia.com.qlifestyle.utils.WriteLog;

/**
 * Extends BaseFragment, whose setLoading, alert, handlerError and addSubscription supply the
 * loading state, dialogs and request lifetime used throughout this class.
 */
public class AddTestimonialFragment extends BaseFragment {
    public static final String TAG = "AddTestimonialFragment";
    /**
     * Sent as the user agent of every photo upload request.
     */
    private static final String USER_AGENT = "QLife/2.0.9";
    /**
     * Images the adapter shows, with server photos first and picked ones after; onPickImage
     * replaces this list with the picker's result.
     */
    public List<Image> imgs;
    /**
     * Photos already stored for the edited testimonial, built once from its photo string;
     * onPickImage puts them back in front of each new pick.
     */
    public List<Image> imgServer;
    private ImageView btnAddImg;
    private RecyclerView listImg;
    private ImageAdapter imageAdapter;
    /**
     * True only when a Testimonial came in the arguments; it selects the edit request and the edit
     * button text.
     */
    private boolean isEdit = false;
    /**
     * Taken from the hotel_name argument; only the create request sends it.
     */
    private String hotelName = "";
    /**
     * The testimonial being edited, or null when creating a new one.
     */
    Testimonial testimonial;
    private TextView txtTitle, txtContent;

    /**
     * The resize runs on the background executor and the upload request is started on the main
     * thread. Each photo gets its own random upload ID and up to 3 retries. Results come back
     * through uploadReceiver; a photo that cannot be resized or whose upload cannot start ends the
     * loading here with the upload error message.
     */
    private void uploadPhoto(final int testimonial_id, String photo) {
        DefaultExecutorSupplier.getInstance().forBackgroundTasks().execute(new Runnable() {
            @Override
            public void run() {
                // Reads the picked file and returns a smaller, upright JPEG copy, or null when any
                // step of reading, decoding or writing fails.
                final File outPut = saveBitmapToFile(new File(photo));
                DefaultExecutorSupplier.getInstance().forMainThreadTasks().execute(new Runnable() {
                    @Override
                    public void run() {
                        // The user may have left the screen while the photo was resized.
                        if (!isAdded()) {
                            return;
                        }
                        // A photo that could not be resized is not sent: loading ends and the
                        // user is told the upload failed.
                        if (outPut == null) {
                            setLoading(false);
                            alert("Alert", getString(R.string.upload_error), null);
                            return;
                        }
                        // Example: testimonial 42 and user 7 give endpoint +
                        // "/api/updateImagesTestimonial/42/7". The testimonial ID is the one taken
                        // from the create or edit reply.
                        String apiUpdate = AppConfig.getApiEndpoint() + "/api/updateImagesTestimonial/" + testimonial_id + "/" + CacheUser.getUserInfo().getUserID();
            String filePath = outPut.getAbsolutePath();
            // A fresh ID for each request keeps the progress and result events of the different
            // uploads apart.
            String uploadID = UUID.randomUUID().toString();
            try {
                // startUpload hands the request to the upload service and returns at once; success
                // and failure arrive later in uploadReceiver, not here.
                new MultipartUploadRequest(getActivity(), uploadID, apiUpdate)
                        .addFileToUpload(filePath, "image")
                        .addParameter("username", CacheUser.getUserInfo().getContractNumber())
                        .addParameter("tokenLogin", CacheUser.getUserInfo().getTokenLogin())
                        .setNotificationConfig(getNotificationConfig())
                        .setCustomUserAgent(USER_AGENT)
                        .setMaxRetries(3)
                        .startUpload();
            } catch (FileNotFoundException | IllegalArgumentException | MalformedURLException exc) {
                setLoading(false);
                alert("Alert", getString(R.string.upload_error), null);
            }
                    }
                });
            }
        });
    }

    /**
     * Built for each upload. The notification stays after success, plays no ringtone, and tapping
     * it opens ProductActivity.
     */
    private UploadNotificationConfig getNotificationConfig() {
        String title = getString(R.string.app_name);
        return new UploadNotificationConfig()
                .setIcon(R.mipmap.ic_launcher)
                .setTitle(title)
                .setInProgressMessage(getString(R.string.uploading))
                .setRingToneEnabled(false)
                .setCompletedMessage(getString(R.string.upload_success))
                .setErrorMessage(getString(R.string.upload_error))
                .setAutoClearOnSuccess(false)
                .setClickIntent(new Intent(getActivity(), ProductActivity.class))
                .setClearOnAction(true);
    }

    /**
     * Receives the upload service's events once registered in onSetBodyView; each callback works
     * on this fragment's dialogs and loading state.
     */
    private final UploadServiceBroadcastReceiver uploadReceiver = new UploadServiceBroadcastReceiver() {

        @Override
        public void onProgress(String uploadId, int progress) {
            // Progress is only logged; the loading indicator switched on before the upload stays
            // on.
            WriteLog.i(TAG, "The progress of the upload with ID "
                    + uploadId + " is: " + progress);
        }

        @Override
        public void onError(String uploadId, Exception exception) {
            // A single failed photo ends the loading and shows the error, even while other uploads
            // may still be running.
            setLoading(false);
            alert("Alert", getString(R.string.upload_error), null);
        }

        @Override
        public void onCompleted(String uploadId, int serverResponseCode, String serverResponseBody) {
            WriteLog.e(TAG, "Upload with ID " + uploadId + " is completed: " +
                    serverResponseCode + ", " + serverResponseBody);
            // Counts only completed uploads; a failed upload ends the loading in onError. The dialog
            // and the update broadcast fire once the count equals the adapter's getImageToUpload.
            countUpload++;
            if(countUpload==imageAdapter.getImageToUpload()){
                setLoading(false);
                Intent intent = new Intent();
                intent.setAction("verztec.com.qlife.update_testimonial");
                // Sent again after the photos, on top of the broadcast sent once the text was
                // saved, so listeners can reload the testimonial together with its images.
                getActivity().sendBroadcast(intent);
                QlifeResponse response = null;
                try {
                    // Only the reply of the upload that reaches the count is parsed. If it is not
                    // valid JSON, response stays null and no dialog appears, although loading is
                    // already off.
                    response = LoganSquare.parse(serverResponseBody, QlifeResponse.class);
                } catch (IOException e) {
                    e.printStackTrace();
                }
                // Both modes show the server message and leave the screen when the dialog button
                // is pressed.
                if (isEdit) {
                    if (response != null) {
                        alert("Alert", response.getMessage(), new DialogConfirm.OnDialog() {
                            @Override
                            public void onButtonClick() {
                                getActivity().onBackPressed();
                            }
                        });
                    }
                } else {
                    if (response != null) {
                        alert("Alert", response.getMessage(), new DialogConfirm.OnDialog() {
                            @Override
                            public void onButtonClick() {
                                getActivity().onBackPressed();
                            }
                        });
                    }
                }

            }


        }
    };

    /**
     * Number of completed uploads in the current submission; createTestimonial's success handler
     * sets it back to 0 before any upload starts.
     */
    int countUpload = 0;

    @Override
    public String getTagName() {
        return TAG;
    }

    /**
     * Store link from a new-version reply, read later when that dialog's button is pressed.
     */
    private String appUrl;

    @Override
    protected int getLayoutResourceId() {
        return R.layout.add_testimonial_fragment;
    }

    @Override
    protected void onSetBodyView(View view, ViewGroup mainContent, Bundle savedInstanceState) {
        // Both lists are rebuilt each time the view is set up, so images picked before are not
        // kept.
        imgs = new ArrayList<>();
        imgServer = new ArrayList<>();
        // Registered against the activity so upload events arrive while this view exists; paired
        // with the unregister in onDestroyView.
        uploadReceiver.register(getActivity());
        btnAddImg = view.findViewById(R.id.btnAddImg);
        txtTitle = view.findViewById(R.id.txtTitle);
        txtContent = view.findViewById(R.id.txtContent);
        ((TestimonialActivity) getActivity()).setAddTestimonialFragment(this);
        listImg = view.findViewById(R.id.listImg);
        // getArguments must not be null at this point; a fragment created without a bundle throws
        // here.
        hotelName = getArguments().getString("hotel_name");
        // Whether this argument is present is what switches the screen to edit mode.
        testimonial = (Testimonial) getArguments().getSerializable("tes");
        if (testimonial != null) {
            if (testimonial.getPhoto() != null && !testimonial.getPhoto().isEmpty()) {
                // split takes a regex, so the pipe is escaped. For example, "a.jpg|b.jpg" gives
                // two entries, each stored as endpoint + "/" + name, such as endpoint + "/a.jpg".
                String[] photos = testimonial.getPhoto().split("\\|");
                if (photos != null) {
                    for (int i = 0; i < photos.length; i++) {
                        imgServer.add(new Image(System.currentTimeMillis(), "server"+System.currentTimeMillis(), "server"+System.currentTimeMillis(), false, AppConfig.getApiEndpoint() + "/" + photos[i], true));
                    }
                }
            }
            txtTitle.setText(testimonial.getTitle());
            txtContent.setText(testimonial.getContent());
            isEdit = true;
        }
        // Server photos go first so the adapter shows them before anything the user picks.
        imgs.addAll(imgServer);
        // Shows the images in one horizontal strip.
        listImg.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false));
        imageAdapter = new ImageAdapter(AddTestimonialFragment.this);
        listImg.setAdapter(imageAdapter);
        imageAdapter.setFiles(imgs);
        btnAddImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                pickImage();
            }
        });
        view.findViewById(R.id.btnAddTestimonial).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                createTestimonial();
            }
        });

        TextView btnAddTestimonial = view.findViewById(R.id.btnAddTestimonial);
        btnAddTestimonial.setText(getResources().getString(R.string.create_testimonial));
        if (isEdit) {
            // In edit mode the adapter is told which testimonial its images belong to.
            imageAdapter.setTestimonialId(testimonial.getId());
            btnAddTestimonial.setText(getResources().getString(R.string.edit_testimonial));
        }
        // The button in the layout is hidden, so submission goes through the host's done button,
        // which onResume binds.
        view.findViewById(R.id.btnAddTestimonial).setVisibility(View.GONE);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Rebound on every resume. The cast requires the host to be a BaseActivity, and nothing is
        // bound when it returns no done button.
        if(((BaseActivity)getActivity()).getButtonDone()!=null){
            ((BaseActivity)getActivity()).getButtonDone().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    createTestimonial();
                }
            });
        }
    }

    public void pickImage() {
        // Started from the activity, so the result comes back to the activity under
        // ProductActivity.REQUEST_PICK_IMAGES, not to this fragment. It runs in multi mode with a
        // limit of 3 and no camera, and the current imgs are passed as the images already
        // selected.
        ImagePicker.create(getActivity())
                .returnAfterFirst(true) // set whether pick or camera action should return immediate result or not
                .folderMode(false) // folder mode
                .folderTitle("Folder") // folder selection title
                .imageTitle("Tap to select") // image selection title
                .single().multi() // multi image mode
                .limit(3) // max images can be selected
                .showCamera(false) // show camera or not
                .imageDirectory("Camera") // captured image directory name
                .origin((ArrayList<Image>) imgs) // original selected images, used in multi mode
                .start(ProductActivity.REQUEST_PICK_IMAGES); // start image picker activity with request code
    }

    /**
     * Takes the picker's result list as imgs itself and inserts the server photos at its front, so
     * the list passed in is changed as well. Example: 2 server photos and 3 picks give 5 entries,
     * with the server ones at positions 0 and 1.
     */
    public void onPickImage(ArrayList<Image> photos) {
        WriteLog.e("before", imgs.size() + "");
        imgs = photos;
        imgs.addAll(0, imgServer);
        imageAdapter.setFiles(imgs);
        WriteLog.e("before", imgs.size() + "");
    }

    /**
     * Chooses create or edit based on isEdit. Loading is switched on first, and both onError and
     * onNext switch it off; onError also shows the network alert. The request is cancelled when
     * the screen is destroyed.
     */
    public void createTestimonial() {
        setLoading(true);
        if(!isEdit) {
            CreateTestimonialRequest createTestimonialPost = new CreateTestimonialRequest();
            createTestimonialPost.setUsername(CacheUser.getUserInfo().getContractNumber());
            createTestimonialPost.setTokenLogin(CacheUser.getUserInfo().getTokenLogin());
            createTestimonialPost.setContent(txtContent.getText().toString());
            createTestimonialPost.setTitle(txtTitle.getText().toString());
            createTestimonialPost.setHotelName(hotelName);
            // The category comes from the CATE_TYPE preference rather than from anything on this
            // screen.
            createTestimonialPost.setCategory(PrefUtils.getInstance().getString("CATE_TYPE"));
            createTestimonialPost.setContractNumber(CacheUser.getUserInfo().getContractNumber());
            createTestimonialPost.setUser_id(CacheUser.getUserInfo().getUserID() + "");
            createTestimonialPost.setUserType(CacheUser.getUserInfo().getType());
            try {
                // the login token is kept out of the log
                JSONObject requestLog = new JSONObject(createTestimonialPost.toString());
                requestLog.remove("tokenLogin");
                WriteLog.i("elnovia-logger", "REQUEST [api=createTestimonial, AddTestimonialFragment] \n" + requestLog.toString(2));
            } catch (Exception e) {
                WriteLog.i("elnovia-logger", "REQUEST ERROR");
                e.printStackTrace();
            }
            addSubscription(ServiceFactory.createRetrofitService(QlifeServices.class, AppConfig.getApiEndpoint())
                    .createTestimonial(createTestimonialPost)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Observer<CreateTestimonialResponse>() {
                        @Override
                        public void onCompleted() {

                        }

                        @Override
                        public void onError(Throwable e) {
                            setLoading(false);
                            WriteLog.e("error: ", e.getMessage());
                            alert("", getString(R.string.net_work_error), null);
                        }

                        @Override
                        public void onNext(CreateTestimonialResponse response) {
                            setLoading(false);
                            WriteLog.d("CREATETESTIMONIAL", response.toString());
                            try {
                                WriteLog.i("elnovia-logger", "RESPONSE [api=createTestimonial, AddTestimonialFragment] \n" + new JSONObject(response.toString()).toString(2));
                            } catch (Exception e) {
                                WriteLog.i("elnovia-logger", "RESPONSE ERROR");
                                e.printStackTrace();
                            }
                            // isError is the server's own failure flag; transport failures reach
                            // onError instead.
                            if (!response.isError()) {
                                Intent intent = new Intent();
                                intent.setAction("verztec.com.qlife.update_testimonial");
                                // Sent at once so listeners refresh the text even before any photo
                                // has finished.
                                getActivity().sendBroadcast(intent);
                                // Reset before the loop so onCompleted counts only the uploads of
                                // this submission.
                                countUpload = 0;
                                boolean isUpLoad = false;
                                // Each adapter entry not from the server is uploaded in its own
                                // request. Loading is switched back on because this handler has
                                // just turned it off.
                                for (int j = 0; j < imageAdapter.getItemCount(); j++) {
                                    if(!imageAdapter.getFiles().get(j).isServer()){
                                        setLoading(true);
                                        uploadPhoto(response.getData().getId(), imageAdapter.getFiles().get(j).getPath());
                                        isUpLoad = true;
                                    }
                                }
                                // With nothing to upload the flow ends here: the server message is
                                // shown, and its button leaves the screen.
                                if(!isUpLoad){
                                    alert("Alert", response.getMessage(), new DialogConfirm.OnDialog() {
                                        @Override
                                        public void onButtonClick() {
                                            getActivity().onBackPressed();
                                        }
                                    });
                                }
                            } else {
                                // A new-version code offers the store link from the reply; the
                                // link is kept in appUrl for the dialog button.
                                if (response.getCode() == AppConfig.APP_NEW_VERSION) {
                                    appUrl = response.getData().getDataUrl();
                                    ((BaseActivity) getActivity()).alert(getString(R.string.new_version), response.getData().getDataMsg(), new DialogConfirm.OnDialog() {
                                        @Override
                                        public void onButtonClick() {
                                            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(appUrl));
                                            startActivity(intent);
                                        }
                                    });
                                } else {
                                    // Any other error code goes to the base handler, with the
                                    // alert string as the title.
                                    handlerError(response, getResources().getString(R.string.alert), null);
                                }

                            }
                        }
                    }));
        }else{
            // The edit request carries no hotel name, category or contract number; the testimonial
            // and user IDs travel as call arguments instead.
            CreateTestimonialRequest createTestimonialPost = new CreateTestimonialRequest();
            createTestimonialPost.setUsername(CacheUser.getUserInfo().getContractNumber());
            createTestimonialPost.setTokenLogin(CacheUser.getUserInfo().getTokenLogin());
            createTestimonialPost.setContent(txtContent.getText().toString());
            createTestimonialPost.setTitle(txtTitle.getText().toString());
            createTestimonialPost.setUser_id(CacheUser.getUserInfo().getUserID() + "");
            createTestimonialPost.setUserType(CacheUser.getUserInfo().getType());
            try {
                // the login token is kept out of the log
                JSONObject requestLog = new JSONObject(createTestimonialPost.toString());
                requestLog.remove("tokenLogin");
                WriteLog.i("elnovia-logger", "REQUEST [api=editTestimonial, AddTestimonialFragment] \n" + requestLog.toString(2));
            } catch (Exception e) {
                WriteLog.i("elnovia-logger", "REQUEST ERROR");
                e.printStackTrace();
            }
            addSubscription(ServiceFactory.createRetrofitService(QlifeServices.class, AppConfig.getApiEndpoint())
                    .editTestimonial(testimonial.getId(), CacheUser.getUserInfo().getUserID(), createTestimonialPost)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Observer<CreateTestimonialResponse>() {
                        @Override
                        public void onCompleted() {

                        }

                        @Override
                        public void onError(Throwable e) {
                            setLoading(false);
                            WriteLog.e("error: ", e.getMessage());
                            alert("", getString(R.string.net_work_error), null);
                        }

                        @Override
                        public void onNext(CreateTestimonialResponse response) {
                            setLoading(false);
                            WriteLog.d("EDITTESTIMONIAL", response.toString());
                            try {
                                WriteLog.i("elnovia-logger", "RESPONSE [api=editTestimonial, AddTestimonialFragment] \n" + new JSONObject(response.toString()).toString(2));
                            } catch (Exception e) {
                                WriteLog.i("elnovia-logger", "RESPONSE ERROR");
                                e.printStackTrace();
                            }
                            if (!response.isError()) {
                                Intent intent = new Intent();
                                intent.setAction("verztec.com.qlife.update_testimonial");
                                getActivity().sendBroadcast(intent);
                                // Same reset and upload loop as the create path. Here the photo
                                // endpoint uses the ID from the edit reply.
                                countUpload = 0;
                                boolean isUpLoad = false;
                                for (int j = 0; j < imageAdapter.getItemCount(); j++) {
                                    if (!imageAdapter.getFiles().get(j).isServer()) {
                                        setLoading(true);
                                        uploadPhoto(response.getData().getId(), imageAdapter.getFiles().get(j).getPath());
                                        isUpLoad = true;
                                    }
                                }
                                if (!isUpLoad) {
                                    alert(getResources().getString(R.string.alert), response.getMessage(), new DialogConfirm.OnDialog() {
                                        @Override
                                        public void onButtonClick() {
                                            getActivity().onBackPressed();
                                        }
                                    });
                                }
                            } else {
                                if (response.getCode() == AppConfig.APP_NEW_VERSION) {
                                    appUrl = response.getData().getDataUrl();
                                    ((BaseActivity) getActivity()).alert(getString(R.string.new_version), response.getData().getDataMsg(), new DialogConfirm.OnDialog() {
                                        @Override
                                        public void onButtonClick() {
                                            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(appUrl));
                                            startActivity(intent);
                                        }
                                    });
                                } else {
                                    handlerError(response, getResources().getString(R.string.alert), null);
                                }

                            }
                        }
                    }));
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        try {
            // Exceptions are swallowed so that tearing down the view does not fail when the
            // receiver is not registered.
            uploadReceiver.unregister(getActivity());
        } catch (Exception e) {

        }
    }

    /**
     * Returns a new JPEG of the image, downscaled by a power-of-two sample size and rotated to
     * match its EXIF orientation. Returns null if reading, decoding or writing throws. The source
     * file is only read, never written.
     */
    public File saveBitmapToFile(File file) {
        try {

            // BitmapFactory options to read only the image bounds
            BitmapFactory.Options boundsOptions = new BitmapFactory.Options();
            // The first pass only fills outWidth and outHeight and allocates no pixels.
            boundsOptions.inJustDecodeBounds = true;

            FileInputStream inputStream = new FileInputStream(file);
            BitmapFactory.decodeStream(inputStream, null, boundsOptions);
            inputStream.close();

            // The new size we want to scale to
            final int REQUIRED_SIZE = 1024;

            // Find the correct scale value. It should be the power of 2.
            int scale = 1;
            // Doubles scale while halving both sides once more would still leave each at or above
            // 1024, so the shorter side decides. Example: 4000x3000 stops at scale 2, because
            // 4000/2/2 = 1000 is under 1024, and decodes to about 2000x1500. A 1500x1500 image
            // stays at scale 1.
            while (boundsOptions.outWidth / scale / 2 >= REQUIRED_SIZE &&
                    boundsOptions.outHeight / scale / 2 >= REQUIRED_SIZE) {
                scale *= 2;
            }

            BitmapFactory.Options decodeOptions = new BitmapFactory.Options();
            decodeOptions.inSampleSize = scale;
            // The bounds pass used up the first stream, so the file is opened again for the real
            // decode.
            inputStream = new FileInputStream(file);

            // If decoding yields null, the getWidth call below throws and the catch returns null.
            Bitmap selectedBitmap = BitmapFactory.decodeStream(inputStream, null, decodeOptions);
            inputStream.close();

            int rotate = 0;
            ExifInterface exif = new ExifInterface(file.getAbsolutePath());
            // A file without an orientation tag reads as ORIENTATION_NORMAL.
            int orientation = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);
            rotate = exifToDegrees(orientation);
            Matrix matrix = new Matrix();
            // The test is on the EXIF code, not on degrees; codes without a rotation map to 0 in
            // exifToDegrees, so preRotate adds nothing for them.
            if (orientation != 0) {
                matrix.preRotate(rotate);
            }
            // Copies the bitmap through the matrix with filtering; for 90 and 270 degrees the
            // width and height of the result are swapped.
            selectedBitmap = Bitmap.createBitmap(selectedBitmap, 0, 0, selectedBitmap.getWidth(), selectedBitmap.getHeight(),
                    matrix, true);

            // Output goes under the public folder that AppConfig names for edited images.
            File sdCard = Environment.getExternalStoragePublicDirectory(AppConfig.getAloAppFolderImageEdited());
            File noMedia = new File(sdCard, ".nomedia");
            // mkdirs creates .nomedia as a directory, and the output file is written inside it.
            noMedia.mkdirs();
            // The file name is the current time in milliseconds plus ".jpg".
            String fileName = System.currentTimeMillis() + ".jpg";
            File outputFile = new File(noMedia, fileName);
            FileOutputStream out = new FileOutputStream(outputFile);
            // Quality 100 keeps full JPEG quality, so the only size saving comes from the sampling
            // above.
            selectedBitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
            return outputFile;


        } catch (Exception e) {
            WriteLog.e("exception", e.getMessage());
        }
        return null;
    }

    /**
     * Maps the three EXIF rotation codes to 90, 180 and 270 degrees; every other code, mirrored
     * ones included, gives 0.
     */
    public int exifToDegrees(int exifOrientation) {
        if (exifOrientation == ExifInterface.ORIENTATION_ROTATE_90) {
            return 90;
        }
        if (exifOrientation == ExifInterface.ORIENTATION_ROTATE_180) {
            return 180;
        }
        if (exifOrientation == ExifInterface.ORIENTATION_ROTATE_270) {
            return 270;
        } else {
            return 0;
        }
    }
}
