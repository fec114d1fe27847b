/*
 * Keeps the studio element repository's media folders and images in step with the Centreon image
 * tables on each scheduled run. internalRun first checks the Centreon connection and loads all
 * studio folder, sound and image elements. It indexes them by their md5 property, imports missing
 * folders and then missing images, and finally removes studio images and folders whose centreonId
 * no longer exists in Centreon. The md5 map is shared and changed along the way: folders created
 * by importNewFolders are added to it so importNewImages can find each image's parent by hashing
 * the directory name. Image bytes are stored once per md5, as base64 text, through studioDataDao.
 */
package com.dorvevia.studio.map.server.business.scheduler.impl;

import com.dorvevia.studio.map.server.business.repo.register.RepositoryException;
import com.dorvevia.studio.map.server.business.repo.register.RepositoryRegistery;
import com.dorvevia.studio.map.server.business.scheduler.AScheduledRunnable;
import com.dorvevia.studio.map.server.business.scheduler.IMediaSynchronizer;
import com.dorvevia.studio.map.server.dao.centreon.entity.Image;
import com.dorvevia.studio.map.server.dao.centreon.entity.ImageDirectory;
import com.dorvevia.studio.map.server.dao.centreon.repository.CentreonImageDao;
import com.dorvevia.studio.map.server.dao.centreon.repository.CentreonImageDirectoryDao;
import com.dorvevia.studio.map.server.dao.studio.entity.Data;
import com.dorvevia.studio.map.server.dao.studio.repository.StudioDataDao;
import com.dorvevia.studio.map.server.model.Media;
import com.dorvevia.studio.map.server.model.map.element.impl.ElementInput;
import com.dorvevia.studio.map.server.model.map.element.impl.ElementNoContext;
import com.dorvevia.studio.map.server.model.map.element.impl.ElementRelationInput;
import com.dorvevia.studio.map.server.model.map.element.impl.ElementRelationNoContext;
import com.dorvevia.studio.map.server.ssl.SSLConfiguration;
import com.dorvevia.studio.map.server.utils.StreamUtils;
import com.dorvevia.studio.map.server.utils.StringUtils;

import java.io.IOException;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.Set;

import javax.xml.bind.DatatypeConverter;

import org.springframework.beans.factory.annotation.Autowired;

/**
 * Task that keep studio's media element synced with centreon's media (basically images and their
 * folders). The goal is to keep both DBs in sync at the same time.
 *
 */
public class MediaSynchronizer extends AScheduledRunnable implements IMediaSynchronizer {

    static {
        // Runs once when the class is initialised, before any instance can download images from
        // Centreon.
        SSLConfiguration.configureSSL();
    }

    /**
     * Property key set to "true" on the root folder and on every imported folder and image.
     */
    private static final String READ_ONLY = "readOnly";
    /**
     * Label of the single top folder that all imported Centreon directories hang under; its md5 is
     * the hash of this name, so a different name here makes the next run look up, and create, a
     * different root.
     */
    private static final String ROOT_FOLDER_NAME = "centreon";
    /**
     * Element types read from the repository; sounds take part in the md5 index and in the
     * data-reference check, but no step here imports or removes them.
     */
    private static final Collection<Integer> TYPES = Arrays.asList(Media.FOLDER.id, Media.SOUND.id, Media.IMAGE.id);

    /**
     * Stores image payloads, one row per md5.
     */
    @Autowired
    private StudioDataDao studioDataDao;
    @Autowired
    private CentreonImageDao centreonImageDao;
    @Autowired
    private CentreonImageDirectoryDao centreonImageDirectoryDao;
    
    /**
     * Gives access to the element repository that holds the folder and image elements and their
     * relations.
     */
    @Autowired
    private RepositoryRegistery registry;
    /**
     * Checks that Centreon can be reached and downloads raw image bytes.
     */
    @Autowired
    private CentreonImageLoader centreonImageLoader;
    
    @Override
    protected String getMessage() {
        return "Media synchronization";
    }

