/*
 * Checks that the handler supports only the formats it has been given. An encoder registered under
 * a name makes that name an output format, a decoder makes it an input format, and removing either
 * takes the name away again. Loads and stores go through in-memory streams, and the second test
 * checks how bad data and bad arguments are reported.
 */
package com.galvonor.imaging.overlay.imagepersistence;

import static com.galvonor.imaging.overlay.TestImages.assertPixel;
import static com.galvonor.imaging.overlay.TestImages.filled;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.galvonor.imaging.overlay.ImagePersistenceException;
import com.galvonor.imaging.overlay.UnsupportedFormatException;
import com.galvonor.util.image.manipulation.Image;
import com.galvonor.util.image.manipulation.ImageDecodingException;
import com.galvonor.util.image.manipulation.decoder.JAIImageDecoder;
import com.galvonor.util.image.manipulation.encoder.GIFImageEncoder;

import java.awt.Color;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.util.Set;

import org.junit.jupiter.api.Test;

/**
 * <p>
 * Registers, uses and removes encoders and decoders in a PluggableEncoderDecoderImagePersistenceHandler.
 * </p>
 */
public class PluggableEncoderDecoderImagePersistenceHandlerTest {
    private final PluggableEncoderDecoderImagePersistenceHandler handler =
        new PluggableEncoderDecoderImagePersistenceHandler();

    @Test
    public void addsUsesAndRemovesEncodersAndDecodersPerFormat() throws Exception {
        // A new handler starts with no decoders, and so with no input format.
        assertTrue(handler.getSupportedInputFormats().isEmpty());
        handler.addImageEncoder("GIF", new GIFImageEncoder());
        handler.addImageDecoder("GIF", new JAIImageDecoder());
        assertEquals(Set.of("GIF"), handler.getSupportedOutputFormats());
        assertEquals(Set.of("GIF"), handler.getSupportedInputFormats());

        ByteArrayOutputStream stream = new ByteArrayOutputStream();
        // The image is written as GIF into memory and decoded back from the same bytes, so its
        // width and a corner pixel must survive the round trip.
        handler.storeImage(filled(3, 2, Color.MAGENTA), "GIF", stream);
        Image back = handler.loadImage("GIF", new ByteArrayInputStream(stream.toByteArray()));
        assertEquals(3, back.getWidth());
        assertPixel(Color.MAGENTA, back, 2, 1);

        // Removing returns true only when something was registered under the name; the second call
        // finds nothing and returns false.
        assertTrue(handler.removeImageDecoder("GIF"));
        assertFalse(handler.removeImageDecoder("GIF"));
        assertTrue(handler.getSupportedInputFormats().isEmpty());
        assertThrows(UnsupportedFormatException.class,
            () -> handler.loadImage("GIF", new ByteArrayInputStream(stream.toByteArray())));
        assertTrue(handler.removeImageEncoder("GIF"));
        assertFalse(handler.removeImageEncoder("GIF"));
        // Encoders work the same way: once the GIF encoder is removed, storing GIF fails as
        // unsupported.
        assertThrows(UnsupportedFormatException.class,
            () -> handler.storeImage(back, "GIF", new ByteArrayOutputStream()));
    }

    @Test
    public void rejectsBadArgumentsAndUndecodableData() {
        handler.addImageDecoder("PNG", new JAIImageDecoder());
        // Three bytes that are not a PNG reach the decoder, and its ImageDecodingException comes
        // back as the cause of an ImagePersistenceException.
        ImagePersistenceException e = assertThrows(ImagePersistenceException.class,
            () -> handler.loadImage("PNG", new ByteArrayInputStream(new byte[] {1, 2, 3})));
        assertInstanceOf(ImageDecodingException.class, e.getCause());
        // Names are case-sensitive: png finds no decoder, and the failure concerns the format even
        // though the stream is empty.
        assertThrows(UnsupportedFormatException.class,
            () -> handler.loadImage("png", new ByteArrayInputStream(new byte[0])));
        // Empty names, null encoders, null names and a null stream or image are all argument
        // errors.
        assertThrows(IllegalArgumentException.class, () -> handler.addImageDecoder("", new JAIImageDecoder()));
        assertThrows(IllegalArgumentException.class, () -> handler.addImageEncoder("PNG", null));
        assertThrows(IllegalArgumentException.class, () -> handler.removeImageEncoder(null));
        assertThrows(IllegalArgumentException.class, () -> handler.loadImage("PNG", null));
        assertThrows(IllegalArgumentException.class,
            () -> handler.storeImage(null, "PNG", new ByteArrayOutputStream()));
    }
}
