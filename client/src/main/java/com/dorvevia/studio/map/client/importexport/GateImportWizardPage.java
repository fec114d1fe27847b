/*
 * Imports a gate export file (an XML repository) into the destination platform as the finish step
 * of a wizard page. performFinish loads the file and, on a forked progress runnable, imports media
 * (first writing their files to local disk), template links and gates, each step building a map
 * from imported ids to destination nodes. The gate map then drives the ACL and preference import
 * and the rebuild of each gate's element tree: the gate is opened in a new context, and media,
 * template, resource and link references are remapped through the maps as each element is created
 * on the server. Repository changes run on the UI thread through syncExec, while a temporary
 * exception handler counts resource-not-found errors. At the end, the imported gates are selected
 * and a CloseGateAction is run.
 */
package com.dorvevia.studio.map.client.importexport;

import com.dorvevia.studio.client.acl.ACLRepository;
import com.dorvevia.studio.client.acl.ACLTypes;
import com.dorvevia.studio.client.acl.ACLWebService;
import com.dorvevia.studio.client.commons.jface.dialogs.MessageDialogUtils;
import com.dorvevia.studio.client.commons.swt.SWTUtils;
import com.dorvevia.studio.client.events.BrokerEventManager;
import com.dorvevia.studio.client.events.exception.ExceptionEvent;
import com.dorvevia.studio.client.events.exception.ExceptionEventHandler;
import com.dorvevia.studio.client.events.log.LogEvent;
import com.dorvevia.studio.client.events.popup.PopUpEvent;
import com.dorvevia.studio.client.media.model.MediaPropertyDescriptors;
import com.dorvevia.studio.client.media.model.MediaRepository;
import com.dorvevia.studio.client.media.model.MediaTypes;
import com.dorvevia.studio.client.media.model.MediaUtils;
import com.dorvevia.studio.client.media.model.MediaWebService;
import com.dorvevia.studio.client.model.IWebService;
import com.dorvevia.studio.client.model.node.INode;
import com.dorvevia.studio.client.model.node.INodeUtils;
import com.dorvevia.studio.client.model.node.NodeFactories;
import com.dorvevia.studio.client.model.object.AObject;
import com.dorvevia.studio.client.model.object.TypeDescriptor;
import com.dorvevia.studio.client.model.properties.PropertyDescriptor;
import com.dorvevia.studio.client.model.properties.PropertyValue;
import com.dorvevia.studio.client.model.property.PropertyDescriptors;
import com.dorvevia.studio.client.model.relation.INodeRelation;
import com.dorvevia.studio.client.model.relation.NodeRelationFactories;
import com.dorvevia.studio.client.model.repository.IRepository;
import com.dorvevia.studio.client.model.repository.XMLRepository;
import com.dorvevia.studio.client.preference.model.PreferenceRepository;
import com.dorvevia.studio.client.preference.model.PreferenceTypes;
import com.dorvevia.studio.client.preference.model.PreferenceWebService;
import com.dorvevia.studio.client.utils.SequenceUtils;
import com.dorvevia.studio.client.utils.StreamUtils;
import com.dorvevia.studio.client.utils.StringUtils;
import com.dorvevia.studio.map.client.elements.ElementAddon;
import com.dorvevia.studio.map.client.elements.ElementWebService;
import com.dorvevia.studio.map.client.elements.messages.ElementMessages;
import com.dorvevia.studio.map.client.elements.model.ElementPropertyDescriptors;
import com.dorvevia.studio.map.client.elements.model.ElementTypes;
import com.dorvevia.studio.map.client.elements.model.repository.ElementRepository;
import com.dorvevia.studio.map.client.elements.templates.TemplateRepository;
import com.dorvevia.studio.map.client.elements.templates.TemplateTypes;
import com.dorvevia.studio.map.client.elements.templates.TemplateWebService;
import com.dorvevia.studio.map.client.gates.model.ContextWebService;
import com.dorvevia.studio.map.client.gates.model.GatePropertyDescriptors;
import com.dorvevia.studio.map.client.gates.model.GateRepository;
import com.dorvevia.studio.map.client.gates.model.GateTypes;
import com.dorvevia.studio.map.client.gates.model.GateWebService;
import com.dorvevia.studio.map.client.gates.ui.CloseGateAction;
import com.dorvevia.studio.map.client.importexport.messages.ImportExportMessages;
import com.dorvevia.studio.map.client.resources.bam.model.BAMResourcePropertyDescriptors;
import com.dorvevia.studio.map.client.resources.bam.model.BAMResourceTypes;
import com.dorvevia.studio.map.client.resources.model.ResourcePropertyDescriptors;
import com.dorvevia.studio.map.client.resources.model.ResourceTypes;
import com.dorvevia.studio.map.client.resources.model.repository.ResourceRepository;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.InvocationTargetException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import javax.xml.ws.Holder;

import org.eclipse.core.runtime.Assert;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.SubMonitor;
import org.eclipse.e4.core.contexts.ContextInjectionFactory;
import org.eclipse.e4.core.contexts.IEclipseContext;
import org.eclipse.jface.operation.IRunnableWithProgress;
import org.eclipse.swt.widgets.Display;

/**
 * wizard page which allows to select an xml file to import
 */
public class GateImportWizardPage extends AImportExportWizardPage {

	/**
	 * The same text is registered as an exception-event filter and matched as a substring by the
	 * handler in performFinish, so both uses change together.
	 */
	private static final String RESOURCE_NOT_FOUND = "Resource not found.";

	/**
	 * Resource types whose elements are resolved through their parent BA by applyKPIMapping
	 * instead of by label alone; the capacity of 5 matches the five entries added below.
	 */
	private static final Collection<TypeDescriptor> RESOURCE_WHICH_NEED_KPI_MAPPING = new ArrayList<>(5);

