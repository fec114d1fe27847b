/*
 * Converts one extracted source view into the studio node model and coordinates knowing when that
 * import is done. run creates a gate node for the extractor's current view, registers a
 * GateListener on the gate repository and then adds the gate to it. transformLinkTemplates loads
 * link templates, reusing matching existing ones. transformMap3Tree builds container hierarchy and
 * link relations under a given root, caching converted containers by source id in newNodes.
 * Callers wait on the instance until setFinished(true) calls notifyAll, while static counters
 * shared by all instances number finished views in the completion popup.
 */
package com.dorvevia.studio.map.client.importmap3.transformer;

import com.dorvevia.studio.client.events.BrokerEventManager;
import com.dorvevia.studio.client.events.log.LogEvent;
import com.dorvevia.studio.client.events.popup.PopUpEvent;
import com.dorvevia.studio.client.media.model.MediaRepositoryDecorator;
import com.dorvevia.studio.client.model.StudioTypes;
import com.dorvevia.studio.client.model.decoration.repository.RepositoryDecorator;
import com.dorvevia.studio.client.model.node.INode;
import com.dorvevia.studio.client.model.node.INodeRelationListener;
import com.dorvevia.studio.client.model.node.INodeUtils;
import com.dorvevia.studio.client.model.object.AObject;
import com.dorvevia.studio.client.model.object.TypeDescriptor;
import com.dorvevia.studio.client.model.properties.PropertyDescriptor;
import com.dorvevia.studio.client.model.properties.PropertyValue;
import com.dorvevia.studio.client.model.property.PropertyDescriptors;
import com.dorvevia.studio.client.model.relation.INodeRelation;
import com.dorvevia.studio.client.model.relation.NodeRelationFactories;
import com.dorvevia.studio.client.utils.SequenceUtils;
import com.dorvevia.studio.map.client.elements.model.ElementPropertyDescriptors;
import com.dorvevia.studio.map.client.elements.model.ElementTypes;
import com.dorvevia.studio.map.client.elements.model.repository.decorators.ElementRepositoryDecorator;
import com.dorvevia.studio.map.client.elements.templates.TemplateRepositoryDecorator;
import com.dorvevia.studio.map.client.elements.templates.TemplateTypes;
import com.dorvevia.studio.map.client.gates.model.GateRepositoryDecorator;
import com.dorvevia.studio.map.client.importmap3.GateListener;
import com.dorvevia.studio.map.client.importmap3.extractor.Extractor;
import com.dorvevia.studio.map.client.importmap3.extractor.model.map3.Container;
import com.dorvevia.studio.map.client.importmap3.extractor.model.map3.Link;
import com.dorvevia.studio.map.client.importmap3.messages.ImportMap3Messages;
import com.dorvevia.studio.map.client.resources.model.repository.decorators.ResourceRepositoryDecorator;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.e4.core.contexts.ContextInjectionFactory;
import org.eclipse.e4.core.contexts.IEclipseContext;

/**
 * Importation logic executor.
 */
public class Transformer implements Runnable {

  // TASK_DONE is used to count the number of maps completely imported (used in popup)
  private static int TASK_DONE = 0;
  // NUMBER_TASKS is the number of views we want to import.
  private static int NUMBER_TASKS = 0;

  // Map3 type to studio type
  private static Map<Integer, TypeDescriptor> TYPE_CONVERTOR = new HashMap<Integer, TypeDescriptor>(10);

  // Template values to compare for not inserting similar template templates into database.
  private static Set<PropertyDescriptor<?>> TEMPLATE_VALUES_TO_COMPARE =
      new HashSet<PropertyDescriptor<?>>(10);

  /**
   * Restarts the shared finished-view count, so the next popup shows 1.
   */
  public static synchronized void resetTaskDoneCounter() {
    TASK_DONE = 0;
  }

  /**
   * Static synchronized methods lock on the class, so concurrent completions each get a distinct
   * number.
   */
  public static synchronized void sendTaskDonePopUp(String gateName, BrokerEventManager eventManager) {
    TASK_DONE++;

    PopUpEvent pe = new PopUpEvent();

    StringBuilder sb = new StringBuilder();

    sb.append(ImportMap3Messages.importView);
    sb.append(gateName);
    sb.append(" ");
    sb.append(ImportMap3Messages.finishImportingView);
    sb.append(". ");

    // Progress suffix, e.g. the third finished view out of five reads "3/5"; the total shows 0
    // unless setNumberTasks was called.
    sb.append(TASK_DONE);
    sb.append("/");
    sb.append(NUMBER_TASKS);

    // The popup is posted asynchronously, so this method returns without waiting for it to appear.
    pe.setTexts(ImportMap3Messages.importView, sb.toString());
    pe.setImagePath("platform:/plugin/com.dorvevia.studio.client.events/img/ok.png");

    eventManager.async(pe);
  }

