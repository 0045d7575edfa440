/*
 * Stand-in for the VK SDK's share dialog (com.vk.sdk.dialogs.VKShareDialog), an androidx DialogFragment
 * here. The VK service can't be had here. The dialog shows the post it would make (text, photos, link);
 * Send reports the post as made to the listener's onVkShareComplete, with the number of posts made so
 * far as its id, and Cancel or Back report onVkShareCancel.
 */
package com.vk.sdk.dialogs;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import com.vk.sdk.api.VKError;
import com.vk.sdk.api.photo.VKUploadImage;

public class VKShareDialog extends DialogFragment {
    private static int postCount;

    VKShareDialogBuilder builder;

    public interface VKShareDialogListener {
        void onVkShareComplete(int postId);

        void onVkShareCancel();

        void onVkShareError(VKError error);
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        LinearLayout layout = new LinearLayout(requireContext());
        layout.setOrientation(LinearLayout.VERTICAL);
        int padding = (int) (16 * getResources().getDisplayMetrics().density);
        layout.setPadding(padding, padding, padding, padding);
        TextView text = new TextView(requireContext());
        text.setText(builder.text);
        layout.addView(text);
        if (builder.attachmentImages != null) {
            for (VKUploadImage image : builder.attachmentImages) {
                ImageView photo = new ImageView(requireContext());
                photo.setAdjustViewBounds(true);
                photo.setImageBitmap(image.mImageData);
                layout.addView(photo);
            }
        }
        TextView link = new TextView(requireContext());
        link.setText(builder.linkTitle + "\n" + builder.linkUrl);
        layout.addView(link);
        return new AlertDialog.Builder(requireContext())
                .setTitle("VK")
                .setView(layout)
                .setPositiveButton("Send", (dialog, which) -> builder.listener.onVkShareComplete(++postCount))
                .setNegativeButton("Cancel", (dialog, which) -> builder.listener.onVkShareCancel())
                .create();
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        super.onCancel(dialog);
        builder.listener.onVkShareCancel();
    }
}
