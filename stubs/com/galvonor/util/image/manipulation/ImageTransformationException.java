// Stand-in for an outside component, written for this project: see README.md, "Stand-ins in stubs/".
package com.galvonor.util.image.manipulation;

/**
 * <p>
 * Stand-in for the outside image manipulation component: thrown when an image can't be transformed.
 * </p>
 */
public class ImageTransformationException extends Exception {
    /**
     * <p>
     * Creates the exception with a message.
     * </p>
     *
     * @param message the error message
     */
    public ImageTransformationException(String message) {
        super(message);
    }

    /**
     * <p>
     * Creates the exception with a message and a cause.
     * </p>
     *
     * @param message the error message
     * @param cause the inner cause
     */
    public ImageTransformationException(String message, Throwable cause) {
        super(message, cause);
    }
}
