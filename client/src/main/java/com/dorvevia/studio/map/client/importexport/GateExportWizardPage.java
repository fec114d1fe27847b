/*
 * Exports the gates selected in the input repository into an XML repository file. It can also
 * export ACL rules, preferences, linked element trees, media and templates. performFinish reads
 * the page's option widgets, then runs one progress runnable that builds the export repository.
 * Each gate is copied first, and later steps hang copies under that gate or under the repository
 * root. In "gate only" mode, media and template selection walks the export tree already built for
 * referenced ids, so it must run after all gates are copied. Downloaded media bytes stay on the
 * nodes only until the file is saved, then they are cleared.
 */
package com.dorvevia.studio.map.client.importexport;

import com.dorvevia.studio.client.acl.ACLRepository;
import com.dorvevia.studio.client.acl.ACLTypes;
import com.dorvevia.studio.client.commons.jface.dialogs.MessageDialogUtils;
import com.dorvevia.studio.client.events.BrokerEventManager;
import com.dorvevia.studio.client.events.exception.ExceptionEvent;
import com.dorvevia.studio.client.events.popup.PopUpEvent;
import com.dorvevia.studio.client.media.model.DataWebService;
import com.dorvevia.studio.client.media.model.MediaPropertyDescriptors;
import com.dorvevia.studio.client.media.model.MediaRepository;
import com.dorvevia.studio.client.media.model.MediaTypes;
import com.dorvevia.studio.client.media.model.MediaWebService;
import com.dorvevia.studio.client.model.node.INode;
import com.dorvevia.studio.client.model.node.INodeUtils;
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
import com.dorvevia.studio.client.utils.SequenceUtils;
import com.dorvevia.studio.client.utils.StreamUtils;
import com.dorvevia.studio.map.client.elements.messages.ElementMessages;
import com.dorvevia.studio.map.client.elements.model.ElementPropertyDescriptors;
import com.dorvevia.studio.map.client.elements.model.ElementTypes;
import com.dorvevia.studio.map.client.elements.model.repository.ElementRepository;
import com.dorvevia.studio.map.client.elements.templates.TemplateRepository;
import com.dorvevia.studio.map.client.gates.model.GatePropertyDescriptors;
import com.dorvevia.studio.map.client.importexport.messages.ImportExportMessages;
import com.dorvevia.studio.map.client.status.model.StatusTypes;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.lang.reflect.InvocationTargetException;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import javax.xml.ws.Holder;

import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.e4.core.contexts.ContextInjectionFactory;
import org.eclipse.e4.core.contexts.IEclipseContext;
import org.eclipse.jface.operation.IRunnableWithProgress;
import org.eclipse.swt.SWT;

public class GateExportWizardPage extends AImportExportWizardPage {
	/**
	 * Wraps one node in a set so that a media group's child can go through the set overload below.
	 */
	private static Set<INode> addBytePropertyToMedias(INode n, MediaWebService s, DataWebService ds, BrokerEventManager eventManager) {
		final Set<INode> set = new HashSet<>(1);
		set.add(n);
		return addBytePropertyToMedias(set, s, ds, eventManager);
	}
	
	/**
	 * Fills MEDIA_CONTENT on each non-read-only media leaf with the bytes of the file downloaded
	 * by its MD5, recursing into media groups. It returns only the leaves that received content. A
	 * null download is skipped and an IOException is reported as an event, so neither case reaches
	 * the returned set, which callers use to clear the bytes again. Null nodes are ignored, which
	 * matters because exportMediaFromReposiroty can put a null into the input set.
	 */
	private static Set<INode> addBytePropertyToMedias(Set<INode> nodes, MediaWebService mediaWebService, DataWebService dataWebService, BrokerEventManager eventManager) {
		final Set<INode> exportedNodes = new HashSet<>();
		for (INode n : nodes) {
			if ((n != null) && !((boolean) n.getProperty(PropertyDescriptors.READ_ONLY))) {
				if (n.getType() == MediaTypes.MEDIA_GROUP) {
					for (INodeRelation nr : n.getRelations()) {
						exportedNodes.addAll(addBytePropertyToMedias(nr.getTarget(), mediaWebService, dataWebService, eventManager));
					}
				} else {
					File file = dataWebService.download(n.getProperty(MediaPropertyDescriptors.MD5));
					if (file == null) {
						continue;
					}
					try (ByteArrayOutputStream baos = new ByteArrayOutputStream(); FileInputStream fis = new FileInputStream(file);) {
						StreamUtils.copy(fis, baos);
						n.addPropertyValue(MediaPropertyDescriptors.MEDIA_CONTENT, baos.toByteArray());
						exportedNodes.add(n);
					} catch (IOException e) {
						eventManager.async(new ExceptionEvent(e));
					}
				}
			}
		}
		return exportedNodes;
	}
	
