/*
 * Builds the resources view: a white header row with a text filter, above a tree viewer of the
 * resource repository that shares that filter, plus drag support and a context menu. Hidden
 * resource ids live in one static ResourcesHiddingFilter shared by every instance. The static
 * methods edit its id list, and the header's toggle button switches it on and off. Only the
 * injected constructor adds the toggle and installs that filter on the tree. Focus, destroy and
 * reset do their widget work inside the display's syncExec.
 */
package com.dorvevia.studio.map.client.resources.model.ui;

import com.dorvevia.studio.client.commons.swt.SWTUtils;
import com.dorvevia.studio.client.model.StudioColor;
import com.dorvevia.studio.client.model.node.INode;
import com.dorvevia.studio.client.model.object.TypeDescriptor;
import com.dorvevia.studio.client.model.properties.PropertyDescriptor;
import com.dorvevia.studio.client.model.property.PropertyDescriptors;
import com.dorvevia.studio.client.model.ui.actions.edit.CopyNodesAction;
import com.dorvevia.studio.client.model.ui.contributionmanagers.CustomMenuManager;
import com.dorvevia.studio.client.model.ui.controls.impl.NodeFilterText;
import com.dorvevia.studio.client.model.ui.controls.impl.NodeTreeViewer;
import com.dorvevia.studio.client.model.ui.controls.impl.NodeViewerFilter;
import com.dorvevia.studio.client.model.ui.part.APart;
import com.dorvevia.studio.map.client.resources.messages.ResourceMessages;
import com.dorvevia.studio.map.client.resources.model.ResourcePropertyDescriptors;
import com.dorvevia.studio.map.client.resources.model.ResourceTypes;
import com.dorvevia.studio.map.client.resources.model.repository.decorators.ResourceRepositoryDecorator;
import com.dorvevia.studio.map.client.resources.model.ui.menus.ResourceActionSetDescriptor;
import com.dorvevia.studio.map.client.status.model.StatusTypes;

import java.util.Arrays;
import java.util.Collection;
import java.util.List;

import javax.annotation.PreDestroy;
import javax.inject.Inject;

import org.eclipse.e4.ui.di.Focus;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;

public final class ResourcePart extends APart {

	/**
	 * Static so the static hide and show methods work without a part instance; its id list
	 * outlives any one part, and preDestroy only deactivates it.
	 */
	private static final ResourcesHiddingFilter resourcesFilter = new ResourcesHiddingFilter();
	private static final String FILTER_RESOURCES_UNTOGGLED_IMG = "platform:/plugin/com.dorvevia.studio.client.model.ui/icons/filter-untoggled-16.png";
	private static final String FILTER_RESOURCES_TOGGLED_IMG = "platform:/plugin/com.dorvevia.studio.client.model.ui/icons/filter-toggled-16.png";

	/**
	 * Duplicates are kept, so an id hidden twice stays hidden after one showResource call. Changes
	 * show only while filtering is on and after the viewer refreshes.
	 */
	public static void hideResource(Long resourceId) {
		resourcesFilter.addToHiddenResources(resourceId);
	}

	public static boolean isFilteringActivated() {
		return resourcesFilter.isFilteringActivated();
	}

	public static void showAllResources() {
		resourcesFilter.clearHiddenResources();
	}

	public static void showResource(long resourceId) {
		resourcesFilter.removeFromHiddenResources(resourceId);
	}

	private final NodeTreeViewer viewer;
	private final Composite headerSection;
	private Button filterResourcesButton;
	private Image untoggledFilterImage;
	private Image toggledFilterImage;

