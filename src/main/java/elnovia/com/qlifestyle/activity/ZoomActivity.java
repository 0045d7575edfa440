/*
 * Shows one image, taken from the "url" intent extra, scaled to fit within the screen, with a
 * default picture shown while it loads and if it fails.
 */
package elnovia.com.qlifestyle.activity;

import android.os.Bundle;
import android.widget.ImageView;

import elnovia.com.qlifestyle.R;
import elnovia.com.qlifestyle.base.BaseActivity;
import elnovia.com.qlifestyle.utils.DimensionUtils;
import elnovia.com.qlifestyle.utils.PicassoBigCache;

public class ZoomActivity extends BaseActivity {
    int placeHolder = R.mipmap.default_image;
    int error = R.mipmap.default_image;

    @Override
    public int getFragmentContainerViewId() {
        return 0;
    }

    @Override
    protected void onResume() {
        super.onResume();

        lockMenu(true);
    }

    @Override
    public void loadControl(Bundle savedInstanceState) {
        final String url = getIntent().getExtras().getString("url");
        ImageView image = findViewById(R.id.image);

        // resize plus centerInside fits the image inside the screen and keeps its aspect ratio;
        // for example, a 2000x1000 image on a 1080x1920 screen scales by min(0.54, 1.92) to
        // 1080x540.
        PicassoBigCache.INSTANCE.getPicassoBigCache(getApplicationContext()) // Context
                .load(url) // URL/FILE
                .resize(DimensionUtils.getWidthScreen(ZoomActivity.this),
                        DimensionUtils.getHeightScreen(ZoomActivity.this))
                .centerInside()
                .placeholder(placeHolder)
                .error(error)
                .into(image);
    }

    @Override
    public int getLayoutResource() {
        return R.layout.zoom_activity;
    }
}
