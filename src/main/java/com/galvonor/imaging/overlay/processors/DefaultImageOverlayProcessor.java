package com.galvonor.imaging.overlay.processors;

import com.galvonor.imaging.overlay.ImageOverlayManager;
import com.galvonor.imaging.overlay.ImageOverlayProcessingException;
import com.galvonor.imaging.overlay.ImageOverlayProcessor;
import com.galvonor.imaging.overlay.OverlaySpecification;
import com.galvonor.imaging.overlay.OverlayType;
import com.galvonor.util.errorhandling.ExceptionUtils;
import com.galvonor.util.image.manipulation.Image;
import com.galvonor.util.image.manipulation.ImageConversionException;
import com.galvonor.util.image.manipulation.ImageTransformationException;
import com.galvonor.util.image.manipulation.transformer.geometric.ScaleTransformer;

import java.awt.Graphics;
import java.awt.image.BufferedImage;
import java.awt.image.RenderedImage;

/**
 * <p>
 * DefaultImageOverlayProcessor is a simple implementation of <code>ImageOverlayProcessor</code>. It provides various
 * approaches to overlay an image with another. x and y coordinates are used to indicate where the overlay operation
 * should begin. It also considers the transparent color and different overlay types when placing the overlay image.
 * </p>
 *
 * <p>
 * Supports different overlay types:
 * <ul>
 *   <li>
 *     crop the overlay image if not completely fit in the base image
 *     (<code>CROP_OVERLAY_IMAGE</code> overlay type)
 *   </li>
 *   <li>
 *     scale the overlay image to fit in the base image(<code>SCALE_FIT_OVERLAY_IMAGE</code> overlay type)
 *   </li>
 *   <li>
 *     scale the base image to fit the overlay image(<code>SCALE_FIT_BASE_IMAGE</code> overlay type)
 *   </li>
 *   <li>
 *     overlay only in the overlapping region(<code>OVERLAY_OVERLAP_REGION</code> overlay type)
 *   </li>
 * </ul>
 * </p>
 *
 * <p>
 * <strong>Sample Use:</strong>
 *
 * <pre>
 * ImageEncoder ie = null;
 * ImageDecoder id = null;
 * ImagePersistenceHandler imagePersistenceHandler =
 *         new PluggableEncoderDecoderImagePersistenceHandler();
 * imagePersistenceHandler.addImageEncoder(&quot;png&quot;, ie);
 * imagePersistenceHandler.addImageDecoder(&quot;png&quot;, id);
 * ImageDecodedSpecification baseDecodedSpec =
 *         new ImageDecodedSpecification(&quot;png&quot;, inputStream, true, 1, 0);
 * ImageDecodedSpecification overlayDecodedSpec =
 *         new ImageDecodedSpecification(&quot;png&quot;, overlayStream, false, 1, 0);
 * ImageOverlayProcessorParameters processorParameters =
 *         new ImageOverlayProcessorParameters(baseDecodedSpec,
 *                 overlaySpec, overlayDecodedSpec);
 * ImageOverlayProcessorResult result =
 *         ImageOverlayManager.overlay(processorParameters, imagePersistenceHandler);
 * Image overlayed = result.getImage();
 * String format = result.getMimeType();
 * </pre>
 *
 * </p>
 *
 * <p>
 * <strong>Thread safety:</strong>
 * This class is immutable and thread safe.
 * </p>
 *
 */
public class DefaultImageOverlayProcessor implements ImageOverlayProcessor {

    /**
     * Create a <code>DefaultImageOverlayProcessor</code> with no arguments.
     * An empty default constructor is provided.
     */
    public DefaultImageOverlayProcessor() {
    }

