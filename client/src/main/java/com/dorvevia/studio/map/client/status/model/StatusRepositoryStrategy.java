/*
 * Reacts to model changes on decorated objects by raising user notifications, and passes newly
 * linked nodes to the status updater. propertiesChanged reads the popup and sound preferences from
 * the decorator. For each changed property it then chooses between a "status got worse" notice and
 * a "flag was set" notice. The private helpers build the popup text and colour or look up a sound
 * file, and hand the finished events to the broker event manager asynchronously. relationsAdded
 * forwards the targets of new relations, except metric and downtime ones, to StatusUpdater.
 */
package com.dorvevia.studio.map.client.status.model;

import com.dorvevia.studio.client.acl.ACLTypes;
import com.dorvevia.studio.client.commons.jface.StudioRegistries;
import com.dorvevia.studio.client.events.BrokerEventManager;
import com.dorvevia.studio.client.events.popup.IPopUpRunnable;
import com.dorvevia.studio.client.events.popup.PopUpEvent;
import com.dorvevia.studio.client.events.sound.SoundEvent;
import com.dorvevia.studio.client.media.model.MediaRepository;
import com.dorvevia.studio.client.media.model.MediaTypes;
import com.dorvevia.studio.client.media.model.MediaUtils;
import com.dorvevia.studio.client.model.StudioColor;
import com.dorvevia.studio.client.model.decoration.node.NodeDecorator;
import com.dorvevia.studio.client.model.decoration.object.ObjectDecorator;
import com.dorvevia.studio.client.model.decoration.repository.ARepositoryStrategy;
import com.dorvevia.studio.client.model.node.INode;
import com.dorvevia.studio.client.model.node.INodeUtils;
import com.dorvevia.studio.client.model.object.AObject;
import com.dorvevia.studio.client.model.object.IObject;
import com.dorvevia.studio.client.model.properties.PropertyDescriptor;
import com.dorvevia.studio.client.model.properties.PropertyValue;
import com.dorvevia.studio.client.model.property.PropertyDescriptors;
import com.dorvevia.studio.client.model.relation.INodeRelation;
import com.dorvevia.studio.client.model.repository.IRepository;
import com.dorvevia.studio.client.model.ui.actions.navigation.OpenNodeAction;
import com.dorvevia.studio.client.model.ui.messages.ModelUiMessages;
import com.dorvevia.studio.client.preference.model.PreferenceRepository;
import com.dorvevia.studio.client.utils.StringUtils;
import com.dorvevia.studio.map.client.status.StatusUpdater;
import com.dorvevia.studio.map.client.status.message.StatusMessages;
import com.dorvevia.studio.map.client.status.preferences.StatusPreferenceDescriptors;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;

import javax.inject.Inject;
import javax.inject.Singleton;

import org.eclipse.e4.core.contexts.ContextInjectionFactory;
import org.eclipse.e4.core.contexts.IEclipseContext;
import org.eclipse.e4.core.di.annotations.Creatable;
import org.eclipse.swt.graphics.Color;

/**
 * Created by Eclipse injection as a single shared instance, so all three injected collaborators
 * are shared across every repository callback it receives.
 */
@Creatable
@Singleton
public class StatusRepositoryStrategy extends ARepositoryStrategy {

    /**
     * Receives every popup and sound event; both are posted with async, so no notification runs
     * inside the model-change callback.
     */
    private final BrokerEventManager eventManager;

    /**
     * Used to build the preference and media repositories on demand and handed to OpenNodeAction
     * when a popup's action runs.
     */
    private final IEclipseContext    context;

    /**
     * Collects nodes that became targets of new non-metric, non-downtime relations.
     */
    private final StatusUpdater      updater;

    /**
     * Inject constructor.
     * 
     * @param updater
     * @param context
     * @param eventManager
     */

    @Inject
    public StatusRepositoryStrategy(final StatusUpdater updater, final IEclipseContext context, final BrokerEventManager eventManager) {
        super();
        this.updater = updater;
        this.context = context;
        this.eventManager = eventManager;
    }

