/*
 * Writes a Base64-encoded image into a folder, as a file named after the element's label,
 * re-encoded in the format ImageIO detects in the data. The target path must stay strictly inside
 * the folder, and the folder is created if needed. The bytes are decoded twice because reading the
 * image and detecting its format each consume their own stream.
 */
package com.dorvevia.studio.map.server.rest.api.service;

import com.dorvevia.studio.map.server.model.map.element.impl.ElementNoContext;
import com.dorvevia.studio.map.server.utils.StringUtils;

import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.Base64;
import java.util.Iterator;

import javax.imageio.ImageIO;
import javax.imageio.ImageReader;
import javax.imageio.stream.ImageInputStream;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class ImageUtils
{

    private static final Logger log = LoggerFactory.getLogger(ImageUtils.class);

    public static void copyImageToFolder(final ElementNoContext elementNoContext, final Path imageDirectoryPath,
        final String imageData) throws IOException
    {
        // Preparing image folder path
        final Path imagePath = Paths.get(imageDirectoryPath.toString(), elementNoContext.getProperties().get("label"));
        // Example: folder "maps/site" with label "../x.png" normalises to "maps/x.png", which is
        // outside the folder. A blank label resolves to the folder itself. Both cases raise
        // IOException before anything is created.
        final Path directory = imageDirectoryPath.toAbsolutePath().normalize();
        final Path target = imagePath.toAbsolutePath().normalize();
        if (!target.startsWith(directory) || target.equals(directory))
        {
            log.info("Image file is outside of its folder, path={}", imagePath);
            throw new IOException("Image file is outside of its folder");
        }
        // createDirectories also creates missing parent folders and does nothing if the folder
        // already exists.
        Files.createDirectories(imageDirectoryPath);
        // Two streams over the decoded data: one to read the image, one to detect its format
        final ByteArrayInputStream imageInputStream = new ByteArrayInputStream(Base64.getDecoder()
            .decode(imageData.getBytes(StringUtils.CHARSET)));
        // If no ImageIO reader understands the bytes, read yields null, but getExtension then
        // throws IOException before write is called, so no file is written.
        final ByteArrayInputStream imageInputStreamExtension = new ByteArrayInputStream(Base64.getDecoder()
            .decode(imageData.getBytes(StringUtils.CHARSET)));
        //Decoding the picture
        final BufferedImage newImage = ImageIO.read(imageInputStream);
        //Writing image to the directory with the label
        ImageIO.write(newImage, getExtension(imageInputStreamExtension, imagePath), imagePath.toFile());
    }

    /**
     * Returns the format name of the first matching reader, for example "png" for PNG bytes, which
     * ImageIO.write uses as the output format. The file name keeps the label as given, whatever
     * format is detected.
     */
    private static String getExtension(final ByteArrayInputStream imageInputStream, final Path imagePath) throws IOException
    {
        try (final ImageInputStream stream = ImageIO.createImageInputStream(imageInputStream))
        {
            final Iterator<ImageReader> readers = ImageIO.getImageReaders(stream);
            if (readers.hasNext())
            {
                return readers.next().getFormatName();
            }
        }
        log.info("Can not get file extension, path={}, file={}", imagePath.toString(), imagePath.getFileName());
        throw new IOException("Can not get file extension");
    }

}
