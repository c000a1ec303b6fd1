package com.galvonor.imaging.overlay;

import com.galvonor.configuration.ConfigurationAccessException;
import com.galvonor.configuration.ConfigurationObject;
import com.galvonor.imaging.overlay.imagepersistence.PluggableEncoderDecoderImagePersistenceHandler;
import com.galvonor.imaging.overlay.processors.AdvancedMutableMemoryImage;
import com.galvonor.imaging.overlay.processors.DefaultImageOverlayProcessor;
import com.galvonor.util.errorhandling.ExceptionUtils;
import com.galvonor.util.image.manipulation.Image;
import com.galvonor.util.image.manipulation.ImageDecoder;
import com.galvonor.util.image.manipulation.decoder.JAIImageDecoder;
import com.galvonor.util.image.manipulation.encoder.BMPImageEncoder;
import com.galvonor.util.image.manipulation.encoder.GIFImageEncoder;
import com.galvonor.util.image.manipulation.encoder.JPEGImageEncoder;
import com.galvonor.util.image.manipulation.encoder.PNGImageEncoder;
import com.galvonor.util.image.manipulation.encoder.PNMImageEncoder;
import com.galvonor.util.image.manipulation.encoder.TIFFImageEncoder;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * <p>
 * The ImageOverlayManager is responsible for importing base images, overlaying them with additional images, combining
 * them, and exporting them. ImageOverlayManager provides functionality that enables Watermarking by exporting the
 * resulting images in different formats like JPEG, PNG, etc. It also supports multiple configuration methods and
 * contains other properties that enable it to work with particular types of images. These other properties include
 * Transparency (alpha) values in single images or entire colors, and the positioning of overlaid images.
 * </p>
 * 
 * <p>
 * <em>Thread Safety:</em> Implementation should be thread safe.
 * </p>
 * 
 */
public class ImageOverlayManager {
    /**
     * <p>
     * Represents the key of ImageOverlayProcessor in configuration.
     * </p>
     * 
     */
    public static final String IMAGE_OVERLAY_PROCESSOR_KEY = "ImageOverlayProcessorKey";

    /**
     * <p>
     * Represents the key of image persistence handlers in configuration.
     * </p>
     * 
     */
    public static final String IMAGE_PERSISTENCE_HANDLERS = "ImagePersistenceHandlers";

    /**
     * <p>
     * Maximum value for color points.
     * </p>
     * 
     */
    private static final int MAX_COLOR_VALUE = 255;

    /**
     * <p>
     * Represents the type of value that indicates the full percent.
     * </p>
     * 
     */
    private static final double FULL_PERCENT = 100.0;

    /**
     * <p>
     * Holds the map of exporters based on the supported output format specified.
     * </p>
     * 
     * <p>
     * This is initialized in the constructor and is all read only.
     * </p>
     * 
     */
    private final Map<String, ImagePersistenceHandler> imageExporters;

    /**
     * <p>
     * Holds the map of images importers based on the supported input formats specified.
     * </p>
     * 
     * <p>
     * This is initialized in the constructor and is all read only.
     * </p>
     * 
     */
    private final Map<String, ImagePersistenceHandler> imageImporters;

    /**
     * <p>
     * Holds the ImageOverlayProcessor to use.
     * </p>
     * 
     * <p>
     * This is initialized in the constructor and is read only.
     * </p>
     * 
     */
    private final ImageOverlayProcessor imageOverlayProcessor;

