/*
 * A palette entry that hands its tool a context, a creation factory and an unload-when-finished
 * flag as tool properties, which the tool reads in applyProperty. When it is built with a
 * relation, it shows the label of the relation's target, and CustomPaletteEditPartFactory gives it
 * a custom edit part. The icon string is parsed as a URL. A malformed one is reported as an
 * exception event and leaves the entry with no icon.
 */
package com.dorvevia.studio.client.gef.palette;

import com.dorvevia.studio.client.events.BrokerEventManager;
import com.dorvevia.studio.client.events.exception.ExceptionEvent;
import com.dorvevia.studio.client.model.relation.INodeRelation;

import java.net.MalformedURLException;
import java.net.URL;

import org.eclipse.e4.core.contexts.ContextInjectionFactory;
import org.eclipse.e4.core.contexts.IEclipseContext;
import org.eclipse.gef.Tool;
import org.eclipse.gef.palette.ToolEntry;
import org.eclipse.gef.requests.CreationFactory;
import org.eclipse.gef.tools.AbstractTool;
import org.eclipse.jface.resource.ImageDescriptor;

public class ContextCreationToolEntry extends ToolEntry {
	private ImageDescriptor smallIcon;
	private final INodeRelation relation;
	private CreationFactory factory;

	public ContextCreationToolEntry(String label, CreationFactory factory, IEclipseContext context, Class<? extends Tool> toolClass, String icon, Boolean unloadOnFinished) {
		// The short description equals the label, and there is no relation.
		this(label, label, factory, context, toolClass, icon, unloadOnFinished, null);
	}

	public ContextCreationToolEntry(String label, String shortDesc, CreationFactory factory, IEclipseContext context, Class<? extends Tool> toolClass, String icon, Boolean unloadOnFinished, INodeRelation relation) {
		super(label, shortDesc, null, null, toolClass);
		setToolProperty(IEclipseContext.class, context);
		setToolProperty(org.eclipse.gef.tools.CreationTool.PROPERTY_CREATION_FACTORY, factory);
		setToolProperty(AbstractTool.PROPERTY_UNLOAD_WHEN_FINISHED, unloadOnFinished);
		this.relation = relation;
		this.factory = factory;
		// Created on every construction but used only when the icon URL is malformed.
		BrokerEventManager eventManager = ContextInjectionFactory.make(BrokerEventManager.class, context);
		try {
			this.smallIcon = ImageDescriptor.createFromURL(new URL(icon));
		} catch (MalformedURLException e) {
			eventManager.async(new ExceptionEvent(e));
		}
	}

	public String getToolLabel() {
		if (factory instanceof CustomCreationFactory)
			return ((CustomCreationFactory) factory).getCreationToolLabel();
		// Falls back to the link template label for any factory that is not a
		// CustomCreationFactory, including null.
		return CreationTool.LINK_TEMPLATE.label;
	}

	@Override
	public String getLabel() {
		// Reads the target's label on each call, so a renamed target shows once its edit part
		// refreshes.
		if (relation != null)
			return relation.getTarget().getLabel();
		return super.getLabel();
	}

	@Override
	public ImageDescriptor getLargeIcon() {
		// Both sizes use one descriptor, which is null after a malformed URL.
		return getSmallIcon();
	}

	public INodeRelation getRelation() {
		return relation;
	}

	@Override
	public ImageDescriptor getSmallIcon() {
		return smallIcon;
	}

}
