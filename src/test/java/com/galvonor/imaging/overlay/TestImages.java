package com.galvonor.imaging.overlay;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.galvonor.imaging.overlay.processors.AdvancedMutableMemoryImage;
import com.galvonor.util.image.manipulation.Image;

import java.awt.Color;
import java.awt.image.BufferedImage;

/**
 * <p>
 * Small images built in code for the tests, and a colour check.
 * </p>
 */
public final class TestImages {
    private TestImages() {
    }

    /**
     * <p>
     * Returns a TYPE_INT_ARGB image of one colour.
     * </p>
     */
    public static AdvancedMutableMemoryImage filled(int width, int height, Color color) {
        BufferedImage image = new BufferedImage(width, height, BufferedImage.TYPE_INT_ARGB);
        for (int x = 0; x < width; x++) {
            for (int y = 0; y < height; y++) {
                image.setRGB(x, y, color.getRGB());
            }
        }
        return new AdvancedMutableMemoryImage(image);
    }

    /**
     * <p>
     * Checks the colour and alpha of a pixel, each channel within the tolerance.
     * </p>
     */
    public static void assertPixel(Color expected, Image image, int x, int y, int tolerance) {
        Color actual = image.getPixel(x, y);
        String message = "pixel (" + x + "," + y + "): expected " + expected + " alpha " + expected.getAlpha()
            + ", was " + actual + " alpha " + actual.getAlpha();
        assertTrue(Math.abs(expected.getRed() - actual.getRed()) <= tolerance, message);
        assertTrue(Math.abs(expected.getGreen() - actual.getGreen()) <= tolerance, message);
        assertTrue(Math.abs(expected.getBlue() - actual.getBlue()) <= tolerance, message);
        assertEquals(expected.getAlpha(), actual.getAlpha(), tolerance, message);
    }

    /**
     * <p>
     * Checks the colour and alpha of a pixel exactly.
     * </p>
     */
    public static void assertPixel(Color expected, Image image, int x, int y) {
        assertPixel(expected, image, x, y, 0);
    }
}