    @Override
    protected void internalRun() throws RepositoryException, NoSuchAlgorithmException, IOException {
        // The whole run is skipped when Centreon cannot be reached, so no element is added or
        // removed in that run.
        if (!centreonImageLoader.verifyCentreonConnection()) {
            return;
        }
        // An exception from any step below is logged and not rethrown, and changes already made by
        // earlier steps are kept.
        try {

            // get our media, images and folders
            Collection<ElementNoContext> studioMedias =
                    registry.getElementRepository().getModelsByType(TYPES, true);
            logger.trace("Got {} DAL media elements.", studioMedias.size());

            // select medias from our DAL that comes from centreon (they have a centreonId property)
            Collection<ElementNoContext> studioMediasFromCentreon =
                    selectMediasFromCentreon(studioMedias);
            // Order matters below: folders are imported before images because image parents are
            // looked up in the md5 index that folder import fills. The full list feeds that index,
            // so any element with a matching md5 blocks a folder import, while the Centreon-only
            // subset decides which ids already exist and which studio elements lost their Centreon
            // row.
            logger.trace("Got {} DAL media elements from centreon.", studioMediasFromCentreon.size());

            // now get a map of md5 to elements so that we can search faster for medias
            // that has already been imported (so we won't re-import them)
            Map<String, ElementNoContext> md5ToStudioMedias =
                    convertToMapWithMd5AsKey(studioMedias);

            // import new folders before new images
            importNewFolders(md5ToStudioMedias);

            // search centreon images that are not yet in our DAL
            Collection<Image> centreonImagesToImport =
                    searchImagesFromCentreonToImport(studioMediasFromCentreon);

            // import new images
            importNewImages(centreonImagesToImport, md5ToStudioMedias);

            // search our Medias images that aren't in centreon anymore
            removeOldImages(studioMediasFromCentreon);

            // search our Media folder that aren't in centreon anymore
            removeOldFolders(studioMediasFromCentreon);

        } catch (Exception e) {
            e.printStackTrace();
            logger.error("Error while Medias synchronization.", e);
        }
    }

    /**
     * Create a root folder and a list of childs linked to this root.
     */
    private void importNewFolders(Map<String, ElementNoContext> md5ToStudioMedias)
            throws NoSuchAlgorithmException, IOException {
        logger.trace("Importing new folders ...");
        // Folders are identified by the md5 of their name, not by Centreon id; e.g. renaming a
        // Centreon directory gives a different md5, so it is seen as a new folder.
        String rootFoldersMd5 = retrieveFolderMd5(ROOT_FOLDER_NAME);
        ElementNoContext rootFolder = md5ToStudioMedias.get(rootFoldersMd5);
        // rootElementFolder is built in every case because it is the parent side of every new
        // ROOT_TO_FOLDER relation; it carries the stored root's id when one was found, else -1.
        Long rootFolderId = rootFolder == null ? -1L : rootFolder.getId();

        ElementInput rootElementFolder = new ElementInput(rootFolderId, Media.FOLDER.id, -1, -1L, -1L);
        rootElementFolder.getProperties().put("label", ROOT_FOLDER_NAME);
        rootElementFolder.getProperties().put(READ_ONLY, Boolean.TRUE.toString());
        rootElementFolder.getProperties().put("md5", rootFoldersMd5);

        // The root is created only when no element with its md5 exists, and the created element is
        // put into the map so later lookups in this run see it.
        if (rootFolder == null) {
            try {
                Map<ElementInput, ElementNoContext> createdFolders =
                        registry.getElementRepository()
                                .addModels(Arrays.asList(new ElementInput[] {rootElementFolder}));
                // addModels returns a map from input to created element; with one input this loop
                // runs at most once and leaves rootFolder set to the created root.
                for (ElementNoContext createdFolder : createdFolders.values()) {
                    // adding to the map so we can easily find it later
                    String createdFolderMd5 = createdFolder.getProperties().get("md5");
                    md5ToStudioMedias.put(createdFolderMd5, createdFolder);
                    rootFolder = createdFolder;
                }
            } catch (RepositoryException e) {
                logger.error("Error adding root folder to element repository.", e);
                // On failure no directory is imported in this run.
                return;
            }

            // Reached when addModels returned an empty map.
            if (rootFolder == null) {
                logger.error("Cannot create Centreon root folder for images.");
                return;
            }
        }

        Collection<ElementRelationInput> relationsToAdd = new ArrayList<>();
        // Every Centreon directory is hashed by name and checked against the md5 index; folders
        // already present are left as they are, so labels and centreonIds of existing folders are
        // never updated here.
        for (ImageDirectory directory : centreonImageDirectoryDao.findAll()) {
            try {
                String centreonRepositoryMd5 = retrieveFolderMd5(directory.getDirName());
                boolean folderIsNotYetImported = null == md5ToStudioMedias.get(centreonRepositoryMd5);
                if (folderIsNotYetImported) {
                    logger.trace("Directory {} marked as to be imported.", directory.getDirName());
                    ElementInput newFolder = new ElementInput(-1L, Media.FOLDER.id, -1, -1L, -1L);
                    newFolder.getProperties().put(READ_ONLY, Boolean.TRUE.toString());
                    // centreonId links the folder to its Centreon directory; removeOldFolders
                    // later parses it as a long to check that the directory still exists.
                    newFolder.getProperties().put("centreonId", String.valueOf(directory.getDirId()));
                    newFolder.getProperties().put("label", directory.getDirName());
                    newFolder.getProperties().put("md5", centreonRepositoryMd5);

                    // add a new relation ROOT_TO_FOLDER using the root folder as parent
                    ElementRelationInput newRelation =
                            new ElementRelationInput(-1L, Media.ROOT_TO_FOLDER.id, rootElementFolder, newFolder, -1L);
                    relationsToAdd.add(newRelation);
                } else {
                    logger.trace("Directory {} already imported.", directory.getDirName());
                }
            } catch (IOException e) {
                // An md5 failure skips only this directory; the loop goes on with the next one.
                logger.error("Cannot compute md5 for directory name " + directory.getDirName());
            }
        }

        logger.trace("Got {} folder relations to import.", relationsToAdd.size());
        // All new folders are added in one batch, and each created child goes into the md5 index
        // so importNewImages can resolve parent folders by hashed directory name.
        if (!relationsToAdd.isEmpty()) {
            try {
                Map<ElementRelationInput, ElementRelationNoContext> createdRelations =
                        registry.getElementRepository().addRelations(relationsToAdd);
                for (ElementRelationNoContext createdRelation : createdRelations.values()) {
                    // adding this new children to our map
                    String childMd5 = createdRelation.getChild().getProperties().get("md5");
                    md5ToStudioMedias.put(childMd5, createdRelation.getChild());
                }
            } catch (RepositoryException e) {
                // Logged only; the run continues with image import.
                logger.error("Error adding new directories to element repository.", e);
            }
        }

        logger.trace("New folders imported.");
    }