    /**
     * <p>
     * Create a new instance of ImageOverlayManager with some default values.
     * </p>
     * 
     */
    public ImageOverlayManager() {
        // The default setup registers one handler that both loads and stores BMP, GIF, JPG, PNG,
        // PNM and TIFF.
        this.imageOverlayProcessor = new DefaultImageOverlayProcessor();
        PluggableEncoderDecoderImagePersistenceHandler pluggableEncoderDecoderImagePersistenceHandler = new PluggableEncoderDecoderImagePersistenceHandler();
        // A single decoder instance serves all six input formats.
        ImageDecoder imageDecoder = new JAIImageDecoder();
        pluggableEncoderDecoderImagePersistenceHandler.addImageDecoder(ImagePersistenceHandler.BMP_FORMAT, imageDecoder);
        pluggableEncoderDecoderImagePersistenceHandler.addImageDecoder(ImagePersistenceHandler.GIF_FORMAT, imageDecoder);
        pluggableEncoderDecoderImagePersistenceHandler.addImageDecoder(ImagePersistenceHandler.JPG_FORMAT, imageDecoder);
        pluggableEncoderDecoderImagePersistenceHandler.addImageDecoder(ImagePersistenceHandler.PNG_FORMAT, imageDecoder);
        pluggableEncoderDecoderImagePersistenceHandler.addImageDecoder(ImagePersistenceHandler.PNM_FORMAT, imageDecoder);
        pluggableEncoderDecoderImagePersistenceHandler.addImageDecoder(ImagePersistenceHandler.TIFF_FORMAT, imageDecoder);

        pluggableEncoderDecoderImagePersistenceHandler.addImageEncoder(ImagePersistenceHandler.BMP_FORMAT, new BMPImageEncoder());
        pluggableEncoderDecoderImagePersistenceHandler.addImageEncoder(ImagePersistenceHandler.GIF_FORMAT, new GIFImageEncoder());
        pluggableEncoderDecoderImagePersistenceHandler.addImageEncoder(ImagePersistenceHandler.JPG_FORMAT, new JPEGImageEncoder());
        pluggableEncoderDecoderImagePersistenceHandler.addImageEncoder(ImagePersistenceHandler.PNG_FORMAT, new PNGImageEncoder());
        pluggableEncoderDecoderImagePersistenceHandler.addImageEncoder(ImagePersistenceHandler.PNM_FORMAT, new PNMImageEncoder());
        pluggableEncoderDecoderImagePersistenceHandler.addImageEncoder(ImagePersistenceHandler.TIFF_FORMAT, new TIFFImageEncoder());
        // The maps must exist before addExporters and addImporters fill them. The handler's
        // formats are read once, at that point.
        this.imageExporters = new HashMap<String, ImagePersistenceHandler>();
        this.imageImporters = new HashMap<String, ImagePersistenceHandler>();
        addExporters(pluggableEncoderDecoderImagePersistenceHandler);
        addImporters(pluggableEncoderDecoderImagePersistenceHandler);
    }

    /**
     * <p>
     * Create a new instance of ImageOverlayManager with the ConfigurationObject supplied.
     * </p>
     * 
     * @param config
     *            configuration for this object.
     * 
     * @throws ImageOverlayConfigurationException
     *             if properties are missing or have some invalid types.
     * @throws IllegalArgumentException
     *             if configuration is null.
     */
    public ImageOverlayManager(ConfigurationObject config) throws ImageOverlayConfigurationException {
        // A null configuration fails with IllegalArgumentException before any property is read.
        ExceptionUtils.checkNull(config, null, null, "configuration can't be null");

        List<ImagePersistenceHandler> imagePersistenceHandlers;
        try {
            // The generic cast checks only that the value is a List. Element types are checked
            // when the loop below reads them, and a wrong one fails there the same way.
            this.imageOverlayProcessor = (ImageOverlayProcessor) config.getPropertyValue(IMAGE_OVERLAY_PROCESSOR_KEY);
            imagePersistenceHandlers = (List<ImagePersistenceHandler>) config.getPropertyValue(IMAGE_PERSISTENCE_HANDLERS);

        } catch (ClassCastException e) {
            throw new ImageOverlayConfigurationException("configuration properties have some invalid types", e);
        } catch (ConfigurationAccessException configurationAccessException) {
            throw new ImageOverlayConfigurationException(
                "configuration access exception occurs when using the ConfigurationObject",
                configurationAccessException);
        }
        // A null value is treated as a missing required property.
        if (this.imageOverlayProcessor == null) {
            throw new ImageOverlayConfigurationException("Property : " + IMAGE_OVERLAY_PROCESSOR_KEY
                + " is required");
        }
        if (imagePersistenceHandlers == null) {
            throw new ImageOverlayConfigurationException("Property : " + IMAGE_PERSISTENCE_HANDLERS + " is required");
        }
        if (imagePersistenceHandlers.isEmpty()) {
            throw new ImageOverlayConfigurationException("Property : " + IMAGE_PERSISTENCE_HANDLERS
                + " can't be empty");
        }
        // Every list check runs before the maps are built, so a bad list registers no handler at
        // all.
        if (Collections.frequency(imagePersistenceHandlers, null) > 0) {
            throw new ImageOverlayConfigurationException("Property : " + IMAGE_PERSISTENCE_HANDLERS
                + " can't contains null element");
        }
        this.imageExporters = new HashMap<String, ImagePersistenceHandler>();
        this.imageImporters = new HashMap<String, ImagePersistenceHandler>();
        // HashMap.put replaces earlier entries, so the last handler in the list that supports a
        // format wins for that format.
        try {
            for (ImagePersistenceHandler imagePersistenceHandler : imagePersistenceHandlers) {
                addExporters(imagePersistenceHandler);
                addImporters(imagePersistenceHandler);
            }
        } catch (ClassCastException e) {
            throw new ImageOverlayConfigurationException("configuration properties have some invalid types", e);
        }
    }

