/*
 * Remote node service for media: after the base class creates nodes and relations, the stored
 * content of each created relation's target is uploaded through DataWebService. Relations whose
 * upload fails are grouped by source node and passed to the inherited remove. Group targets carry
 * no content and count as uploaded.
 */
package com.dorvevia.studio.client.media.model;

import com.dorvevia.studio.client.commons.ANodeWebService;
import com.dorvevia.studio.client.events.BrokerEventManager;
import com.dorvevia.studio.client.model.node.INode;
import com.dorvevia.studio.client.model.object.TypeDescriptor;
import com.dorvevia.studio.client.model.relation.INodeRelation;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashMap;
import java.util.Map;

import javax.inject.Inject;
import javax.inject.Singleton;

import org.eclipse.e4.core.di.annotations.Creatable;

/**
 * The node web service used for remote access to media nodes.
 * 
 */
@Creatable
@Singleton
public final class MediaWebService extends ANodeWebService {

  /** The data web service. */
  private final DataWebService data;

  /**
   * Default ctor.
   * 
   * @param r
   *          repository
   * @param b
   *          broker event manager
   * @param data
   *          DataWebService
   */
  @Inject
  public MediaWebService(final MediaRepository r,
    final BrokerEventManager b, final DataWebService data) {
    super(r, b);
    this.data = data;
  }

  /**
   * @see com.dorvevia.studio.client.commons.ANodeWebService
   *      #create(java.util.Map)
   */
  @Override
  public Map<INode, Collection<INodeRelation>> create(final Map<INode,
    Collection<INodeRelation>> nodeToRelations) {

    Map<INode, Collection<INodeRelation>> toDelete =
      new HashMap<INode, Collection<INodeRelation>>();
    // Uploads happen only after the base class has created everything, so a failed upload is
    // handled by removing afterwards rather than by skipping creation.
    Map<INode, Collection<INodeRelation>> ret = super.create(nodeToRelations);
    for (Collection<INodeRelation> relations : ret.values()) {
      for (INodeRelation relation : relations) {
        if (!upload(relation)) {
          // Failed relations are grouped by source node, which gives remove a map shaped like the
          // one create receives.
          Collection<INodeRelation> toDel = toDelete.get(relation.getSource());
          if (toDel == null) {
            toDel = new ArrayList<INodeRelation>();
            toDelete.put(relation.getSource(), toDel);
          }
          toDel.add(relation);
        }
      }
    }
    if (!toDelete.isEmpty()) {
      remove(toDelete);
    }
    return ret;
  }

  /**
   * @see ANodeWebService#getRelationType()
   */
  @Override
  protected TypeDescriptor getRelationType() {
    return MediaTypes.MEDIA_RELATION;
  }

  /**
   * @see com.dorvevia.studio.client.commons.ANodeWebService
   *      #isWebServiceInitialized()
   */
  @Override
  protected boolean isWebServiceInitialized() {
    try {
      // A cheap probe query: the service counts as initialized if it answers without throwing.
      service.getElementsByType(null, Arrays.asList(-1), 0);
      return true;
    } catch (Exception e) {
      return false;
    }
  }

  /**
   * Uploads target data.
   * 
   * @param relation
   *          relation
   * @return <code>true</code> if target data has been uploaded, <code>false</code> otherwise
   */
  private boolean upload(final INodeRelation relation) {
    // Group nodes have no MD5 content to send, so they always pass.
    if (relation.getTarget().getType() == MediaTypes.MEDIA_GROUP) {
      return true;
    }
    String md5 =
      relation.getTarget().getProperty(MediaPropertyDescriptors.MD5);
    File file = MediaUtils.getMediaLocalFile(relation.getTarget());
    // A missing local copy counts as a failed upload, so the relation gets removed.
    if (!file.exists()) {
      return false;
    }
    return data.upload(md5, file);
  }

}