    /**
     * Find new images from centreon and add them to our own base.
     */
    private void importNewImages(Collection<Image> newImages,
            Map<String, ElementNoContext> md5ToStudioMedia) throws RepositoryException, NoSuchAlgorithmException {

        // Returning early here keeps addRelations from being called when there is nothing to
        // import.
        if (newImages.isEmpty()) {
            logger.trace("No images to import.");
            return;
        }

        logger.trace("Importing new images ...");

        // the same data can come twice, so we keep track of the md5 already added to store it only once.
        Set<String> addedMd5 = new HashSet<>(newImages.size());
        Collection<ElementRelationInput> relations = new ArrayList<>(newImages.size());
        for (Image image : newImages) {
            try {
                // Each image is read again by id to get its directory links; the instance from
                // findAll supplies only the id, name and path.
                Optional<Image> foundImageOpt = centreonImageDao.findById(image.getImgId());

                if (!foundImageOpt.isPresent()) {
                    logger.trace("Image {} is not found by id {}", image.getImgName(), image.getImgId());
                    continue;
                }

                Image foundImage = foundImageOpt.get();

                // we can only import data with a parent directory
                if (foundImage.getImageDirectories().isEmpty()) {
                    logger.trace("No parent directory has been found in Centreon table view_img_dir_relation / view_img_dir for image {} with id {}.",
                            image.getImgName(), image.getImgId());
                    continue;
                }

                // Only the first directory of the collection is used, and which one comes first
                // depends on its iteration order.
                if (foundImage.getImageDirectories().size() > 1) {
                    logger.warn(
                            "Found the same image in multiple directory. Only returning the first one. Image id: {}",
                            image.getImgId());
                }
                ImageDirectory parentDirectory = foundImage.getImageDirectories().iterator().next();

                ElementInput newImageElement = new ElementInput(-1L, Media.IMAGE.id, -1, -1L, -1L);
                // Downloads the bytes, stores their md5 on the element and returns them
                // base64-encoded, so images with identical content get the same md5.
                String data = loadRemoteImage(parentDirectory.getDirName(), image.getImgPath(), newImageElement);
                final String md5 = newImageElement.getProperties().get("md5");
                // add returns false for an md5 already seen in this batch, and the stored check
                // covers content saved in an earlier run; in both cases the element is still
                // created and points at the existing row. Example: three images with the same
                // bytes give one Data row and three image elements.
                boolean dataAlreadyAdded = !addedMd5.add(md5);
                boolean dataAlreadyStored = studioDataDao.findById(md5).isPresent();
                if (dataAlreadyAdded) {
                    logger.trace("Data already added - skipping image {} of id {} with md5 {}",
                            image.getImgName(), image.getImgId(), md5);
                } else if (dataAlreadyStored) {
                    logger.trace("Data already stored - skipping image {} of id {} with md5 {}",
                            image.getImgName(), image.getImgId(), md5);
                } else {
                    // The row holds the base64 text encoded with StringUtils.CHARSET, not the raw
                    // image bytes.
                    Data dataToInsert = new Data(md5, data.getBytes(StringUtils.CHARSET));
                    studioDataDao.save(dataToInsert);
                    logger.trace("Data inserted - image {} of id {} with md5 {}",
                            image.getImgName(), image.getImgId(), md5);
                }
                newImageElement.getProperties().put("md5", md5);
                newImageElement.getProperties().put("label", image.getImgName());
                newImageElement.getProperties().put("centreonId", String.valueOf(image.getImgId()));
                newImageElement.getProperties().put(READ_ONLY, Boolean.TRUE.toString());

                // The parent is found by hashing the directory name, the same key importNewFolders
                // used, so the folder must already exist or have been indexed earlier in this run.
                String folderMd5 = retrieveFolderMd5(parentDirectory.getDirName());
                ElementNoContext parent = md5ToStudioMedia.get(folderMd5);
                // Turns the stored folder into an ElementInput with its id, type, resource and
                // template ids and the properties from toHashWithParent.
                ElementInput parentInput = getElementInputFromITemplate(parent);
                relations.add(new ElementRelationInput(-1L, Media.FOLDER_TO_IMAGE.id,
                        parentInput, newImageElement, -1L));
                logger.trace("Added element relation on image {} of id {} with md5 {}",
                        image.getImgName(), image.getImgId(), md5);

            } catch (Exception e) {
                // A failure on one image skips only that image; the loop continues with the next
                // one.
                logger.error("An error occured importing new image", e);
            }
        }
        logger.trace("Got {} image relations to import.", relations.size());
        // All image elements are created through one addRelations call after the loop; a
        // RepositoryException here propagates to internalRun's catch.
        registry.getElementRepository().addRelations(relations);
    }