	static {
		RESOURCE_WHICH_NEED_KPI_MAPPING.add(BAMResourceTypes.RESOURCE_KPI);
		RESOURCE_WHICH_NEED_KPI_MAPPING.add(BAMResourceTypes.RESOURCE_KPI_BA);
		RESOURCE_WHICH_NEED_KPI_MAPPING.add(BAMResourceTypes.RESOURCE_KPI_META);
		RESOURCE_WHICH_NEED_KPI_MAPPING.add(BAMResourceTypes.RESOURCE_KPI_BOOLEAN);
		RESOURCE_WHICH_NEED_KPI_MAPPING.add(BAMResourceTypes.RESOURCE_KPI_SERVICE);
	}

	/**
	 * Depth-first walk that writes the context id and the gate as scope on the element, on every
	 * relation below it and on each relation target. Nothing records visited nodes, so the
	 * relations reached from the element must form a tree.
	 */
	private static void applyContext(INode element, INode gate, String contextId) {
		// update properties to use current context
		element.addPropertyValues(
				Arrays.asList(new PropertyValue(PropertyDescriptors.CONTEXT_ID, contextId), new PropertyValue(PropertyDescriptors.SCOPE, gate)));
		// recurse
		for (INodeRelation relation : element.getRelations()) {
			// Relations get the same context and scope as nodes; only stamping the targets would
			// leave the links in the old context.
			relation.addPropertyValues(
					Arrays.asList(new PropertyValue(PropertyDescriptors.CONTEXT_ID, contextId), new PropertyValue(PropertyDescriptors.SCOPE, gate)));
			// Recursion reaches the whole subtree, so a single call on the root covers every
			// imported element under a gate.
			applyContext(relation.getTarget(), gate, contextId);
		}
	}

	/**
	 * Finds the destination BA whose id equals the element's PARENT_BA. Among that BA's relation
	 * targets, it takes the first one whose RESOURCE_NAME and PARENT_RESOURCE_NAME both equal the
	 * element's, and stores that target's id as RESOURCE_ID. Each failure appends exactly one
	 * newline-terminated line to errors and returns false; performFinish counts those lines.
	 */
	private static boolean applyKPIMapping(INode element, Map<TypeDescriptor, Map<String, INode>> mapping, StringBuilder errors) {
		// The mapping comes from getResourceMapping, keyed by type and then label; it has no BA
		// entry when the resource tree holds no node of that type.
		Map<String, INode> baMapping = mapping.get(BAMResourceTypes.RESOURCE_BA);
		if (baMapping == null) {
			errors.append("No ");
			errors.append(BAMResourceTypes.RESOURCE_BA);
			errors.append(" has been found on destination platform.");
			errors.append(StringUtils.NEW_LINE);
			return false;
		}
		// Matching is by id, so a BA is found only when the destination BA keeps the id recorded
		// in the export; a null PARENT_BA never matches.
		Long originalParentBAId = element.getProperty(BAMResourcePropertyDescriptors.PARENT_BA);
		INode actualBA = null;
		for (INode ba : baMapping.values()) {
			if (ba.getId().equals(originalParentBAId)) {
				actualBA = ba;
				break;
			}
		}
		if (null == actualBA) {
			errors.append(BAMResourceTypes.RESOURCE_BA);
			errors.append(" ");
			errors.append(originalParentBAId);
			errors.append("' could been found on destination platform.");
			errors.append(StringUtils.NEW_LINE);
			return false;
		}
		// Both names are taken from the imported element and compared with each child of the BA;
		// the first child where both are equal wins.
		String resourceName = element.getProperty(ResourcePropertyDescriptors.RESOURCE_NAME);
		String parentResourceName = element.getProperty(ResourcePropertyDescriptors.PARENT_RESOURCE_NAME);
		for (INodeRelation relation : actualBA.getRelations()) {
			INode relActualNode = relation.getTarget();
			if (relActualNode.getProperty(ResourcePropertyDescriptors.RESOURCE_NAME).equals(resourceName)
					&& relActualNode.getProperty(ResourcePropertyDescriptors.PARENT_RESOURCE_NAME).equals(parentResourceName)) {
				element.addPropertyValue(ElementPropertyDescriptors.RESOURCE_ID, relActualNode.getId());
				return true;
			}
		}
		// Neither name matched under the BA: one error line such as "parentName resourceName could
		// not be found...".
		errors.append(parentResourceName);
		errors.append(" ");
		errors.append(resourceName);
		errors.append(" could not be found on destination platform.");
		errors.append(StringUtils.NEW_LINE);
		return false;
	}

	/**
	 * update property values if the node has the property and if the value exists as a key in input mapping parameter
	 *
	 * @param input    element on which to recurse
	 * @param property property to search
	 * @param mapping  id to node mapping
	 * @param service  a non null service if values must be updated on server side too (otherwise can be null)
	 */
	private static void applyMapping(INode input, PropertyDescriptor<Long> property, Map<Long, INode> mapping, IWebService service) {
		// now that elements are imported, apply mapping for elementId
		Long referenceId = input.getProperty(property);
		if ((referenceId != null) && !referenceId.equals(property.defaulValue)) {
			INode newNode = mapping.get(referenceId);
			// Rewrites only when the mapped node has another id. Example: media 12 imported as 87
			// turns MEDIA_ID 12 into 87, while a media reused with id 12 leaves the node untouched
			// and triggers no service call.
			if ((newNode != null) && !newNode.getId().equals(referenceId)) {
				input.addPropertyValue(property, newNode.getId());
				if (service != null) {
					// With a service, each changed node is sent in its own update;
					// importRootElement uses this for link ids on elements that already exist on
					// the server.
					service.update(Arrays.asList(input));
				}
			}
		}
		// recurse
		for (INodeRelation relation : input.getRelations()) {
			// The recursion runs even when this node was not changed, because references can sit
			// anywhere in the subtree.
			applyMapping(relation.getTarget(), property, mapping, service);
		}
	}

