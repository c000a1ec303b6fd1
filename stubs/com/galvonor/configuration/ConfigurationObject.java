// Stand-in for an outside component, written for this project: see README.md, "Stand-ins in stubs/".
package com.galvonor.configuration;

/**
 * <p>
 * Stand-in for the outside configuration component: a source of named property values, handed in by the caller.
 * </p>
 */
public interface ConfigurationObject {
    /**
     * <p>
     * Returns the value of a property.
     * </p>
     *
     * @param key the property's name
     * @return the value, or null if there is none
     * @throws ConfigurationAccessException if the value can't be read
     */
    Object getPropertyValue(String key) throws ConfigurationAccessException;
}
