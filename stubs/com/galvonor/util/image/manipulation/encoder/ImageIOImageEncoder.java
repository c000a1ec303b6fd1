// Stand-in for an outside component, written for this project: see README.md, "Stand-ins in stubs/".
package com.galvonor.util.image.manipulation.encoder;

import com.galvonor.util.image.manipulation.Image;
import com.galvonor.util.image.manipulation.ImageConversionException;
import com.galvonor.util.image.manipulation.ImageEncoder;
import com.galvonor.util.image.manipulation.ImageEncodingException;

import java.awt.Graphics2D;
import java.awt.geom.AffineTransform;
import java.awt.image.BufferedImage;
import java.awt.image.RenderedImage;
import java.io.IOException;
import java.io.OutputStream;
import javax.imageio.ImageIO;

/**
 * <p>
 * Stand-in for the outside image manipulation component: the part that the six encoders share. It writes an image
 * through javax.imageio in one format. For a format that can't hold alpha, an image with alpha is first drawn onto
 * an RGB image, since ImageIO writes no such image in those formats.
 * </p>
 */
public abstract class ImageIOImageEncoder implements ImageEncoder {
    /**
     * <p>
     * The ImageIO name of the format.
     * </p>
     */
    private final String formatName;

    /**
     * <p>
     * Whether the format keeps the alpha of an image.
     * </p>
     */
    private final boolean keepsAlpha;

    /**
     * <p>
     * Creates the encoder for one format.
     * </p>
     *
     * @param formatName the ImageIO name of the format
     * @param keepsAlpha whether the format keeps the alpha of an image
     */
    protected ImageIOImageEncoder(String formatName, boolean keepsAlpha) {
        this.formatName = formatName;
        this.keepsAlpha = keepsAlpha;
    }

    public void encode(Image image, OutputStream outputStream, Object options) throws ImageEncodingException {
        RenderedImage renderedImage;
        try {
            renderedImage = image.getAsRenderedImage();
        } catch (ImageConversionException e) {
            throw new ImageEncodingException("the image can't be converted", e);
        }
        if (!keepsAlpha && renderedImage.getColorModel().hasAlpha()) {
            BufferedImage rgbImage = new BufferedImage(renderedImage.getWidth(), renderedImage.getHeight(),
                BufferedImage.TYPE_INT_RGB);
            Graphics2D graphics = rgbImage.createGraphics();
            graphics.drawRenderedImage(renderedImage, new AffineTransform());
            graphics.dispose();
            renderedImage = rgbImage;
        }
        try {
            if (!ImageIO.write(renderedImage, formatName, outputStream)) {
                throw new ImageEncodingException("no writer for " + formatName + " takes the image");
            }
        } catch (IOException e) {
            throw new ImageEncodingException("the image can't be written as " + formatName, e);
        }
    }
}