	/**
	 * For every ACL group holding a rule aimed at n (matched by type and id), copies that rule
	 * under a copy of the group in rToExport. The group copy is looked up first and only created
	 * and linked to the root when absent, so rules for several exported gates in one group end up
	 * under a single group node.
	 */
	private static void exportACLs(IRepository rToExport, IRepository aclRepository, INode n) {
		for (INodeRelation nr: aclRepository.getRelations(ACLTypes.ACL_GROUP)) {
			INodeRelation aclAor = INodeUtils.findRelationForTarget(nr.getTarget(), n.getType(), n.getId());
			if (aclAor != null) {
				INode newACLRule = INodeUtils.copy(aclAor.getTarget(), true, false, null);
				INode aclGroup = INodeUtils.findNode(rToExport, nr.getTarget().getType(), nr.getTarget().getId());
				if (aclGroup == null) {
					aclGroup = INodeUtils.copy(nr.getTarget(), true, false, rToExport);
					rToExport.addRelation(NodeRelationFactories.INSTANCE.create(aclGroup.getType(), aclGroup.getId(), rToExport, aclGroup));
				}
				aclGroup.addRelation(NodeRelationFactories.INSTANCE.create(aclAor.getType(), newACLRule.getId(), aclGroup, newACLRule));
			}
		}
	} 
	
	/**
	 * Attaches a copy of the first element hierarchy whose root id equals the gate's TARGET_ID,
	 * marked SYNCHRONIZED false; the new relation keeps the original's type, id and property
	 * values. The break means only the first match is used, and a gate whose TARGET_ID matches
	 * nothing gets no elements.
	 */
	private static void exportElements(INode gate, IRepository eRepository, IProgressMonitor monitor) {
		monitor.subTask("Element count");
		
		Long targetId = gate.getProperty(GatePropertyDescriptors.TARGET_ID);
		
		for (INodeRelation nr : eRepository.getRelations(ElementTypes.RELATION_HIERARCHY)) {
			if (!nr.getTarget().getId().equals(targetId)) {
				continue;
			}
			monitor.setTaskName(nr.getTarget().getLabel());
			INode newTarget = INodeUtils.copy(nr.getTarget(), true, true, gate.getRepository(), new PropertyValue(ElementPropertyDescriptors.SYNCHRONIZED, Boolean.FALSE));
			INodeRelation resultRelation = NodeRelationFactories.INSTANCE.create(nr.getType(), nr.getId(), gate, newTarget, nr.getPropertyValues());
			gate.addRelation(resultRelation);
			// Counts one unit here; performFinish adds another after this returns.
			monitor.internalWorked(1);
			break;
		}
	}
	
	/**
	 * Deep-copies the gate into repodest and links it from the repository root under the copy's
	 * id; later steps attach to the returned copy.
	 */
	private static INode exportGate(IRepository repodest, INode source) {
		INode result = INodeUtils.copy(source, true, true, repodest);
		repodest.addRelation(NodeRelationFactories.INSTANCE.create(source.getType(), result.getId(), repodest, result));
		return result;
	}
	
	/**
	 * Runs exportMedias on each top-level entry; a branch with no match yields null, so the
	 * returned set can hold one null entry.
	 */
	private static Set<INode> exportMediaFromReposiroty(IRepository mrepo, Set<Long> targetMedias) {
		Set<INode> setn = new HashSet<>();
		for (INodeRelation nr : mrepo.getRelations()) {
			setn.add(exportMedias(nr.getTarget(), targetMedias));
		}
		return setn;
	}
	
	/**
	 * Returns a copy of top pruned to the media whose ids are in targetMedias, or all media when
	 * targetMedias is null; a null result means nothing under top matched. A group copy is made
	 * only on the first matching child, so empty groups vanish, and child links get fresh
	 * SequenceUtils ids. Example: group G holding media 5 and 7 with targetMedias {7} gives a copy
	 * of G holding only a copy of 7; with {9} it gives null.
	 */
	private static INode exportMedias(INode top, Set<Long> targetMedias) {
		INode res = null;
		if (top.getType() == MediaTypes.MEDIA_GROUP) {
			for (INodeRelation nr : top.getRelations()) {
				INode child = exportMedias(nr.getTarget(), targetMedias);
				if (child != null) {
					if (res == null) {
						res = INodeUtils.copy(top, true, false, top.getRepository());
					}
					res.addRelation(NodeRelationFactories.INSTANCE.create(child.getType(), SequenceUtils.next(), res, child));
				}
			}
		}else if (targetMedias == null || targetMedias.contains(top.getId())) {
			res = INodeUtils.copy(top, true, false, top.getRepository());
		}
		return res;
	}
	