	/**
	 * Chooses how the element's resource is resolved from its RESOURCE_TYPE: services through
	 * their host, KPI types through their BA, and all other types by name. An element with no
	 * resource type passes with true, and a false result makes importElement skip the element.
	 */
	private static boolean applyResourceMapping(INode element, Map<TypeDescriptor, Map<String, INode>> mapping, StringBuilder errors) {
		TypeDescriptor resourceType = element.getProperty(ElementPropertyDescriptors.RESOURCE_TYPE);
		if (resourceType != null) {
			if (ResourceTypes.RESOURCE_SERVICE.equals(resourceType)) {
				// special management of Service resources  for which we
				// need the host's name
				return applyServiceMapping(element, mapping, errors);
			} else if (RESOURCE_WHICH_NEED_KPI_MAPPING.contains(resourceType)) {
				// kpi mapping
				return applyKPIMapping(element, mapping, errors);
			} else {
				// When the destination has no node of this type at all, the element passes with
				// true and keeps whatever RESOURCE_ID it was exported with.
				Map<String, INode> typeMapping = mapping.get(resourceType);
				if (typeMapping != null) {
					// The lookup is by label, because getResourceMapping keys nodes by label; when
					// two resources of a type share a label, the one visited last is found.
					String nodeName = element.getProperty(ResourcePropertyDescriptors.RESOURCE_NAME);
					INode actualResource = typeMapping.get(nodeName);
					if (actualResource == null) {
						errors.append(resourceType);
						errors.append(' ');
						errors.append(nodeName);
						errors.append(" could been found by its name on destination platform.");
						errors.append(StringUtils.NEW_LINE);
						return false;
					}
					element.addPropertyValue(ElementPropertyDescriptors.RESOURCE_ID, actualResource.getId());
				}
				return true;
			}
		} else {
			return true;
		}
	}

	/**
	 * A service is named relative to its host: the host is looked up by label
	 * (PARENT_RESOURCE_NAME), then its children are scanned for a service whose label is
	 * RESOURCE_NAME. On success the service id becomes RESOURCE_ID; each miss adds one error line
	 * and returns false.
	 */
	private static boolean applyServiceMapping(INode element, Map<TypeDescriptor, Map<String, INode>> mapping, StringBuilder errors) {
		String hostName = element.getProperty(ResourcePropertyDescriptors.PARENT_RESOURCE_NAME);
		String name = element.getProperty(ResourcePropertyDescriptors.RESOURCE_NAME);
		Map<String, INode> hostMapping = mapping.get(ResourceTypes.RESOURCE_HOST);
		if (hostMapping == null) {
			errors.append("No ");
			errors.append(ResourceTypes.RESOURCE_HOST);
			errors.append(" could been found on destination platform");
			errors.append(StringUtils.NEW_LINE);
			return false;
		} else {
			INode actualResource = hostMapping.get(hostName);
			if (actualResource == null) {
				errors.append(ResourceTypes.RESOURCE_HOST);
				errors.append(" ");
				errors.append(hostName);
				errors.append(" could been found on destination platform");
				errors.append(StringUtils.NEW_LINE);
				return false;
			} else {
				// host was found, look for service by its label
				for (INodeRelation relation : actualResource.getRelations()) {
					// The type check comes first, so children of the host that share the name but
					// are not services are ignored.
					if (ResourceTypes.RESOURCE_SERVICE.equals(relation.getTarget().getType()) && relation.getTarget().getLabel().equals(name)) {
						element.addPropertyValue(ElementPropertyDescriptors.RESOURCE_ID, relation.getTarget().getId());
						return true;
					}
				}
				errors.append(ResourceTypes.RESOURCE_SERVICE);
				errors.append(" ");
				errors.append(name);
				errors.append(" on ");
				errors.append(ResourceTypes.RESOURCE_HOST);
				errors.append(" ");
				errors.append(hostName);
				errors.append(" could been found on destination platform.");
				errors.append(StringUtils.NEW_LINE);
				return false;
			}
		}
	}

	/**
	 * Writes imported media bytes to their expected local files, walking into media groups
	 * recursively. Problems with one media are logged or reported as events and the loop moves on
	 * to the next one, so a bad file never stops the whole copy.
	 */
	private static void copyFiles(Collection<INodeRelation> relations, final BrokerEventManager manager) {
		for (INodeRelation relation : relations) {
			INode mediaNode = relation.getTarget();
			if (MediaTypes.MEDIA_GROUP.equals(mediaNode.getType())) {
				copyFiles(mediaNode.getRelations(), manager);
			} else {
				// get expected local file
				File localFile = MediaUtils.getMediaLocalFile(mediaNode);
				// if it exists and can be read, only compare MD5 and keep the existing file
				if (localFile.exists()) {
					// When the existing file can be read, it is kept whatever its MD5 and only a
					// log line differs. A read failure falls through to the creation below.
					try (InputStream fis = new FileInputStream(localFile)) {
						String md5 = StreamUtils.md5(fis);
						if (md5.equals(mediaNode.getProperty(MediaPropertyDescriptors.MD5))) {
							manager.async(LogEvent.trace(GateImportAction.class, "File {} already exists with same MD5", localFile.getAbsolutePath()));
						} else {
							manager.async(LogEvent.error(GateImportAction.class, "File {} already exists with different MD5", localFile.getAbsolutePath()));
						}
						// Skips creation and writing; MEDIA_CONTENT stays set on this node.
						continue;
					} catch (IOException stub) {
						// existing file could not be read, go on with file creation
					}
				}
				try {
					// A false return is turned into an IOException so that it is reported through
					// the same ExceptionEvent path as other creation failures.
					if (!localFile.createNewFile()) {
						// error
						throw new IOException("file.createNewFile() returned false");
					}
				} catch (IOException e) {
					manager.async(new ExceptionEvent(e));
					continue;
				}
				byte[] mediaContent = mediaNode.getProperty(MediaPropertyDescriptors.MEDIA_CONTENT);
				// Missing bytes are only logged; the content property is left as it is.
				if (mediaContent == null) {
					manager.async(LogEvent.error(GateImportAction.class, "Imported media content property is null, nothing to copy"));
					continue;
				}
				try {
					try (ByteArrayInputStream bais = new ByteArrayInputStream(mediaContent)) {
						try (FileOutputStream fos = new FileOutputStream(localFile)) {
							StreamUtils.copy(bais, fos);
						}
					}
				} catch (IOException e) {
					// Write failures are reported as an ExceptionEvent without stopping the loop.
					manager.async(new ExceptionEvent(e));
				}
				// file has been copied to server, no need to keep content in memory
				relation.getTarget().addPropertyValue(MediaPropertyDescriptors.MEDIA_CONTENT, null);
			}
		}
	}

