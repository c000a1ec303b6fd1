// Stand-in for an outside component, written for this project: see README.md, "Stand-ins in stubs/".
package com.galvonor.util.image.manipulation.encoder;

/**
 * <p>
 * Stand-in for the outside image manipulation component: writes an image as TIFF.
 * </p>
 */
public class TIFFImageEncoder extends ImageIOImageEncoder {
    /**
     * <p>
     * Creates the TIFF encoder.
     * </p>
     */
    public TIFFImageEncoder() {
        super("tiff", true);
    }
}
