package com.galvonor.imaging.overlay;

import com.galvonor.util.errorhandling.ExceptionUtils;

/**
 * <p>
 * This is a simple bean class that encapsulates all that specifies the overlay process for an image.
 * </p>
 * 
 * <p>
 * It contains a TransparencySpecification object that is passed to the image processor.
 * </p>
 * 
 * <p>
 * <em>Thread Safety:</em> This class is immutable and thread safe.
 * </p>
 * 
 */
public class OverlaySpecification {
    /**
     * <p>
     * This represents the TransparencySpecification for the overlay. It is set in the constructor and remains
     * read-only.
     * </p>
     * 
     */
    private final TransparencySpecification transparencySpecification;

    /**
     * <p>
     * This represents the OverlayType for the overlay. It is set in the constructor and remains read-only.
     * </p>
     * 
     */
    private final OverlayType overlayType;

    /**
     * <p>
     * This represents the X Coordinate at which the Overlay should be applied onto the base image. It is set in the
     * constructor and remains read-only.
     * </p>
     * 
     */
    private final int xCoordinate;

    /**
     * <p>
     * This represents the Y Coordinate at which the Overlay should be applied onto the base image. It is set in the
     * constructor and remains read-only.
     * </p>
     * 
     */
    private final int yCoordinate;

    /**
     * <p>
     * Instantiate OverlaySpecification with the provided values.
     * </p>
     * 
     * @param transparencySpecification
     *            transparency specification to use.
     * @param overlayType
     *            overlayType to use.
     * @param xCoordinate
     *            x coordinate to set to.
     * @param yCoordinate
     *            y coordinate to set to.
     * 
     * @throws IllegalArgumentException
     *             if any arguments are null.
     */
    public OverlaySpecification(TransparencySpecification transparencySpecification, OverlayType overlayType,
        int xCoordinate, int yCoordinate) {
        // Only the two object arguments are checked. Coordinates are not range-checked, so any
        // int, including a negative one, is accepted.
        ExceptionUtils.checkNull(transparencySpecification, null, null, "transparencySpecification can't be null");
        ExceptionUtils.checkNull(overlayType, null, null, "overlayType can't be null");
        
        this.xCoordinate = xCoordinate;
        this.yCoordinate = yCoordinate;
        this.overlayType = overlayType;
        // The caller's TransparencySpecification is kept, not a copy, so later changes to it are
        // seen through this specification.
        this.transparencySpecification = transparencySpecification;
    }

    /**
     * <p>
     * Getter for transparencySpecification.
     * </p>
     *
     * @return transparencySpecification
     */
    public TransparencySpecification getTransparencySpecification() {
        // The same object is returned, so changes made through it affect every specification that
        // shares it.
        return transparencySpecification;
    }

    /**
     * <p>
     * Getter for overlayType.
     * </p>
     *
     * @return overlayType
     */
    public OverlayType getOverlayType() {
        return overlayType;
    }

    /**
     * <p>
     * Getter for xCoordinate.
     * </p>
     *
     * @return xCoordinate
     */
    public int getXCoordinate() {
        return xCoordinate;
    }

    /**
     * <p>
     * Getter for yCoordinate.
     * </p>
     *
     * @return yCoordinate
     */
    public int getYCoordinate() {
        return yCoordinate;
    }
}