	/**
	 * Creates a server-side copy of one imported node under repository, using a hierarchy relation
	 * whose id is the new node's id, and returns the node from the service result. The Assert
	 * throws when the result does not hold exactly one parent with exactly one relation.
	 */
	private static INode importNode(INode repository, IWebService service, INode imported) {
		INode newNode = INodeUtils.copy(imported, false, false, repository.getRepository());
		INodeRelation newRelation = NodeRelationFactories.INSTANCE.create(ElementTypes.RELATION_HIERARCHY, newNode.getId(), repository, newNode);
		Map<INode, Collection<INodeRelation>> nodesToRelations = new HashMap<>(1);
		nodesToRelations.put(repository, Arrays.asList(newRelation));
		Map<INode, Collection<INodeRelation>> created = service.create(nodesToRelations);
		// After the assertion, the loop returns the first (only) relation target; null comes back
		// only if the result is keyed by another node than repository.
		Assert.isTrue((created.size() == 1) && (created.values().iterator().next().size() == 1));
		for (INodeRelation relation : created.get(repository)) {
			return relation.getTarget();
		}
		return null;
	}

	/**
	 * For each preference node under an imported gate, finds or creates a local scope node, merges
	 * the imported values into it with performDelta and saves it through the preference service.
	 * Newly created scopes are attached to repo in one call after the loop.
	 */
	private static void importPreferences(List<INodeRelation> mediaRelations, IRepository repo, PreferenceWebService prefService,
			Map<Long, INode> gateIds) {
		Collection<INodeRelation> conserve = new ArrayList<>();
		for (INodeRelation importedGateRelation : mediaRelations) {
			INode importedGateNode = importedGateRelation.getTarget();
			for (INodeRelation importedPrefRelation : importedGateNode.getRelations(PreferenceTypes.PREFERENCE)) {
				INode importedPrefNode = importedPrefRelation.getTarget();
				// get actual gate
				INode gateprefNode = gateIds.get(importedPrefNode.getId());
				if (gateprefNode == null) {
					// gate does not exist on target platform, so we use the node itself
					gateprefNode = importedPrefNode;
				}
				// look for local scope
				INode scopeInRepo = INodeUtils.findNode(repo, gateprefNode.getType(), gateprefNode.getId());
				if (scopeInRepo == null) {
					// scope does not exist, create one
					scopeInRepo = NodeFactories.INSTANCE.create(gateprefNode.getType(), gateprefNode.getId(), null, repo);
					// The new scope's relation reuses the scope's type and id; it is only
					// collected here and added to repo after all gates are processed.
					conserve.add(NodeRelationFactories.INSTANCE.create(scopeInRepo.getType(), scopeInRepo.getId(), repo, scopeInRepo));
				}
				INodeUtils.performDelta(scopeInRepo, importedPrefNode);
				prefService.saveScope(scopeInRepo);
			}
		}
		repo.addRelations(conserve);
	}

	/**
	 * Imports the relation targets into the repository, optionally recursing into their children
	 *
	 * @param relations            relations to import
	 * @param repository           repository in which to import
	 * @param service              service that allows to create new elements in repository
	 * @param existanceConditionId if other than null, then match with this id will be found on relation target
	 * @param recurse              whether children of each relation target are imported too
	 * @return a mapping from the id of each imported node to the node in the target repository
	 */
	private static Map<Long, INode> importRelations(List<INodeRelation> relations, INode repository, IWebService service,
			PropertyDescriptor<?> existanceConditionId, boolean recurse) {
		// Maps each imported id to its destination node, whether that node was created or an
		// existing match was reused, so callers can remap references to it.
		Map<Long, INode> idMapping = new HashMap<>();
		for (INodeRelation relation : relations) {
			INode importedRelationNode = relation.getTarget();
			// check existence of import target in repository
			INode existingNode = null;
			// Media are matched by MD5 instead of id, so identical content already on the platform
			// is reused.
			if ((importedRelationNode.getType() == MediaTypes.MEDIA_IMAGE) || (importedRelationNode.getType() == MediaTypes.MEDIA_GROUP)) {
				// if it is a media, we check equality of MD5 to make sure NOT
				// to import identical files
				PropertyValue value = new PropertyValue(MediaPropertyDescriptors.MD5,
						importedRelationNode.getProperty(MediaPropertyDescriptors.MD5));
				// A null id makes findNode match on the MD5 property value alone.
				existingNode = INodeUtils.findNode(repository, importedRelationNode.getType(), null, value);
			} else if (importedRelationNode.getType() == TemplateTypes.TEMPLATE_LINK) {
				// template links are matched on all their property values
				for (INodeRelation r : repository.getRelations()) {
					// Scans the repository's direct children and keeps the first one whose values
					// equal every imported property value. A mismatch resets the candidate to
					// null; an empty repository leaves it null, and an imported link with no
					// properties matches the first child.
					existingNode = r.getTarget();
					// check properties equality
					for (PropertyValue pv : importedRelationNode.getPropertyValues()) {
						if (!Objects.equals(existingNode.getProperty(pv.getProperty()), pv.getValue())) {
							existingNode = null;
							break;
						}
					}
					if (existingNode != null) {
						// template link found
						break;
					}
				}
			} else {
				// All other types are matched by type and the same id.
				existingNode = INodeUtils.findNode(repository, importedRelationNode.getType(), importedRelationNode.getId());
			}
			// Imports when there is no match, or when the condition property differs. Example:
			// performFinish sets TARGET_ID to -1 on every imported gate, so an existing gate with
			// the same id is reused only if its TARGET_ID is also -1.
			if ((existingNode == null) || ((existanceConditionId != null)
					&& !Objects.equals(existingNode.getProperty(existanceConditionId), importedRelationNode.getProperty(existanceConditionId)))) {
				// node does not exist, import it
				INode importedNode = importNode(repository, service, importedRelationNode);
				idMapping.put(importedRelationNode.getId(), importedNode);
				if (recurse) {
					// Children go under the newly created node, with the same condition and
					// recursion flag.
					Map<Long, INode> subTreeMapping = importRelations(importedRelationNode.getRelations(), importedNode, service, existanceConditionId,
							recurse);
					idMapping.putAll(subTreeMapping);
				}
			} else {
				// link existing node with imported element
				idMapping.put(importedRelationNode.getId(), existingNode);
				if (recurse) {
					Map<Long, INode> subTreeMapping = importRelations(importedRelationNode.getRelations(), existingNode, service, existanceConditionId,
							recurse);
					idMapping.putAll(subTreeMapping);
				}
			}
		}
		return idMapping;
	}

