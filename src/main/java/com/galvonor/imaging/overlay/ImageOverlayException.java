package com.galvonor.imaging.overlay;

import com.galvonor.util.errorhandling.BaseCriticalException;
import com.galvonor.util.errorhandling.ExceptionData;

/**
 * <p>Base class for the exceptions thrown while loading, storing or overlaying images.</p>
 * 
 * <p><em>Thread Safety:</em>: Implementation should be thread safe.</p>
 * 
 */
public class ImageOverlayException extends BaseCriticalException {
    /**
     * <p>Create a new instance of ImageOverlayException with message supplied.</p>
     *
     * @param message the error message
     */
    public ImageOverlayException(String message) {
        // This is the common supertype for processing and persistence failures, so catching it
        // covers both of them.
        super(message);
    }

    /**
     * <p>Create a new instance of ImageOverlayException with message and innerCause supplied.</p>
     * 
     * @param message the error message
     * @param cause the inner cause
     */
    public ImageOverlayException(String message, Throwable cause) {
        // The cause is kept, so the underlying error stays reachable from this exception.
        super(message, cause);
    }

    /**
     * <p>Create a new instance of ImageOverlayException with message and ExceptionData supplied.</p>
     * 
     * @param message the error message
     * @param exceptionData the exceptionData
     */
    public ImageOverlayException(String message, ExceptionData exceptionData) {
        super(message, exceptionData);
    }

    /**
     * <p>Create a new instance of ImageOverlayException with message, cause and ExceptionData supplied.</p>
     * 
     * @param message the error message
     * @param cause the inner cause
     * @param exceptionData the exceptionData
     */
    public ImageOverlayException(String message, Throwable cause, ExceptionData exceptionData) {
        // Passes all three values to BaseCriticalException unchanged.
        super(message, cause, exceptionData);
    }
}
