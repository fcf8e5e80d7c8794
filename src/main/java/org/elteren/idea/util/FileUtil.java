/*
 * Offers small file helpers: making a uniquely named temporary directory, and copying or resizing
 * images between AbstractFile handles. Resizing is passed straight to ThumbNail, while plain
 * copying decodes with ImageIO and re-encodes in the requested format.
 */
package org.elteren.idea.util;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import javax.imageio.ImageIO;

import org.apache.commons.lang3.StringUtils;
import org.elteren.service.entity.file.AbstractFile;
import org.elteren.service.util.ImageNotFoundException;
import org.elteren.service.util.ThumbNail;

public class FileUtil
{
    /**
     * 一時ディレクトリを生成する.
     * @throws IOException
     */
    public static File createTempDirectory(String rootPath) throws IOException
    {
        final File temp; // 一時ディレクトリのパス
        // With no root path, the JDK reserves a unique name in the system temp folder. With a root
        // path, the name is just the nanosecond clock placed under the root.
        if(StringUtils.isBlank(rootPath))
        {
            temp = File.createTempFile("temp", Long.toString(System.nanoTime()));
        }
        else
        {
            temp = new File(rootPath + File.separator + Long.toString(System.nanoTime()));
        }

        // A file from createTempFile always exists at this point, so it is deleted to free the
        // path for a directory.
        if(temp.exists() && !(temp.delete()))
        {
            throw new IOException("Could not delete temp file: " + temp.getAbsolutePath());
        }

        // mkdir returns false when, for example, the path was taken in between or the root is
        // missing.
        if(!(temp.mkdir()))
        {
            throw new IOException("Could not create temp directory: " + temp.getAbsolutePath());
        }

        return temp;
    }

    /**
     * 画像をリサイズして書き出す.
     *
     * @param inputFile 入力先
     * @param outputFile 出力先
     * @param size (ピクセル)
     * @throws ImageNotFoundException
     * @throws IOException
     */
    public static void writeResizeImage(AbstractFile inputFile, AbstractFile outputFile, int size) throws ImageNotFoundException, IOException
    {
        ThumbNail.writeResizeImage(inputFile, outputFile, size);
    }

    /**
     * 画像を書き出す.
     *
     * @param inputFile 入力先
     * @param outputFile 出力先
     * @param ext 拡張子
     * @throws IOException
     */
    public static void writeImage(AbstractFile inputFile, AbstractFile outputFile, String ext) throws IOException
    {
        // Both streams are closed by try-with-resources, even when decoding or writing fails.
        try (InputStream inputStream = inputFile.open();
            OutputStream outputStream = outputFile.create())
        {
            BufferedImage image; // イメージオブジェクト

            image = ImageIO.read(inputStream);
            // ImageIO.read returns null for formats it cannot decode; in that case nothing is
            // written and no error is raised.
            if (image != null)
            {
                ImageIO.write(image, ext, outputStream);
            }
        }
    }
}