    /**
     * <p>
     * Overlay an image with another using the given
     * <code>OverlaySpecification</code>.
     * The x and y coordinates indicate where the overlay operation should begin.
     * This implementation uses the <code>ScaleTransformer</code> for transforming images.
     * </p>
     *
     * <p>
     * The resultant image type will always be TYPE_INT_ARGB. Hence it doesn't use the
     * OverlaySpecification.getJPEGQuality().
     * </p>
     *
     * @param baseImage The image to overlay
     * @param overlayImage The overlay image
     * @param overlaySpecification The configuration specifies the rules to follow when overlaying the images
     *
     * @return the processed Image
     *
     * @throws IllegalArgumentException if any parameter is null
     * @throws ImageOverlayProcessingException if any error occurs during processing
     */
    public Image overlayImage(Image baseImage, Image overlayImage, OverlaySpecification overlaySpecification)
        throws ImageOverlayProcessingException {

        // check parameter
        ExceptionUtils
            .checkNull(baseImage, null, null, "baseImage can't be null");
        ExceptionUtils
            .checkNull(overlayImage, null, null, "overlayImage can't be null");
        ExceptionUtils
            .checkNull(overlaySpecification, null, null, "overlaySpecification can't be null");

        // Coordinates may be negative or lie past the base edges. Only the two scaling types check
        // them with checkRange; the crop and overlap types accept any value.
        int x = overlaySpecification.getXCoordinate();
        int y = overlaySpecification.getYCoordinate();
        OverlayType overlayType = overlaySpecification.getOverlayType();

        // Any other overlay type, including null, reaches the last branch and is handled as
        // SCALE_FIT_BASE_IMAGE.
        if (overlayType == OverlayType.CROP_OVERLAY_IMAGE) {
            return cropOverlayImage(baseImage, overlayImage, overlaySpecification, x, y);
        } else if (overlayType == OverlayType.SCALE_FIT_OVERLAY_IMAGE) {
            checkRange(baseImage, x, y);
            // The float cast avoids integer division. For example, a 200x100 base with a 50x50
            // overlay at (100,20) gives xScale 100/50 = 2.0 and yScale 80/50 = 1.6. The scaled
            // overlay then ends exactly at the base's right and bottom edges. If x equals the base
            // width, the scale is zero.
            float xScale = (float) (baseImage.getWidth() - x) / overlayImage.getWidth();
            float yScale = (float) (baseImage.getHeight() - y) / overlayImage.getHeight();
            // get the overlay image after transformation
            overlayImage = transformImage(overlayImage, xScale, yScale);
            return cropOverlayImage(baseImage, overlayImage, overlaySpecification, x, y);
        } else if (overlayType == OverlayType.OVERLAY_OVERLAP_REGION) {
            // Compute the intersection of the base image and overlay image
            int lx = Math.max(x, 0);
            int ly = Math.max(y, 0);
            // For example, a 100x80 base with a 60x60 overlay at (-10,50) gives lx 0, ly 50, rx 50
            // and ry 80, so the intersection is 50x30.
            int rx = Math.min(x + overlayImage.getWidth(), baseImage.getWidth());
            int ry = Math.min(y + overlayImage.getHeight(), baseImage.getHeight());
            int width = rx - lx;
            int height = ry - ly;
            // A width or height of zero or less means the images do not overlap, for example when
            // the overlay lies wholly left of the base.
            if (width > 0 && height > 0) {
                BufferedImage tempImage = new BufferedImage(width, height,
                    BufferedImage.TYPE_INT_ARGB);
                Graphics g = tempImage.createGraphics();
                // Drawing the base at (-lx,-ly) shifts it so that only the intersection lands on
                // the canvas. The overlay is drawn in the same shifted frame, and any part outside
                // the intersection is clipped.
                g.drawImage(convertToBufferedImage(baseImage), -lx, -ly, null);
                AdvancedMutableMemoryImage image = ImageOverlayManager.makeImageTransparent(
                    overlayImage, overlaySpecification.getTransparencySpecification());
                // draw the overlay image with transparency
                g.drawImage(image.getAsBufferedImage(), x - lx, y - ly, null);
                g.dispose();
                // The result has the size of the intersection, not the size of the base.
                return new AdvancedMutableMemoryImage(tempImage);
            }
            throw new ImageOverlayProcessingException("base image and overlay image's " +
                "intersection is empty");

        } else { // overlay type is SCALE_FIT_BASE_IMAGE
            checkRange(baseImage, x, y);
            // get the scale of the base image after which overlay image fits in the base image
            float xScale = (float) (x + overlayImage.getWidth()) / baseImage.getWidth();
            float yScale = (float) (y + overlayImage.getHeight()) / baseImage.getHeight();
            // get the transformed base image after scaling
            baseImage = transformImage(baseImage, xScale, yScale);
            // x and y are not scaled with the base, so the overlay keeps the same pixel offset on
            // the enlarged base.
            return cropOverlayImage(baseImage, overlayImage, overlaySpecification, x, y);
        }
    }

