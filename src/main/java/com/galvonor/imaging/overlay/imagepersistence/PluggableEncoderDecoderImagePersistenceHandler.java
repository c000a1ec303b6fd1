package com.galvonor.imaging.overlay.imagepersistence;

import com.galvonor.imaging.overlay.ImagePersistenceException;
import com.galvonor.imaging.overlay.ImagePersistenceHandler;
import com.galvonor.imaging.overlay.UnsupportedFormatException;
import com.galvonor.util.errorhandling.ExceptionUtils;
import com.galvonor.util.image.manipulation.Image;
import com.galvonor.util.image.manipulation.ImageDecoder;
import com.galvonor.util.image.manipulation.ImageDecodingException;
import com.galvonor.util.image.manipulation.ImageEncoder;
import com.galvonor.util.image.manipulation.ImageEncodingException;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

/**
 * <p>
 * A <code>PluggableEncoderDecoderImagePersistenceHandler</code> encodes an image to and decodes an image from a
 * specified <code>OutputStream</code>/<code>InputStream</code> using the <code>ImageEncoder</code>/
 * <code>ImageDecoder</code> pairs registered with the image format name as key. Since the underlying operation
 * uses the encoders/decoders and throws out the pass on exceptions, so the exception throwing descriptions are
 * missing here.
 * To make the usage of this class more safe and flexible, this class is added with setters/getter for the supported
 * formats.
 * </p>
 *
 * <p>
 * <strong>Sample Use:</strong>
 *
 * <pre>
 * PluggableEncoderDecoderImagePersistenceHandler handler = new PluggableEncoderDecoderImagePersistenceHandler();
 * handler.addImageEncoder(&quot;GIF&quot;, new GIFImageEncoder());
 * handler.addImageDecoder(&quot;GIF&quot;, new GIFImageDecoder());
 *
 * OutputStream os = null;
 *
 * try {
 *     // encode the image using GIF encoder
 *     handler.storeImage(image, &quot;GIF&quot;, os);
 * } catch (ImagePersistenceException e) {
 *     // handle exception
 * } catch (UnsupportedFormatException e) {
 *     // handle exception
 * }
 *
 * InputStream is = null;
 *
 * try {
 *     // decode the image using GIF decoder
 *     Image image = handler.loadImage(&quot;GIF&quot;, is);
 * } catch (ImagePersistenceException e) {
 *     // handle exception
 * } catch (UnsupportedFormatException e) {
 *     // handle exception
 * }
 * </pre>
 *
 * </p>
 *
 * <p>
 * <strong>Thread-safety:</strong> The handler's encode/decode fully relies on the internal
 * encoders/decoders, and its simplicity outweighs the benefits of making the maps synchronized. Thus, the handler
 * is not to be thread-safe.
 * </p>
 *
 */
public class PluggableEncoderDecoderImagePersistenceHandler implements ImagePersistenceHandler {

    /**
     * <p>
     * The registered image encoders, mapped against their format names.
     * This map and maps the used encoders with the specified format name.
     * This map is initialized in the default constructor, and cannot be null or contain null keys or values.
     * </p>
     */
    private final Map<String, ImageEncoder> imageEncoders;

    /**
     * <p>
     * The registered image decoders, mapped against their format names.
     * This map is initialized at declaration, and cannot be null or contain null keys or values.
     * This map and maps the used decoders with the specified format name.
     * </p>
     */
    private final Map<String, ImageDecoder> imageDecoders = new HashMap<String, ImageDecoder>();

    /**
     * <p>
     * Creates a <code>PluggableEncoderDecoderImagePersistenceHandler</code> instance. The image encoders map
     * is initialized in this constructor.
     * </p>
     */
    public PluggableEncoderDecoderImagePersistenceHandler() {
        // The encoders map is created here and the decoders map at its declaration. Both start
        // empty, so a new handler supports no format until an add method is called.
        imageEncoders = new HashMap<String, ImageEncoder>();
    }

