// Stand-in for an outside component, written for this project: see README.md, "Stand-ins in stubs/".
package com.galvonor.util.image.manipulation;

import java.awt.Color;
import java.awt.image.RenderedImage;

/**
 * <p>
 * Stand-in for the outside image manipulation component: an image of a size, read by pixel.
 * </p>
 */
public interface Image {
    /**
     * <p>
     * Returns the width in pixels.
     * </p>
     *
     * @return the width
     */
    int getWidth();

    /**
     * <p>
     * Returns the height in pixels.
     * </p>
     *
     * @return the height
     */
    int getHeight();

    /**
     * <p>
     * Returns the colour of a pixel with its alpha.
     * </p>
     *
     * @param x the column
     * @param y the row
     * @return the colour
     */
    Color getPixel(int x, int y);

    /**
     * <p>
     * Returns the image as a RenderedImage.
     * </p>
     *
     * @return the rendered image
     * @throws ImageConversionException if the image can't be converted
     */
    RenderedImage getAsRenderedImage() throws ImageConversionException;
}
