package com.galvonor.imaging.overlay;

/**
 * <p>
 * Thrown when an image is loaded or stored in a format that no handler supports.
 * </p>
 * 
 * <p>
 * <em>Thread Safety:</em> Implementation should be thread safe.
 * </p>
 * 
 */
public class UnsupportedFormatException extends ImageOverlayException {
    /**
     * <p>
     * Create a new instance of UnsupportedFormatException with message supplied.
     * </p>
     * 
     * @param message
     *            the error message
     */
    public UnsupportedFormatException(String message) {
        super(message);
    }
}
