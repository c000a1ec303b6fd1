package com.galvonor.imaging.overlay.processors;

import com.galvonor.util.image.manipulation.image.MutableMemoryImage;

import java.awt.image.BufferedImage;
import java.awt.image.RenderedImage;

/**
 * <p>
 * This class extends the <code>MutableMemoryImage</code> by providing the getter for RenderedImage and
 * BufferedImage.
 * </p>
 *
 */
public class AdvancedMutableMemoryImage extends MutableMemoryImage {
    /**
     * <p>
     * Represent the underlying image.
     * This field is initialized in constructor and will not change afterwards, and
     * can be used to provide the getter for RenderedImage and BufferedImage.
     * </p>
     */
    private final BufferedImage bufferedImage;

    /**
     * <p>
     * Creates a new <code>AdvancedMutableMemoryImage</code> instance from the given buffered image.
     * </p>
     *
     * @param bufferedImage a BufferedImage
     */
    public AdvancedMutableMemoryImage(BufferedImage bufferedImage) {
        super(bufferedImage);
        // The reference is kept as given. Both getters return this same instance, not a copy, so
        // pixel changes made through one are visible through the other.
        this.bufferedImage = bufferedImage;
    }

    /**
     * <p>
     * Return the underlying image instance as the RenderedImage.
     * </p>
     *
     * @return underlying image as the RenderedImage
     */
    public RenderedImage getAsRenderedImage() {
        // A BufferedImage is already a RenderedImage, so no conversion happens.
        return bufferedImage;
    }

    /**
     * <p>
     * Return the underlying image instance as the BufferedImage.
     * </p>
     *
     * @return underlying image as the BufferedImage
     */
    public BufferedImage getAsBufferedImage() {
        return bufferedImage;
    }
}