    private String loadRemoteImage(final String directoryPath,
                                   final String imagePath, ElementInput element) throws Exception {
        // The md5 is computed on the raw downloaded bytes, not on the base64 text, so it matches
        // the content Centreon serves.
        byte[] imageBytes = centreonImageLoader.getImageFromCentreon(directoryPath, imagePath);
        String computedMD5 = StreamUtils.computeMD5(imageBytes);
        element.getProperties().put("md5", computedMD5);
        return DatatypeConverter.printBase64Binary(imageBytes);
    }

    /**
     * Remove from studio folders that aren't in Centreon.
     */
    private void removeOldFolders(Collection<ElementNoContext> studioMediasFromCentreon)
            throws RepositoryException {
        // studioMediasFromCentreon is the list taken at the start of the run, so folders imported
        // earlier in this run are not in it and cannot be removed here; the root folder has no
        // centreonId, so it is never in it either.
        logger.trace("Removing old folders ...");
        Collection<ElementNoContext> studioFoldersToRemove =
                searchFoldersFromStudioToRemove(studioMediasFromCentreon);
        logger.trace("Got {} folders to remove.", studioFoldersToRemove.size());
        List<Long> idOfElementsToRemove = new ArrayList<>();
        for (ElementNoContext element : studioFoldersToRemove) {
            idOfElementsToRemove.add(element.getId());
        }
        registry.getElementRepository().removeModelByIds(idOfElementsToRemove);
    }

