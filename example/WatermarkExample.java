import com.galvonor.imaging.overlay.ImageOverlayException;
import com.galvonor.imaging.overlay.ImageOverlayManager;
import com.galvonor.imaging.overlay.OverlaySpecification;
import com.galvonor.imaging.overlay.OverlayType;
import com.galvonor.imaging.overlay.TransparencySpecification;
import com.galvonor.imaging.overlay.Watermarker;
import com.galvonor.util.image.manipulation.Image;

import java.io.File;
import java.util.Locale;

/**
 * <p>
 * The library's example: watermarks a base image with a half transparent watermark at x and y (0 0 if left out)
 * and stores the result. Each file's format is its extension: a.jpg is JPG, b.tiff is TIFF.
 * </p>
 *
 * <p>
 * Run after the build: <code>java -cp "target/classes:target/lib/*" example/WatermarkExample.java BASE WATERMARK
 * OUTPUT [X Y]</code>
 * </p>
 */
public class WatermarkExample {
    public static void main(String[] args) {
        if (args.length != 3 && args.length != 5) {
            System.err.println("usage: WatermarkExample BASE WATERMARK OUTPUT [X Y]");
            System.exit(2);
        }
        try {
            ImageOverlayManager manager = new ImageOverlayManager();
            Image base = manager.loadImage(formatOf(args[0]), args[0]);
            Image watermark = manager.loadImage(formatOf(args[1]), args[1]);
            TransparencySpecification transparency = new TransparencySpecification();
            transparency.setImageTransparency(50);
            int x = args.length == 5 ? Integer.parseInt(args[3]) : 0;
            int y = args.length == 5 ? Integer.parseInt(args[4]) : 0;
            Watermarker watermarker = new Watermarker(manager, watermark,
                new OverlaySpecification(transparency, OverlayType.CROP_OVERLAY_IMAGE, x, y));
            manager.storeImage(watermarker.watermarkImage(base), formatOf(args[2]), args[2]);
            System.out.println("wrote " + new File(args[2]).getAbsolutePath());
        } catch (ImageOverlayException | IllegalArgumentException e) {
            String cause = e.getCause() == null ? "" : ": " + e.getCause().getMessage();
            System.err.println("error: " + e.getMessage() + cause);
            System.exit(1);
        }
    }

    private static String formatOf(String fileName) {
        String name = new File(fileName).getName();
        return name.substring(name.lastIndexOf('.') + 1).toUpperCase(Locale.ROOT);
    }
}