    /**
     * <p>
     * Check if the index in the valid range.
     * </p>
     *
     * @param image the base image
     * @param x the index of x axis
     * @param y the index of y axis
     * @throws ImageOverlayProcessingException the index is out of range
     */
    private void checkRange(Image image, int x, int y) throws ImageOverlayProcessingException {
        // Both bounds are inclusive, so x equal to the width or y equal to the height passes.
        if (x < 0 || x > image.getWidth()) {
            throw new ImageOverlayProcessingException("the x coordinate is out of range");
        }
        if (y < 0 || y > image.getHeight()) {
            throw new ImageOverlayProcessingException("the y coordinate is out of range");
        }
    }

    /**
     * <p>
     * Transform an image by specified scale.
     * </p>
     *
     * @param image the image to be transformed
     * @param xScale the scale along x axis
     * @param yScale the scale along y axis
     * @return the new transformed image
     * @throws ImageOverlayProcessingException if any error occurred
     */
    private Image transformImage(Image image, float xScale, float yScale)
        throws ImageOverlayProcessingException {
        ScaleTransformer transformer = new ScaleTransformer(xScale, yScale, null);
        try {
            // get the image after transformation
            return transformer.transform(image, null);
        } catch (ImageTransformationException e) {
            throw new ImageOverlayProcessingException("the transformation fails", e);
        }
    }

    /**
     * Crop the overlay image and get the overlaid image.
     * @param baseImage the base image
     * @param overlayImage the overlay image
     * @param overlaySpecification the OverlaySpecification
     * @param x x coordinate of overlay
     * @param y y coordinate of overlay
     * @return a new overlaid image
     * @throws ImageOverlayProcessingException if an error occurred when processing the overlay image
     */
    private Image cropOverlayImage(Image baseImage, Image overlayImage,
        OverlaySpecification overlaySpecification, int x, int y)
        throws ImageOverlayProcessingException {
        // The canvas always has the base's size and is TYPE_INT_ARGB, whatever the input type.
        // Overlay parts beyond the base edges are clipped.
        BufferedImage tempImage = new BufferedImage(baseImage.getWidth(), baseImage.getHeight(),
            BufferedImage.TYPE_INT_ARGB);
        Graphics g = tempImage.createGraphics();
        // The base must be drawn first; with the order swapped, the base would cover the overlay.
        g.drawImage(convertToBufferedImage(baseImage), 0, 0, null);
        // Transparency is applied to the overlay before it is drawn, so only its non-transparent
        // pixels cover the base.
        AdvancedMutableMemoryImage image = ImageOverlayManager.makeImageTransparent(overlayImage,
            overlaySpecification.getTransparencySpecification());
        // draw the overlay image with transparency
        g.drawImage(image.getAsBufferedImage(), x, y, null);
        g.dispose();
        return new AdvancedMutableMemoryImage(tempImage);
    }

    /**
     * Convert the Image to BufferedImage.
     * @param image a Image
     * @return BufferedImage
     * @throws ImageOverlayProcessingException if an error occurred when converting the image
     */
    private BufferedImage convertToBufferedImage(Image image)
        throws ImageOverlayProcessingException {
        RenderedImage renImage;
        try {
            renImage = image.getAsRenderedImage();
        } catch (ImageConversionException e) {
            throw new ImageOverlayProcessingException(
                "the image cannot be converted into a RenderedImage", e);
        }
        // convert the renderedImage to the bufferedImage
        if (renImage instanceof BufferedImage) {
            // A BufferedImage is used as is without copying; drawing only reads from it.
            return (BufferedImage) renImage;
        } else {
            // Other RenderedImages are copied into a new ARGB image through getData, which returns
            // the whole image as one raster.
            BufferedImage bufferedImage = new BufferedImage(renImage.getWidth(), renImage
                .getHeight(), BufferedImage.TYPE_INT_ARGB);
            bufferedImage.setData(renImage.getData());
            return bufferedImage;
        }
    }
}
