package com.galvonor.imaging.overlay;

/**
 * <p>
 * This is an enumeration of the overlay type that is used when overlaying images onto base images.
 * </p>
 * 
 * <p>
 * <em>Thread Safety:</em> This class is immutable and thread safe.
 * </p>
 * 
 */
public enum OverlayType {

    /**
     * <p>
     * The overlay image is cropped prior to overlaying based on the Width and Height of the Base Image at the Base
     * Offsets.
     * </p>
     * 
     */
    CROP_OVERLAY_IMAGE,

    /**
     * <p>
     * The overlay image is scaled to fit the Base Image prior to overlaying based on the width and height of
     * the Base Image.
     * </p>
     * 
     */
    SCALE_FIT_OVERLAY_IMAGE,

    /**
     * <p>
     * This stands for the case where the Overlay Image is indeed larger than the Base Image.
     * </p>
     * 
     */
    OVERLAY_OVERLAP_REGION,

    /**
     * <p>
     * The base image is scaled to fit the Overlay Image prior to the overlaying process based on the imaging
     * parameters.
     * </p>
     * 
     */
    SCALE_FIT_BASE_IMAGE
}
