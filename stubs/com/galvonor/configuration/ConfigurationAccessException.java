// Stand-in for an outside component, written for this project: see README.md, "Stand-ins in stubs/".
package com.galvonor.configuration;

/**
 * <p>
 * Stand-in for the outside configuration component: thrown when a property can't be read.
 * </p>
 */
public class ConfigurationAccessException extends Exception {
    /**
     * <p>
     * Creates the exception with a message.
     * </p>
     *
     * @param message the error message
     */
    public ConfigurationAccessException(String message) {
        super(message);
    }
}