  public static synchronized void setNumberTasks(int numberTasks) {
    Transformer.NUMBER_TASKS = numberTasks;
  }

  static {
    // Map3 type convertor
    TYPE_CONVERTOR.put(Map3Types.typeContener, ElementTypes.ELEMENT_CONTAINER);
    // Host group, Ba, drawn element, shortcut and image codes get no entry in this map.
    TYPE_CONVERTOR.put(Map3Types.typeHost, ElementTypes.ELEMENT_HOST);
    TYPE_CONVERTOR.put(Map3Types.typeServiceGroup, ElementTypes.ELEMENT_SERVICE_GROUP);
    TYPE_CONVERTOR.put(Map3Types.typeService, ElementTypes.ELEMENT_SERVICE);
    TYPE_CONVERTOR.put(Map3Types.typeMetaService, ElementTypes.ELEMENT_SERVICE_META);

    // Only these properties are compared when searching for an existing link template, so
    // templates differing in any other property count as the same.
    TEMPLATE_VALUES_TO_COMPARE.add(PropertyDescriptors.LINE);
    TEMPLATE_VALUES_TO_COMPARE.add(PropertyDescriptors.THICKNESS);
    TEMPLATE_VALUES_TO_COMPARE.add(ElementPropertyDescriptors.LINK_TYPE);
    TEMPLATE_VALUES_TO_COMPARE.add(ElementPropertyDescriptors.METRIC_SOURCE);
    TEMPLATE_VALUES_TO_COMPARE.add(ElementPropertyDescriptors.METRIC_TARGET);
    TEMPLATE_VALUES_TO_COMPARE.add(AObject.LABEL);

  }

  /**
   * Public so ElementCountListener can report per-element progress; transformMap3Tree adds
   * worked(1) once after the hierarchy and once after the links.
   */
  public final IProgressMonitor progressMonitor;

  private final IEclipseContext context;

  // Elements to import into studio.
  private final List<INode> newRoots = new ArrayList<INode>();

  // Already import Elements
  private final Map<Long, INode> newNodes = new HashMap<Long, INode>();

  // Map3 extractor
  private final Extractor extractor;

  private final ElementTransformer elementTransformer;

  private final RepositoryDecorator elementRepository;


  private final BrokerEventManager eventManager;
  /**
   * Construct a new {@link Transformer}.
   */
  public Transformer(IEclipseContext context, Extractor extractor, IProgressMonitor progressMonitor) {
    this.context = context;
    this.extractor = extractor;
    this.progressMonitor = progressMonitor;
    // make creates a new instance with its dependencies injected from the given context.
    this.elementRepository = ContextInjectionFactory.make(ElementRepositoryDecorator.class, this.context);
    RepositoryDecorator mediaRepository =
        ContextInjectionFactory.make(MediaRepositoryDecorator.class, this.context);
    RepositoryDecorator resourceRepository =
        ContextInjectionFactory.make(ResourceRepositoryDecorator.class, this.context);
    this.eventManager = ContextInjectionFactory.make(BrokerEventManager.class, context);
    // ElementTransformer does the per-element conversions and also receives the template id pairs
    // recorded in transformLinkTemplates.
    this.elementTransformer = new ElementTransformer(eventManager, this.elementRepository, this.extractor,
        mediaRepository, resourceRepository);
    
  }

  public Extractor getExtractor() {
    return extractor;
  }

  /**
   * Returns a read-only view of newRoots, which run clears at its start.
   */
  public List<INode> getNewNodes() {
    return Collections.unmodifiableList(newRoots);
  }

  /** Flag that know if traitment is finished */
  private boolean isFinished = false;

  /**
   * Read under the same lock as setFinished, so a caller can test this flag inside a block
   * synchronized on the transformer and wait() until notifyAll.
   */
  public synchronized boolean isFinished() {
    return isFinished;
  }

  /**
   * Execute importation of elements.
   */
  @Override
  public void run() {
    // clear all maintained data structure
    newNodes.clear();
    // Both collections are cleared so a reused Transformer starts from an empty id-to-node cache.
    newRoots.clear();

    // Transform Map3 to Studio
    GateRepositoryDecorator gateRepo =
        ContextInjectionFactory.make(GateRepositoryDecorator.class, context);

    // Each run imports only the extractor's current view.
    Container view = extractor.getCurrentView();
    // transform views
    INode viewAsNode = this.elementTransformer.transformGate(view, gateRepo);

    Long previousGateId = viewAsNode.getId();

    eventManager.sync(LogEvent.trace(Transformer.class, "Create GateListener, and register it to GateRepository."));
    // The new gate node's id and this transformer are handed to the listener.
    INodeRelationListener gateListenner = new GateListener(context, gateRepo, this.elementRepository, previousGateId, this);
    // Registered first so the listener is already in place when the gate relation is added below.
    gateRepo.registerRelationsListener(gateListenner);

    eventManager.sync(LogEvent.trace(Transformer.class,
        "Create relation beetween GateRepository and ViewAsNode, then add this relation to GateRepository."));
    INodeRelation r = NodeRelationFactories.INSTANCE.create(gateRepo, viewAsNode);
    // run returns right after adding the relation; completion is signalled separately through
    // setFinished.
    gateRepo.addRelation(r);

  }

