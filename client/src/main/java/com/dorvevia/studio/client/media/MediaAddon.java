/*
 * Runs the client's media add-on as a single injected instance that reacts to broker events on
 * three topics. Media request events are answered by downloading the file for the requested MD5
 * and posting an answer event carrying that file. Login events load the media groups from the web
 * service into the media repository. Logout events first prune the local media cache folder,
 * checking file names against the nodes still in the repository, and then empty the repository.
 * Sync events are passed to a MediaSyncEventHandler built over the same repository and service.
 * postConstruct subscribes the handlers and preDestroy unsubscribes them.
 */
package com.dorvevia.studio.client.media;

import com.dorvevia.studio.client.commons.Configuration;
import com.dorvevia.studio.client.events.BrokerEventManager;
import com.dorvevia.studio.client.events.StudioEventHandler;
import com.dorvevia.studio.client.events.auth.AuthenticationEventHandler;
import com.dorvevia.studio.client.events.log.LogEvent;
import com.dorvevia.studio.client.media.events.MediaEvent;
import com.dorvevia.studio.client.media.events.MediaEventHandler;
import com.dorvevia.studio.client.media.model.DataWebService;
import com.dorvevia.studio.client.media.model.MediaRepository;
import com.dorvevia.studio.client.media.model.MediaTypes;
import com.dorvevia.studio.client.media.model.MediaWebService;
import com.dorvevia.studio.client.model.node.INode;
import com.dorvevia.studio.client.model.node.INodeUtils;
import com.dorvevia.studio.client.model.object.TypeDescriptor;
import com.dorvevia.studio.client.model.properties.PropertyValue;
import com.dorvevia.studio.client.model.relation.INodeRelation;
import com.dorvevia.studio.client.model.repository.IRepository;

import java.io.File;
import java.util.Arrays;
import java.util.Collection;

import javax.annotation.PostConstruct;
import javax.annotation.PreDestroy;
import javax.inject.Inject;
import javax.inject.Singleton;

import org.eclipse.core.runtime.Assert;
import org.eclipse.e4.core.di.annotations.Creatable;

@Creatable
@Singleton
public final class MediaAddon extends MediaEventHandler {

    /**
     * Set by the constructor, so it stays null until the container has built the add-on.
     */
    public static MediaAddon INSTANCE = null;

    public static final File MEDIA_HOME = new File(Configuration.APPLI_HOME, "media");

    static {
        // Runs at class load: if the media folder is missing and cannot be created, the Eclipse
        // assertion throws and the class fails to initialise.
        Assert.isTrue(MediaAddon.MEDIA_HOME.exists() || MediaAddon.MEDIA_HOME.mkdirs(),
                "ERROR : !MediaAddon.MEDIA_HOME.exists() && !MediaAddon.MEDIA_HOME.mkdirs()");
    }

    /**
     * Sums the byte lengths of the regular files directly inside the folder; subfolders are
     * skipped, not recursed. For files of 100 and 250 bytes plus one subfolder the result is 350.
     * A null listing, as for a path that is not a readable directory, gives 0.
     */
    private static long computeTotalSize(File folder) {
        if (folder.listFiles() == null) {
            return 0;
        }

        long totalSize = 0;
        for (final File file : folder.listFiles()) {
            // The folder is listed a second time, so an entry removed in between fails exists()
            // and is not counted.
            if (file.isDirectory() || !file.exists()) {
                continue;
            }

            totalSize += file.length();
        }

        return totalSize;
    }

    private final IRepository repository;
    private final DataWebService dataService;
    private final BrokerEventManager eventManager;
    private final MediaSyncEventHandler syncEventHandler;

    private final AuthenticationEventHandler authenticatinEventHandler;