    /**
     * <p>
     * Return the set of image formats that are supported for input (operations that involve converting an image
     * to <code>Image</code>). Basically this returns the key set of imageDecoders.
     * </p>
     *
     * @return set of String values indicating the supported input image formats
     */
    public Set<String> getSupportedInputFormats() {
        // This is a read-only view backed by the map, not a copy. Later add and remove calls show
        // through it, but callers cannot change the registrations through it.
        return Collections.unmodifiableSet(imageDecoders.keySet());
    }

    /**
     * <p>
     * Return the set of image formats that are supported for output (operations that involve converting an
     * <code>Image</code> to image that can be saved). Basically this returns the key set of imageEncoders.
     * </p>
     *
     * @return set of String values indicating the supported output image formats
     */
    public Set<String> getSupportedOutputFormats() {
        // This is a read-only live view of the encoder keys, like the input formats set.
        return Collections.unmodifiableSet(imageEncoders.keySet());
    }

    /**
     * <p>
     * Store the specified <code>Image</code> to the specified <code>OutputStream</code> as an image in the
     * specified format. Use imageEncoders to encode the Image.
     * </p>
     *
     * @param image         <code>Image</code> to store
     * @param format        format to use for saving the image
     * @param outputStream  stream to which image will be saved
     * @throws ImagePersistenceException     any errors for which an operation involving the outputStream fails
     * @throws UnsupportedFormatException    if format is not supported
     * @throws IllegalArgumentException      if any of the parameters is <code>null</code> or format is empty
     */
    public void storeImage(Image image, String format, OutputStream outputStream) throws ImagePersistenceException,
        UnsupportedFormatException {
        // check arguments
        ExceptionUtils.checkNull(image, null, null, "image can't be null");
        ExceptionUtils.checkNull(outputStream, null, null, "outputStream can't be null");
        // Arguments are checked before the lookup, so a null or empty format raises
        // IllegalArgumentException rather than UnsupportedFormatException.
        ExceptionUtils.checkNullOrEmpty(format, null, null, "format can't be null or empty");

        // The lookup is an exact key match, so "GIF" and "gif" are different formats. The format
        // must be spelled exactly as it was registered.
        ImageEncoder encoder = imageEncoders.get(format);
        // throw UnsupportedFormatException
        if (encoder == null) {
            // This is thrown before the try block, so the stream stays open when the format is
            // unsupported and the caller must still close it.
            throw new UnsupportedFormatException(format + " is unsupported");
        }

        // From here on the handler owns the stream: it is closed on success, on encoding failure,
        // and when the encoder throws an unchecked exception. Callers cannot write more to it
        // after this call.
        try {
            // encode the image
            encoder.encode(image, outputStream, null);
        } catch (ImageEncodingException e) {
            // translate the exception
            throw new ImagePersistenceException("encoding fails", e);
        } finally {
            try {
                // close the outputStream
                outputStream.close();
            } catch (IOException e) {
                // translate the exception
                throw new ImagePersistenceException("an I/O error occurs when closing the stream", e);
            }
        }
    }

