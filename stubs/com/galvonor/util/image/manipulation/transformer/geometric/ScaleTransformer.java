// Stand-in for an outside component, written for this project: see README.md, "Stand-ins in stubs/".
package com.galvonor.util.image.manipulation.transformer.geometric;

import com.galvonor.util.image.manipulation.Image;
import com.galvonor.util.image.manipulation.ImageConversionException;
import com.galvonor.util.image.manipulation.ImageTransformationException;
import com.galvonor.util.image.manipulation.image.MutableMemoryImage;

import java.awt.Graphics2D;
import java.awt.geom.AffineTransform;
import java.awt.image.BufferedImage;

/**
 * <p>
 * Stand-in for the outside image manipulation component: scales an image by a factor along each axis.
 * </p>
 */
public class ScaleTransformer {
    /**
     * <p>
     * The factor along the x axis.
     * </p>
     */
    private final float xScale;

    /**
     * <p>
     * The factor along the y axis.
     * </p>
     */
    private final float yScale;

    /**
     * <p>
     * Creates the transformer.
     * </p>
     *
     * @param xScale the factor along the x axis
     * @param yScale the factor along the y axis
     * @param options not read; callers pass null
     */
    public ScaleTransformer(float xScale, float yScale, Object options) {
        this.xScale = xScale;
        this.yScale = yScale;
    }

    /**
     * <p>
     * Returns a new TYPE_INT_ARGB image of the image's size times the factors, rounded to whole pixels, with the
     * content scaled to fill it.
     * </p>
     *
     * @param image the image to scale
     * @param options not read; callers pass null
     * @return the scaled image
     * @throws ImageTransformationException if the scaled image would have no pixel, or the image can't be converted
     */
    public Image transform(Image image, Object options) throws ImageTransformationException {
        int width = Math.round(image.getWidth() * xScale);
        int height = Math.round(image.getHeight() * yScale);
        if (width <= 0 || height <= 0) {
            throw new ImageTransformationException("the scale leaves no pixel: " + width + "x" + height);
        }
        BufferedImage scaled = new BufferedImage(width, height, BufferedImage.TYPE_INT_ARGB);
        Graphics2D graphics = scaled.createGraphics();
        try {
            graphics.drawRenderedImage(image.getAsRenderedImage(), AffineTransform.getScaleInstance(
                (double) width / image.getWidth(), (double) height / image.getHeight()));
        } catch (ImageConversionException e) {
            throw new ImageTransformationException("the image can't be converted", e);
        } finally {
            graphics.dispose();
        }
        return new MutableMemoryImage(scaled);
    }
}