	/**
	 * The excluded types and the resource name and address properties go to the NodeViewerFilter,
	 * and types to the tree viewer.
	 */
	public ResourcePart(Composite parent, final INode resourceRepository, ResourceActionSetDescriptor actionSet,
			Collection<TypeDescriptor> exclude, TypeDescriptor... types) {
		super(parent);
		parent.setLayout(SWTUtils.createGridLayout(1, false, 0, 0));

		final List<PropertyDescriptor<?>> candidateProperties = Arrays.asList(
				ResourcePropertyDescriptors.RESOURCE_NAME,
				PropertyDescriptors.ADDRESS);
		final NodeViewerFilter filter = new NodeViewerFilter(candidateProperties, exclude);
		headerSection = SWTUtils.createComposite(parent, 2, false, 0, 0);
		headerSection.setLayoutData(SWTUtils.createGridDataHorizontalFill());
		headerSection.setLayout(SWTUtils.createGridLayout(2, false, 0, 0));
		headerSection.setBackground(new StudioColor(255, 255, 255).toSWT());
		// The text widget drives the same filter object the tree uses.
		new NodeFilterText(headerSection, filter);
		viewer = new NodeTreeViewer(
				parent, resourceRepository, filter,
				Arrays.asList((PropertyDescriptor) ResourcePropertyDescriptors.RESOURCE_NAME),
				types);

		viewer.setActionSetDescriptor(actionSet);
		viewer.setRefreshOnRelationChanged(false);
		// set up drag & drop
		CopyNodesAction copyNodeAction = new CopyNodesAction(resourceRepository.getRepository(),
				ResourceTypes.RESOURCE_RELATION, false);
		// Dragging copies nodes through CopyNodesAction on the resource repository's underlying
		// repository, using the resource relation type.
		viewer.setDragSource(copyNodeAction, false);

		// The context menu for the tree control comes from the same action set the viewer uses.
		new CustomMenuManager(actionSet, viewer.getControl());
	}

	/**
	 * Excludes service and metric types and shows relation and leaf relation nodes. It must create
	 * the button after this(...), since headerSection is assigned there.
	 * resetResourcesFilteringButton relies on the button made here.
	 */
	@Inject
	public ResourcePart(Composite parent, ResourceRepositoryDecorator repository,
			ResourceActionSetDescriptor actionSet) {
		this(parent, repository, actionSet,
				Arrays.<TypeDescriptor>asList(ResourceTypes.RESOURCE_SERVICE, StatusTypes.METRIC),
				ResourceTypes.RESOURCE_RELATION, ResourceTypes.RESOURCE_RELATION_LEAF);
		createHideResourcesButton(headerSection);
		viewer.addFilter(resourcesFilter);
	}

	@Focus
	public void focus() {
		// syncExec blocks the caller until the UI thread has run the block; the disposed check
		// skips focusing a closed tree.
		SWTUtils.getDisplay().syncExec(() -> {
			if (viewer != null && !viewer.getControl().isDisposed()) {
				viewer.getControl().setFocus();
			}
		});
	}

	@PreDestroy
	public void preDestroy() {
		// Deactivating the shared filter means a later part starts unfiltered, though the hidden
		// ids are kept.
		resourcesFilter.deactivateFiltering();
		SWTUtils.getDisplay().syncExec(() -> {
			if (viewer != null && !viewer.getControl().isDisposed()) {
				viewer.getControl().dispose();
			}
		});
	}

	public void refreshViewer() {
		viewer.refresh();
	}

	/**
	 * Unselects the toggle and restores its icon, then deactivates filtering after syncExec
	 * returns; the tree is not refreshed here, so it keeps its filtered rows until refreshViewer
	 * runs.
	 */
	public void resetResourcesFilteringButton() {
		SWTUtils.getDisplay().syncExec(() -> {
			if (filterResourcesButton.isDisposed()) {
				return;
			}

			filterResourcesButton.setSelection(false);
			filterResourcesButton.setImage(untoggledFilterImage);
		});
		resourcesFilter.deactivateFiltering();
	}

	private void createHideResourcesButton(Composite parent) {
		untoggledFilterImage = SWTUtils.getImageFromUrl(FILTER_RESOURCES_UNTOGGLED_IMG);
		toggledFilterImage = SWTUtils.getImageFromUrl(FILTER_RESOURCES_TOGGLED_IMG);

		filterResourcesButton = new Button(parent, SWT.TOGGLE);
		filterResourcesButton.setImage(untoggledFilterImage);
		filterResourcesButton.setToolTipText(ResourceMessages.toggleResourcesFiltering);
		filterResourcesButton.addSelectionListener(new SelectionAdapter() {
			@Override
			public void widgetSelected(SelectionEvent e) {
				Button source = (Button) e.getSource();
				boolean selected = source.getSelection();

				// The button's new selection state picks the branch: selected turns filtering on
				// and shows the toggled icon.
				if (selected) {
					resourcesFilter.activateFiltering();
					filterResourcesButton.setImage(toggledFilterImage);
				} else {
					resourcesFilter.deactivateFiltering();
					filterResourcesButton.setImage(untoggledFilterImage);
				}
				// The refresh makes the viewer run select again under the new filter state.
				viewer.refresh();
			}
		});
	}
}
