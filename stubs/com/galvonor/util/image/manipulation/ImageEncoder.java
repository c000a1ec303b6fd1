// Stand-in for an outside component, written for this project: see README.md, "Stand-ins in stubs/".
package com.galvonor.util.image.manipulation;

import java.io.OutputStream;

/**
 * <p>
 * Stand-in for the outside image manipulation component: writes an image to a stream in one format.
 * </p>
 */
public interface ImageEncoder {
    /**
     * <p>
     * Writes the image to the stream.
     * </p>
     *
     * @param image the image to write
     * @param outputStream the stream to write to
     * @param options not read; callers pass null
     * @throws ImageEncodingException if the image can't be written
     */
    void encode(Image image, OutputStream outputStream, Object options) throws ImageEncodingException;
}
