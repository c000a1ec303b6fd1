package com.galvonor.imaging.overlay;

import com.galvonor.util.image.manipulation.Image;

import java.io.InputStream;
import java.io.OutputStream;
import java.io.Serializable;
import java.util.Set;

/**
 * <p>
 * This interface provides the basic functionality to load and store images.
 * </p>
 * 
 * <p>
 * Implementation should implement {@link java.io.Serializable} interface.
 * </p>
 * 
 * <p>
 * Thread safety: implementations can be thread-safe or not.
 * </p>
 * 
 */
public interface ImagePersistenceHandler extends Serializable {
    /**
     * <p>
     * Represents a BMP format for input streams.
     * </p>
     * 
     */
    String BMP_FORMAT = "BMP";

    /**
     * <p>
     * Represents a JPEG format for input streams.
     * </p>
     * 
     */
    String JPG_FORMAT = "JPG";

    /**
     * <p>
     * Represents a PNG format for input streams.
     * </p>
     * 
     */
    String PNG_FORMAT = "PNG";

    /**
     * <p>
     * Represents a PNM format for input streams.
     * </p>
     * 
     */
    String PNM_FORMAT = "PNM";

    /**
     * <p>
     * Represents a GIF format for input streams.
     * </p>
     * 
     */
    String GIF_FORMAT = "GIF";

    /**
     * <p>
     * Represents a TIFF format for input streams.
     * </p>
     * 
     */
    String TIFF_FORMAT = "TIFF";

    /**
     * <p>
     * This method returns a set of strings representing supported input formats. Formats should be non-null,
     * non-empty, trimmed strings.
     * </p>
     * 
     * @return a list of non-null, non-empty, trimmed strings representing supported input formats
     */
    Set<String> getSupportedInputFormats();

    /**
     * <p>
     * This method returns the supported output formats. Format strings should be non-null, non-empty, trimmed strings.
     * </p>
     * 
     * @return a list of supported output formats.
     */
    Set<String> getSupportedOutputFormats();

    /**
     * <p>
     * This method loads an image from a given input stream and returns it.
     * </p>
     * 
     * @param format
     *            the format of input image.
     * @param imageStream
     *            the stream to load the image from.
     * 
     * @return the loaded image.
     * 
     * @throws ImagePersistenceException
     *             if any error occur during loading.
     * @throws UnsupportedFormatException
     *             if the provided format of image is not supported.
     * @throws IllegalArgumentException
     *             throw if the imageStream parameter is NULL.
     */
    Image loadImage(String format, InputStream imageStream) throws ImagePersistenceException, UnsupportedFormatException;

    /**
     * <p>
     * This method stores an image to a given output stream.
     * </p>
     * 
     * @param image
     *            the image to store.
     * @param format
     *            the format to use for storing the image.
     * @param imageStream
     *            the output stream.
     * 
     * @throws ImagePersistenceException
     *             if any error occur during storing.
     * @throws UnsupportedFormatException
     *             if the provided format of image is not supported.
     * @throws IllegalArgumentException
     *             if the image, format or imageStream parameter is null or an empty string.
     */
    void storeImage(Image image, String format, OutputStream imageStream) throws ImagePersistenceException,
        UnsupportedFormatException;
}
