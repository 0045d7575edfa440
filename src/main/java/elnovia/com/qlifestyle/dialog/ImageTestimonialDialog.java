/*
 * Lets the user pick one image from a testimonial and share it. The constructor splits the
 * testimonial's photo field on "|" into relative paths, lists them vertically through the inner
 * adapter, and wires the share button. The adapter's view holders write the tapped row into the
 * outer posSelect field. Both the selection check mark and the share button read that field. Share
 * passes on only that index, and does nothing until a row has been tapped.
 */
package elnovia.com.qlifestyle.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;

import elnovia.com.qlifestyle.R;
import elnovia.com.qlifestyle.model.Testimonial;
import elnovia.com.qlifestyle.utils.AppConfig;

public class ImageTestimonialDialog extends Dialog {
    /**
     * Index, into the split photo paths, of the chosen image; -1 means no row has been tapped yet.
     */
    private int posSelect = -1;

    public interface HandlerShareImg {
        void onShare(int pos);
    }

    public ImageTestimonialDialog(@NonNull Context context, Testimonial testimonial, HandlerShareImg handlerShareImg) {
        super(context);
        setContentView(R.layout.image_testiminial_dialog);
        String photo = testimonial.getPhoto();
        // split takes a regular expression, so the pipe is escaped; for example "a.jpg|b.jpg"
        // gives two paths and two rows.
        final String data[] = photo.split("\\|");
        TestimonialAdapter adapter = new TestimonialAdapter(getContext());
        RecyclerView rvList = findViewById(R.id.listImage);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext(), RecyclerView.VERTICAL, false);
        rvList.setLayoutManager(layoutManager);
        rvList.setAdapter(adapter);
        adapter.setData(data);
        findViewById(R.id.btnShare).setOnClickListener(v -> {
            if (posSelect == -1) {
                return;
            }
            handlerShareImg.onShare(posSelect);
        });
    }

    public class TestimonialAdapter extends RecyclerView.Adapter<TestimonialAdapter.ViewHolder> {
        private String data[];
        private Context ctx;
        int placeHolder = R.mipmap.default_image;
        int error = R.mipmap.default_image;

        public TestimonialAdapter(Context ctx) {
            this.ctx = ctx;
        }

        public String[] getData() {
            return data;
        }

        public void setData(String[] data) {
            this.data = data;
            notifyDataSetChanged();
        }

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View v = LayoutInflater.from(ctx).inflate(R.layout.image_testiminial_item, parent, false);
            return new ViewHolder(v);
        }

        @Override
        public void onBindViewHolder(ViewHolder holder, final int position) {
            // Each row receives one path plus its adapter position, which the click listener keeps
            // as the selection index.
            holder.bindViewHolder(data[position], position);
        }

        @Override
        public int getItemCount() {
            return data == null ? 0 : data.length;
        }

        public class ViewHolder extends RecyclerView.ViewHolder {
            ImageView ivTestimonial;
            ImageView ivSelect;

            public ViewHolder(View itemView) {
                super(itemView);
                ivTestimonial = itemView.findViewById(R.id.ivTestimonial);
                ivSelect = itemView.findViewById(R.id.ivSelect);
            }

            public void bindViewHolder(String data, final int position) {
                // Rows are recycled, so the check mark is hidden first and then shown only for the
                // selected position.
                ivSelect.setVisibility(View.GONE);
                if (position == posSelect) {
                    ivSelect.setVisibility(View.VISIBLE);
                }

                // The paths are relative, so each is appended after the API endpoint and a slash.
                // The same default image shows while loading and after a failed load.
                Glide.with(ctx).load(AppConfig.getApiEndpoint() + "/" + data).error(error).placeholder(placeHolder).diskCacheStrategy(DiskCacheStrategy.ALL).dontTransform().dontAnimate().into(ivTestimonial);
                itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Rebinding every row moves the check mark: the old row hides it and the
                        // newly tapped row shows it.
                        posSelect = position;
                        notifyDataSetChanged();

                    }
                });
            }
        }
    }
}