    /**
     * <p>
     * Load an <code>Image</code> from the specified <code>InputStream</code> where the incoming image is encoded
     * in the specified format. Use imageDecoders to decode the Image.
     * </p>
     *
     * @param format       image format of the incoming image
     * @param inputStream  stream from which image will be read
     * @return an <code>Image</code> (implementation) instance representing the loaded image
     * @throws ImagePersistenceException     any errors for which an operation involving the inputStream fails
     * @throws UnsupportedFormatException    if format is not supported
     * @throws IllegalArgumentException      if any of the parameters is <code>null</code> or format is empty
     *
     */
    public Image loadImage(String format, InputStream inputStream)
        throws ImagePersistenceException, UnsupportedFormatException {
        // check arguments
        ExceptionUtils.checkNull(inputStream, null, null, "inputStream can't be null");
        // Validation comes first, as in storeImage, so a bad format never reaches the map lookup.
        ExceptionUtils.checkNullOrEmpty(format, null, null, "format can't be null or empty");

        // This is an exact, case-sensitive key match against the registered decoder formats.
        ImageDecoder decoder = imageDecoders.get(format);
        // throw UnsupportedFormatException
        if (decoder == null) {
            // The input stream is not closed on this path; the caller still owns it.
            throw new UnsupportedFormatException(format + " is unsupported");
        }

        // The stream is closed as soon as decode returns or throws. The returned Image must not
        // depend on reading the stream later.
        try {
            return decoder.decode(inputStream);
        } catch (ImageDecodingException e) {
            // translate the exception
            throw new ImagePersistenceException("error occurs during the decoding of the image", e);
        } finally {
            try {
                // close the inputStream
                inputStream.close();
            } catch (IOException e) {
                // translate the exception
                throw new ImagePersistenceException("an I/O error occurs when closing the stream", e);
            }
        }
    }

    /**
     * <p>
     * Add an image encoder for the specified format to imageEncoders.
     * </p>
     *
     * <p>
     * If an encoder already exists for the given format, then the <code>imageEncoder</code> overwrites the
     * existing format.
     * </p>
     *
     * @param format       image format
     * @param imageEncoder image encoder
     * @throws IllegalArgumentException      if any of the parameters is <code>null</code> or format is empty
     */
    public void addImageEncoder(String format, ImageEncoder imageEncoder) {
        // check arguments
        ExceptionUtils.checkNull(imageEncoder, null, null, "imageEncoder can't be null");
        // Both checks run before the put, so a rejected call leaves the map unchanged and it never
        // holds null keys or values. A second encoder for the same key replaces the first.
        ExceptionUtils.checkNullOrEmpty(format, null, null, "format can't be null or empty");

        // add the mapping
        imageEncoders.put(format, imageEncoder);
    }

    /**
     * <p>
     * Remove the image encoder for the specified format.
     * </p>
     *
     * @param format       image format
     * @return whether removing encoder is successful, that is, if the specified format has a encoder.
     * @throws IllegalArgumentException      if <code>format</code> is <code>null</code> or empty
     */
    public boolean removeImageEncoder(String format) {
        // check arguments
        ExceptionUtils.checkNullOrEmpty(format, null, null, "format can't be null or empty");
        // returns true only if there exists the corresponding encoder
        return imageEncoders.remove(format) != null;
    }

    /**
     * <p>
     * Add an image decoder for the specified format to imageDecoders.
     * </p>
     *
     * <p>
     * If a decoder already exists for the given format, then the <code>imageDecoder</code> overwrites the
     * existing format.
     * </p>
     *
     * @param format       image format
     * @param imageDecoder image decoder
     * @throws IllegalArgumentException      if any of the parameters is <code>null</code> or format is empty
     */
    public void addImageDecoder(String format, ImageDecoder imageDecoder) {
        // check arguments
        ExceptionUtils.checkNull(imageDecoder, null, null, "imageDecoder can't be null");
        // The same rules as addImageEncoder apply: validation happens before the put, and an
        // existing decoder for the same key is replaced.
        ExceptionUtils.checkNullOrEmpty(format, null, null, "format can't be null or empty");

        // add the mapping
        imageDecoders.put(format, imageDecoder);
    }

    /**
     * <p>
     * Remove the image decoder for the specified format.
     * </p>
     *
     * @param format       image format
     * @return whether removing decoder is successful, that is, if the specified format has a decoder.
     * @throws IllegalArgumentException      if <code>format</code> is <code>null</code> or empty
     */
    public boolean removeImageDecoder(String format) {
        // check arguments
        ExceptionUtils.checkNullOrEmpty(format, null, null, "format can't be null or empty");
        // returns true only if there exists the corresponding decoder
        return imageDecoders.remove(format) != null;
    }
}
