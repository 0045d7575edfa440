/*
 * Stand-in for the VK SDK's share dialog builder (com.vk.sdk.dialogs.VKShareDialogBuilder). It collects
 * the post (text, photos, link) and the listener, and shows the stand-in VKShareDialog. Unlike the real
 * one, which takes a framework or support FragmentManager, it takes the androidx one the app passes.
 */
package com.vk.sdk.dialogs;

import androidx.fragment.app.FragmentManager;

import com.vk.sdk.api.photo.VKUploadImage;

public class VKShareDialogBuilder {
    CharSequence text;
    VKUploadImage[] attachmentImages;
    String linkTitle;
    String linkUrl;
    VKShareDialog.VKShareDialogListener listener;

    public VKShareDialogBuilder setText(CharSequence text) {
        this.text = text;
        return this;
    }

    public VKShareDialogBuilder setAttachmentImages(VKUploadImage[] images) {
        this.attachmentImages = images;
        return this;
    }

    public VKShareDialogBuilder setAttachmentLink(String linkTitle, String linkUrl) {
        this.linkTitle = linkTitle;
        this.linkUrl = linkUrl;
        return this;
    }

    public VKShareDialogBuilder setShareDialogListener(VKShareDialog.VKShareDialogListener listener) {
        this.listener = listener;
        return this;
    }

    public void show(FragmentManager manager, String tag) {
        VKShareDialog dialog = new VKShareDialog();
        dialog.builder = this;
        dialog.show(manager, tag);
    }
}
