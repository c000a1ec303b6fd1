/*
 * Runs each overlay type through the manager's default processor and checks the result's size and
 * the pixels at its edges. Positions are chosen so each type's rule shows at the base corner. Crop
 * clips the overlay, scale-fit stretches it to the far corner, overlap-region keeps only the
 * intersection, and scale-fit-base sizes the result to end where the overlay ends. Later tests
 * check how bad coordinates, an empty intersection, a scale to no pixels and null arguments fail.
 */
package com.galvonor.imaging.overlay.processors;

import static com.galvonor.imaging.overlay.TestImages.assertPixel;
import static com.galvonor.imaging.overlay.TestImages.filled;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertThrows;

import com.galvonor.imaging.overlay.ImageOverlayManager;
import com.galvonor.imaging.overlay.ImageOverlayProcessingException;
import com.galvonor.imaging.overlay.OverlaySpecification;
import com.galvonor.imaging.overlay.OverlayType;
import com.galvonor.imaging.overlay.TransparencySpecification;
import com.galvonor.util.image.manipulation.Image;
import com.galvonor.util.image.manipulation.ImageTransformationException;

import java.awt.Color;

import org.junit.jupiter.api.Test;

/**
 * <p>
 * Overlays a 5x5 blue image on a 20x10 red one through the manager's default processor.
 * </p>
 */
public class DefaultImageOverlayProcessorTest {
    private final ImageOverlayManager manager = new ImageOverlayManager();

    /**
     * JUnit builds a new instance for each test by default, so the base that one test paints green
     * is fresh in the other tests.
     */
    private final AdvancedMutableMemoryImage base = filled(20, 10, Color.RED);

    private final Image overlay = filled(5, 5, Color.BLUE);

    private Image overlay(OverlayType type, int x, int y, TransparencySpecification transparency)
        throws ImageOverlayProcessingException {
        return manager.overlayImage(base, overlay, new OverlaySpecification(transparency, type, x, y));
    }

    private Image overlay(OverlayType type, int x, int y) throws ImageOverlayProcessingException {
        return overlay(type, x, y, new TransparencySpecification());
    }

    @Test
    public void cropOverlayImageClipsTheOverlayAtTheBaseEdges() throws Exception {
        // At (18, 8) only the overlay's top-left 2x2 fits, covering columns 18 to 19 and rows 8 to
        // 9; the result keeps the base's 20x10 size.
        Image result = overlay(OverlayType.CROP_OVERLAY_IMAGE, 18, 8);
        assertEquals(20, result.getWidth());
        assertEquals(10, result.getHeight());
        assertPixel(Color.BLUE, result, 18, 8);
        assertPixel(Color.BLUE, result, 19, 9);
        assertPixel(Color.RED, result, 17, 8);
        assertPixel(Color.RED, result, 18, 7);
    }

    @Test
    public void scaleFitOverlayImageStretchesTheOverlayToTheBaseCorner() throws Exception {
        // From (10, 4) to the base corner there are 10x6 pixels, and the 5x5 overlay is stretched
        // to fill them. So (19, 9) is blue, while (9, 4) and (10, 3), just outside, stay red.
        Image result = overlay(OverlayType.SCALE_FIT_OVERLAY_IMAGE, 10, 4);
        assertEquals(20, result.getWidth());
        assertEquals(10, result.getHeight());
        assertPixel(Color.BLUE, result, 10, 4);
        assertPixel(Color.BLUE, result, 19, 9);
        assertPixel(Color.RED, result, 9, 4);
        assertPixel(Color.RED, result, 10, 3);
    }