    /**
     * Remove from studio images that aren't in Centreon.
     */
    private void removeOldImages(Collection<ElementNoContext> studioMediasFromCentreon)
            throws RepositoryException {
        logger.trace("Removing old images ...");
        Collection<ElementNoContext> studioImagesToRemove =
                searchImagesFromStudioToRemove(studioMediasFromCentreon);
        logger.trace("Got {} images to remove.", studioImagesToRemove.size());
        List<Long> idOfElementsToRemove = new ArrayList<>();
        for (ElementNoContext element : studioImagesToRemove) {
            idOfElementsToRemove.add(element.getId());
        }
        // Elements are removed first, then the data rows; a row is deleted only when no element
        // left in the repository carries its md5, since several elements can share one row.
        registry.getElementRepository().removeModelByIds(idOfElementsToRemove);
        // Every data row is compared with every removed image, and the repository is read again
        // for each match.
        Iterable<Data> allData = studioDataDao.findAll();
        for (Data data : allData) {
            for (ElementNoContext image : studioImagesToRemove) {
                final String imageMD5 = image.getProperties().get("md5");
                if (imageMD5 != null && imageMD5.equals(data.getMd5sum())) {
                    boolean foundAnotherElementWithSameMD5 = false;
                    Collection<ElementNoContext> imagesOfStudio =
                            registry.getElementRepository().getModelsByType(TYPES, true);
                    for (ElementNoContext element : imagesOfStudio) {
                        final String anotherMD5 = element.getProperties().get("md5");
                        if (imageMD5.equals(anotherMD5)) {
                            foundAnotherElementWithSameMD5 = true;
                        }
                    }
                    if (!foundAnotherElementWithSameMD5) {
                        studioDataDao.delete(data);
                    }
                }
            }
        }
    }

    private String retrieveFolderMd5(String folderName) throws NoSuchAlgorithmException, IOException {
        // Hashes the name's bytes in the platform default charset; the result is the md5 key
        // shared by the root folder, each directory folder and the image-to-folder lookup.
        return StreamUtils.computeMD5(folderName.getBytes());
    }

    /**
     * Check if parsing the given media id, we can find it in centreon.
     *
     * @param mediaFromStudio
     *            the given medias we want to check if they are present in centreon.
     * @return the mediaId that are in our Studio repository but not in Centreon.
     */
    private Collection<ElementNoContext> searchFoldersFromStudioToRemove(
            Collection<ElementNoContext> mediaFromStudio) {
        Collection<ElementNoContext> foldersToRemove = new ArrayList<>();

        for (ElementNoContext studioMedia : mediaFromStudio) {
            // we first take only folders
            if (Media.FOLDER.id != studioMedia.getType()) {
                continue;
            }

            // we search in centreon a DB matching the Id of the studio folder
            Long centreonIdOfStudioFolder = Long.parseLong(studioMedia.getProperties().get("centreonId"));
            boolean studioFolderStillInCentreon = false;

            // The directory list is read again for every studio folder.
            for (ImageDirectory centreonFolder : centreonImageDirectoryDao.findAll()) {
                Long centreonFolderId = Integer.toUnsignedLong(centreonFolder.getDirId());

                // Both sides are Long here; comparing a Long with an Integer through equals would
                // never match.
                if (centreonFolderId.equals(centreonIdOfStudioFolder)) {
                    studioFolderStillInCentreon = true;
                    break;
                }
            }

            // we store that studioMedia as to be removed
            if (!studioFolderStillInCentreon) {
                foldersToRemove.add(studioMedia);
            }
        }

        return foldersToRemove;
    }

