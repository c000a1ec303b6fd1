package com.galvonor.imaging.overlay;

import com.galvonor.util.errorhandling.ExceptionUtils;
import com.galvonor.util.image.manipulation.Image;

import java.util.ArrayList;
import java.util.List;

/**
 * <p>
 * This is a watermarker object.
 * </p>
 * 
 * <p>
 * <em>Thread safety</em>: This class is immutable and thread-safe.
 * </p>
 * 
 */
public class Watermarker {
    /**
     * <p>
     * An ImageOverlayManager that is used to use the overlay functionality currently existing in the imaging
     * component. Is set in the constructor and is read only.
     * </p>
     * 
     */
    private final ImageOverlayManager imageOverlayManager;

    /**
     * <p>
     * This is the Watermark that is to be applied over the images and is converted to an image for ease of use.
     * Is set in the constructor and is read only.
     * </p>
     * 
     */
    private final Image watermarkImage;

    /**
     * <p>
     * This is the OverlaySpecification that will be used for all the base images in the method for
     * {@link #watermarkImages(List, boolean)}. Is set in the constructor and is read only.
     * </p>
     * 
     */
    private final OverlaySpecification overlaySpecification;

    /**
     * <p>
     * Create a new instance of Watermarker with the arguments provided.
     * </p>
     * 
     * @param imageOverlayManager
     *            the image overlay manager to use.
     * @param watermarkImage
     *            the overlay (watermark) image to use.
     * @param overlaySpecification
     *            the overlay specification to use.
     * 
     * @throws IllegalArgumentException
     *             if any argument is null.
     */
    public Watermarker(ImageOverlayManager imageOverlayManager, Image watermarkImage,
        OverlaySpecification overlaySpecification) {
        // All three arguments are required, so every later call has a manager, a watermark and a
        // default specification.
        ExceptionUtils.checkNull(imageOverlayManager, null, null, "imageOverlayManager can't be null");
        ExceptionUtils.checkNull(watermarkImage, null, null, "watermarkImage can't be null");
        ExceptionUtils.checkNull(overlaySpecification, null, null, "overlaySpecification can't be null");
        
        this.imageOverlayManager = imageOverlayManager;
        this.watermarkImage = watermarkImage;
        this.overlaySpecification = overlaySpecification;
    }

    /**
     * <p>
     * This method applies the watermark onto the single base image that is passed in. It uses the
     * OverlaySpecification in the class.
     * </p>
     * 
     * @param baseImage
     *            the image to watermark.
     * 
     * @return resulting watermarked image.
     * 
     * @throws ImageOverlayProcessingException
     *             if any error occurs during processing.
     */
    public Image watermarkImage(Image baseImage) throws ImageOverlayProcessingException {
        // Uses the specification fixed at construction.
        return watermarkImage(baseImage, this.overlaySpecification);
    }

    /**
     * <p>
     * This method applies the watermark onto the single base image that is passed in. It uses the
     * OverlaySpecification provided.
     * </p>
     * 
     * @param baseImage
     *            the image to watermark.
     * @param overlaySpecification
     *            the specification to use.
     * 
     * @return resulting watermarked image.
     * 
     * @throws ImageOverlayProcessingException
     *             if any error occurs during processing.
     */
    public Image watermarkImage(Image baseImage, OverlaySpecification overlaySpecification)
        throws ImageOverlayProcessingException {
        // The specification argument is not checked here. It goes through the manager to the
        // processor as given.
        return this.imageOverlayManager.overlayImage(baseImage, this.watermarkImage, overlaySpecification);
    }

    /**
     * <p>
     * This method applies the watermark onto the list of base images whose references are passed in.
     * </p>
     * 
     * @param baseImages
     *            the list of images to watermark.
     * @param continueOnError
     *            determines whether to continue in case of exceptions.
     * 
     * @return the list of resulting images.
     * 
     * @throws ImageOverlayProcessingException
     *             if processing of an image fails and continueOnError is false.
     * @throws IllegalArgumentException
     *             if the list contains null elements or if the list is zero sized, or the list is null.
     */
    public List<Image> watermarkImages(List<Image> baseImages, boolean continueOnError)
        throws ImageOverlayProcessingException {
        ExceptionUtils.checkNull(baseImages, null, null, "baseImages can't be null");
        // The same specification instance is repeated once per base image, so the sizes always
        // match the manager's size check. An empty base image list yields an empty specification
        // list, which the manager rejects with IllegalArgumentException.
        List<OverlaySpecification> overlaySpecifications = new ArrayList<OverlaySpecification>();
        for (int i = 0; i < baseImages.size(); i++) {
            overlaySpecifications.add(this.overlaySpecification);
        }
        return this.imageOverlayManager.watermarkImages(this.watermarkImage, overlaySpecifications, baseImages,
            continueOnError);
    }

    /**
     * <p>
     * This method applies the watermark onto the list of base images whose references are passed in.
     * </p>
     * 
     * @param baseImages
     *            the list of images to watermark.
     * @param overlaySpecifications
     *            the overlay specifications to use for the watermark and images specified.
     * @param continueOnError
     *            determines whether to continue in case of exceptions.
     * 
     * @return the list of resulting images.
     * 
     * @throws ImageOverlayProcessingException
     *             if processing of an image fails and continueOnError is false.
     * @throws IllegalArgumentException
     *             if the lists contain null elements, are zero sized or of different sizes, or either list is null.
     */
    public List<Image> watermarkImages(List<Image> baseImages, List<OverlaySpecification> overlaySpecifications,
        boolean continueOnError) throws ImageOverlayProcessingException {
        // All validation is done by the manager. Note that the manager takes the specifications
        // before the base images, unlike this method.
        return this.imageOverlayManager.watermarkImages(this.watermarkImage, overlaySpecifications, baseImages,
            continueOnError);
    }
}
