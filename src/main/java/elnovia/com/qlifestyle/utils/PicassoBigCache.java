package elnovia.com.qlifestyle.utils;

import android.content.Context;

import com.squareup.picasso.LruCache;
import com.squareup.picasso.Picasso;

/**
 * One Picasso for the whole app, with a memory cache of AppConfig.IMAGE_MEMORY_CACHE_SIZE MB. It is
 * built on the first call from that call's application context.
 */
public enum PicassoBigCache {
    INSTANCE;

    private Picasso picassoBigCache;

    public Picasso getPicassoBigCache(Context context) {
        if (picassoBigCache == null) {
            picassoBigCache = new Picasso.Builder(context.getApplicationContext())
                    .memoryCache(new LruCache(AppConfig.IMAGE_MEMORY_CACHE_SIZE * 1024 * 1024))
                    .build();
        }
        return picassoBigCache;
    }
}
