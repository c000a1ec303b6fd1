// Stand-in for an outside component, written for this project: see README.md, "Stand-ins in stubs/".
package com.galvonor.util.image.manipulation;

import java.io.InputStream;

/**
 * <p>
 * Stand-in for the outside image manipulation component: reads an image from a stream.
 * </p>
 */
public interface ImageDecoder {
    /**
     * <p>
     * Reads an image from the stream.
     * </p>
     *
     * @param inputStream the stream to read
     * @return the image
     * @throws ImageDecodingException if the data can't be read as an image
     */
    Image decode(InputStream inputStream) throws ImageDecodingException;
}
