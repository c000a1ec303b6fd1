// Stand-in for an outside component, written for this project: see README.md, "Stand-ins in stubs/".
package com.galvonor.util.image.manipulation.encoder;

/**
 * <p>
 * Stand-in for the outside image manipulation component: writes an image as GIF.
 * </p>
 */
public class GIFImageEncoder extends ImageIOImageEncoder {
    /**
     * <p>
     * Creates the GIF encoder.
     * </p>
     */
    public GIFImageEncoder() {
        super("gif", false);
    }
}