	/**
	 * Looks up the node with n's type and id in the given repository (performFinish passes the
	 * preference repository). When found, it hangs a deep copy of that node under n as a
	 * PREFERENCE relation; when absent, nothing is added.
	 */
	private static void exportPreferences(INode n, IRepository rToExport) {
		INode father = INodeUtils.findNode(rToExport, n.getType(), n.getId());
		if (father != null) {
			INode savedRepoPrefs = INodeUtils.copy(father, true, true, null);
			n.addRelation(NodeRelationFactories.INSTANCE.create(PreferenceTypes.PREFERENCE, savedRepoPrefs.getId(), n, savedRepoPrefs));
		}
	}

	/**
	 * Collects every non-default TEMPLATE_ID under gate, resolves those ids in the template
	 * repository and links each node that findNodes put in the map directly under gate.
	 * performFinish passes the whole export repository here, so templates referenced by any
	 * exported node are linked at its root.
	 */
	private static void exportTemplates(INode gate, IRepository templateRepository) {
		Set<Long> ids = new HashSet<>();
		findTemplates(gate, ids);
		Map<Long, INode> nodes = new HashMap<>();
		INodeUtils.findNodes(templateRepository, ids, nodes);
		for (INode t : nodes.values()) {
			gate.addRelation(NodeRelationFactories.INSTANCE.create(null, t.getId(), gate, t));
		}
	}
	
	/**
	 * Depth-first walk that adds every non-null value of property from element and all its
	 * descendants; the set drops duplicate ids.
	 */
	private static void findPropertyIds(INode element, Set<Long> mediaIds, PropertyDescriptor<Long> property) {
		Long mediaId = element.getProperty(property);
		if (mediaId != null) {
			mediaIds.add(mediaId);
		}
		for (INodeRelation eNRel : element.getRelations()) {
			findPropertyIds(eNRel.getTarget(), mediaIds, property);
		}
	}
	
	/**
	 * Same walk for TEMPLATE_ID, skipping values equal to the descriptor's default value.
	 */
	private static void findTemplates(INode element, Set<Long> ids) {
		Long id = element.getProperty(ElementPropertyDescriptors.TEMPLATE_ID);
		if (!id.equals(ElementPropertyDescriptors.TEMPLATE_ID.defaulValue)) {
			ids.add(id);
		}
		for (INodeRelation eNRel : element.getRelations()) {
			findTemplates(eNRel.getTarget(), ids);
		}

	}

	/**
	 * pageName becomes only the visible title; the page's own name is the class name, and SWT.SAVE
	 * is the style handed to the base page.
	 */
	public GateExportWizardPage(String pageName, IRepository input, IEclipseContext context, BrokerEventManager eventManager) {
		super(GateExportWizardPage.class.getSimpleName(), ImportExportMessages.exportt, input, context, eventManager, SWT.SAVE);
		setTitle(pageName);
	}
	
