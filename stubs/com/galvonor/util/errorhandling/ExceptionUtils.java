// Stand-in for an outside component, written for this project: see README.md, "Stand-ins in stubs/".
package com.galvonor.util.errorhandling;

/**
 * <p>
 * Stand-in for the outside error handling component: the argument checks. The two middle arguments are not read;
 * every caller passes null for them.
 * </p>
 */
public final class ExceptionUtils {
    /**
     * <p>
     * No instances.
     * </p>
     */
    private ExceptionUtils() {
    }

    /**
     * <p>
     * Checks that a value is not null.
     * </p>
     *
     * @param value the value to check
     * @param unused1 not read
     * @param unused2 not read
     * @param message the message of the exception
     * @throws IllegalArgumentException if the value is null
     */
    public static void checkNull(Object value, Object unused1, Object unused2, String message) {
        if (value == null) {
            throw new IllegalArgumentException(message);
        }
    }

    /**
     * <p>
     * Checks that a string is neither null nor empty once trimmed.
     * </p>
     *
     * @param value the string to check
     * @param unused1 not read
     * @param unused2 not read
     * @param message the message of the exception
     * @throws IllegalArgumentException if the string is null or empty
     */
    public static void checkNullOrEmpty(String value, Object unused1, Object unused2, String message) {
        checkNull(value, unused1, unused2, message);
        if (value.trim().length() == 0) {
            throw new IllegalArgumentException(message);
        }
    }
}
