package elnovia.com.qlifestyle.utils;

import android.app.Activity;
import android.graphics.Bitmap;
import android.widget.ImageView;

import com.squareup.picasso.Transformation;

public class ImageTransformation {
    public static Transformation getTransformation(final ImageView imageView, final Activity context) {
        return new Transformation() {

            // Width is read when the transform runs, not when it is created.
            private int targetWidth() {
                int targetWidth = imageView.getWidth();
                if (targetWidth == 0) {
                    // view not measured yet, fall back to the screen width
                    targetWidth = DimensionUtils.getWidthScreen(context);
                }
                return targetWidth;
            }

            @Override
            public Bitmap transform(Bitmap source) {
                int targetWidth = targetWidth();

                // Height follows the source aspect ratio. For example, a 400x300 source at target
                // width 1080 gives height 810.
                double aspectRatio = (double) source.getHeight() / (double) source.getWidth();
                int targetHeight = (int) (targetWidth * aspectRatio);
                Bitmap result = Bitmap.createScaledBitmap(source, targetWidth, targetHeight, false);
                // createScaledBitmap can return the source itself when no scaling is needed.
                // Recycling it in that case would destroy the bitmap being returned.
                if (result != source) {
                    source.recycle();
                }
                // Resizes the ImageView to exactly fit the scaled bitmap. transform runs on
                // Picasso's worker thread, so the view is changed on the UI thread.
                final int height = result.getHeight();
                final int width = result.getWidth();
                imageView.post(new Runnable() {
                    @Override
                    public void run() {
                        imageView.getLayoutParams().height = height;
                        imageView.getLayoutParams().width = width;
                        imageView.requestLayout();
                    }
                });
                return result;
            }

            @Override
            public String key() {
                // The cache key names the width that transform scales to, so a view of another
                // width gets its own scaled bitmap.
                return "transformation desiredWidth" + targetWidth();
            }
        };
    }

}
