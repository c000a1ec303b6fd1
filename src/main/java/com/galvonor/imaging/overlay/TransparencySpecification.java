package com.galvonor.imaging.overlay;

import java.util.HashMap;
import java.util.Map;

/**
 * <p>
 * This is a class that holds transparency values for colors and the image itself.
 * </p>
 * 
 * <p>
 * <em>Thread Safety:</em> Implementation is not thread safe.
 * </p>
 * 
 */
public class TransparencySpecification {
    /**
     * <p>
     * Maximum value for color components.
     * </p>
     * 
     */
    private static final int MAX_COLOR_VALUE = 255;

    /**
     * <p>
     * Maximum value for transparency.
     * </p>
     * 
     */
    private static final int MAX_TRANSPARENCY_VALUE = 100;

    /**
     * <p>
     * Shift of the red component in a color key.
     * </p>
     * 
     */
    private static final int RED_SHIFT = 16;

    /**
     * <p>
     * Shift of the green component in a color key.
     * </p>
     * 
     */
    private static final int GREEN_SHIFT = 8;

    /**
     * <p>
     * This Map contains the transparency values for different colors. Each key represents the R-G-B value for a
     * particular color.
     * </p>
     * 
     * <p>
     * This member is set in the constructor and remains read-only.
     * </p>
     * 
     * <p>
     * The keys value is 0xRGB and value -1..100. -1 means no transparency is set for the color, otherwise the value
     * is the transparency to set.
     * </p>
     * 
     */
    private final Map<Integer, Integer> colorTransparency;

    /**
     * <p>
     * This member represents the transparency of the entire image. This is -1 by default and can vary between -1 to 100
     * like color channels.
     * </p>
     * 
     * <p>
     * -1 means that default transparency is used. 0 is opaque. 100 is fully transparent.
     * </p>
     * 
     */
    private int imageTransparency;

    /**
     * <p>
     * Create a new instance of TransparencySpecification with default values.
     * </p>
     */
    public TransparencySpecification() {
        // The default of -1 means no image-wide transparency. The map starts empty, so every color
        // lookup returns -1.
        imageTransparency = -1;
        colorTransparency = new HashMap<Integer, Integer>();
    }

    /**
     * <p>
     * Retrieves the transparency value for a particular color.
     * </p>
     * 
     * @param red
     *            the red component of the color in question. It should be a value from 0 to 255 inclusive.
     * @param green
     *            the green component of the color in question. It should be a value from 0 to 255 inclusive.
     * @param blue
     *            the blue component of the color in question. It should be a value from 0 to 255 inclusive.
     * 
     * @return int value of the transparency for the color, or -1 if transparency should not be changed.
     * 
     * @throws IllegalArgumentException
     *             if any arguments are not in specified ranges.
     */
    public int getColorTransparency(int red, int green, int blue) {
        // Each component must be 0 to 255, and only the first component out of range is reported.
        if (red < 0 || red > MAX_COLOR_VALUE) {
            throw new IllegalArgumentException("red is not between 0 and " + MAX_COLOR_VALUE);
        } else if (green < 0 || green > MAX_COLOR_VALUE) {
            throw new IllegalArgumentException("green is not between 0 and " + MAX_COLOR_VALUE);
        } else if (blue < 0 || blue > MAX_COLOR_VALUE) {
            throw new IllegalArgumentException("blue is not between 0 and " + MAX_COLOR_VALUE);
        }
        // The components are packed as red << 16 | green << 8 | blue. For example, (255, 128, 0)
        // gives 0xFF8000, which is 16744448. Shifts bind tighter than |, so no parentheses are
        // needed.
        Integer val = this.colorTransparency.get(red << RED_SHIFT | green << GREEN_SHIFT | blue);
        // An absent key and a stored -1 both return -1, so callers cannot tell the two apart.
        return val == null ? -1 : val.intValue();
    }

    /**
     * <p>
     * Retrieves the transparency value for the entire image.
     * </p>
     * 
     * @return int value of the transparency for the image
     */
    public int getImageTransparency() {
        return this.imageTransparency;
    }

    /**
     * <p>
     * Sets the transparency value for a particular color.
     * </p>
     * 
     * @param red
     *            the red component of the color in question. It should be a value from 0 to 255 inclusive.
     * @param green
     *            the green component of the color in question. It should be a value from 0 to 255 inclusive.
     * @param blue
     *            the blue component of the color in question. It should be a value from 0 to 255 inclusive.
     * @param transparency
     *            determines the transparency of the color. Can be a value from -1 to 100 inclusive. -1 means to use
     *            direct transparency of that color in the image.
     * 
     * @throws IllegalArgumentException
     *             if any arguments are not in specified ranges.
     */
    public void setColorTransparency(int red, int green, int blue, int transparency) {
        if (red < 0 || red > MAX_COLOR_VALUE) {
            throw new IllegalArgumentException("red is not between 0 and " + MAX_COLOR_VALUE);

        } else if (green < 0 || green > MAX_COLOR_VALUE) {
            throw new IllegalArgumentException("green is not between 0 and " + MAX_COLOR_VALUE);

        } else if (blue < 0 || blue > MAX_COLOR_VALUE) {
            throw new IllegalArgumentException("blue is not between 0 and " + MAX_COLOR_VALUE);

        } else if (transparency < -1 || transparency > MAX_TRANSPARENCY_VALUE) {
            throw new IllegalArgumentException("transparency is not between -1 and " + MAX_TRANSPARENCY_VALUE);
        }
        // A later call for the same color replaces the earlier value.
        this.colorTransparency.put(red << RED_SHIFT | green << GREEN_SHIFT | blue, transparency);
    }

    /**
     * <p>
     * Sets the transparency value for the entire image.
     * </p>
     * 
     * @param transparency
     *            the value of transparency for the image. It can be a value from 0 to 100 inclusive. It is
     *            also permissible to pass in -1 which indicates to use the transparency values for the image
     *            as inherent to the image.
     * 
     * @throws IllegalArgumentException
     *             if any arguments are not in specified ranges.
     */
    public void setImageTransparency(int transparency) {
        // The accepted range is -1 to 100, where -1 clears the image-wide value.
        if (transparency < -1 || transparency > MAX_TRANSPARENCY_VALUE) {
            throw new IllegalArgumentException("transparency is not between -1 and " + MAX_TRANSPARENCY_VALUE);

        }
        this.imageTransparency = transparency;
    }

    /**
     * <p>
     * Remove color transparency.
     * </p>
     *
     * @param red red component of the color
     * @param green green component of the color
     * @param blue blue component of the color
     *
     * @throws IllegalArgumentException
     *             if any arguments are not in specified ranges.
     */
    public void removeColorTransparency(int red, int green, int blue) {
        // Removal stores -1 rather than deleting the key. This reads back the same as never having
        // been set.
        setColorTransparency(red, green, blue, - 1);
    }

    /**
     * <p>
     * Remove image transparency.
     * </p>
     * 
     * @throws IllegalArgumentException
     *             if any arguments are not in specified ranges.
     */
    public void removeImageTransparency() {
        // Restores the default of -1, so only per-color values apply afterwards.
        setImageTransparency(-1);
    }
}
