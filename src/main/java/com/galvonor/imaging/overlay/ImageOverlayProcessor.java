package com.galvonor.imaging.overlay;

import com.galvonor.util.image.manipulation.Image;

import java.io.Serializable;

/**
 * <p>
 * This is the processor that executes the various image overlay operations as specified by the various types in the
 * OverlayType class.
 * </p>
 * 
 * <p>
 * Implementations are free to require or not to require configuration.
 * </p>
 * 
 * <p>
 * Implementations should implement the {@link java.io.Serializable} interface.
 * </p>
 * 
 * <p>
 * <em>Thread safety:</em> Implementations can be thread-safe or not.
 * </p>
 * 
 */
public interface ImageOverlayProcessor extends Serializable {
    /**
     * <p>
     * This method overlays the images in the base image with the overlay image following rules defined by the
     * specification.
     * </p>
     * 
     * @param baseImage
     *            the base image to use.
     * @param overlayImage
     *            the image to overlay (watermark) on the base image.
     * @param overlaySpecification
     *            the specification to use.
     * 
     * @return the resulting image.
     * 
     * @throws ImageOverlayProcessingException
     *             if any error occurs during processing.
     */
    Image overlayImage(Image baseImage, Image overlayImage, OverlaySpecification overlaySpecification)
        throws ImageOverlayProcessingException;
}