    /**
     * Only a property with a non-null old value can notify, so the first assignment of a status or
     * flag stays silent. Example: a status changing from null to a critical node raises nothing.
     */
    @Override
    public void propertiesChanged(final ObjectDecorator decorator, final Collection<PropertyValue> propertyValues) {
        // Both switches are read from the decorated object itself, and anything other than
        // Boolean.TRUE, including null, counts as off.
        final boolean popUpOnStatusChange = Boolean.TRUE.equals(decorator.getProperty(StatusPreferenceDescriptors.POPUP_ON_STATUS_CHANGE));
        final boolean playSoundOnStatusChange = Boolean.TRUE.equals(decorator.getProperty(StatusPreferenceDescriptors.SOUND_ON_STATUS_CHANGE));

        // With both switches off, no property needs to be inspected.
        if (!popUpOnStatusChange && !playSoundOnStatusChange) {
            return;
        }

        for (final PropertyValue pv : propertyValues) {
            if (pv.getOldValue() == null) {
                continue;
            }

            // Status changes honour the object's acknowledge and downtime flags; flag changes
            // below do not.
            if (pv.getProperty() == StatusPropertyDescriptors.STATUS_OWN) {

                final INode newStatus = (INode) pv.getValue();
                final INode oldStatus = (INode) pv.getOldValue();

                // Only a worsening counts, so a status that improves or stays level is skipped.
                if (!statusReallyChanged(oldStatus, newStatus)) {
                    continue;
                }

                if (shouldBeNotified(decorator)) {
                    if (popUpOnStatusChange) {
                        createPopUpEvent(decorator, oldStatus, newStatus);
                    }

                    if (playSoundOnStatusChange) {
                        // The status sound name is read from the new status node, while flag
                        // sounds below are read from the user's node.
                        createStatusSoundEvent(newStatus.getProperty(StatusPreferenceDescriptors.SOUND_NAME));
                    }
                }
                else {
                    continue;
                }
            }
            else if (Boolean.TRUE.equals(pv.getValue()) && ((pv.getProperty() == StatusPropertyDescriptors.FLAG_DOWNTIME) || (pv.getProperty() == StatusPropertyDescriptors.FLAG_ACKNOW))) {
                // Reached only when a downtime or acknowledge flag becomes TRUE; clearing a flag
                // raises nothing.
                if (popUpOnStatusChange) {
                    createFlagPopUpEvent(decorator, pv);
                }
                if (playSoundOnStatusChange) {
                    // It is the node of the current user.
                    final PreferenceRepository preferenceRepository = ContextInjectionFactory.make(PreferenceRepository.class, this.context);
                    // The flag sounds are per-user preferences, so the user node is looked up in a
                    // preference repository built from the injection context.
                    final INode userNode = INodeUtils.findNode(preferenceRepository, ACLTypes.USER, null);

                    if (pv.getProperty() == StatusPropertyDescriptors.FLAG_DOWNTIME) {
                        createStatusSoundEvent(userNode.getProperty(StatusPreferenceDescriptors.DOWNTIME_SOUND_NAME));
                    }
                    else if (pv.getProperty() == StatusPropertyDescriptors.FLAG_ACKNOW) {
                        createStatusSoundEvent(userNode.getProperty(StatusPreferenceDescriptors.ACKNOWLEDGMENT_SOUND_NAME));
                    }
                }

            }
        }
    }

    /**
     * Checks if the status got worse.
     * 
     * @param oldStatusObject
     * @param newStatusObject
     * @return true if both statuses are known and the new one is worse than the old one
     */
    private static boolean statusReallyChanged(final INode oldStatusObject, final INode newStatusObject) {
        // Each node is adapted to Status; a null node, or a node that does not adapt, leaves its
        // side null.
        final Status newStatus = newStatusObject == null ? null : newStatusObject.adapt(Status.class);

        final Status oldStatus = oldStatusObject == null ? null : oldStatusObject.adapt(Status.class);
        // If there was no previous status, or the new status is not worse than previous one, popup is not shown
        if ((newStatus != null) && (oldStatus != null) && newStatus.isWorseThan(oldStatus)) {
            // True only when both statuses are known and the new one is worse. Missing either one
            // makes the change count as no change.
            return true;
        }
        return false;
    }

    /**
     * Checks if the StatusPopupEvent must be sent.
     * 
     * @param decorator
     * @return
     */
    private static boolean shouldBeNotified(final IObject decorator) {
        // If the object is acknowledged or in downtime, attention is not needed => no popup is shown
        if (decorator.getProperty(StatusPropertyDescriptors.FLAG_ACKNOW) || decorator.getProperty(StatusPropertyDescriptors.FLAG_DOWNTIME)) {
            return false;
        }
        return true;
    }

    /**
     * Each relation whose type is neither METRIC nor DOWNTIME contributes its target, and the
     * updater is called once with the whole batch.
     */
    @Override
    public void relationsAdded(final NodeDecorator decorator, final Collection<INodeRelation> relations) {
        final Collection<INode> nodesToUpdate = new ArrayList<INode>();
        for (final INodeRelation relation : relations) {
            if ((StatusTypes.METRIC != relation.getType()) && (StatusTypes.DOWNTIME != relation.getType())) {
                nodesToUpdate.add(relation.getTarget());
            }
        }

        // Skipping the empty batch avoids an updater call when every added relation was a metric
        // or downtime link.
        if (!nodesToUpdate.isEmpty()) {
            this.updater.addAll(nodesToUpdate);
        }
    }

    /**
     * The text is a line break, then the object's label, then the message for the flag that was
     * set, for example "\nRouter " followed by the acknowledge message.
     */
    private void createFlagPopUpEvent(final IObject object, final PropertyValue pv) {
        final StringBuilder builder = new StringBuilder();

        builder.append(StringUtils.NEW_LINE);

        builder.append(object.getLabel());
        builder.append(" ");

        if (pv.getProperty() == StatusPropertyDescriptors.FLAG_ACKNOW) {

            // The acknowledgement flag has been changed
            builder.append(StatusMessages.popupAcknowFlag);
        }
        else if (pv.getProperty() == StatusPropertyDescriptors.FLAG_DOWNTIME) {
            builder.append(StatusMessages.popupDowntimeFlag);
        }

        // The colour always comes from Status.POLLER_GHOST, whichever flag was set.
        final StudioColor studioColor = Status.POLLER_GHOST.getProperty(PropertyDescriptors.COLOR);
        final org.eclipse.swt.graphics.Color swtColor = StudioRegistries.colorRegistry().getSWTColorFrom(studioColor);
        // Shown with the same duration of 15 as status popups, under the flag-changed title.
        sendEvent(swtColor, 15, StatusMessages.popupTitleFlagChanged, builder.toString(), object);

    }

