package com.dorvevia.studio.client.model;

/**
 * A value that is shown by an image.
 */
public interface IImageInterface {

    /**
     * @return the URL of the image.
     */
    String getImagePath();
}