    /**
     * <p>
     * Add all exporters from the handler provided.
     * </p>
     * 
     * @param imagePersistenceHandler
     *            imagePersistenceHandler to add.
     */
    private void addExporters(ImagePersistenceHandler imagePersistenceHandler) {
        // Keys are the exact strings the handler reports, and lookups match them case-sensitively,
        // so "jpg" does not find "JPG".
        for (String format : imagePersistenceHandler.getSupportedOutputFormats()) {
            this.imageExporters.put(format, imagePersistenceHandler);
        }
    }

    /**
     * <p>
     * Add all importers from the handler provided.
     * </p>
     * 
     * @param imagePersistenceHandler
     *            imagePersistenceHandler to add.
     */
    private void addImporters(ImagePersistenceHandler imagePersistenceHandler) {
        for (String format : imagePersistenceHandler.getSupportedInputFormats()) {
            this.imageImporters.put(format, imagePersistenceHandler);
        }
    }

    /**
     * A null file fails with IllegalArgumentException. A missing file is wrapped as
     * ImagePersistenceException.
     */
    public Image loadImage(String format, File imageFile) throws ImagePersistenceException, UnsupportedFormatException {
        ExceptionUtils.checkNull(imageFile, null, null, "imageFile can't be null");
        try (InputStream imageStream = new FileInputStream(imageFile)) {
            return loadImage(format, imageStream);
        } catch (FileNotFoundException e) {
            throw new ImagePersistenceException("imageFile not found", e);
        } catch (IOException e) {
            throw new ImagePersistenceException("an I/O exception occurs", e);
        }
    }

    public Image loadImage(String format, InputStream imageStream) throws ImagePersistenceException,
        UnsupportedFormatException {
        // Null or empty format is rejected here, which covers every loadImage overload that
        // delegates to this one.
        ExceptionUtils.checkNullOrEmpty(format, null, null, "format can't be null or empty");

        ImagePersistenceHandler imagePersistenceHandler = this.imageImporters.get(format);
        // the format is not supported
        if (imagePersistenceHandler == null) {
            throw new UnsupportedFormatException(format + " is unsupported");
        }
        // A null stream is not checked here. It is passed through to the handler.
        return imagePersistenceHandler.loadImage(format, imageStream);
    }

    public Image loadImage(String format, String imageFilePath) throws ImagePersistenceException,
        UnsupportedFormatException {
        // The file is opened before the format is validated, so a missing file is reported even
        // when the format is unsupported.
        ExceptionUtils.checkNullOrEmpty(imageFilePath, null, null, "imageFilePath can't be null or empty");
        try (InputStream imageStream = new FileInputStream(imageFilePath)) {
            return loadImage(format, imageStream);
        } catch (FileNotFoundException e) {
            throw new ImagePersistenceException("imageFilePath not found", e);
        } catch (IOException e) {
            throw new ImagePersistenceException("an I/O exception occurs", e);
        }
    }

