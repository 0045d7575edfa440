/*
 * Replacement for the image picker's model (com.esafirm.imagepicker.model.Image), in the form the app
 * uses: the 6-argument constructor with the url and isServer fields that mark images already stored
 * on the server.
 */
package com.esafirm.imagepicker.model;

public class Image {

    private String path;
    private String url;
    private boolean isServer;

    /**
     * The id, the name and the selection flag are not read by the app, so they are not kept.
     */
    public Image(long id, String name, String path, boolean isSelected, String url, boolean isServer) {
        this.path = path;
        this.url = url;
        this.isServer = isServer;
    }

    public String getPath() {
        return path;
    }

    public String getUrl() {
        return url;
    }

    public boolean isServer() {
        return isServer;
    }
}