  /**
   * Set finished to true and unblock wait.
   * 
   * Call this method after launching import in order to wait for it's completion.
   * Set it as soon as realize that import is finished.
   */
  public synchronized void setFinished(boolean finished) {
    // Setting false only clears the flag; setting true also wakes every thread waiting on this
    // object.
    this.isFinished = finished;
    if (this.isFinished) {
      this.notifyAll();
    }
  }

  /**
   * Finds a TEMPLATE_LINK node in the repository matching newNode on the compared properties only;
   * the caller treats null as no match.
   */
  private static INode checkAlreadyExistingTemplate(RepositoryDecorator repository, INode newNode) {
    // The array is sized for all values but filled only with compared ones; e.g. 8 values of which
    // label and thickness are compared leaves i = 2 and a 2-element array after the copy.
    PropertyValue[] properties = new PropertyValue[newNode.getPropertyValues().size()];
    // filter the properties in the existing node, identical properties
    int i = 0;
    for (PropertyValue v : newNode.getPropertyValues()) {
      if (TEMPLATE_VALUES_TO_COMPARE.contains(v.getProperty())) {
        properties[i++] = v;
      }
    }
    PropertyValue[] cleanArrayOfProperties = Arrays.copyOfRange(properties, 0, i);

    return INodeUtils.findNode(repository, TemplateTypes.TEMPLATE_LINK, null, cleanArrayOfProperties);
  }

  /**
   * Load L{@link Link} templates into repository.
   */
  public void transformLinkTemplates() {
    TemplateRepositoryDecorator linkTemplateRepo =
        ContextInjectionFactory.make(TemplateRepositoryDecorator.class, context);


    // Templates attached to the repository carry a source id in PREVIOUS_ID; the listener passes
    // that id and node to elementTransformer, then sets the property to null.
    linkTemplateRepo.registerRelationsListener(new INodeRelationListener() {

      @Override
      public void relationsAdded(INode node, Collection<INodeRelation> relations) {
        for (INodeRelation r : relations) {
          // Only newly inserted templates carry PREVIOUS_ID; reused ones are recorded directly in
          // the loop below.
          if (r.getTarget().getProperty(PropertyDescriptors.PREVIOUS_ID) != null) {
            Transformer.this.elementTransformer.addPreviousLinkTemplate(
                r.getTarget().getProperty(PropertyDescriptors.PREVIOUS_ID), r.getTarget());
            // remove property
            r.getTarget().addPropertyValue(PropertyDescriptors.PREVIOUS_ID, null);
          }
        }

      }

      @Override
      public void relationsRemoved(INode node, Collection<INodeRelation> relations) {
      }

    });
    // import templates
    for (Map.Entry<Long, Link> e : extractor.getLinkTemplates().entrySet()) {
      INode template = this.elementTransformer.transformLink(e.getValue(), TemplateTypes.TEMPLATE_LINK);
      // check for existing before insertion
      INode n = checkAlreadyExistingTemplate(linkTemplateRepo, template);
      // On a match, the source id is mapped to the existing template and nothing is inserted.
      if (n != null) {
        this.elementTransformer.addPreviousLinkTemplate(e.getValue().getId(), n);
        continue;
      } else {
        // add Map3 id to be used to relink templates after migration
        template.addPropertyValue(PropertyDescriptors.PREVIOUS_ID, e.getValue().getId());
      }

      // Each inserted template gets a relation with a fresh sequence number from SequenceUtils.
      INodeRelation r = NodeRelationFactories.INSTANCE.create(TemplateTypes.TEMPLATE_LINK, SequenceUtils.next(),
          linkTemplateRepo, template);

      linkTemplateRepo.addRelation(r);
    }

    try {
      // Blocks the calling thread for two seconds before returning; an interrupt ends the pause
      // early and only prints the stack trace.
      Thread.sleep(2000);
    } catch (InterruptedException e) {
      e.printStackTrace();
    }
  }