    public Image loadImage(String format, URL imageURL) throws ImagePersistenceException, UnsupportedFormatException {
        ExceptionUtils.checkNull(imageURL, null, null, "imageURL can't be null");
        try (InputStream imageStream = imageURL.openStream()) {
            // An IOException from opening or closing the URL stream is wrapped as ImagePersistenceException.
            return loadImage(format, imageStream);
        } catch (IOException e) {
            throw new ImagePersistenceException("an I/O exception occurs", e);
        }
    }

    public Image overlayImage(Image baseImage, Image overlayImage, OverlaySpecification overlaySpecifications)
        throws ImageOverlayProcessingException {
        // No argument checks are made here. Validation is left to the configured processor.
        return this.imageOverlayProcessor.overlayImage(baseImage, overlayImage, overlaySpecifications);
    }

    public void storeImage(Image image, String format, File imageFile) throws ImagePersistenceException,
        UnsupportedFormatException {
        ExceptionUtils.checkNull(imageFile, null, null, "imageFile can't be null");

        try (OutputStream imageStream = new FileOutputStream(imageFile)) {
            storeImage(image, format, imageStream);
        } catch (FileNotFoundException e) {
            throw new ImagePersistenceException("imageFile not found", e);
        } catch (IOException e) {
            throw new ImagePersistenceException("an I/O exception occurs", e);
        }
    }

    public void storeImage(Image image, String format, OutputStream imageStream) throws ImagePersistenceException,
        UnsupportedFormatException {

        // Null or empty format is rejected here, which covers every storeImage overload that
        // delegates to this one.
        ExceptionUtils.checkNullOrEmpty(format, null, null, "format can't be null or empty");

        // Exporters are a separate map from importers, so a format may be loadable but not
        // storable, or the reverse.
        ImagePersistenceHandler imagePersistenceHandler = this.imageExporters.get(format);
        // the format is not supported
        if (imagePersistenceHandler == null) {
            throw new UnsupportedFormatException(format + " is unsupported");
        }
        imagePersistenceHandler.storeImage(image, format, imageStream);
    }

    public void storeImage(Image image, String format, String imageFilePath) throws ImagePersistenceException,
        UnsupportedFormatException {
        ExceptionUtils.checkNullOrEmpty(imageFilePath, null, null, "imageFilePath can't be null");
        try (OutputStream imageStream = new FileOutputStream(imageFilePath)) {
            storeImage(image, format, imageStream);
        } catch (FileNotFoundException e) {
            throw new ImagePersistenceException("imageFilePath not found", e);
        } catch (IOException e) {
            throw new ImagePersistenceException("an I/O exception occurs", e);
        }
    }

    public void storeImage(Image image, String format, URL imageURL) throws ImagePersistenceException,
        UnsupportedFormatException {
        ExceptionUtils.checkNull(imageURL, null, null, "imageURL can't be null");

        try {
            // Any IOException from opening the connection or its output stream, or from an HTTP
            // response, is wrapped as ImagePersistenceException.
            URLConnection connection = imageURL.openConnection();
            connection.setDoOutput(true);
            try (OutputStream imageStream = connection.getOutputStream()) {
                storeImage(image, format, imageStream);
            }
            // An HTTP connection sends what was written only when its response is read.
            if (connection instanceof HttpURLConnection) {
                connection.getInputStream().close();
            }
        } catch (IOException e) {
            throw new ImagePersistenceException("an I/O exception occurs", e);
        }
    }

