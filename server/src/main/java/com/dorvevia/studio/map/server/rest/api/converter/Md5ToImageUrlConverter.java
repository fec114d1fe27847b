/*
 * Resolves image md5 hashes to image URLs and Centreon image ids through a per-thread cache.
 * loadMd5ToElementMap reads every image model and keeps those with an md5. ImageService fills in
 * their path and image data, and the md5-to-properties map goes into a ThreadLocal that the lookup
 * methods only read. Callers must load, look up and clean on the same thread, in that order; a
 * lookup before loading sees an empty map and finds nothing. Centreon image lookups run under the
 * centreon transaction manager.
 */
package com.dorvevia.studio.map.server.rest.api.converter;

import com.dorvevia.studio.map.server.business.repo.map.ElementRepository;
import com.dorvevia.studio.map.server.dao.centreon.entity.Image;
import com.dorvevia.studio.map.server.dao.centreon.entity.ImageDirectory;
import com.dorvevia.studio.map.server.dao.centreon.repository.CentreonImageDao;
import com.dorvevia.studio.map.server.model.Media;
import com.dorvevia.studio.map.server.model.impl.PropertiesTemplatable;
import com.dorvevia.studio.map.server.rest.api.service.ImageService;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;
import java.util.Objects;
import java.util.Optional;
import java.util.stream.Collectors;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;
import org.springframework.transaction.annotation.Transactional;

@Component
@Transactional(transactionManager = "centreonTransactionManager")
public class Md5ToImageUrlConverter {
    private static final Logger log = LoggerFactory.getLogger(Md5ToImageUrlConverter.class);
    public static String DEFAULT_MAP_IMAGE_PATH = "/img/media";
    public static String DEFAULT_MAP_IMAGE_FOLDER = "/usr/share/centreon/www" + DEFAULT_MAP_IMAGE_PATH;
    // Per-thread cache of image properties, keyed by md5.
    private ThreadLocal<Map<String, PropertiesTemplatable>> md5ToPropertiesThreadLocal =
            ThreadLocal.withInitial(HashMap::new);

    @Autowired
    private ElementRepository elementRepository;
    @Autowired
    private CentreonImageDao centreonImageDao;
    @Autowired
    ImageService imageService;

    public void loadMd5ToElementMap() {
        // Need to render all images here
        Map<String, PropertiesTemplatable> md5ToProperties = elementRepository.getModelsByType(
                        Arrays.asList(Media.IMAGE.id),
                        true)
                .stream()
                .filter(i -> Objects.nonNull(i.getProperties().get("md5")))
                .map(i -> imageService.loadPath(i))
                .map(i -> imageService.loadImage(i))
                .collect(Collectors.toMap(i -> i.getProperties().get("md5"),
                        i -> i.getProperties(),
                        (a, b) -> a));
        // Images that share an md5 keep the first one's properties, because of the (a, b) -> a
        // merge. set replaces any map left by an earlier load on this thread.
        md5ToPropertiesThreadLocal.set(md5ToProperties);
    }

    public void cleanMd5ToElementMap() {
        // The emptied map stays bound to the thread, so later lookups return null or false rather
        // than failing.
        md5ToPropertiesThreadLocal.get().clear();
    }

    public String convertMd5ToImageUrl(String md5) {
        Map<String, PropertiesTemplatable> md5ToProperties = md5ToPropertiesThreadLocal.get();
        PropertiesTemplatable properties = md5ToProperties.get(md5);
        if (null != properties) {
            // There are two sources: an image with a centreonId is looked up in the Centreon image
            // table, and any other image gets a local path built from its path and label
            // properties.
            String centreonId = properties.get("centreonId");
            String imageFileName = properties.get("label");
            if (null != centreonId) {
                // centreonId must be a decimal integer string, or Integer.valueOf throws
                // NumberFormatException.
                Integer imgId = Integer.valueOf(centreonId);
                Optional<Image> imageEntity = centreonImageDao.findById(imgId);
                if (imageEntity.isEmpty()) {
                    log.debug("Cannot find image from centreon of given id {}", imgId);
                    return null;
                }
                Optional<ImageDirectory> imageDirPathOpt = imageEntity.get().getImageDirectories().stream().findFirst();
                // Only the first directory of the image is used, and with no directory the method
                // falls through to return null. Example: directory logos and image path a.png give
                // img/media/logos/a.png.
                if (imageDirPathOpt.isPresent()){
                    return "img/media" +
                            "/" +
                            imageDirPathOpt.get().getDirName() +
                            "/" +
                            imageEntity.get().getImgPath();
                }
            } else {
                if (null != imageFileName) {
                    // Example: path maps and label b.png give /img/media/maps/b.png. A missing
                    // path is appended as the text null.
                    StringBuilder imageBuilder = new StringBuilder(DEFAULT_MAP_IMAGE_PATH).append("/")
                            .append(properties.get("path"))
                            .append("/")
                            .append(imageFileName);
                    return imageBuilder.toString();
                }
            }
        }
        // Null covers an md5 that is not cached, a Centreon image or directory that cannot be
        // found, and a local image without a label.
        return null;
    }

    /**
     * Returns the Centreon image id stored in the cached properties of the given md5.
     */
    public Long convertMd5toCentreonId(String md5) {
        Map<String, PropertiesTemplatable> md5ToProperties = md5ToPropertiesThreadLocal.get();
        PropertiesTemplatable properties = md5ToProperties.get(md5);
        // Assumes the md5 is cached with a centreonId, which MediaConverter checks through
        // isFromCentreon before calling. Otherwise this throws.
        return Long.valueOf(properties.get("centreonId"));
    }

    /**
     * Tells whether the image of the given md5 comes from Centreon media
     * rather than from an uploaded local file.
     */
    public boolean isFromCentreon(String md5) {
        Map<String, PropertiesTemplatable> md5ToProperties = md5ToPropertiesThreadLocal.get();
        PropertiesTemplatable properties = md5ToProperties.get(md5);
        // An md5 missing from the cache counts as not coming from Centreon.
        return null != properties ?
                null != properties.get("centreonId") :
                false;
    }
}
