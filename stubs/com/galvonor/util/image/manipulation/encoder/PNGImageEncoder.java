// Stand-in for an outside component, written for this project: see README.md, "Stand-ins in stubs/".
package com.galvonor.util.image.manipulation.encoder;

/**
 * <p>
 * Stand-in for the outside image manipulation component: writes an image as PNG.
 * </p>
 */
public class PNGImageEncoder extends ImageIOImageEncoder {
    /**
     * <p>
     * Creates the PNG encoder.
     * </p>
     */
    public PNGImageEncoder() {
        super("png", true);
    }
}
