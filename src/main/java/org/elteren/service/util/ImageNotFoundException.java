package org.elteren.service.util;

/**
 * Thrown when a file that should hold an image cannot be read as one.
 */
public class ImageNotFoundException extends Exception {

    private static final long serialVersionUID = 1L;

    public ImageNotFoundException(String message) {
        super(message);
    }
}
