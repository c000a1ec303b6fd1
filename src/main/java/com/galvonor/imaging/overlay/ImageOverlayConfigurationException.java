package com.galvonor.imaging.overlay;

import com.galvonor.util.errorhandling.BaseCriticalException;
import com.galvonor.util.errorhandling.ExceptionData;

/**
 * <p>
 * Thrown in case of any ConfigurationException related problems.
 * </p>
 * 
 * <p>
 * <em>Thread Safety:</em> Implementation should be thread safe.
 * </p>
 * 
 */
public class ImageOverlayConfigurationException extends BaseCriticalException {
    /**
     * <p>
     * Create a new instance of ImageOverlayConfigurationException with message supplied.
     * </p>
     * 
     * @param message
     *            the error message
     */
    public ImageOverlayConfigurationException(String message) {
        // This type extends BaseCriticalException directly, not ImageOverlayException, so a
        // handler that catches only ImageOverlayException will not catch configuration failures.
        super(message);
    }

    /**
     * <p>
     * Create a new instance of ImageOverlayConfigurationException with message and innerCause supplied.
     * </p>
     * 
     * @param message
     *            the error message
     * @param cause
     *            the inner cause
     */
    public ImageOverlayConfigurationException(String message, Throwable cause) {
        // The cause is kept, so the underlying configuration or cast error stays reachable from
        // this exception.
        super(message, cause);
    }

    /**
     * <p>
     * Create a new instance of ImageOverlayConfigurationException with message and ExceptionData supplied.
     * </p>
     * 
     * @param message
     *            the error message
     * @param exceptionData
     *            the exceptionData
     */
    public ImageOverlayConfigurationException(String message, ExceptionData exceptionData) {
        // No cause is recorded here; only the message and the ExceptionData are passed on.
        super(message, exceptionData);
    }

    /**
     * <p>
     * Create a new instance of ImageOverlayConfigurationException with message,cause and ExceptionData supplied.
     * </p>
     * 
     * @param message
     *            the error message
     * @param cause
     *            the inner cause
     * @param exceptionData
     *            the exceptionData
     */
    public ImageOverlayConfigurationException(String message, Throwable cause, ExceptionData exceptionData) {
        // Passes all three values to BaseCriticalException unchanged.
        super(message, cause, exceptionData);
    }
}
