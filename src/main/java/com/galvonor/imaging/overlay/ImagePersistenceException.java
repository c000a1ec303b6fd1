package com.galvonor.imaging.overlay;

import com.galvonor.util.errorhandling.ExceptionData;

/**
 * <p>
 * Thrown in case of errors loading/storing images.
 * </p>
 * 
 * <p>
 * Thread safety: Implementation should be thread safe.
 * </p>
 * 
 */
public class ImagePersistenceException extends ImageOverlayException {
    /**
     * <p>
     * Create a new instance of ImagePersistenceException with message supplied.
     * </p>
     * 
     * @param message
     *            the error message
     */
    public ImagePersistenceException(String message) {
        // The message only is passed on. No cause or ExceptionData is recorded.
        super(message);
    }

    /**
     * <p>
     * Create a new instance of ImagePersistenceException with message and innerCause supplied.
     * </p>
     * 
     * @param message
     *            the error message
     * @param cause
     *            the inner cause
     */
    public ImagePersistenceException(String message, Throwable cause) {
        // The cause is kept, so an underlying I/O or decoding error stays reachable from this
        // exception.
        super(message, cause);
    }

    /**
     * <p>
     * Create a new instance of ImagePersistenceException with message and ExceptionData supplied.
     * </p>
     * 
     * @param message
     *            the error message
     * @param exceptionData
     *            the exceptionData
     */
    public ImagePersistenceException(String message, ExceptionData exceptionData) {
        // No cause is recorded here; only the message and the ExceptionData are passed on.
        super(message, exceptionData);
    }

    /**
     * <p>
     * Create a new instance of ImagePersistenceException with message, cause and ExceptionData supplied.
     * </p>
     * 
     * @param message
     *            the error message
     * @param cause
     *            the inner cause
     * @param exceptionData
     *            the exceptionData
     */
    public ImagePersistenceException(String message, Throwable cause, ExceptionData exceptionData) {
        // Passes all three values to ImageOverlayException unchanged.
        super(message, cause, exceptionData);
    }
}
