/*
 * Handles opening sound media nodes by playing them, not by opening a part. open resolves the
 * node's local file and, if it exists, posts an asynchronous sound event carrying that file's
 * absolute path.
 */
package com.dorvevia.studio.client.model.ui;

import com.dorvevia.studio.client.events.BrokerEventManager;
import com.dorvevia.studio.client.events.sound.SoundEvent;
import com.dorvevia.studio.client.media.model.MediaTypes;
import com.dorvevia.studio.client.media.model.MediaUtils;
import com.dorvevia.studio.client.model.node.INode;
import com.dorvevia.studio.client.model.object.TypeDescriptor;
import com.dorvevia.studio.client.model.relation.INodeRelation;
import com.dorvevia.studio.client.model.ui.actions.navigation.IOpenFactory;

import java.io.File;
import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

import org.eclipse.e4.core.contexts.ContextInjectionFactory;
import org.eclipse.e4.core.contexts.IEclipseContext;

/**
 * Open Factory for Media Sound.<br>
 * Play a sound.
 * 
 */
public enum MediaSoundOpenFactory implements IOpenFactory {
  INSTANCE;

  private static final Set<TypeDescriptor> SUPPORTED_TYPES  = new HashSet<>(4);

  static {
    SUPPORTED_TYPES.add(MediaTypes.MEDIA_SOUND);
  }

  @Override
  public Set<TypeDescriptor> getSupportedTypes() {
    return Collections.unmodifiableSet(SUPPORTED_TYPES);
  }

  @Override
  public boolean open(INodeRelation selection, IEclipseContext context) {
    final INode target = selection.getTarget();

    File sound = MediaUtils.getMediaLocalFile(target);

    // A null or missing local file means nothing is played.
    if (sound == null || !sound.exists()) {
      return false;
    }

    // A broker event manager is created by injection from the given context on every call.
    BrokerEventManager eventManager = ContextInjectionFactory.make(BrokerEventManager.class, context);
    eventManager.async(new SoundEvent(sound.getAbsolutePath()));

    // Returns false after posting the sound event too, the same result as when nothing plays. No
    // part is opened in either case.
    return false;
  }

}
