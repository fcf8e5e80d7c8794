package org.elteren.service.util;

import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.image.BufferedImage;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import javax.imageio.ImageIO;

import org.elteren.service.entity.file.AbstractFile;

/**
 * Writes resized copies of images.
 */
public final class ThumbNail {

    private ThumbNail() {
    }

    /**
     * Reads the image in {@code in}, scales it so its longer side is {@code size} pixels, keeping
     * its proportions, and writes it to {@code out} as PNG.
     *
     * @throws ImageNotFoundException when {@code in} cannot be read as an image
     * @throws IOException when reading or writing fails
     */
    public static void writeResizeImage(AbstractFile in, AbstractFile out, int size)
            throws ImageNotFoundException, IOException {
        BufferedImage image;
        try (InputStream inputStream = in.open()) {
            image = ImageIO.read(inputStream);
        }
        if (image == null) {
            throw new ImageNotFoundException("Not an image that can be read");
        }

        int width = image.getWidth();
        int height = image.getHeight();
        int longer = Math.max(width, height);
        int newWidth = Math.max(1, (int) Math.round((double) width * size / longer));
        int newHeight = Math.max(1, (int) Math.round((double) height * size / longer));

        BufferedImage resized = new BufferedImage(newWidth, newHeight, BufferedImage.TYPE_INT_ARGB);
        Graphics2D graphics = resized.createGraphics();
        try {
            graphics.setRenderingHint(RenderingHints.KEY_INTERPOLATION,
                    RenderingHints.VALUE_INTERPOLATION_BILINEAR);
            graphics.drawImage(image, 0, 0, newWidth, newHeight, null);
        } finally {
            graphics.dispose();
        }

        try (OutputStream outputStream = out.create()) {
            ImageIO.write(resized, "png", outputStream);
        }
    }
}