    /**
     * Creates Popup event.
     * 
     * @param object
     * @param oldStatus
     * @param newStatus
     */
    private void createPopUpEvent(final IObject object, final IObject oldStatus, final IObject newStatus) {
        final StringBuilder builder = new StringBuilder();
        // The parent label is looked up by descriptor name on the object. When it is non-blank it
        // prefixes the label, so parent "Site" and label "Router" give "Site - Router".
        final PropertyDescriptor<String> p = PropertyDescriptor.getPropertyDescriptor("parentLabel");
        final String parentLabel = object.getProperty(p);

        // Blank or missing parent labels are left out, so the line never starts with a bare " - ".
        if (!StringUtils.isNullEmptyOrBlank(parentLabel)) {
            builder.append(object.getProperty(p));
            builder.append(" ");
            builder.append("-");
            builder.append(" ");
        }

        // The second line reads as the STATUS_OWN label, the changed and from words, the old
        // label, the to word and the new label, joined by single spaces and a colon.
        builder.append(object.getLabel());

        builder.append(StringUtils.NEW_LINE);
        builder.append(StatusPropertyDescriptors.STATUS_OWN.label);
        builder.append(" ");
        builder.append(StatusMessages.changed);
        builder.append(" ");
        builder.append(":");
        builder.append(" ");
        builder.append(StatusMessages.from);
        builder.append(" ");
        builder.append(oldStatus.getLabel());
        builder.append(" ");
        builder.append(StatusMessages.to);
        builder.append(" ");
        builder.append(newStatus.getLabel());

        // The popup takes the colour of the new status, so a worsening shows in the colour of the
        // status it reached.
        final StudioColor studioColor = newStatus.getProperty(PropertyDescriptors.COLOR);
        final org.eclipse.swt.graphics.Color swtColor = StudioRegistries.colorRegistry().getSWTColorFrom(studioColor);

        sendEvent(swtColor, 15, StatusMessages.popupTitleStatusChanged, builder.toString(), object);

    }

    /**
     * Creates the Status Sound Event.
     * 
     * @param soundName
     */
    private void createStatusSoundEvent(final String soundName) {
        // Either a missing media repository or no MEDIA_SOUND node labelled soundName ends the
        // call quietly without playing anything.
        final IRepository repository = ContextInjectionFactory.make(MediaRepository.class, this.context);
        if (repository == null) {
            return;
        }
        // Get the sound from its name.
        final INode media = INodeUtils.findNode(repository, MediaTypes.MEDIA_SOUND, null, new PropertyValue(AObject.LABEL, soundName));
        if (media == null) {
            return;
        }

        // The sound is played from the media item's local file path.
        final String soundPath = MediaUtils.getMediaLocalFile(media).getAbsolutePath();

        // A blank path sends no SoundEvent.
        if (!StringUtils.isNullEmptyOrBlank(soundPath)) {
            this.eventManager.async(new SoundEvent(soundPath));
        }
    }

    /**
     * Send an async popup event.
     * 
     * @param color
     * @param duration
     * @param title
     * @param message
     * @param object
     */
    private void sendEvent(final org.eclipse.swt.graphics.Color color, final int duration, final String title, final String message, final IObject object) {
        // One event carries colour, duration, title, message and an "open" action whose run method
        // works on the object captured here.
        this.eventManager.async(new PopUpEvent().setColor(color).setDuration(duration).setTexts(title, message).setAction(new IPopUpRunnable() {

            @Override
            public String getLabel() {
                return ModelUiMessages.open;
            }

            @Override
            public void run() {
                // Run later, when the user picks the popup action, so the object's relations are
                // looked up at that time.
                final IRepository repository = object.getRepository();
                // The first lookup finds the relation pointing at the object. The second finds the
                // relation pointing at that relation's source, so the selection is the link to the
                // object's parent. If either relation is missing, nothing is opened.
                final INodeRelation relation = INodeUtils.findRelationForTarget(repository, object.getType(), object.getId());

                if (relation == null) {
                    return;
                }

                final INodeRelation parentRelation = INodeUtils.findRelationForTarget(repository, relation.getSource().getType(), relation.getSource().getId());

                if (parentRelation == null) {
                    return;
                }

                // The selection is set under this class's key before OpenNodeAction runs, because
                // that action is built only from the repository and the context.
                repository.setSelection(StatusRepositoryStrategy.class, Arrays.asList(parentRelation));
                new OpenNodeAction(repository, StatusRepositoryStrategy.this.context).run();
            }

        }));
    }

}
