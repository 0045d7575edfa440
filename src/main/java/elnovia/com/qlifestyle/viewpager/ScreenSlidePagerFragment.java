/*
 * Shows one pager page as a fragment whose scroll area is tinted with a color; newInstance stores
 * the color in the argument bundle, and onCreateView reads it back after inflating the page
 * layout.
 */
package elnovia.com.qlifestyle.viewpager;

import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ScrollView;

import androidx.fragment.app.Fragment;

import elnovia.com.qlifestyle.R;

public class ScreenSlidePagerFragment extends Fragment {
    /**
     * The color goes into the arguments rather than a field so it is kept when the system
     * recreates the fragment.
     */
    public static ScreenSlidePagerFragment newInstance(int color) {
        ScreenSlidePagerFragment fragment = new ScreenSlidePagerFragment();
        Bundle args = new Bundle();
        args.putInt("color", color);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        ViewGroup rootView = (ViewGroup) inflater
                .inflate(R.layout.fragment_screen_slide_page, container, false);
        // Falls back to transparent when no color was stored.
        int color = getArguments().getInt("color", Color.TRANSPARENT);

        ScrollView content = rootView.findViewById(R.id.content);
        content.setBackgroundColor(color);

        return rootView;
    }
}