    @Inject
    public MediaAddon(BrokerEventManager eventManager, final MediaWebService service,
            final DataWebService dataService, final MediaRepository repository) {

        // The static reference is published before the fields below are assigned.
        MediaAddon.INSTANCE = this;
        this.repository = repository;
        this.dataService = dataService;
        this.eventManager = eventManager;
        // On logout, clean runs before the repository is emptied, because clean treats any cached
        // file whose numeric name matches no repository node as unused; with the repository
        // already empty, every numeric file would count as unused.
        this.authenticatinEventHandler = new AuthenticationEventHandler() {

            protected void loggedIn() {
                this.loadMediaRepository();
            }

            protected void loggedOut() {
                MediaAddon.this.clean();
                this.clearMediaRepository();
            }

            private void clearMediaRepository() {
                repository.setSelection(this, null);
                // Removes the relations the repository returns for an empty type filter, after the
                // selection has been cleared.
                repository.removeRelations(repository.getRelations(new TypeDescriptor[0]));
            }

            private void loadMediaRepository() {
                Collection<INodeRelation> relations = service
                        .getElementsByTypes(Arrays.asList(new TypeDescriptor[] { MediaTypes.MEDIA_GROUP }));
                repository.addRelations(relations);
            }
        };
        this.syncEventHandler = new MediaSyncEventHandler(repository, service);

    }

    public BrokerEventManager getEventManager() {
        return eventManager;
    }

    /*
     * (non-Javadoc)
     * @see com.dorvevia.studio.client.media.events.MediaEventHandler#handleEvent(com.dorvevia.studio.client.media.events.MediaEvent)
     */
    @Override
    public void handleEvent(MediaEvent event) {
        // Only "request" actions are handled; any other action on the topic is ignored. The
        // download runs on the calling thread, and only the answer is posted asynchronously.
        if ("request".equals(event.getAction())) {
            String md5 = event.getMd5();
            File file = this.dataService.download(md5);
            this.eventManager.async(MediaEvent.createAnswerMediaEvent(md5, file));
        }
    }

    @PostConstruct
    public void postConstruct() {
        this.eventManager.subscribe("studio/media", true, this);
        this.eventManager.subscribe("studio/sync", true, this.syncEventHandler);
        // The cast passes the handler as a StudioEventHandler; preDestroy uses the same cast, so
        // the instance subscribed here is the one unsubscribed there.
        this.eventManager.subscribe("studio/authentication", true,
                (StudioEventHandler) this.authenticatinEventHandler);
        this.eventManager.async(LogEvent.trace(this.getClass(), "Media addon loaded"));
    }

    @PreDestroy
    public void preDestroy() {
        this.eventManager.unsubscribe(this);
        this.eventManager.unsubscribe(this.syncEventHandler);
        this.eventManager.unsubscribe((StudioEventHandler) this.authenticatinEventHandler);
        this.eventManager.async(LogEvent.trace(this.getClass(), "Media addon destroyed"));
    }

    /**
     * Prunes the media folder according to Configuration.CLEAN_MODE: "none" skips all work; "all"
     * deletes every file with a numeric name; any other mode deletes numeric files whose number is
     * not a node id in the repository. "size" then also deletes files until the folder fits
     * MEDIA_CACHE_SIZE.
     */
    private void clean() {
        if ("none".equals(Configuration.CLEAN_MODE)) {
            return;
        }

        File folder = MEDIA_HOME;
        long totalSize = computeTotalSize(folder);

        // Entries whose names do not parse as a long throw NumberFormatException and are left
        // untouched by this pass.
        for (File file : folder.listFiles()) {
            String name = file.getName();

            try {
                INode found = INodeUtils.findNode(this.repository, null, Long.parseLong(name));
                if ("all".equals(Configuration.CLEAN_MODE) || found == null) {
                    long fileSize = file.length();
                    if (file.delete()) {
                        // The running total drops only when the delete succeeds, so a file that
                        // cannot be deleted still counts against the size limit below.
                        totalSize = totalSize - fileSize;
                    }
                }
            }
            catch (NumberFormatException e) {
            }
        }

        if ("size".equals(Configuration.CLEAN_MODE)) {
            // Files are deleted in listing order, not by age or size, until the total fits. For
            // example, with a 300-byte limit and 400 bytes left after the first pass, deleting one
            // 150-byte file brings the total to 250 and stops the loop.
            for (File file : folder.listFiles()) {
                if (totalSize <= Configuration.MEDIA_CACHE_SIZE) {
                    break;
                }
                long fileSize = file.length();
                if (file.delete()) {
                    totalSize = totalSize - fileSize;
                }
            }
        }
    }
}
