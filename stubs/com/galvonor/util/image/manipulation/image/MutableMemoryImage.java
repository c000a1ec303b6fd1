// Stand-in for an outside component, written for this project: see README.md, "Stand-ins in stubs/".
package com.galvonor.util.image.manipulation.image;

import com.galvonor.util.image.manipulation.Image;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.awt.image.RenderedImage;

/**
 * <p>
 * Stand-in for the outside image manipulation component: an Image over a BufferedImage held in memory.
 * </p>
 */
public class MutableMemoryImage implements Image {
    /**
     * <p>
     * The image's pixels, as given to the constructor.
     * </p>
     */
    private final BufferedImage image;

    /**
     * <p>
     * Creates the image over the given BufferedImage, which is not copied.
     * </p>
     *
     * @param image the pixels
     */
    public MutableMemoryImage(BufferedImage image) {
        this.image = image;
    }

    public int getWidth() {
        return image.getWidth();
    }

    public int getHeight() {
        return image.getHeight();
    }

    public Color getPixel(int x, int y) {
        return new Color(image.getRGB(x, y), true);
    }

    public RenderedImage getAsRenderedImage() {
        return image;
    }
}
