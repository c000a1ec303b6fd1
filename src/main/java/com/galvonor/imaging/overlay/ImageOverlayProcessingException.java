package com.galvonor.imaging.overlay;

import com.galvonor.util.errorhandling.ExceptionData;

/**
 * <p>
 * Thrown to indicate any errors when overlaying an image.
 * </p>
 * 
 * <p>
 * <em>Thread Safety:</em>: Implementation should be thread safe.
 * </p>
 * 
 */
public class ImageOverlayProcessingException extends ImageOverlayException {
    /**
     * <p>
     * Create a new instance of ImageOverlayProcessingException with message supplied.
     * </p>
     * 
     * @param message
     *            the error message
     */
    public ImageOverlayProcessingException(String message) {
        // The message only is passed on. No cause or ExceptionData is recorded.
        super(message);
    }

    /**
     * <p>
     * Create a new instance of ImageOverlayProcessingException with message and innerCause supplied.
     * </p>
     * 
     * @param message
     *            the error message
     * @param cause
     *            the inner cause
     */
    public ImageOverlayProcessingException(String message, Throwable cause) {
        // The cause is kept, so the underlying processing error stays reachable from this
        // exception.
        super(message, cause);
    }

    /**
     * <p>
     * Create a new instance of ImageOverlayProcessingException with message and ExceptionData supplied.
     * </p>
     * 
     * @param message
     *            the error message
     * @param exceptionData
     *            the exceptionData
     */
    public ImageOverlayProcessingException(String message, ExceptionData exceptionData) {
        // No cause is recorded here; only the message and the ExceptionData are passed on.
        super(message, exceptionData);
    }

    /**
     * <p>
     * Create a new instance of ImageOverlayProcessingException with message, cause and ExceptionData supplied.
     * </p>
     * 
     * @param message
     *            the error message
     * @param cause
     *            the inner cause
     * @param exceptionData
     *            the exceptionData
     */
    public ImageOverlayProcessingException(String message, Throwable cause, ExceptionData exceptionData) {
        // Passes all three values to ImageOverlayException unchanged.
        super(message, cause, exceptionData);
    }
}