	@Override
	protected boolean performFinish() {
		// All widget state is read here on the UI thread, because the runnable below is forked to
		// a worker thread, where SWT widgets may not be touched.
		final String str = fileField.getValue();
		final File outfile = new File(str);
		// A Holder lets the lambda report success, since a lambda cannot assign a captured local;
		// it stays FALSE on any failure, which keeps the wizard open.
		final Holder<Boolean> done = new Holder<>(Boolean.FALSE);

		final boolean gatetag = templateGate.getSelection();
		final boolean alltag = templateAll.getSelection();
		final boolean preftag = prefYes.getSelection();
		final boolean gatemed = mediaGate.getSelection();
		final boolean allmed = mediaAll.getSelection();
		final boolean acltag = aclYes.getSelection();
		try {
			IRunnableWithProgress runnable = monitor -> {
				// Total work is 2 plus one for each enabled option group. For example, ACLs and
				// preferences on, gate media on and no templates gives 2+1+1+1 = 5.
				int workno = 2 + (preftag ? 1 : 0) + (acltag ? 1 : 0)
						+ ((gatemed || allmed) ? 1 : 0)
						+ ((gatetag || alltag) ? 1 : 0);
				monitor.beginTask(prefixName + " " + ImportExportMessages.gate, workno);
				IRepository aclRepository = (IRepository) ContextInjectionFactory.make(ACLRepository.class, context);
				IRepository prefRepository = (IRepository) ContextInjectionFactory.make(PreferenceRepository.class, context);
				IRepository elemRepository = (IRepository) ContextInjectionFactory.make(ElementRepository.class, context);
				MediaRepository mediaRepository = ContextInjectionFactory.make(MediaRepository.class, context);
				MediaWebService mediaWebService = ContextInjectionFactory.make(MediaWebService.class, context);
				DataWebService dataWebService = ContextInjectionFactory.make(DataWebService.class, context);
				TemplateRepository templateRepository = ContextInjectionFactory.make(TemplateRepository.class, context);
				Set<INode> medias = new HashSet<>();
				XMLRepository repo = new XMLRepository("Export view", outfile, true, true, eventManager, new TypeDescriptor[] {
						StatusTypes.DOWNTIME,
						StatusTypes.METRIC
				});
				// Each selected gate is copied first, and the optional steps then attach to that
				// copy, res, not to the source node.
				for (INodeRelation nr : input.getSelections()) {
					INode top = nr.getTarget();
					String gPrefix = prefixName + " " + ImportExportMessages.gate + " " + top.getLabel() + " : ";
					monitor.setTaskName(prefixName + " " + ImportExportMessages.gate + " " + top.getLabel());
					INode res = exportGate(repo, top);
					monitor.internalWorked(1);
					if (acltag) {
						monitor.setTaskName(gPrefix + ImportExportMessages.acl);
						exportACLs(repo, aclRepository, res);
						monitor.internalWorked(1);
					}
					if (preftag) {
						monitor.setTaskName(gPrefix + ImportExportMessages.preference);
						exportPreferences(res, prefRepository);
						monitor.internalWorked(1);
					}
					monitor.setTaskName(gPrefix + ElementMessages.labelElements);
					exportElements(res, elemRepository, monitor);
					monitor.internalWorked(1);
				}
				if (gatemed || allmed) {
					monitor.setTaskName(ImportExportMessages.exportt + " " + ImportExportMessages.media);
					// When only "all media" is chosen, the media repository's own top-level nodes
					// are collected without copying. The bytes set on them later therefore land on
					// repository nodes and must be cleared after saving.
					if (!gatemed) {
						for (INodeRelation nr : mediaRepository.getRelations()) {
							medias.add(nr.getTarget());
						}
					} else {
						// For gate-only media, ids come from MEDIA_ID properties anywhere in the
						// export tree built above, and only those media, with their group paths,
						// are copied.
						Set<Long> targetMedias = new HashSet<>();
						findPropertyIds(repo, targetMedias, MediaPropertyDescriptors.MEDIA_ID);
						Set<INode> nodes = exportMediaFromReposiroty(mediaRepository, targetMedias);
						medias.addAll(nodes);
					}
					monitor.internalWorked(1);
				}
				Set<INode> bytedMedias = addBytePropertyToMedias(medias, mediaWebService, dataWebService, eventManager);
				// Collected nodes are linked to the root only when at least one download
				// succeeded. In that case every non-null collected node is linked, including
				// groups and leaves whose download failed.
				if (!bytedMedias.isEmpty()) {
					for (INode n : medias) {
						if (n != null) {
							repo.addRelation(NodeRelationFactories.INSTANCE.create(n.getType(), n.getId(), repo, n));
						}
					}
				}
				if (gatetag || alltag) {
					monitor.setTaskName(ImportExportMessages.exportt + " " + ImportExportMessages.linkTemplate);
					// "All templates" links the template repository's top-level nodes themselves,
					// without copying; otherwise only templates referenced from the export tree
					// are linked.
					if (!gatetag) {
						for (INodeRelation nr : templateRepository.getRelations()) {
							INode parent = nr.getTarget();
							repo.addRelation(NodeRelationFactories.INSTANCE.create(parent.getType(), parent.getId(), repo, parent));
						}
					} else {
						exportTemplates(repo, templateRepository);
					}
					monitor.internalWorked(1);
				}
				monitor.setTaskName("Save file");
				try {
					repo.save();
					monitor.internalWorked(1);
				} catch (IOException e) {
					eventManager.async(new ExceptionEvent(e));
					MessageDialogUtils.openError(e.getMessage());
					for (INode n : bytedMedias) {
						n.addPropertyValue(MediaPropertyDescriptors.MEDIA_CONTENT, null);
					}
					return;
				}
				// Releases the downloaded bytes from the media nodes once the file is written.
				for (INode n : bytedMedias) {
					n.addPropertyValue(MediaPropertyDescriptors.MEDIA_CONTENT, null);
				}
				monitor.done();
				done.value = Boolean.TRUE;
				eventManager.async(new PopUpEvent()
						.setTexts(ImportExportMessages.exportt, "Export done")
						.setImagePath("platform:/plugin/com.dorvevia.studio.client.events/img/ok.png"));
			};
			// fork true runs the runnable off the UI thread; cancelable false means the monitor
			// offers no cancel.
			getContainer().run(true, false, runnable);
		} catch (InvocationTargetException | InterruptedException e) {
			eventManager.async(new ExceptionEvent(e));
		}
		
		return done.value.booleanValue();
	}

}
