/*
 * When the bundle starts, it keeps the bundle context in a static field and registers this
 * bundle's map elements with the studio's shared registries. These are the open, wizard, tooltip,
 * relation and edit part factories, an edit part class per element type, layout utilities, and the
 * element types offered to the style, distribute and layer actions. It also creates a property
 * serializer and a property formatter for LinkType, and no reference to either is kept here.
 * Stopping the bundle only clears the context.
 */
package com.dorvevia.studio.map.client.elements;

import com.dorvevia.studio.client.gef.EditPartFactories;
import com.dorvevia.studio.client.model.StudioTypes;
import com.dorvevia.studio.client.model.TypeHierarchy;
import com.dorvevia.studio.client.model.properties.PropertyFormatter;
import com.dorvevia.studio.client.model.properties.PropertySerializer;
import com.dorvevia.studio.client.model.relation.NodeRelationFactories;
import com.dorvevia.studio.client.model.ui.LayoutUtils;
import com.dorvevia.studio.client.model.ui.actions.layer.ALayerNodesAction;
import com.dorvevia.studio.client.model.ui.actions.layout.distribute.ADistributeNodesAction;
import com.dorvevia.studio.client.model.ui.actions.navigation.OpenFactories;
import com.dorvevia.studio.client.model.ui.actions.style.StyleAction;
import com.dorvevia.studio.client.model.ui.dialogs.WizardFactories;
import com.dorvevia.studio.client.model.ui.tooltips.TooltipFactories;
import com.dorvevia.studio.map.client.elements.gef.editparts.GroupGraphicalEditPart;
import com.dorvevia.studio.map.client.elements.gef.editparts.LinkConnectionEditPart;
import com.dorvevia.studio.map.client.elements.gef.editparts.MediaImageGraphicalEditPart;
import com.dorvevia.studio.map.client.elements.gef.editparts.ShapeGraphicalEditPart;
import com.dorvevia.studio.map.client.elements.model.ElementLayoutUtils;
import com.dorvevia.studio.map.client.elements.model.ElementTypes;
import com.dorvevia.studio.map.client.elements.model.LinkType;
import com.dorvevia.studio.map.client.elements.model.relation.ElementRelationFactory;
import com.dorvevia.studio.map.client.elements.model.ui.ElementEditOpenFactory;
import com.dorvevia.studio.map.client.elements.model.ui.ElementOpenFactory;
import com.dorvevia.studio.map.client.elements.model.ui.URLElementOpenFactory;
import com.dorvevia.studio.map.client.elements.model.ui.tooltips.ElementTooltipFactory;
import com.dorvevia.studio.map.client.elements.model.ui.wizards.ElementWizardFactory;
import com.dorvevia.studio.map.client.elements.templates.TemplateTypes;
import com.dorvevia.studio.map.client.elements.templates.links.TemplateElementWizardFactory;

import org.osgi.framework.BundleActivator;
import org.osgi.framework.BundleContext;

/**
 * Bundle activator
 */
public final class Activator implements BundleActivator
{
	/** bundle context */
	private static BundleContext context;
	
	//********************************************/
	//*************** ACCESSORS ******************/
	//********************************************/

	/**
	 * Get the bundle context
	 * @return the bundle context
	 */
	public static synchronized BundleContext getContext()
	{
		// Null before start and after stop; synchronized with setContext, so any thread sees the
		// last value set.
		return Activator.context;
	}
	
	/**
	 * Set the bundle context
	 * @param pContext the bundle context
	 */
	private static synchronized void setContext(final BundleContext pContext)
	{
		// Private, so only start and stop change the context.
		Activator.context = pContext;
	}
	
	//********************************************/
	//**** IMPLEMENTATION OF BundleActivator ****/
	//********************************************/
	