    /**
     * Given medias metadata (Centreon extracted ID from it), return centreon images metadata if not
     * already in DAL.
     *
     * @param mediasFromCentreon
     *            the medias (folders, images, sounds) to select from.
     * @return the centreon data that have not been imported in our DAL.
     */
    private Collection<Image> searchImagesFromCentreonToImport(
            Collection<ElementNoContext> mediasFromCentreon) {

        List<Long> centreonIdOfStudioImages = new ArrayList<>();

        // we take only images because basically we want to search if images has been added from
        // centreon that are not yet in our DAL (so images are missing folders are also missing)
        for (ElementNoContext media : mediasFromCentreon) {
            // select only our media images because we search only images
            // (our folders already sync before, so images folders also)
            if (Media.IMAGE.id != media.getType()) {
                continue;
            }
            // Same parsing rule as for folders: a non-numeric centreonId aborts the search with an
            // exception.
            String centreonIdOfMedia = media.getProperties().get("centreonId");
            centreonIdOfStudioImages.add(Long.parseLong(centreonIdOfMedia));
        }

        Collection<Image> imagesToImport = new ArrayList<>();
        // contains scans the id list linearly for every Centreon image.
        for (Image centreonImage : centreonImageDao.findAll()) {
            // The int id is cast and boxed to Long so that contains compares Long with Long.
            Long centreonImageId = (long) centreonImage.getImgId();
            boolean imageIsNotYetImported =
                    !centreonIdOfStudioImages.contains(centreonImageId);
            if (imageIsNotYetImported) {
                imagesToImport.add(centreonImage);
            }
        }

        return imagesToImport;
    }

    /**
     * Check if parsing the given media id, we can find it in centreon.
     *
     * @param mediasFromStudio
     *            the given medias we want to check if they are present in centreon.
     * @return the mediaId that are in our Studio repository but not in Centreon.
     */
    private Collection<ElementNoContext> searchImagesFromStudioToRemove(
            Collection<ElementNoContext> mediasFromStudio) {
        Collection<ElementNoContext> imagesToRemove = new ArrayList<>();

        // Loaded once and reused for every studio image.
        List<Image> centreonImages = centreonImageDao.findAll();

        for (ElementNoContext studioMedia : mediasFromStudio) {
            // we take only images
            if (Media.IMAGE.id != studioMedia.getType()) {
                continue;
            }

            // we search in centreon a DB matching the Id of the studio image
            long centreonIdOfStudioImage = Long.parseLong(studioMedia.getProperties().get("centreonId"));
            boolean studioImageStillInCentreon = false;

            for (Image centreonImage : centreonImages) {
                long centreonIdOfCentreonImage = Integer.toUnsignedLong(centreonImage.getImgId());
                // A studio image stays only if some Centreon image has its id; every other image
                // in the list is returned for removal.
                if (centreonIdOfCentreonImage == centreonIdOfStudioImage) {
                    studioImageStillInCentreon = true;
                    break;
                }
            }

            // we store that studioMedia as to be removed
            if (!studioImageStillInCentreon) {
                imagesToRemove.add(studioMedia);
            }
        }

        return imagesToRemove;
    }

    /**
     * Utility method to provide an easy access to media element with their md5.
     *
     * @param medias
     *            the elements to return into a map.
     * @return the medias map indexed by property MD5.
     */
    private static Map<String, ElementNoContext> convertToMapWithMd5AsKey(
            Collection<ElementNoContext> medias) {
        // Elements without an md5 all share the null key, and for a duplicate md5 the later
        // element replaces the earlier one.
        Map<String, ElementNoContext> md5ToMedia = new HashMap<>(medias.size());

        for (ElementNoContext media : medias) {
            final String  md5 = media.getProperties().get("md5");
            md5ToMedia.put(md5, media);
        }

        return md5ToMedia;
    }

    /**
     * Utility method to select only media from centreon (elements with a centreonId property).
     *
     * @param studioMedias
     *            a collection of medias elements (folders and images ...).
     * @return the subset of medias that are from centreon.
     */
    private static Collection<ElementNoContext> selectMediasFromCentreon(
            Collection<ElementNoContext> studioMedias) {
        Collection<ElementNoContext> studioMediasFromCentreon = new ArrayList<>();

        for (ElementNoContext media : studioMedias) {
            // Only the presence of centreonId is tested here; its value is parsed later by the
            // search methods.
            boolean mediaIsFromCentreon =
                    null != media.getProperties().get("centreonId");
            if (mediaIsFromCentreon) {
                studioMediasFromCentreon.add(media);
            }
        }
        return studioMediasFromCentreon;
    }

    /**
     * Turns an already stored folder into the parent side of a new FOLDER_TO_IMAGE relation; a
     * null element makes this throw.
     */
    private static ElementInput getElementInputFromITemplate(ElementNoContext element) {
        ElementInput input = new ElementInput(element.getId(), element.getType(), element.getResourceType(),
                                              element.getResourceId(), element.getTemplateId());
        input.getProperties().putAll(element.getProperties().toHashWithParent());
        return input;
    }
}