	/**
	 * This service and every service and repository below are built once from the Eclipse context
	 * in the constructor and shared by all import steps.
	 */
	private final ACLWebService aclService;

	private final GateWebService gateService;

	private final MediaWebService mediaService;

	private final ContextWebService contextService;

	private final ElementWebService elementService;

	private final TemplateWebService templateService;

	private final PreferenceWebService preferenceService;

	private final PreferenceRepository preferenceRepository;

	private final ResourceRepository resourceRepository;

	private final TemplateRepository templateRepository;

	private final ElementRepository elementRepository;

	private final MediaRepository mediaRepository;

	private final GateRepository gateRepository;

	private final ACLRepository aclRepository;
	
	protected GateImportWizardPage(String pageName, IRepository repository, IEclipseContext context, BrokerEventManager manager) {
		// The page id is the class simple name, and pageName is used only as the title.
		super(GateImportWizardPage.class.getSimpleName(), ImportExportMessages.importt, repository, context, manager, 4096);
		setTitle(pageName);
		this.aclService = ContextInjectionFactory.make(ACLWebService.class, context);
		this.gateService = ContextInjectionFactory.make(GateWebService.class, context);
		this.mediaService = ContextInjectionFactory.make(MediaWebService.class, context);
		this.contextService = ContextInjectionFactory.make(ContextWebService.class, context);
		this.elementService = ContextInjectionFactory.make(ElementWebService.class, context);
		this.templateService = ContextInjectionFactory.make(TemplateWebService.class, context);
		this.preferenceService = ContextInjectionFactory.make(PreferenceWebService.class, context);
		this.preferenceRepository = ContextInjectionFactory.make(PreferenceRepository.class, context);
		this.resourceRepository = ContextInjectionFactory.make(ResourceRepository.class, context);
		this.templateRepository = ContextInjectionFactory.make(TemplateRepository.class, context);
		this.elementRepository = ContextInjectionFactory.make(ElementRepository.class, context);
		this.mediaRepository = ContextInjectionFactory.make(MediaRepository.class, context);
		this.gateRepository = ContextInjectionFactory.make(GateRepository.class, context);
		this.aclRepository = ContextInjectionFactory.make(ACLRepository.class, context);
	}

