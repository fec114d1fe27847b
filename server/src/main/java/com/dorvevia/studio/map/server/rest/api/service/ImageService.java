/*
 * Serves image data to the REST layer and copies Studio images into the Centreon image folder.
 * Reads go through the element repository and DataBusinessServiceImpl, and Jackson turns the
 * results into DTOs. Preparing an image element takes two steps. loadPath builds the folder name
 * from the labels of the element's ancestors; loadImage then reads that path property, writes the
 * file and registers it with CentreonImageDao. loadPath must therefore run first. Both steps act
 * only on elements lacking a centreonId.
 */
package com.dorvevia.studio.map.server.rest.api.service;

import com.dorvevia.studio.map.server.business.repo.register.RepositoryException;
import com.dorvevia.studio.map.server.business.repo.register.RepositoryRegistery;
import com.dorvevia.studio.map.server.business.service.impl.DataBusinessServiceImpl;
import com.dorvevia.studio.map.server.dao.centreon.entity.Image;
import com.dorvevia.studio.map.server.dao.centreon.entity.ImageDirectory;
import com.dorvevia.studio.map.server.dao.centreon.repository.CentreonImageDao;
import com.dorvevia.studio.map.server.model.Media;
import com.dorvevia.studio.map.server.model.map.element.impl.ElementNoContext;
import com.dorvevia.studio.map.server.rest.api.converter.Md5ToImageUrlConverter;
import com.dorvevia.studio.map.server.rest.api.dto.media.ImageDataInfo;
import com.dorvevia.studio.map.server.rest.api.dto.media.ImageInfo;
import com.dorvevia.studio.map.server.rest.api.exception.ResourceNotFoundException;
import com.fasterxml.jackson.databind.ObjectMapper;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.stream.Collectors;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;
import org.springframework.util.StringUtils;

/**
 * Runs in the transaction of centreonTransactionManager, so the image record saved in copyImage
 * belongs to that transaction.
 */
@Transactional("centreonTransactionManager")
@Service
public class ImageService {

    private static final Logger log = LoggerFactory.getLogger(ImageService.class);

    private static final String MD5 = "md5";
    private static final String PIXELS = "pixels";
    private static final String THUMBNAIL = "thumbnail";

    @Autowired
    private RepositoryRegistery registry;

    @Autowired
    private ObjectMapper jacksonObjectMapper;

    @Autowired
    private DataBusinessServiceImpl dataBusinessServiceImpl;

    @Autowired
    private CentreonImageDao centreonImageDao;

    public List<ImageInfo> getAllImagesFromStudio()
    {
        try
        {
            // Every element of type Media.IMAGE becomes one ImageInfo; a RepositoryException
            // becomes ResourceNotFoundException, which the REST handler answers with 404.
            return registry.getElementRepository()
                .getModelsByType(Arrays.asList(Media.IMAGE.id), true).stream()
                .map(this::convertToImage)
                .collect(Collectors.toList());
        }
        catch (final RepositoryException e)
        {
            final String msg = "Error when try to get all images from repository";
            throw new ResourceNotFoundException(msg, e);
        }
    }

    private ImageInfo convertToImage(final ElementNoContext element)
    {
        // Jackson maps the element's raw property map onto ImageInfo by key name, so property keys
        // must match ImageInfo's field names.
        return jacksonObjectMapper.convertValue(element.getProperties().toHashRaw(), ImageInfo.class);
    }

    public ImageDataInfo getDataFromImageUsed(final String md5)
    {
        // Builds a map with the keys md5, thumbnail and pixels and lets Jackson turn it into
        // ImageDataInfo. A missing thumbnail becomes an empty string; pixels are taken as getData
        // returns them.
        final Map<String, String> data = new HashMap<>();
        data.put(MD5, md5);
        final String thumbnail = dataBusinessServiceImpl.getThumbnailData(md5).orElse("");
        data.put(THUMBNAIL, thumbnail);
        final String pixels = dataBusinessServiceImpl.getData(md5);
        data.put(PIXELS, pixels);

        return jacksonObjectMapper.convertValue(data, ImageDataInfo.class);
    }

