// Stand-in for an outside component, written for this project: see README.md, "Stand-ins in stubs/".
package com.galvonor.util.image.manipulation.decoder;

import com.galvonor.util.image.manipulation.Image;
import com.galvonor.util.image.manipulation.ImageDecoder;
import com.galvonor.util.image.manipulation.ImageDecodingException;
import com.galvonor.util.image.manipulation.image.MutableMemoryImage;

import java.awt.image.BufferedImage;
import java.io.IOException;
import java.io.InputStream;
import javax.imageio.ImageIO;

/**
 * <p>
 * Stand-in for the outside image manipulation component: decodes BMP, GIF, JPG, PNG, PNM and TIFF through
 * javax.imageio, whose readers jai-imageio-core extends with PNM.
 * </p>
 */
public class JAIImageDecoder implements ImageDecoder {
    public Image decode(InputStream inputStream) throws ImageDecodingException {
        BufferedImage image;
        try {
            image = ImageIO.read(inputStream);
        } catch (IOException e) {
            throw new ImageDecodingException("the image can't be read", e);
        }
        if (image == null) {
            throw new ImageDecodingException("the data is in no known image format");
        }
        return new MutableMemoryImage(image);
    }
}