	@Override
	protected boolean performFinish() {
		// The path typed in the file field is read when finish is pressed.
		String fileName = fileField.getValue();
		final File file = new File(fileName);
		// verify file exists
		if (!file.exists()) {
			// A missing file stops the import before any progress dialog opens, and the wizard
			// stays open.
			MessageDialogUtils.openError("File '" + file.getAbsolutePath() + "' does not exist");
			return false;
		}
		// The Holder lets the lambda report success; it stays false unless the runnable reaches
		// its end.
		final Holder<Boolean> finished = new Holder<>(Boolean.FALSE);
		// All widget selections are read here, on the UI thread, because the runnable below runs
		// in a forked thread.
		final boolean doImportGateTemplate = templateGate.getSelection();
		final boolean doImportAllTemplate = templateAll.getSelection();
		final boolean doImportPreference = prefYes.getSelection();
		final boolean doImportGateMedia = mediaGate.getSelection();
		final boolean doImportAllMedia = mediaAll.getSelection();
		final boolean doImportAcl = aclYes.getSelection();
		
		// import task, run with progress
		IRunnableWithProgress runnable = monitor -> {
			// 1-split over 6 global actions to monitor
			int actions = 2 + (doImportPreference ? 1 : 0) + (doImportAcl ? 1 : 0) + ((doImportGateMedia || doImportAllMedia) ? 1 : 0)
					+ ((doImportGateTemplate || doImportAllTemplate) ? 1 : 0);
			// The task size is 2 plus one unit per chosen optional step; for example, media and
			// ACLs chosen gives 2 + 1 + 1 = 4.
			monitor.beginTask(prefixName + " " + ImportExportMessages.gate, actions);
			// 2-read file
			monitor.subTask(ImportExportMessages.readingXmlFile);
			// The whole export is loaded into memory, and every later step reads its relations by
			// type.
			XMLRepository importedRepository = new XMLRepository(file, eventManager);
			try {
				importedRepository.load();
				monitor.worked(1);
			} catch (Exception stub1) {
				// A load failure is reported both as an event and in a dialog; returning here
				// leaves finished false.
				eventManager.async(new ExceptionEvent(stub1));
				MessageDialogUtils.openError("Could not load file'" + file.getAbsolutePath() + "'");
				return;
			}
			// 3-import medias
			final Map<Long, INode> mediaIds = new HashMap<>(50);
			if (doImportGateMedia || doImportAllMedia) {
				monitor.subTask(ImportExportMessages.copyMediaFilesToServer);
				// copy image files to target directory, problems are reported and the copy goes on
				copyFiles(importedRepository.getRelations(MediaTypes.MEDIA_IMAGE, MediaTypes.MEDIA_GROUP), eventManager);
				// insert media to repo and fill map
				Display.getDefault().syncExec(() -> mediaIds
						.putAll(importRelations(importedRepository.getRelations(MediaTypes.MEDIA_IMAGE, MediaTypes.MEDIA_GROUP), mediaRepository,
								mediaService, MediaPropertyDescriptors.MD5, true)));
				monitor.worked(1);
			}
			// Imported template id to destination template link, used to remap TEMPLATE_ID.
			final Map<Long, INode> templateMap = new HashMap<>(0);
			if (doImportGateTemplate || doImportAllTemplate) {
				monitor.subTask(prefixName + " " + ImportExportMessages.linkTemplate);
				// insert templates to repo
				Display.getDefault()
						.syncExec(() -> templateMap.putAll(importRelations(importedRepository.getRelations(TemplateTypes.TEMPLATE_LINK), templateRepository,
								templateService, null, false)));
				monitor.worked(1);
			}
			monitor.subTask(ImportExportMessages.gateMapping);
			// reset target id of all gates and make their labels unique
			for (INodeRelation relation : importedRepository.getRelations(GateTypes.GATE)) {
				// Setting -1 here is also what importRelations compares, through TARGET_ID, when
				// deciding whether to reuse an existing gate.
				relation.getTarget().addPropertyValue(GatePropertyDescriptors.TARGET_ID, -1L);
				if (INodeUtils.findNode(gateRepository, GateTypes.GATE, null,
						new PropertyValue(AObject.LABEL, relation.getTarget().getLabel())) != null) {
					int i = 1;
					PropertyValue searchedLabelValue = new PropertyValue(AObject.LABEL, relation.getTarget().getLabel() + "-" + i);
					while (INodeUtils.findNode(gateRepository, GateTypes.GATE, null, searchedLabelValue) != null) {
						i++;
						searchedLabelValue = new PropertyValue(AObject.LABEL, relation.getTarget().getLabel() + "-" + i);
					}
					// Only the label value is replaced; labels with no clash are kept as exported.
					relation.getTarget().addPropertyValues(Arrays.asList(searchedLabelValue));
				}
			}
			// Imported gate id to destination gate; ACLs, preferences and elements all depend on
			// it, so gates must be imported before them.
			final Map<Long, INode> gateIds = new HashMap<>(10);
			// insert gates to repo
			Display.getDefault()
					.syncExec(() -> gateIds.putAll(importRelations(importedRepository.getRelations(GateTypes.GATE), gateRepository, gateService,
							GatePropertyDescriptors.TARGET_ID, false)));
			monitor.worked(1);
			if (doImportAcl) {
				// 3-import ACLs
				monitor.subTask(prefixName + " " + ImportExportMessages.acl);
				// ACL rules are remapped through gateIds, so this runs only after the gates exist.
				importACLs(importedRepository.getRelations(ACLTypes.ACL_GROUP), aclRepository, aclService, GateTypes.GATE, gateIds);
				monitor.worked(1);
			}
			if (doImportPreference) {
				// 4-import preferences
				monitor.subTask(prefixName + " " + ImportExportMessages.preference);
				// Preferences are read from the imported gate nodes and matched through gateIds.
				importPreferences(importedRepository.getRelations(GateTypes.GATE), preferenceRepository, preferenceService, gateIds);
				monitor.worked(1);
			}
			// A Holder is used so the anonymous handler can increment the count.
			final Holder<Integer> errorCount = new Holder<Integer>(0);
			// The filter for this message is registered synchronously before element import and
			// removed synchronously in the finally block.
			eventManager.sync(ExceptionEvent.addFilter(RESOURCE_NOT_FOUND));
			final ExceptionEventHandler handler = new ExceptionEventHandler() {

				@Override
				public void handleEvent(ExceptionEvent event) {
					Throwable exception = event.getException();
					if (exception == null) {
						return;
					}
					// The cause's text is preferred, so a wrapped resource-not-found exception is
					// still counted.
					String msg = (exception.getCause() != null) ? exception.getCause().toString() : exception.toString();
					if (msg.contains(RESOURCE_NOT_FOUND)) {
						errorCount.value = errorCount.value + 1;
					}
				}
			};
			// The handler is active only during element import and is always removed in the
			// finally block, even if the import throws.
			eventManager.subscribe("studio/exceptions", true, handler);
			try {
				monitor.subTask(prefixName + " " + ElementMessages.labelElements);
				Map<TypeDescriptor, Map<String, INode>> mapping = new HashMap<>(10);
				// Built from the whole destination resource tree, the repository node included,
				// keyed by type and then label.
				getResourceMapping(mapping, resourceRepository);
				Collection<INodeRelation> elementRelations = importedRepository.getRelations(GateTypes.GATE);
				SubMonitor subMonitor = SubMonitor.convert(monitor, 1);
				StringBuilder errors = new StringBuilder();
				// Resource mapping failures are written to errors, one line per element, instead
				// of throwing.
				importElements(elementRelations, gateIds, mediaIds, templateMap, mapping, errors, subMonitor);
				String errorsAsString = errors.toString();
				// Each error line ends with NEW_LINE, so the count equals the number of elements
				// skipped; two lines give "2 element(s)".
				int errorsCount = StringUtils.count(errorsAsString, StringUtils.NEW_LINE);
				if (errorsCount > 0) {
					MessageDialogUtils.openError(errorsCount
							+ " element(s) could not be imported because the associated resource does not exist on target platform");
				}
			} finally {
				eventManager.unsubscribe(handler);
				eventManager.sync(ExceptionEvent.removeFilter(RESOURCE_NOT_FOUND));
			}
			// Runs on the UI thread after element import: reports the counted exception errors,
			// selects the hierarchy relations of the imported gates, then runs a CloseGateAction
			// with that selection in place.
			Display.getDefault().syncExec(() -> {
				if (errorCount.value > 0) {
					MessageDialogUtils.openError(
							errorCount.value + " element(s) could not be loaded because the associtated resource could not be found");
				}
				Collection<INodeRelation> relations = new ArrayList<>();
				for (INode gateNode : gateIds.values()) {
					// Gates whose relation is not found in their repository are left out of the
					// selection.
					INodeRelation relation = INodeUtils.findRelationForTarget(gateNode.getRepository(), gateNode.getType(), gateNode.getId());
					if (relation != null) {
						relations.add(relation);
					}
				}
				gateRepository.setSelection(GateImportWizardPage.class, relations);
				new CloseGateAction(gateRepository, context, contextService).run();
			});
			monitor.worked(1);
			monitor.done();
			// Success is only recorded after every step, including the UI block, has returned.
			finished.value = Boolean.TRUE;
			eventManager.async(new PopUpEvent().setTexts(ImportExportMessages.importt, "Import done")
					.setImagePath("platform:/plugin/com.dorvevia.studio.client.events/img/ok.png"));
		};
		try {
			// The runnable is forked and cannot be cancelled; its exceptions are reported as
			// events, and finished keeps the value the runnable set.
			getContainer().run(true, false, runnable);
		} catch (InvocationTargetException | InterruptedException stub) {
			eventManager.async(new ExceptionEvent(stub));
		}
		return finished.value.booleanValue();
	}

