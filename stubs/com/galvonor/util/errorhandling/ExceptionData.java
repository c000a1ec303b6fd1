// Stand-in for an outside component, written for this project: see README.md, "Stand-ins in stubs/".
package com.galvonor.util.errorhandling;

/**
 * <p>
 * Stand-in for the outside error handling component: extra data of an exception, used only as a parameter type.
 * </p>
 */
public class ExceptionData {
}