    @Test
    public void overlayOverlapRegionKeepsOnlyTheIntersection() throws Exception {
        base.getAsBufferedImage().setRGB(19, 9, Color.GREEN.getRGB());
        // A fully transparent overlay shows which part of the base the result holds.
        TransparencySpecification invisible = new TransparencySpecification();
        invisible.setImageTransparency(100);
        // The overlay at (18, 8) meets the base in a 2x2 square, so the result is 2x2, with base
        // pixel (18, 8) at (0, 0) and the green (19, 9) at (1, 1).
        Image result = overlay(OverlayType.OVERLAY_OVERLAP_REGION, 18, 8, invisible);
        assertEquals(2, result.getWidth());
        assertEquals(2, result.getHeight());
        assertPixel(Color.RED, result, 0, 0);
        assertPixel(Color.GREEN, result, 1, 1);
        // At (-2, -2) the overlay meets the base in columns and rows 0 to 2, and the opaque
        // overlay covers that 3x3 result, so its (2, 2) is blue.
        assertPixel(Color.BLUE, overlay(OverlayType.OVERLAY_OVERLAP_REGION, -2, -2), 2, 2);
    }

    @Test
    public void scaleFitBaseImageScalesTheBaseToEndWithTheOverlay() throws Exception {
        // At (3, 2) the overlay ends at (7, 6), so the result is 8x7 (3 + 5 by 2 + 5), with the
        // overlay in its lower right corner and the scaled base around it.
        Image result = overlay(OverlayType.SCALE_FIT_BASE_IMAGE, 3, 2);
        assertEquals(8, result.getWidth());
        assertEquals(7, result.getHeight());
        assertPixel(Color.BLUE, result, 3, 2);
        assertPixel(Color.BLUE, result, 7, 6);
        assertPixel(Color.RED, result, 2, 1);
    }

    @Test
    public void aTransparentColourLetsTheBaseShowThrough() throws Exception {
        TransparencySpecification transparency = new TransparencySpecification();
        // Blue at 100 percent colour transparency makes the whole overlay invisible, so the red
        // base shows at (0, 0).
        transparency.setColorTransparency(0, 0, 255, 100);
        assertPixel(Color.RED, overlay(OverlayType.CROP_OVERLAY_IMAGE, 0, 0, transparency), 0, 0);
    }

    @Test
    public void scalingTypesRejectCoordinatesOutsideTheBase() {
        // The range messages name the axis: an x of -1 is before the base, and a y of 11 is past
        // its height of 10.
        assertEquals("the x coordinate is out of range", assertThrows(ImageOverlayProcessingException.class,
            () -> overlay(OverlayType.SCALE_FIT_OVERLAY_IMAGE, -1, 0)).getMessage());
        assertEquals("the y coordinate is out of range", assertThrows(ImageOverlayProcessingException.class,
            () -> overlay(OverlayType.SCALE_FIT_BASE_IMAGE, 0, 11)).getMessage());
    }

    @Test
    public void overlapRegionWithoutIntersectionFails() {
        // An x of 20 is just past the last column, so the overlay and the base share no pixel.
        assertThrows(ImageOverlayProcessingException.class, () -> overlay(OverlayType.OVERLAY_OVERLAP_REGION, 20, 0));
    }

    @Test
    public void aScaleThatLeavesNoPixelFails() {
        // An x of 20 passes the scale-fit range check but leaves 20 - 20 = 0 columns to scale
        // into, so the scaling error comes back as the cause.
        ImageOverlayProcessingException e = assertThrows(ImageOverlayProcessingException.class,
            () -> overlay(OverlayType.SCALE_FIT_OVERLAY_IMAGE, 20, 0));
        assertInstanceOf(ImageTransformationException.class, e.getCause());
    }

    @Test
    public void nullArgumentsAreRejected() {
        OverlaySpecification specification = new OverlaySpecification(new TransparencySpecification(),
            OverlayType.CROP_OVERLAY_IMAGE, 0, 0);
        DefaultImageOverlayProcessor processor = new DefaultImageOverlayProcessor();
        // Called on the processor directly, without the manager, so the null checks are the
        // processor's own.
        assertThrows(IllegalArgumentException.class, () -> processor.overlayImage(null, overlay, specification));
        assertThrows(IllegalArgumentException.class, () -> processor.overlayImage(base, null, specification));
        assertThrows(IllegalArgumentException.class, () -> processor.overlayImage(base, overlay, null));
    }
}