	/**
	 * create mapping between type and an internal map that associates by label the node instance on server side
	 *
	 * @param mapping
	 * @param node
	 */
	private void getResourceMapping(Map<TypeDescriptor, Map<String, INode>> mapping, INode node) {
		// first add node
		Map<String, INode> values = mapping.get(node.getType());
		// A type's inner map is created on its first node.
		if (values == null) {
			values = new HashMap<>();
			mapping.put(node.getType(), values);
		}
		// Keyed by label, so a later node of the same type with the same label replaces the
		// earlier one.
		values.put(node.getLabel(), node);
		// recurse
		for (INodeRelation relation : node.getRelations()) {
			// Recurses through all relations, so nested resources such as services under hosts are
			// also indexed.
			getResourceMapping(mapping, relation.getTarget());
		}
	}

	/**
	 * For each imported ACL group, finds the destination group by label and skips the group with a
	 * log line when none exists. Each rule of objectType under it is matched to a destination gate
	 * through gateMapping, found or created under the group, given the imported properties, and
	 * collected. All collected rules are sent to the service in a single update at the end.
	 */
	private void importACLs(List<INodeRelation> relations, IRepository aclRepository, IWebService aclService, TypeDescriptor objectType,
			Map<Long, INode> gateMapping) {
		Collection<INode> nodesToUpdate = new ArrayList<>();
		for (INodeRelation aclGroupToImportRelation : relations) {
			INode aclGroupToImport = aclGroupToImportRelation.getTarget();
			// check group existence
			PropertyValue labelValue = new PropertyValue(AObject.LABEL, aclGroupToImport.getProperty(AObject.LABEL));
			INode aclGroupNode = INodeUtils.findNode(aclRepository, aclGroupToImport.getType(), null, labelValue);
			if (aclGroupNode == null) {
				eventManager.async(
						LogEvent.error(GateImportWizardPage.class, "could not find acl group {} {}", aclGroupToImport.getType(), aclGroupToImport.getId()));
				continue;
			}
			// check element existence
			for (INodeRelation aclRuleToImportRelation : aclGroupToImport.getRelations(objectType)) {
				INode aclRuleToImport = aclRuleToImportRelation.getTarget();
				// check that ACL Rule actual gate exists
				INode actualNode = gateMapping.get(aclRuleToImport.getId());
				if (actualNode == null) {
					eventManager.async(LogEvent.error(GateImportWizardPage.class, "could not find actual acl rule for id {}", aclRuleToImport.getId()));
					continue;
				}
				INode aclRuleNode = INodeUtils.findNode(aclGroupNode, actualNode.getType(), actualNode.getId());
				if (aclRuleNode == null) {
					// create node and import properties
					aclRuleNode = NodeFactories.INSTANCE.create(actualNode.getType(), actualNode.getId(), null, aclRepository);
					// A new rule takes the gate's type and id, while its relation gets a fresh id
					// from SequenceUtils.
					aclGroupNode.addRelation(NodeRelationFactories.INSTANCE.create(objectType, SequenceUtils.next(), aclGroupNode, aclRuleNode));
				}
				INodeUtils.updateProperties(aclRuleNode, aclRuleToImport.getPropertyValues(), true, true);
				nodesToUpdate.add(aclRuleNode);
			}
		}
		// One batch update covers every rule touched in all groups, and runs even when the
		// collection is empty.
		aclService.update(nodesToUpdate);
	}

