/*
 * Exercises ImageOverlayManager end to end. Each test builds small images in code, or writes them
 * with ImageIO into a per-test temporary directory, then drives the manager's load, store,
 * overlay, transparency and batch watermark calls. It checks pixels, sizes and the exception type
 * of each failure. Loads and stores are tried on files, paths, streams and URLs, including a local
 * HTTP server and a URL whose handler is written in the test. Other tests give the configuring
 * constructor a lambda that answers each key, showing that the manager uses the given processor
 * and handlers and rejects bad or unreadable settings.
 */
package com.galvonor.imaging.overlay;

import static com.galvonor.imaging.overlay.TestImages.assertPixel;
import static com.galvonor.imaging.overlay.TestImages.filled;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.galvonor.configuration.ConfigurationAccessException;
import com.galvonor.imaging.overlay.imagepersistence.PluggableEncoderDecoderImagePersistenceHandler;
import com.galvonor.imaging.overlay.processors.AdvancedMutableMemoryImage;
import com.galvonor.imaging.overlay.processors.DefaultImageOverlayProcessor;
import com.galvonor.util.image.manipulation.Image;
import com.galvonor.util.image.manipulation.decoder.JAIImageDecoder;
import com.galvonor.util.image.manipulation.encoder.PNGImageEncoder;
import com.sun.net.httpserver.HttpServer;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLStreamHandler;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import javax.imageio.ImageIO;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * <p>
 * Loads, stores, configures, makes transparent and watermarks in batches through ImageOverlayManager.
 * </p>
 */
public class ImageOverlayManagerTest {
    /**
     * Format names as the manager takes them. Each lines up by index with the ImageIO writer name
     * in IMAGEIO_NAMES, so one loop can write a file with one name and load it with the other;
     * note that JPG pairs with jpeg.
     */
    private static final String[] FORMATS = {"BMP", "GIF", "JPG", "PNG", "PNM", "TIFF"};

    /**
     * Must keep the same length and order as FORMATS, since both arrays are read with the same
     * index.
     */
    private static final String[] IMAGEIO_NAMES = {"bmp", "gif", "jpeg", "png", "pnm", "tiff"};

    /**
     * One default-constructed manager per test instance; tests that need other handlers or another
     * processor build their own manager.
     */
    private final ImageOverlayManager manager = new ImageOverlayManager();

    /**
     * JUnit injects a fresh temporary directory for each test and removes it afterwards, so file
     * names can repeat across tests.
     */
    @TempDir
    Path dir;

    /**
     * JPG is lossy, so each channel of a loaded JPG pixel may differ by up to 16 from what was
     * written; every other format in FORMATS must come back exactly.
     */
    private static int tolerance(String format) {
        return "JPG".equals(format) ? 16 : 0;
    }

    /**
     * A CROP_OVERLAY_IMAGE specification at (x, y) whose TransparencySpecification has nothing
     * set, so the overlay is drawn with the alpha its pixels already have.
     */
    private static OverlaySpecification crop(int x, int y) {
        return new OverlaySpecification(new TransparencySpecification(), OverlayType.CROP_OVERLAY_IMAGE, x, y);
    }

    /**
     * Writes a 6x4 opaque orange image with ImageIO's own writer, so the load tests check the
     * manager's decoding without depending on its encoders.
     */
    private File writeOrangeImage(String imageioName) throws Exception {
        BufferedImage image = new BufferedImage(6, 4, BufferedImage.TYPE_INT_RGB);
        for (int x = 0; x < 6; x++) {
            for (int y = 0; y < 4; y++) {
                image.setRGB(x, y, Color.ORANGE.getRGB());
            }
        }
        File file = dir.resolve("orange." + imageioName).toFile();
        ImageIO.write(image, imageioName, file);
        return file;
    }

    /**
     * Counts this process's open file descriptors by listing /proc/self/fd, which exists only on
     * Linux. The error tests compare the count before and after a failing call to see whether a
     * stream stayed open.
     */
    private static int openFiles() {
        return new File("/proc/self/fd").list().length;
    }

    @Test
    public void loadsEachFormatFromAFile() throws Exception {
        for (int i = 0; i < FORMATS.length; i++) {
            Image image = manager.loadImage(FORMATS[i], writeOrangeImage(IMAGEIO_NAMES[i]));
            assertEquals(6, image.getWidth(), FORMATS[i]);
            assertEquals(4, image.getHeight(), FORMATS[i]);
            // Pixel (5, 3) is the far corner of the 6x4 image, so the check covers the last row
            // and column of each decoded file.
            assertPixel(Color.ORANGE, image, 5, 3, tolerance(FORMATS[i]));
        }
    }

