// Stand-in for an outside component, written for this project: see README.md, "Stand-ins in stubs/".
package com.galvonor.util.image.manipulation.encoder;

/**
 * <p>
 * Stand-in for the outside image manipulation component: writes an image as PNM.
 * </p>
 */
public class PNMImageEncoder extends ImageIOImageEncoder {
    /**
     * <p>
     * Creates the PNM encoder.
     * </p>
     */
    public PNMImageEncoder() {
        super("pnm", false);
    }
}
