/*
 * Builds media relations between nodes as a single enum-constant factory, choosing the relation
 * type from the target node's type rather than the requested one. It also reports the three
 * relation types it can produce, so callers can look it up by type.
 */
package com.dorvevia.studio.client.media.model.relation;

import com.dorvevia.studio.client.media.model.MediaTypes;
import com.dorvevia.studio.client.model.node.INode;
import com.dorvevia.studio.client.model.object.TypeDescriptor;
import com.dorvevia.studio.client.model.properties.PropertyValue;
import com.dorvevia.studio.client.model.relation.INodeRelation;
import com.dorvevia.studio.client.model.relation.INodeRelationFactory;

import java.util.ArrayList;
import java.util.Collection;

public enum MediaRelationFactory implements INodeRelationFactory {
  INSTANCE;

  /**
   * the relation types handled by this factory
   */
  private static final Collection<TypeDescriptor> SUPPORTED_TYPES;

  static {
    // Capacity three matches the three relation types registered below.
    SUPPORTED_TYPES = new ArrayList<TypeDescriptor>(3);

    //
    // register the supported types
    //
    SUPPORTED_TYPES.add(MediaTypes.MEDIA_RELATION);
    SUPPORTED_TYPES.add(MediaTypes.MEDIA_RELATION_IMAGE);
    SUPPORTED_TYPES.add(MediaTypes.MEDIA_RELATION_SOUND);

  }


  /**
   * The relation type is chosen from the target's type; the given type is not used.
   */
  @Override
  public INodeRelation create(final TypeDescriptor type, final Long id, final INode source, final INode target,
      final Collection<PropertyValue> values) {

    // Target must be non-null; types are compared by reference, so only these exact descriptor
    // instances select a specialised relation.
    if (target.getType() == MediaTypes.MEDIA_SOUND) {
      return new MediaRelation(MediaTypes.MEDIA_RELATION_SOUND, id, source, target, values);
    }

    if (target.getType() == MediaTypes.MEDIA_IMAGE) {
      return new MediaRelation(MediaTypes.MEDIA_RELATION_IMAGE, id, source, target, values);
    }

    // Every other target type gets the generic media relation.
    return new MediaRelation(MediaTypes.MEDIA_RELATION, id, source, target, values);
  }


  @Override
  public Collection<TypeDescriptor> getSupportedTypes() {
    // Returns the shared static list itself, not a copy.
    return SUPPORTED_TYPES;
  }
}