	/**
	 * @see org.osgi.framework.BundleActivator#start(org.osgi.framework.BundleContext)
	 */
	@Override
	public void start(final BundleContext pContext)
	{
		// Set before any registration, so getContext already returns the context while the
		// registrations below run.
		Activator.setContext(pContext);
		
		//open factories
		OpenFactories.INSTANCE.register(ElementOpenFactory.INSTANCE);
		OpenFactories.INSTANCE.register(URLElementOpenFactory.INSTANCE);
		OpenFactories.INSTANCE.register(ElementEditOpenFactory.INSTANCE);
		
		//wizard factory
		WizardFactories.INSTANCE.register(ElementWizardFactory.INSTANCE);
		WizardFactories.INSTANCE.register(TemplateElementWizardFactory.INSTANCE);
		// Registers the template link type together with the repository type, next to the template
		// element wizard registered above.
		TypeHierarchy.register(StudioTypes.REPOSITORY, TemplateTypes.TEMPLATE_LINK);
		
		//tooltip factory
		TooltipFactories.INSTANCE.register(ElementTooltipFactory.INSTANCE);
		
		//relation factory
		NodeRelationFactories.INSTANCE.register(ElementRelationFactory.INSTANCE);
		
		//graphical edit part mapping
		EditPartFactories.INSTANCE.addGraphicalEditPartMapping(ElementTypes.ELEMENT_URL, ShapeGraphicalEditPart.class);
		// A link is drawn by a connection edit part, not a graphical node edit part.
		EditPartFactories.INSTANCE.addGraphicalEditPartMapping(ElementTypes.ELEMENT_LINK, LinkConnectionEditPart.class);
		EditPartFactories.INSTANCE.addGraphicalEditPartMapping(ElementTypes.ELEMENT_GROUP, GroupGraphicalEditPart.class);
		// URL elements and shape elements share ShapeGraphicalEditPart.
		EditPartFactories.INSTANCE.addGraphicalEditPartMapping(ElementTypes.ELEMENT_SHAPE, ShapeGraphicalEditPart.class);
		// Image elements get their own edit part.
		EditPartFactories.INSTANCE.addGraphicalEditPartMapping(ElementTypes.ELEMENT_MEDIA_IMAGE, MediaImageGraphicalEditPart.class);
		
		//edit part factory
		EditPartFactories.INSTANCE.register(new ElementEditPartFactory());
		
		//layout utils
		LayoutUtils.INSTANCE.register(new ElementLayoutUtils());
		
		//styles
		StyleAction.register(ElementTypes.ELEMENT_HOST);
		// Together with ELEMENT_HOST above, eight types get the style action; shapes, images, URL
		// elements and links are not among them.
		StyleAction.register(ElementTypes.ELEMENT_GROUP);
		StyleAction.register(ElementTypes.ELEMENT_POLLER);
		StyleAction.register(ElementTypes.ELEMENT_SERVICE);
		StyleAction.register(ElementTypes.ELEMENT_CONTAINER);
		StyleAction.register(ElementTypes.ELEMENT_HOST_GROUP);
		StyleAction.register(ElementTypes.ELEMENT_SERVICE_META);
		StyleAction.register(ElementTypes.ELEMENT_SERVICE_GROUP);
		
		//distribute
		ADistributeNodesAction.register(ElementTypes.ELEMENT_HOST);
		// Together with ELEMENT_HOST above, ten types get the distribute action: the eight style
		// types plus ELEMENT_SHAPE and ELEMENT_MEDIA_IMAGE.
		ADistributeNodesAction.register(ElementTypes.ELEMENT_GROUP);
		ADistributeNodesAction.register(ElementTypes.ELEMENT_SHAPE);
		ADistributeNodesAction.register(ElementTypes.ELEMENT_POLLER);
		ADistributeNodesAction.register(ElementTypes.ELEMENT_SERVICE);
		ADistributeNodesAction.register(ElementTypes.ELEMENT_CONTAINER);
		ADistributeNodesAction.register(ElementTypes.ELEMENT_HOST_GROUP);
		ADistributeNodesAction.register(ElementTypes.ELEMENT_MEDIA_IMAGE);
		ADistributeNodesAction.register(ElementTypes.ELEMENT_SERVICE_META);
		ADistributeNodesAction.register(ElementTypes.ELEMENT_SERVICE_GROUP);
		
		//layer
		ALayerNodesAction.register(ElementTypes.ELEMENT_LINK);
		
		// property serializers
		new PropertySerializer<LinkType>(LinkType.class)
		{
			// Parses stored text back to a link type by scanning every LinkType value in
			// declaration order.
			@Override
			public LinkType toObject(final String pInput)
			{
				for (final LinkType ret : LinkType.values())
				{
					// Matches on the exact text of the id, so extra spaces or another spelling of
					// the same value find nothing; a null input never matches, because
					// equals(null) is false.
					if (ret.id.toString().equals(pInput))
					{
						// The first value whose id text matches is returned.
						return ret;
					}
				}
				// Unknown or null text gives null instead of an exception.
				return null;
			}
			
			@Override
			public String toString(final LinkType pInput)
			{
				// Writes the id as text, the form that toObject reads back; a null link type
				// throws a NullPointerException here.
				return pInput.id.toString();
			}
		};
		
		//property formatters
		new PropertyFormatter<LinkType>(LinkType.class)
		{};
	}
	
	/**
	 * @see org.osgi.framework.BundleActivator#stop(org.osgi.framework.BundleContext)
	 */
	@Override
	public void stop(final BundleContext pContext)
	{
		// Only the context is cleared here; nothing registered in start is withdrawn in this
		// method.
		Activator.setContext(null);
	}
}
