/*
 * Runs the example program in a separate JVM and checks its exit code, its printed output and the
 * image it wrote. The run helper starts the JDK's java launcher on the example source with this
 * test's class path. It then reads the merged output before waiting for the exit code, and returns
 * both as strings.
 */
package com.galvonor.imaging.overlay;

import static com.galvonor.imaging.overlay.TestImages.assertPixel;
import static com.galvonor.imaging.overlay.TestImages.filled;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.galvonor.util.image.manipulation.Image;

import java.awt.Color;
import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Path;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * <p>
 * Runs example/WatermarkExample.java as the README does, in its own JVM.
 * </p>
 */
public class WatermarkExampleTest {
    @TempDir
    Path dir;

    private String[] run(String... args) throws Exception {
        String[] command = new String[args.length + 4];
        command[0] = System.getProperty("java.home") + "/bin/java";
        command[1] = "-cp";
        command[2] = System.getProperty("java.class.path");
        // The source path is relative, so the test must run with the project root as its working
        // directory.
        command[3] = "example/WatermarkExample.java";
        System.arraycopy(args, 0, command, 4, args.length);
        // Standard error is merged into the read stream, so error messages end up in the output.
        // Reading to the end before waitFor keeps a full pipe from stalling the child process.
        Process process = new ProcessBuilder(command).redirectErrorStream(true).start();
        String output = new String(process.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
        return new String[] {String.valueOf(process.waitFor()), output};
    }

    @Test
    public void watermarksAPngIntoAPngAndReportsErrors() throws Exception {
        ImageOverlayManager manager = new ImageOverlayManager();
        String base = dir.resolve("base.png").toString();
        String watermark = dir.resolve("mark.png").toString();
        manager.storeImage(filled(8, 6, Color.RED), "PNG", base);
        manager.storeImage(filled(2, 2, Color.BLUE), "PNG", watermark);
        File out = dir.resolve("out.png").toFile();

        String[] result = run(base, watermark, out.getPath(), "3", "2");
        assertEquals("0", result[0], result[1]);
        assertTrue(result[1].contains(out.getAbsolutePath()), result[1]);
        Image image = manager.loadImage("PNG", out);
        // Half transparent blue over red at (3, 2) gives about 128 red and 127 blue, so a
        // tolerance of 1 allows for rounding; (2, 2) lies left of the watermark and stays red.
        assertPixel(new Color(128, 0, 127), image, 3, 2, 1);
        assertPixel(Color.RED, image, 2, 2);

        // The output name out.xyz gives format XYZ, which no handler stores, so the example must
        // exit with 1 and print the unsupported-format message.
        result = run(base, watermark, dir.resolve("out.xyz").toString());
        assertEquals("1", result[0], result[1]);
        assertTrue(result[1].contains("XYZ is unsupported"), result[1]);
    }
}
