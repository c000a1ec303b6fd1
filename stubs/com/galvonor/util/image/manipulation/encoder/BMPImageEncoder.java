// Stand-in for an outside component, written for this project: see README.md, "Stand-ins in stubs/".
package com.galvonor.util.image.manipulation.encoder;

/**
 * <p>
 * Stand-in for the outside image manipulation component: writes an image as BMP.
 * </p>
 */
public class BMPImageEncoder extends ImageIOImageEncoder {
    /**
     * <p>
     * Creates the BMP encoder.
     * </p>
     */
    public BMPImageEncoder() {
        super("bmp", false);
    }
}
