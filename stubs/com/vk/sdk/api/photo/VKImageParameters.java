/*
 * Stand-in for the VK SDK's photo upload format (com.vk.sdk.api.photo.VKImageParameters): the app
 * uploads PNG.
 */
package com.vk.sdk.api.photo;

public class VKImageParameters {

    private VKImageParameters() {
    }

    public static VKImageParameters pngImage() {
        return new VKImageParameters();
    }
}