	/**
	 * Depth-first rebuild of the imported children under parent. Each child relation is copied
	 * onto parent, its media and template ids are remapped, its resource is resolved, and it is
	 * created on the server. The new element is recorded in elementIds by its imported id, and the
	 * recursion continues under it. A child whose resource cannot be resolved is skipped with its
	 * whole subtree.
	 */
	private void importElement(INode parent, List<INodeRelation> children, Map<Long, INode> elementIds, Map<Long, INode> mediaIds,
			Map<Long, INode> templateMap, Map<TypeDescriptor, Map<String, INode>> mapping, StringBuilder errors, IProgressMonitor monitor) {
		monitor.subTask(parent.getLabel());
		for (INodeRelation currentRelation : children) {
			Map<INode, Collection<INodeRelation>> parentToRelations = new HashMap<>(1);
			// The copy is placed in the parent's repository so the created element belongs with
			// it.
			INodeRelation relationToCreate = INodeUtils.copy(currentRelation, parent, false, false, parent.getRepository());
			// remap media, template and resource references
			applyMapping(relationToCreate.getTarget(), MediaPropertyDescriptors.MEDIA_ID, mediaIds, null);
			applyMapping(relationToCreate.getTarget(), ElementPropertyDescriptors.TEMPLATE_ID, templateMap, null);
			if (!applyResourceMapping(relationToCreate.getTarget(), mapping, errors)) {
				continue;
			}
			parentToRelations.put(parent, Arrays.asList(relationToCreate));
			try {
				// The result is keyed by parent; its first relation's target is the element as
				// created on the server.
				Map<INode, Collection<INodeRelation>> creationResult = elementService.create(parentToRelations);
				INode createdElement = creationResult.get(parent).iterator().next().getTarget();
				// elementIds is the per-root map used afterwards to remap link source and target
				// ids.
				elementIds.put(currentRelation.getTarget().getId(), createdElement);
				importElement(createdElement, currentRelation.getTarget().getRelations(), elementIds, mediaIds, templateMap, mapping, errors, monitor);
			} catch (Exception e) {
				// element could not be created, skip it
			}
		}
	}

	/**
	 * For each imported gate, takes its first hierarchy relation and rebuilds that root element
	 * under the destination gate found through the relation's source id. A gate with no hierarchy
	 * relation only advances the monitor. performFinish ignores the returned value.
	 */
	private Map<Long, INode> importElements(Collection<INodeRelation> relations, Map<Long, INode> gateIds, Map<Long, INode> mediaIds,
			Map<Long, INode> templateMap, Map<TypeDescriptor, Map<String, INode>> mapping, StringBuilder errors, IProgressMonitor monitor) {
		monitor.beginTask(ElementMessages.labelElements, relations.size());
		for (INodeRelation importedGateRelation : relations) {
			monitor.subTask(ElementMessages.labelElements + " : ");
			List<INodeRelation> gateRelations = importedGateRelation.getTarget().getRelations(ElementTypes.RELATION_HIERARCHY);
			if (gateRelations.isEmpty()) {
				monitor.worked(1);
				continue;
			}
			// Only the first hierarchy relation of a gate is imported.
			INodeRelation gateRelation = gateRelations.get(0);
			// get actual gate node and add own properties/relation to it
			INode createdGate = gateIds.get(gateRelation.getSource().getId());
			importRootElement(createdGate, gateRelation.getTarget(), mediaIds, templateMap, mapping, errors, monitor);
			monitor.worked(1);
		}
		monitor.done();
		return null;
	}

	private void importRootElement(INode parent, INode root, Map<Long, INode> mediaIds, Map<Long, INode> templateMap,
			Map<TypeDescriptor, Map<String, INode>> internalResourcesMap, StringBuilder errors, IProgressMonitor monitor) {
		// Opening the gate returns the context id, so this must come before applyContext and the
		// gate property update.
		String contextId = contextService.openGate(parent.getId());
		// apply the gate context to the imported element tree
		applyContext(root, parent, contextId);
		// gate properties: open, read-only, in the new context
		final Collection<PropertyValue> gatePropertiesToUpdate = new ArrayList<>(4);
		gatePropertiesToUpdate.add(new PropertyValue(GatePropertyDescriptors.OPEN, true));
		gatePropertiesToUpdate.add(new PropertyValue(PropertyDescriptors.READ_ONLY, true));
		gatePropertiesToUpdate.add(new PropertyValue(PropertyDescriptors.CONTEXT_ID, contextId));
		// The gate node is changed on the UI thread, like the other repository changes.
		Display.getDefault().syncExec(() -> parent.addPropertyValues(gatePropertiesToUpdate));
		// get first element of gate
		Long targetId = parent.getProperty(GatePropertyDescriptors.TARGET_ID);
		Map<Long, INode> gatesWithElement = elementService.getElements(parent, Arrays.asList(targetId), elementRepository, -1);
		// When the server returns no element, the gate stays open in its context but none of its
		// elements are imported.
		if ((gatesWithElement == null) || gatesWithElement.isEmpty()) {
			// no element, stop import
			return;
		}
		INode element = gatesWithElement.values().iterator().next();
		// Import element properties but name (that is set by gate label)
		Collection<PropertyValue> propertiesToUpdate = new ArrayList<>(root.getPropertyValues());
		propertiesToUpdate.add(new PropertyValue(AObject.LABEL, parent.getLabel()));
		propertiesToUpdate.add(new PropertyValue(PropertyDescriptors.READ_ONLY, true));
		// Update element properties
		INodeUtils.updateProperties(element, propertiesToUpdate, true, true);
		Map<Long, INode> mediaIdsInRoot = new HashMap<>();
		Display.getDefault().syncExec(() -> {
			// add relation Gate(repo)->Element(Gate), so that it appears in
			// workspace
			INodeRelation relation = elementRepository
					.addRelation(NodeRelationFactories.INSTANCE.create(ElementTypes.RELATION_HIERARCHY, SequenceUtils.next(), elementRepository, element));
			// add element in addon cache
			ElementAddon.GATE_ID_TO_RELATION_ID.put(parent.getId(), relation.getId());
		});
		// Importing final element State
		elementService.update(Arrays.asList(element));
		// we need now to update the id of elements and edges
		mediaIdsInRoot.put(root.getId(), element);
		// The whole subtree import and the link remapping run on the UI thread.
		SWTUtils.getDisplay().syncExec(() -> {
			importElement(element, root.getRelations(), mediaIdsInRoot, mediaIds, templateMap, internalResourcesMap, errors, monitor);
			// below : set link source and target to correct id
			applyMapping(element, ElementPropertyDescriptors.LINK_SOURCE_ID, mediaIdsInRoot, elementService);
			applyMapping(element, ElementPropertyDescriptors.LINK_TARGET_ID, mediaIdsInRoot, elementService);
		});
	}
}
