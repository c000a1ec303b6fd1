// Stand-in for an outside component, written for this project: see README.md, "Stand-ins in stubs/".
package com.galvonor.util.errorhandling;

/**
 * <p>
 * Stand-in for the outside error handling component: the checked base exception of the library's exceptions.
 * </p>
 */
public class BaseCriticalException extends Exception {
    /**
     * <p>
     * Creates the exception with a message.
     * </p>
     *
     * @param message the error message
     */
    public BaseCriticalException(String message) {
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
    public BaseCriticalException(String message, Throwable cause) {
        super(message, cause);
    }

    /**
     * <p>
     * Creates the exception with a message and exception data.
     * </p>
     *
     * @param message the error message
     * @param exceptionData the exception data, not kept
     */
    public BaseCriticalException(String message, ExceptionData exceptionData) {
        super(message);
    }

    /**
     * <p>
     * Creates the exception with a message, a cause and exception data.
     * </p>
     *
     * @param message the error message
     * @param cause the inner cause
     * @param exceptionData the exception data, not kept
     */
    public BaseCriticalException(String message, Throwable cause, ExceptionData exceptionData) {
        super(message, cause);
    }
}
