/*
 * Registers this bundle's media support when the OSGi framework starts the bundle, and keeps the
 * bundle context in a static field for the rest of the plugin. Class loading creates a byte-array
 * property serializer that converts to and from hexadecimal text. On start, the context is stored,
 * the media relation factory is added to the shared factory registry, and the media types are
 * linked into the type hierarchy. On stop, the context is cleared, so getContext returns null
 * before start and after stop.
 */
package com.dorvevia.studio.client.media;

import com.dorvevia.studio.client.media.model.MediaTypes;
import com.dorvevia.studio.client.media.model.relation.MediaRelationFactory;
import com.dorvevia.studio.client.model.StudioTypes;
import com.dorvevia.studio.client.model.TypeHierarchy;
import com.dorvevia.studio.client.model.properties.PropertySerializer;
import com.dorvevia.studio.client.model.relation.NodeRelationFactories;
import com.dorvevia.studio.client.utils.HexUtils;

import org.osgi.framework.BundleActivator;
import org.osgi.framework.BundleContext;

public final class Activator implements BundleActivator {

  private static BundleContext context;

  static {
    // Serializes byte arrays as hexadecimal strings
    new PropertySerializer<byte[]>(byte[].class) {

      @Override
      public byte[] toObject(String value) {
        return HexUtils.hexToBuffer(value);
      }

      @Override
      public String toString(byte[] value) {
        return HexUtils.bufferToHex(value);
      }

    };
  }

  /**
   * Synchronized together with setContext so a thread reading the context sees the value most
   * recently stored by start or stop.
   */
  public static synchronized BundleContext getContext() {
    return context;
  }

  /*
   * (non-Javadoc)
   * @see org.osgi.framework.BundleActivator#start(org.osgi.framework.BundleContext)
   */
  public void start(BundleContext bundleContext) {
    // The context is stored before any registration, so code run by the registrations can already
    // reach it through getContext.
    Activator.setContext(bundleContext);

    NodeRelationFactories.INSTANCE.register(MediaRelationFactory.INSTANCE);

    // Links the repository type to media groups, media groups to themselves so that groups can
    // nest, and media groups to images and sounds.
    TypeHierarchy.register(StudioTypes.REPOSITORY, MediaTypes.MEDIA_GROUP);
    TypeHierarchy.register(MediaTypes.MEDIA_GROUP, MediaTypes.MEDIA_GROUP);
    TypeHierarchy.register(MediaTypes.MEDIA_GROUP, MediaTypes.MEDIA_IMAGE);
    TypeHierarchy.register(MediaTypes.MEDIA_GROUP, MediaTypes.MEDIA_SOUND);
  }

  /*
   * (non-Javadoc)
   * @see org.osgi.framework.BundleActivator#stop(org.osgi.framework.BundleContext)
   */
  public void stop(BundleContext bundleContext) {

    // Only the context is reset; the factory and type registrations made in start are left in
    // place.
    Activator.setContext(null);
  }

  private static synchronized void setContext(BundleContext bundleContext) {
    Activator.context = bundleContext;
  }
}
