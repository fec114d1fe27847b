/*
 * Keeps gate images matched to their MD5 media property. When an object's properties change, or
 * when relations are added to a node, each MD5 value found starts a download through the data
 * service. The image and small-image properties then point to a local file under the media home if
 * that file exists and is non-empty, and to the gate type's default icon otherwise. For added
 * relations, the image update is deferred: the scheduler runs a task that posts it to the SWT
 * display thread.
 */
package com.dorvevia.studio.map.client.gates.model;

import com.dorvevia.studio.client.commons.Scheduler;
import com.dorvevia.studio.client.commons.swt.SWTUtils;
import com.dorvevia.studio.client.media.MediaAddon;
import com.dorvevia.studio.client.media.model.DataWebService;
import com.dorvevia.studio.client.media.model.MediaPropertyDescriptors;
import com.dorvevia.studio.client.model.decoration.node.NodeDecorator;
import com.dorvevia.studio.client.model.decoration.object.ObjectDecorator;
import com.dorvevia.studio.client.model.decoration.relation.RelationDecorator;
import com.dorvevia.studio.client.model.decoration.repository.ARepositoryStrategy;
import com.dorvevia.studio.client.model.node.INode;
import com.dorvevia.studio.client.model.object.IObject;
import com.dorvevia.studio.client.model.properties.PropertyValue;
import com.dorvevia.studio.client.model.property.PropertyDescriptors;
import com.dorvevia.studio.client.model.relation.INodeRelation;
import com.dorvevia.studio.client.utils.CollectionsUtils;
import com.dorvevia.studio.client.utils.OsUtils;
import com.dorvevia.studio.client.utils.StringUtils;

import java.io.File;
import java.util.Collection;
import java.util.HashSet;
import java.util.Map;

import javax.inject.Inject;
import javax.inject.Singleton;

import org.eclipse.e4.core.di.annotations.Creatable;

@Creatable
@Singleton
public class GateRepositoryStrategy extends ARepositoryStrategy {

    /**
     * Prefix plus the absolute path gives file:/C:\... on Windows and file:/home/... elsewhere,
     * where paths already start with a slash.
     */
    private static final String PREFIX = OsUtils.isWindows() ? "file:/" : "file:";
    private final Scheduler scheduler;
    private final DataWebService dataService;

    /**
     * The file is named by the checksum inside the media home. A null or blank checksum, a missing
     * file or an empty file falls back to the default small icon. Both image properties always
     * receive the same value.
     */
    private static void setImagePath(final IObject object, final String md5) {

        final File file = StringUtils.isNullEmptyOrBlank(md5) ? null : new File(MediaAddon.MEDIA_HOME, md5);
        final String image = file != null && file.exists() && (file.length() > 0) ? (PREFIX + file.getAbsolutePath())
                : GateTypes.GATE.getSmallImage();
        object.adapt(IObject.class).addPropertyValue(PropertyDescriptors.IMAGE, image);
        object.adapt(IObject.class).addPropertyValue(PropertyDescriptors.IMAGE_SMALL, image);
    }

    @Inject
    public GateRepositoryStrategy(final Scheduler scheduler, final DataWebService dataService) {
        this.dataService = dataService;
        this.scheduler = scheduler;
    }

    @Override
    public void propertiesChanged(final ObjectDecorator object, final Collection<PropertyValue> values) {

        // Relation decorators are ignored, so only objects and nodes get image updates.
        if ((Object) object instanceof RelationDecorator) return;
        for (final PropertyValue value : values) {
            // Descriptors are compared by reference. Only the first MD5 value in the batch is
            // handled, and then the loop stops.
            if (value.getProperty() == MediaPropertyDescriptors.MD5) {
                final String md5 = (String) value.getValue();
                dataService.download(md5);
                setImagePath(object, md5);
                break;
            }
        }
    }

    @Override
    public void relationsAdded(final NodeDecorator source, final Collection<INodeRelation> relations) {

        // Relation targets are grouped by checksum into sets, so a target listed twice under the
        // same checksum is updated once.
        final Map<String, Collection<INode>> idToGates = CollectionsUtils.createMultiMap(relations.size(), HashSet.class);
        for (final INodeRelation relation : relations) {
            final String md5 = relation.getTarget().getProperty(MediaPropertyDescriptors.MD5);
            // Targets without a checksum keep their current image.
            if (md5 == null) continue;
            idToGates.get(md5).add(relation.getTarget());
        }
        // With no checksums there is nothing to download or schedule.
        if (idToGates.isEmpty()) return;
        // Each distinct checksum is downloaded once, even when several gates share it.
        for (final String md5 : idToGates.keySet()) {
            dataService.download(md5);
        }
        // The scheduler runs a task that hands the loop to the SWT display with asyncExec. The
        // loop then sets the image properties of every grouped gate on the display thread.
        scheduler.execute(() -> SWTUtils.getDisplay().asyncExec(() -> {

            for (final Map.Entry<String, Collection<INode>> entry : idToGates.entrySet()) {
                for (final INode gate : entry.getValue()) {
                    setImagePath(gate, entry.getKey());
                }
            }
        }));
    }
}
