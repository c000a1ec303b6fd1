// Stand-in for an outside component, written for this project: see README.md, "Stand-ins in stubs/".
package com.galvonor.util.image.manipulation.encoder;

/**
 * <p>
 * Stand-in for the outside image manipulation component: writes an image as JPEG.
 * </p>
 */
public class JPEGImageEncoder extends ImageIOImageEncoder {
    /**
     * <p>
     * Creates the JPEG encoder.
     * </p>
     */
    public JPEGImageEncoder() {
        super("jpeg", false);
    }
}