    /**
     * The result has the same size and order as the inputs. Base image i is paired with
     * specification i.
     */
    public List<Image> watermarkImages(Image watermarkImage, List<OverlaySpecification> overlaySpecifications,
        List<Image> baseImages, boolean continueOnError) throws ImageOverlayProcessingException {
        ExceptionUtils.checkNull(watermarkImage, null, null, "watermarkImage can't be null");
        ExceptionUtils.checkNull(overlaySpecifications, null, null, "overlaySpecifications can't be null");
        ExceptionUtils.checkNull(baseImages, null, null, "baseImages can't be null");
        // The lists must have equal sizes, so this check also rejects an empty base image list.
        if (overlaySpecifications.size() == 0) {
            throw new IllegalArgumentException("overlaySpecifications can't be empty");
        }
        if (overlaySpecifications.size() != baseImages.size()) {
            throw new IllegalArgumentException("List parameters are not of the same size.");
        }
        // Null elements are rejected before any image is processed, so no partial work is done.
        if (Collections.frequency(baseImages, null) > 0) {
            throw new IllegalArgumentException("base images contains null element");
        }
        if (Collections.frequency(overlaySpecifications, null) > 0) {
            throw new IllegalArgumentException("overlay specifications contains null element");
        }
        List<Image> images = new ArrayList<Image>();
        for (int i = 0; i < overlaySpecifications.size(); i++) {
            try {
                images.add(overlayImage(baseImages.get(i), watermarkImage, overlaySpecifications.get(i)));
            } catch (ImageOverlayProcessingException e) {
                if (!continueOnError) {
                    // Any results built so far are discarded when the error is rethrown.
                    throw e;
                } else {
                    // The null placeholder keeps the result indexes aligned with the input lists.
                    images.add(null);
                }
            }
        }
        return images;
    }

    /**
     * <p>
     * A utility method that applies transparency to an image.
     * </p>
     * 
     * <p>
     * The result is a new image with an alpha channel.
     * </p>
     * 
     * <p>
     * It goes through the image a pixel by pixel and checks the colors in its pixels with the
     * transparencySpecification provided. If a transparency is set for the color, its alpha channel is updated with
     * that transparency. Otherwise, if an image transparency is set, that one is used. Otherwise, the pixel is left
     * untouched.
     * </p>
     * 
     * @param inputImage
     *            the image for which to update the transparency.
     * @param transparencySpecification
     *            the transparency specification to use.
     * 
     * @return the resulting image.
     * 
     * @throws IllegalArgumentException
     *             if any argument is null.
     */
    public static AdvancedMutableMemoryImage makeImageTransparent(final Image inputImage,
        final TransparencySpecification transparencySpecification) {
        ExceptionUtils.checkNull(inputImage, null, null, "inputImage can't be null");
        ExceptionUtils.checkNull(transparencySpecification, null, null, "transparencySpecification can't be null");
        // The output is always TYPE_INT_ARGB and the same size as the input, so it can hold
        // per-pixel alpha.
        BufferedImage tempImage = new BufferedImage(inputImage.getWidth(), inputImage.getHeight(),
            BufferedImage.TYPE_INT_ARGB);

        // The image-wide value is read once. It applies only to colors that have no value of their
        // own.
        int imageTransparency = transparencySpecification.getImageTransparency();

        for (int x = 0; x < inputImage.getWidth(); ++x) {
            for (int y = 0; y < inputImage.getHeight(); ++y) {
                final Color c = inputImage.getPixel(x, y);
                int red = c.getRed();
                int green = c.getGreen();
                int blue = c.getBlue();
                // A per-color value takes precedence over the image-wide value. A value of -1
                // means unset.
                int colorTransparency = transparencySpecification.getColorTransparency(red, green, blue);
                if (colorTransparency != -1) {
                    // Transparency is a percentage and is converted to alpha as 255 - t * 2.55.
                    // For example, 0 gives 255 (opaque), 100 gives 0, and 50 gives 127 after
                    // truncating 127.5. FULL_PERCENT is a double, so the factor is 2.55 rather
                    // than the integer result 2.
                    int newAlpha = (int) (MAX_COLOR_VALUE - colorTransparency * (MAX_COLOR_VALUE / FULL_PERCENT));
                    final Color color = new Color(red, green, blue, newAlpha);
                    tempImage.setRGB(x, y, color.getRGB());
                } else if (imageTransparency != -1) {
                    int newAlpha = (int) (MAX_COLOR_VALUE - imageTransparency * (MAX_COLOR_VALUE / FULL_PERCENT));
                    final Color color = new Color(red, green, blue, newAlpha);
                    tempImage.setRGB(x, y, color.getRGB());
                } else {
                    // Color.getRGB includes alpha, so an untouched pixel keeps the alpha it had in
                    // the input.
                    tempImage.setRGB(x, y, c.getRGB());
                }
            }

        }

        return new AdvancedMutableMemoryImage(tempImage);
    }
}
