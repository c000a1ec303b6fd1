/*
 * Checks that a Watermarker uses the specification it was built with unless a call passes its own,
 * both for a single image and for a list. The shared watermarker holds a 2x2 blue watermark placed
 * by crop(0, 0).
 */
package com.galvonor.imaging.overlay;

import static com.galvonor.imaging.overlay.TestImages.assertPixel;
import static com.galvonor.imaging.overlay.TestImages.filled;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

import com.galvonor.util.image.manipulation.Image;

import java.awt.Color;
import java.util.List;

import org.junit.jupiter.api.Test;

/**
 * <p>
 * Watermarks 4x4 red images with a 2x2 blue watermark.
 * </p>
 */
public class WatermarkerTest {
    private final Watermarker watermarker = new Watermarker(new ImageOverlayManager(), filled(2, 2, Color.BLUE),
        crop(0, 0));

    private static OverlaySpecification crop(int x, int y) {
        return new OverlaySpecification(new TransparencySpecification(), OverlayType.CROP_OVERLAY_IMAGE, x, y);
    }

    @Test
    public void watermarkImageUsesItsOwnOrTheGivenSpecification() throws Exception {
        Image own = watermarker.watermarkImage(filled(4, 4, Color.RED));
        assertPixel(Color.BLUE, own, 1, 1);
        assertPixel(Color.RED, own, 2, 2);

        // crop(2, 2) moves the watermark to pixels 2 to 3 on each axis, so (1, 1) is red and (2,
        // 2) is blue.
        Image given = watermarker.watermarkImage(filled(4, 4, Color.RED), crop(2, 2));
        assertPixel(Color.RED, given, 1, 1);
        assertPixel(Color.BLUE, given, 2, 2);
    }

    @Test
    public void watermarkImagesUsesItsOwnOrPerImageSpecifications() throws Exception {
        List<Image> bases = List.of(filled(4, 4, Color.RED), filled(4, 4, Color.RED));
        for (Image result : watermarker.watermarkImages(bases, false)) {
            assertPixel(Color.BLUE, result, 0, 0);
            assertPixel(Color.RED, result, 3, 3);
        }

        // Specifications pair with bases by index. The first image gets the watermark at (2, 2);
        // the second gets it at (0, 2), which covers columns 0 to 1 of rows 2 to 3.
        List<Image> results = watermarker.watermarkImages(bases, List.of(crop(2, 2), crop(0, 2)), false);
        assertEquals(2, results.size());
        assertPixel(Color.BLUE, results.get(0), 3, 3);
        assertPixel(Color.RED, results.get(0), 0, 3);
        assertPixel(Color.BLUE, results.get(1), 0, 3);
        assertPixel(Color.RED, results.get(1), 3, 3);
        // An empty list of bases is an argument error.
        assertThrows(IllegalArgumentException.class, () -> watermarker.watermarkImages(List.of(), false));
    }
}