  /**
   * Transform Map3 tree into studio tree
   */
  public void transformMap3Tree(INode root) {
    // prendre les relations perimetre/perimetre
    for (Map.Entry<Long, List<Long>> ctns : extractor.getCtnRelations().entrySet()) {
      // Each entry maps a source container id to its child ids; a source id with no container
      // makes the given root the parent.
      INode source = null;
      Container sourceMap3 = extractor.getContainer(ctns.getKey());
      for (Long targedId : ctns.getValue()) {
        Container targetMap3 = extractor.getContainer(targedId);
        if (sourceMap3 != null) {
          // Reuses the cached node when the source was converted before, otherwise converts it; a
          // null result is logged and skips only this child, so it is retried for the next one.
          source = this.newNodes.get(sourceMap3.getId()) == null
              ? this.elementTransformer.transformContainer(sourceMap3)
              : this.newNodes.get(sourceMap3.getId());
          if (source == null) {
            this.eventManager.async(LogEvent.trace(Transformer.class, "Unhandled source element type: " + sourceMap3.getType()+" | id: " + sourceMap3.getId()));
            continue;
          }
          // Caching by source id means a container seen under several parents, or as both source
          // and target, is converted once and shares one node.
          this.newNodes.put(sourceMap3.getId(), source);
        } else {
          source = root;
        }

        if (targetMap3 != null) {
          // A target already cached is linked again without reconversion, and the zoom copy below
          // is skipped for it.
          INode target = this.newNodes.get(targetMap3.getId());
          if (target == null) {
            target = this.elementTransformer.transformContainer(targetMap3);
            if (target == null) {
              this.eventManager.async(LogEvent.trace(Transformer.class, "Unhandled target element type: " + targetMap3.getType()+" | id: " + targetMap3.getId()));
              continue;
            } else {
              this.newNodes.put(targetMap3.getId(), target);
              // When a newly converted child has a non-default zoom, it is copied to the parent,
              // so with several such children the last one processed wins.
              if (target.getProperty(PropertyDescriptors.ZOOM) != PropertyDescriptors.ZOOM.defaulValue) {
                source.addPropertyValue(PropertyDescriptors.ZOOM,
                    target.getProperty(PropertyDescriptors.ZOOM));
              }
            }
          }
          // The hierarchy relation carries the child's position, dimension and LATLNG, copied from
          // the target node.
          List<PropertyValue> properties = new ArrayList<PropertyValue>(3);
          properties.add(
              new PropertyValue(PropertyDescriptors.POSITION, target.getProperty(PropertyDescriptors.POSITION)));
          properties.add(new PropertyValue(PropertyDescriptors.DIMENSION,
              target.getProperty(PropertyDescriptors.DIMENSION)));
          properties.add(new PropertyValue(ElementPropertyDescriptors.LATLNG,
              target.getProperty(ElementPropertyDescriptors.LATLNG)));
          INodeRelation r = NodeRelationFactories.INSTANCE.create(ElementTypes.RELATION_HIERARCHY,
              SequenceUtils.next(), source, target, properties);
          source.addRelation(r);
        } else {
          this.eventManager.async(LogEvent.trace(Transformer.class, "Unknown target. ID: " + targedId));
        }
      }
    }

    // import liens
    this.progressMonitor.worked(1);
    // Links run only after all containers are cached, because their ends are looked up in newNodes
    // by source id.
    this.progressMonitor.setTaskName("Import links");
    Collection<Link> allLinks = extractor.getLinks().values();
    for (Link l : allLinks) {
      INode source = newNodes.get(l.getSourceId());
      INode target = newNodes.get(l.getTargetId());
      // A link with an unconverted end is logged and skipped; when both ends are missing the
      // message names only the source id.
      if (source != null && target != null) {
        INode newLink = this.elementTransformer.transformLink(l, ElementTypes.ELEMENT_LINK);

        // The link's parent is the source of the relation, searched from root, whose target is the
        // link's source node; a missing relation is logged and the link skipped.
        INodeRelation iNodeRelationRoot = INodeUtils.findRelationForTarget(
              root, null, source.getId());
        if (iNodeRelationRoot == null) {
          this.eventManager.async(LogEvent.trace(Transformer.class,
              "Relation not found for target but it should have been found!!! ID: " + source.getId()));
          continue;
        }
        INode parent =
            INodeUtils.findRelationForTarget(root, null, source.getId()).getSource();

        // The link node hangs under that parent through a RELATION_LINK relation with a fresh
        // sequence number.
        INodeRelation relation = NodeRelationFactories.INSTANCE.create(StudioTypes.RELATION_LINK,
            SequenceUtils.next(), parent, newLink);
        parent.addRelation(relation);

      } else {
        String error = null;
        if (source == null) {
          error = new StringBuilder().append("source: ").append(l.getSourceId()).toString();
        } else {
          error = new StringBuilder().append("target: ").append(l.getTargetId()).toString();
        }
        this.eventManager.async(LogEvent.trace(Transformer.class,"Cannot find link " + error));
      }
    }
    // Second progress tick, after all links are processed.
    this.progressMonitor.worked(1);
  }



}