    @Test
    public void loadsFromAPathAStreamAndFileAndHttpUrls() throws Exception {
        File file = writeOrangeImage("png");
        // The same PNG file is loaded through the String, InputStream and file: URL overloads, and
        // each must give orange at the origin.
        assertPixel(Color.ORANGE, manager.loadImage("PNG", file.getPath()), 0, 0);
        assertPixel(Color.ORANGE, manager.loadImage("PNG", new FileInputStream(file)), 0, 0);
        assertPixel(Color.ORANGE, manager.loadImage("PNG", file.toURI().toURL()), 0, 0);

        byte[] bytes = Files.readAllBytes(file.toPath());
        // Port 0 lets the system pick a free port, which is read back through getAddress; the
        // handler sends the PNG bytes with their exact length.
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/orange.png", exchange -> {
            exchange.sendResponseHeaders(200, bytes.length);
            exchange.getResponseBody().write(bytes);
            exchange.close();
        });
        server.start();
        try {
            URL url = new URL("http://127.0.0.1:" + server.getAddress().getPort() + "/orange.png");
            assertPixel(Color.ORANGE, manager.loadImage("PNG", url), 0, 0);
        } finally {
            // stop(0) shuts the server at once, even when the load threw, so its thread does not
            // outlive the test.
            server.stop(0);
        }
    }

    @Test
    public void loadErrors() throws Exception {
        File file = writeOrangeImage("png");
        // Taken before the three unsupported-format loads, so the check after them shows whether a
        // File, path or URL load that fails on its format kept a descriptor open.
        int open = openFiles();
        assertThrows(UnsupportedFormatException.class, () -> manager.loadImage("XYZ", file));
        assertThrows(UnsupportedFormatException.class, () -> manager.loadImage("XYZ", file.getPath()));
        assertThrows(UnsupportedFormatException.class, () -> manager.loadImage("XYZ", file.toURI().toURL()));
        assertTrue(openFiles() <= open, "a load with an unsupported format leaves its stream open");
        // Format names are matched with their case: PNG is supported but png is not.
        assertThrows(UnsupportedFormatException.class, () -> manager.loadImage("png", file));
        // A missing file, a missing path and a missing file: URL all fail as
        // ImagePersistenceException, and so do three bytes that are not a PNG.
        assertThrows(ImagePersistenceException.class, () -> manager.loadImage("PNG", new File(dir.toFile(), "no")));
        assertThrows(ImagePersistenceException.class, () -> manager.loadImage("PNG", dir.resolve("no").toString()));
        assertThrows(ImagePersistenceException.class, () -> manager.loadImage("PNG", new URL("file:/no/such.png")));
        assertThrows(ImagePersistenceException.class,
            () -> manager.loadImage("PNG", new ByteArrayInputStream(new byte[] {1, 2, 3})));
        // A null or blank format name and a null File are argument errors, kept apart from the
        // question of format support.
        assertThrows(IllegalArgumentException.class, () -> manager.loadImage(null, file));
        assertThrows(IllegalArgumentException.class, () -> manager.loadImage(" ", file));
        assertThrows(IllegalArgumentException.class, () -> manager.loadImage("PNG", (File) null));
    }

    @Test
    public void storesAnOverlayResultInEachFormatAndLoadsItBack() throws Exception {
        // The halves are aligned to JPG's 16x16 blocks, so that JPG keeps their colours.
        Image result = manager.overlayImage(filled(32, 32, Color.RED), filled(16, 16, Color.BLUE), crop(16, 16));
        for (String format : FORMATS) {
            File file = dir.resolve("result." + format).toFile();
            // Each format is written to its own file and read back under the same format name, so
            // the encoder and decoder of each format are checked as a pair.
            manager.storeImage(result, format, file);
            Image back = manager.loadImage(format, file);
            assertEquals(32, back.getWidth(), format);
            assertEquals(32, back.getHeight(), format);
            assertPixel(Color.RED, back, 0, 0, tolerance(format));
            assertPixel(Color.BLUE, back, 31, 31, tolerance(format));
        }
    }

    @Test
    public void storesToAPathAStreamAndAUrlThatTakesOutput() throws Exception {
        TransparencySpecification half = new TransparencySpecification();
        half.setImageTransparency(50);
        // With 50 percent image transparency every opaque green pixel comes back with alpha 127
        // instead of 255, as halfGreen expects. PNG and TIFF both keep an alpha channel, so that
        // alpha must survive each round trip below.
        Image image = ImageOverlayManager.makeImageTransparent(filled(3, 2, Color.GREEN), half);
        Color halfGreen = new Color(0, 255, 0, 127);

        String path = dir.resolve("path.png").toString();
        manager.storeImage(image, "PNG", path);
        assertPixel(halfGreen, manager.loadImage("PNG", path), 2, 1);

        ByteArrayOutputStream stream = new ByteArrayOutputStream();
        // The stream overload writes into memory, and the bytes are loaded back as TIFF through
        // the InputStream overload.
        manager.storeImage(image, "TIFF", stream);
        assertPixel(halfGreen, manager.loadImage("TIFF", new ByteArrayInputStream(stream.toByteArray())), 2, 1);

        ByteArrayOutputStream sink = new ByteArrayOutputStream();
        // The three-argument URL constructor takes the handler directly, so the made-up mem:
        // scheme needs no registration. Its connection hands the manager the sink stream to write
        // into.
        URL url = new URL(null, "mem:/out.png", new URLStreamHandler() {
            @Override
            protected URLConnection openConnection(URL u) {
                return new URLConnection(u) {
                    @Override
                    public void connect() {
                    }

                    @Override
                    public OutputStream getOutputStream() {
                        return sink;
                    }
                };
            }
        });
        manager.storeImage(image, "PNG", url);
        // Whatever the manager wrote to the connection's output stream is decoded back from sink.
        assertPixel(halfGreen, manager.loadImage("PNG", new ByteArrayInputStream(sink.toByteArray())), 2, 1);

        ByteArrayOutputStream posted = new ByteArrayOutputStream();
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        // The handler keeps the request body and answers 201 for /out.png and 500 for any other
        // path; a length of -1 means the reply has no body.
        server.createContext("/", exchange -> {
            exchange.getRequestBody().transferTo(posted);
            exchange.sendResponseHeaders(exchange.getRequestURI().getPath().equals("/out.png") ? 201 : 500, -1);
            exchange.close();
        });
        server.start();
        try {
            String root = "http://127.0.0.1:" + server.getAddress().getPort();
            // A store to an HTTP URL must send the encoded PNG as the request body, so the bytes
            // in posted decode to the same half green image.
            manager.storeImage(image, "PNG", new URL(root + "/out.png"));
            assertPixel(halfGreen, manager.loadImage("PNG", new ByteArrayInputStream(posted.toByteArray())), 2, 1);
            URL refused = new URL(root + "/no");
            // The 500 reply for /no must make the store fail, so the manager has to look at the
            // HTTP status and not only write the body.
            assertThrows(ImagePersistenceException.class, () -> manager.storeImage(image, "PNG", refused));
        } finally {
            server.stop(0);
        }
    }

    @Test
    public void storeErrors() throws Exception {
        Image image = filled(2, 2, Color.RED);
        ByteArrayOutputStream stream = new ByteArrayOutputStream();
        Path file = dir.resolve("a.xyz");
        // Taken right before the two unsupported-format stores to a File and to a path, so that
        // only those calls are measured.
        int open = openFiles();
        assertThrows(UnsupportedFormatException.class, () -> manager.storeImage(image, "XYZ", file.toFile()));
        assertThrows(UnsupportedFormatException.class, () -> manager.storeImage(image, "XYZ", file.toString()));
        assertTrue(openFiles() <= open, "a store with an unsupported format leaves its stream open");
        // A stream overload opens nothing itself, so here only the exception type is checked; an
        // empty format name is an argument error.
        assertThrows(UnsupportedFormatException.class, () -> manager.storeImage(image, "XYZ", stream));
        assertThrows(IllegalArgumentException.class, () -> manager.storeImage(image, "", stream));
        // The directory no/ does not exist, so opening the file fails, and the failure is reported
        // as ImagePersistenceException.
        assertThrows(ImagePersistenceException.class,
            () -> manager.storeImage(image, "PNG", new File(dir.toFile(), "no/such.png")));
        // A file: URL's connection takes no output.
        assertThrows(ImagePersistenceException.class,
            () -> manager.storeImage(image, "PNG", dir.resolve("url.png").toUri().toURL()));
    }

    @Test
    public void aConfiguredManagerUsesItsProcessorAndHandlers() throws Exception {
        // A handler that knows only PNG, for reading and for writing, so GIF must be unsupported
        // through this manager.
        PluggableEncoderDecoderImagePersistenceHandler handler = new PluggableEncoderDecoderImagePersistenceHandler();
        handler.addImageDecoder("PNG", new JAIImageDecoder());
        handler.addImageEncoder("PNG", new PNGImageEncoder());
        // The processor returns the overlay object itself, letting assertSame show that the
        // manager called this processor and not its default one.
        ImageOverlayProcessor processor = (base, overlay, specification) -> overlay;
        // The configuration lambda answers the processor key with the processor and every other
        // key with the one-handler list.
        ImageOverlayManager configured = new ImageOverlayManager(key -> ImageOverlayManager.IMAGE_OVERLAY_PROCESSOR_KEY
            .equals(key) ? processor : List.of(handler));

        Image overlay = filled(1, 1, Color.RED);
        assertSame(overlay, configured.overlayImage(filled(2, 2, Color.BLUE), overlay, crop(0, 0)));
        File file = dir.resolve("configured.png").toFile();
        configured.storeImage(overlay, "PNG", file);
        assertPixel(Color.RED, configured.loadImage("PNG", file), 0, 0);
        assertThrows(UnsupportedFormatException.class, () -> configured.loadImage("GIF", file));
        assertThrows(UnsupportedFormatException.class, () -> configured.storeImage(overlay, "GIF", file));
    }

    /**
     * Builds a manager from a lambda that answers the processor key with processor and any other
     * key with handlers, so each bad pair below tests a single wrong value.
     */
    private static ImageOverlayManager configure(Object processor, Object handlers) throws Exception {
        return new ImageOverlayManager(
            key -> ImageOverlayManager.IMAGE_OVERLAY_PROCESSOR_KEY.equals(key) ? processor : handlers);
    }

    @Test
    public void configurationErrors() {
        Object processor = new DefaultImageOverlayProcessor();
        List<Object> handlers = List.of(new PluggableEncoderDecoderImagePersistenceHandler());
        // Each row holds one wrong value: a missing processor or list, an empty list, a list
        // containing null, or an object of the wrong type in either place. All of them must raise
        // ImageOverlayConfigurationException.
        Object[][] bad = {
            {null, handlers},
            {processor, null},
            {processor, Collections.emptyList()},
            {processor, Arrays.asList(handlers.get(0), null)},
            {"not a processor", handlers},
            {processor, "not a list"},
            {processor, Arrays.asList("not a handler")},
        };
        for (Object[] values : bad) {
            assertThrows(ImageOverlayConfigurationException.class, () -> configure(values[0], values[1]),
                Arrays.toString(values));
        }
        // A ConfigurationAccessException thrown while a key is read must come back wrapped, with
        // the original exception as the cause.
        ImageOverlayConfigurationException e = assertThrows(ImageOverlayConfigurationException.class,
            () -> new ImageOverlayManager(key -> {
                throw new ConfigurationAccessException("unreadable");
            }));
        assertInstanceOf(ConfigurationAccessException.class, e.getCause());
        // A null configuration is an argument error, not a configuration error.
        assertThrows(IllegalArgumentException.class, () -> new ImageOverlayManager(null));
    }

    @Test
    public void makeImageTransparentAppliesColourThenImageTransparency() {
        AdvancedMutableMemoryImage image = filled(2, 1, Color.RED);
        // Pixel (1, 0) becomes blue with alpha 10, so the test can see whether image transparency
        // scales an existing alpha or replaces it.
        image.getAsBufferedImage().setRGB(1, 0, new Color(0, 0, 255, 10).getRGB());
        TransparencySpecification transparency = new TransparencySpecification();

        // Untouched pixels keep the alpha they had.
        Image result = ImageOverlayManager.makeImageTransparent(image, transparency);
        assertPixel(Color.RED, result, 0, 0);
        assertPixel(new Color(0, 0, 255, 10), result, 1, 0);

        transparency.setColorTransparency(255, 0, 0, 100);
        transparency.setImageTransparency(50);
        result = ImageOverlayManager.makeImageTransparent(image, transparency);
        // Red has its own colour transparency of 100, which wins over the 50 percent image value
        // and gives alpha 0. The blue pixel has no colour entry, so it takes the image value: its
        // alpha goes from 10 to 127, not to half of 10.
        assertPixel(new Color(255, 0, 0, 0), result, 0, 0);
        assertPixel(new Color(0, 0, 255, 127), result, 1, 0);

        transparency.setColorTransparency(255, 0, 0, 0);
        // A colour entry of 0 still takes precedence over the 50 percent image transparency, so
        // red stays fully opaque.
        assertPixel(Color.RED, ImageOverlayManager.makeImageTransparent(image, transparency), 0, 0);

        transparency.removeColorTransparency(255, 0, 0);
        // Once the colour entry is removed, red falls back to the image transparency and gets
        // alpha 127.
        assertPixel(new Color(255, 0, 0, 127), ImageOverlayManager.makeImageTransparent(image, transparency), 0, 0);

        transparency.removeImageTransparency();
        assertPixel(Color.RED, ImageOverlayManager.makeImageTransparent(image, transparency), 0, 0);
    }

    @Test
    public void transparencyValuesOutOfRangeAreRejected() {
        TransparencySpecification transparency = new TransparencySpecification();
        // Colour channels outside 0 to 255 and percentages such as 101 and -2 are rejected when
        // set, and a negative channel is rejected when read.
        assertThrows(IllegalArgumentException.class, () -> transparency.setColorTransparency(256, 0, 0, 0));
        assertThrows(IllegalArgumentException.class, () -> transparency.setColorTransparency(0, -1, 0, 0));
        assertThrows(IllegalArgumentException.class, () -> transparency.setColorTransparency(0, 0, 256, 0));
        assertThrows(IllegalArgumentException.class, () -> transparency.setColorTransparency(0, 0, 0, 101));
        assertThrows(IllegalArgumentException.class, () -> transparency.setColorTransparency(0, 0, 0, -2));
        assertThrows(IllegalArgumentException.class, () -> transparency.setImageTransparency(101));
        assertThrows(IllegalArgumentException.class, () -> transparency.setImageTransparency(-2));
        assertThrows(IllegalArgumentException.class, () -> transparency.getColorTransparency(0, 0, -1));
        assertThrows(IllegalArgumentException.class,
            () -> ImageOverlayManager.makeImageTransparent(filled(1, 1, Color.RED), null));
    }

    @Test
    public void watermarkImagesContinuesOrStopsOnError() throws Exception {
        Image watermark = filled(2, 2, Color.BLUE);
        List<Image> bases = List.of(filled(4, 4, Color.RED), filled(4, 4, Color.RED));
        // The second specification places the watermark at (9, 9), outside the 4x4 base, so an
        // overlap-region overlay has no intersection and fails for that image.
        List<OverlaySpecification> specifications = List.of(crop(1, 1),
            new OverlaySpecification(new TransparencySpecification(), OverlayType.OVERLAY_OVERLAP_REGION, 9, 9));

        // With true the failure is recorded as a null at its index, and the list still holds one
        // entry per base; with false the same failure is thrown.
        List<Image> results = manager.watermarkImages(watermark, specifications, bases, true);
        assertEquals(2, results.size());
        // crop(1, 1) covers pixels 1 to 2 on each axis, so (1, 1) is blue and (0, 0) stays red.
        assertPixel(Color.BLUE, results.get(0), 1, 1);
        assertPixel(Color.RED, results.get(0), 0, 0);
        assertNull(results.get(1));
        assertThrows(ImageOverlayProcessingException.class,
            () -> manager.watermarkImages(watermark, specifications, bases, false));
    }

    @Test
    public void watermarkImagesChecksItsLists() throws Exception {
        Image image = filled(2, 2, Color.BLUE);
        List<Image> bases = List.of(image);
        List<OverlaySpecification> specifications = List.of(crop(0, 0));
        // Null arguments, empty lists, lists of different lengths (one specification for two
        // bases) and null elements are all argument errors, even when true is passed.
        assertThrows(IllegalArgumentException.class, () -> manager.watermarkImages(null, specifications, bases, true));
        assertThrows(IllegalArgumentException.class, () -> manager.watermarkImages(image, null, bases, true));
        assertThrows(IllegalArgumentException.class, () -> manager.watermarkImages(image, specifications, null, true));
        assertThrows(IllegalArgumentException.class,
            () -> manager.watermarkImages(image, List.of(), List.of(), true));
        assertThrows(IllegalArgumentException.class,
            () -> manager.watermarkImages(image, specifications, List.of(image, image), true));
        assertThrows(IllegalArgumentException.class,
            () -> manager.watermarkImages(image, specifications, Arrays.asList((Image) null), true));
        assertThrows(IllegalArgumentException.class,
            () -> manager.watermarkImages(image, Arrays.asList((OverlaySpecification) null), bases, true));
        // With a valid pair the call succeeds when false is passed, and the result holds the
        // watermarked image.
        assertNotNull(manager.watermarkImages(image, specifications, bases, false).get(0));
    }
}