    public ElementNoContext loadImage(final ElementNoContext elementNoContext)
    {
        // Elements that already carry a centreonId are returned unchanged; only elements without
        // one are written to disk.
        if (null == elementNoContext.getProperties().get("centreonId"))
        {
            final String imagePath = elementNoContext.getProperties().get("path");
            final String imageLabel = elementNoContext.getProperties().get("label");
            final String md5 = elementNoContext.getProperties().get("md5");

            // Both paths are resolved from the same image folder. After normalisation, an element
            // path such as "../etc" leaves the folder and is only logged, so nothing is written
            // outside it.
            final Path imageFolder = Paths.get(Md5ToImageUrlConverter.DEFAULT_MAP_IMAGE_FOLDER).toAbsolutePath()
                .normalize();
            final Path imageDirectoryPath = Paths.get(Md5ToImageUrlConverter.DEFAULT_MAP_IMAGE_FOLDER, imagePath);

            if (!imageDirectoryPath.toAbsolutePath().normalize().startsWith(imageFolder))
            {
                log.info("Path is outside of the image folder, path={}, label={}, md5={}", imagePath, imageLabel, md5);
            }
            else if (Files.notExists(imageDirectoryPath))
            {
                // Only a folder that does not exist yet is filled. An existing folder is left
                // alone even if the image file inside it is missing, and an empty image payload is
                // only logged.
                final String imageData = dataBusinessServiceImpl.getData(md5);
                if (StringUtils.hasText(imageData))
                {
                    copyImage(elementNoContext, imageDirectoryPath, imageData, imagePath, imageLabel);
                }
                else
                {
                    log.info("No image found, path={}, label={}, md5={}", imagePath, imageLabel, md5);
                }
            }
            else
            {
                log.info("Path already exists, path={}, label={}, md5={}", imagePath, imageLabel, md5);
            }
        }

        // The same element instance is always returned, whichever branch ran, so the call can be
        // used inside a stream map.
        return elementNoContext;
    }

    public ElementNoContext loadPath(final ElementNoContext elementNoContext)
    {
        if (null == elementNoContext.getProperties().get("centreonId"))
        {
            // Example: an element labelled "logo.png" under "Site" under "Maps" collects
            // [logo.png, Site, Maps]. Reversing gives [Maps, Site, logo.png], and dropping the
            // last entry gives the path "Maps-Site". If the element has no label, the dropped
            // entry is its nearest labelled ancestor's. A chain with no labels at all leaves the
            // list empty, and subList(0, -1) throws.
            final List<String> pathList = getPath(elementNoContext, new LinkedList<>());
            Collections.reverse(pathList);
            elementNoContext.getProperties().put("path", String.join("-", pathList.subList(0, pathList.size() - 1)));
        }

        return elementNoContext;
    }

    /**
     * Walks upwards one parent at a time, appending non-blank labels, and stops at the first
     * element whose parent set is null or empty. When there are several parents, only the first
     * one from the set's iterator is followed.
     */
    private List<String> getPath(final ElementNoContext elementNoContext, final List path)
    {
        final String label = elementNoContext.getProperties().get("label");
        if (StringUtils.hasText(label))
        {
            path.add(label);
        }

        if ((elementNoContext.getParents() == null || elementNoContext.getParents().isEmpty()))
        {
            return path;
        }

        return getPath(elementNoContext.getParents().iterator().next()
            .getParent(), path);
    }

    private void copyImage(final ElementNoContext elementNoContext, final Path imageDirectoryPath, final String imageData,
        final String imagePath, final String imageLabel)
    {
        // The file is written before the Centreon record is saved, so an IOException from
        // copyImageToFolder leaves no database row. That exception is logged with its cause and
        // swallowed, since every image is loaded for each export, while unchecked failures such
        // as invalid Base64 propagate.
        try
        {
            // Write the image file into its folder
            ImageUtils.copyImageToFolder(elementNoContext, imageDirectoryPath, imageData);
            // Register the image in Centreon
            final Image image = Image.builder()
                .imgName(imageLabel)
                .imgPath(imageLabel)
                .imgComment("")
                .imageDirectories(Set.of(ImageDirectory.builder()
                    .dirName(imagePath)
                    .dirAlias(imagePath)
                    .dirComment("")
                    .build()))
                .build();
            // Name and path are both set to the label, and the directory name and alias to the
            // element's path; for example, label "logo.png" gives imgName and imgPath "logo.png"
            // under directory "Maps-Site".
            centreonImageDao.save(image);
            log.info("Image successfully loaded image={}", image);
        }
        catch (final IOException e)
        {
            log.error("Image could not be loaded, image={}", imageDirectoryPath, e);
        }
    }

}
