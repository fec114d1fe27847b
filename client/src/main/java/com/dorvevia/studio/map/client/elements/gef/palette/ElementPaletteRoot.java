/*
 * Builds the single palette used to edit map elements. The constructor gets three repositories and
 * an element decorator from the injected Eclipse context and wraps them in creation factories. It
 * then adds one group of tool entries in a fixed order. Shape factories get a property list from
 * getShapeProperties that sets the shape name, border colour and fill colour. The container
 * factory gets an empty list, and the resource and image factories are built with wizard page
 * classes instead. The link entry alone uses the do-nothing factory and a connection tool, and no
 * custom menu is offered.
 */
package com.dorvevia.studio.map.client.elements.gef.palette;

import com.dorvevia.studio.client.gef.palette.ContextCreationTool;
import com.dorvevia.studio.client.gef.palette.ContextCreationToolEntry;
import com.dorvevia.studio.client.gef.palette.CreationTool;
import com.dorvevia.studio.client.gef.palette.CustomCreationFactory;
import com.dorvevia.studio.client.gef.palette.CustomPaletteRoot;
import com.dorvevia.studio.client.gef.palette.MultiInputTool;
import com.dorvevia.studio.client.media.messages.MediaMessages;
import com.dorvevia.studio.client.media.model.MediaRepositoryDecorator;
import com.dorvevia.studio.client.media.model.MediaTypes;
import com.dorvevia.studio.client.model.StudioColor;
import com.dorvevia.studio.client.model.decoration.repository.RepositoryDecorator;
import com.dorvevia.studio.client.model.properties.PropertyValue;
import com.dorvevia.studio.client.model.property.PropertyDescriptors;
import com.dorvevia.studio.client.model.repository.IRepository;
import com.dorvevia.studio.client.model.ui.contributionmanagers.CustomMenuManager;
import com.dorvevia.studio.client.model.ui.dialogs.AbstractRepositoryCustomWizardPage;
import com.dorvevia.studio.map.client.elements.gef.ElementCustomCreationFactory;
import com.dorvevia.studio.map.client.elements.messages.ElementMessages;
import com.dorvevia.studio.map.client.elements.model.ElementTypes;
import com.dorvevia.studio.map.client.elements.model.repository.ElementRepository;
import com.dorvevia.studio.map.client.elements.model.repository.decorators.ElementRepositoryDecorator;
import com.dorvevia.studio.map.client.elements.model.ui.wizards.ElementMediaWizardPage;
import com.dorvevia.studio.map.client.elements.model.ui.wizards.ElementResourceWizardPage;
import com.dorvevia.studio.map.client.resources.messages.ResourceMessages;
import com.dorvevia.studio.map.client.resources.model.ResourceTypes;
import com.dorvevia.studio.map.client.resources.model.repository.decorators.ResourceRepositoryDecorator;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;

import javax.inject.Inject;
import javax.inject.Singleton;

import org.eclipse.e4.core.contexts.ContextInjectionFactory;
import org.eclipse.e4.core.contexts.IEclipseContext;
import org.eclipse.e4.core.di.annotations.Creatable;
import org.eclipse.gef.palette.PaletteGroup;
import org.eclipse.gef.palette.PaletteSeparator;
import org.eclipse.gef.requests.CreationFactory;
import org.eclipse.gef.tools.ConnectionCreationTool;
import org.eclipse.swt.widgets.Control;

@Creatable
@Singleton
public final class ElementPaletteRoot extends CustomPaletteRoot {
    // Default do nothing factory
    private static final CreationFactory NULL = new CreationFactory() {
        // Returns null for every request; being private, this factory is used only by the link
        // entry at the end of the constructor.
        public Object getNewObject() {
            return null;
        }

        public Object getObjectType() {
            return null;
        }
    };

    /**
     * @param shape The shape name
     * @param r The red component of the fill color
     * @param g The green component of the fill color
     * @param b The blue component of the fill color
     * @param useBorder Whether the border is black (true) or white (false)
     * @return the node properties
     */
    private static final Collection<PropertyValue> getShapeProperties(final String shape, final int r, final int g, final int b, final boolean useBorder) {
        // Capacity 3 matches the three values added. Example: getShapeProperties("ellipse", 234,
        // 255, 225, true) yields SHAPE "ellipse", BORDER_COLOR black and COLOR (234, 255, 225);
        // with false the border would be white. The colour components go to StudioColor with no
        // range check here.
        final Collection<PropertyValue> properties = new ArrayList<>(3);
        properties.add(new PropertyValue(PropertyDescriptors.SHAPE, shape));
        properties.add(new PropertyValue(PropertyDescriptors.BORDER_COLOR, useBorder ? StudioColor.BLACK : StudioColor.WHITE));
        properties.add(new PropertyValue(PropertyDescriptors.COLOR, new StudioColor(r, g, b)));
        return properties;
    }

    @Inject
    public ElementPaletteRoot(final IEclipseContext eclipseContext) {
        // Every factory below captures one of these repositories or the decorator, so they must be
        // built first through injection from eclipseContext.
        final IRepository elementRepository = ContextInjectionFactory.make(ElementRepository.class, eclipseContext);
        final IRepository mediaRepository = ContextInjectionFactory.make(MediaRepositoryDecorator.class, eclipseContext);
        final IRepository resourceRepository = ContextInjectionFactory.make(ResourceRepositoryDecorator.class, eclipseContext);
        final RepositoryDecorator elementRepositoryDecorator = ContextInjectionFactory.make(ElementRepositoryDecorator.class, eclipseContext);

        setUserModificationPermission(1);
        // URL and text both pass a white fill (255, 255, 255) with useBorder false, so their
        // border is white too; they differ in tool id and element type, ELEMENT_URL versus
        // ELEMENT_SHAPE.
        final CreationFactory urlFactory = new CustomCreationFactory(CreationTool.URL, elementRepository, ElementTypes.ELEMENT_URL, ElementTypes.RELATION_HIERARCHY, getShapeProperties("rectangle",                      255, 255, 255, false));
        final CreationFactory textFactory = new CustomCreationFactory(CreationTool.TEXT, elementRepository, ElementTypes.ELEMENT_SHAPE, ElementTypes.RELATION_HIERARCHY, getShapeProperties("rectangle",    255, 255, 255, false));
        // Ellipse, triangle, rectangle and polygon share ELEMENT_SHAPE and the hierarchy relation
        // with a black border, and differ only by tool id, shape name and fill colour.
        final CreationFactory ellipseFactory = new CustomCreationFactory(CreationTool.ELLIPSE, elementRepository, ElementTypes.ELEMENT_SHAPE, ElementTypes.RELATION_HIERARCHY, getShapeProperties("ellipse", 234, 255, 225, true));
        final CreationFactory triangleFactory = new CustomCreationFactory(CreationTool.TRIANGLE, elementRepository, ElementTypes.ELEMENT_SHAPE, ElementTypes.RELATION_HIERARCHY, getShapeProperties("triangle",   255, 255, 217, true));
        final CreationFactory quadriFactory = new CustomCreationFactory(CreationTool.RECTANGLE, elementRepository, ElementTypes.ELEMENT_SHAPE, ElementTypes.RELATION_HIERARCHY, getShapeProperties("rectangle",    215, 235, 255, true));
        final CreationFactory customShapeFactory = new CustomCreationFactory(CreationTool.POLYGON, elementRepository, ElementTypes.ELEMENT_SHAPE, ElementTypes.RELATION_HIERARCHY, getShapeProperties("polygon",    255, 217, 217, true));
        // The container factory passes an empty list, so it sets no shape, border or fill values
        // of its own.
        final CreationFactory containerFactory = new CustomCreationFactory(CreationTool.CONTAINER, elementRepository, ElementTypes.ELEMENT_CONTAINER, ElementTypes.RELATION_HIERARCHY, Collections.emptyList());
        // Resource and image elements use ElementCustomCreationFactory, which takes a wizard page
        // class, the repository that page draws from and the element decorator instead of a
        // property list.
        final CreationFactory resourceElementFactory = new ElementCustomCreationFactory(CreationTool.RESOURCES, elementRepository, ElementResourceWizardPage.class, resourceRepository, elementRepositoryDecorator);
        // The double cast through raw Class is an unchecked conversion, so the compiler does not
        // check the page class against the expected wizard-page type.
        final CreationFactory mediaElementFactory = new ElementCustomCreationFactory(CreationTool.IMAGE, elementRepository, (Class<? extends AbstractRepositoryCustomWizardPage>) (Class) ElementMediaWizardPage.class, mediaRepository, elementRepositoryDecorator);

        // Elements and links tools
        final PaletteGroup group = new PaletteGroup("Elements");

        // Element and shape entries
        group.add(new ContextCreationToolEntry(ResourceMessages.labelResources, resourceElementFactory, eclipseContext, ContextCreationTool.class, ResourceTypes.RESOURCES.getSmallImage(), Boolean.TRUE));
        // GEF keeps a group's children in insertion order, so the order of these add calls is the
        // order in which the tools appear.
        group.add(new ContextCreationToolEntry(ElementMessages.containerLabel, containerFactory, eclipseContext, ContextCreationTool.class, ElementTypes.ELEMENT_CONTAINER.getSmallImage(), Boolean.TRUE));
        group.add(new ContextCreationToolEntry(MediaMessages.labelImage, mediaElementFactory, eclipseContext, ContextCreationTool.class, MediaTypes.MEDIA_IMAGE.getSmallImage(), Boolean.TRUE));
        group.add(new ContextCreationToolEntry(ElementMessages.urlLabel, urlFactory, eclipseContext, ContextCreationTool.class, ElementTypes.ELEMENT_URL.getSmallImage(), Boolean.TRUE));
        // Separators split the group into runs: resource, container, image and URL; then text;
        // then the four basic shapes; then the link.
        group.add(new PaletteSeparator());
        group.add(new ContextCreationToolEntry(ElementMessages.textLabel, textFactory, eclipseContext, ContextCreationTool.class, "platform:/plugin/com.dorvevia.studio.map.client.elements/img/elements/text-small.png", Boolean.TRUE));
        group.add(new PaletteSeparator());
        // The shape entries pass null where the earlier entries pass eclipseContext.
        group.add(new ContextCreationToolEntry(ElementMessages.ellipseLabel, ellipseFactory, null, ContextCreationTool.class, "platform:/plugin/com.dorvevia.studio.map.client.elements/img/elements/cercle-small.png", Boolean.TRUE));
        group.add(new ContextCreationToolEntry(ElementMessages.triangleLabel, triangleFactory, null, ContextCreationTool.class, "platform:/plugin/com.dorvevia.studio.map.client.elements/img/elements/triangle-small.png", Boolean.TRUE));
        group.add(new ContextCreationToolEntry(ElementMessages.rectangleLabel, quadriFactory, null, ContextCreationTool.class, "platform:/plugin/com.dorvevia.studio.map.client.elements/img/elements/carre-small.png", Boolean.TRUE));
        // Polygon is the only entry that uses MultiInputTool instead of ContextCreationTool.
        group.add(new ContextCreationToolEntry(ElementMessages.polygonLabel, customShapeFactory, null, MultiInputTool.class, "platform:/plugin/com.dorvevia.studio.map.client.elements/img/elements/polygon-small.png", Boolean.TRUE));

        // Links entries
        group.add(new PaletteSeparator());
        // The link entry is the only one with the NULL factory, ConnectionCreationTool and
        // Boolean.FALSE; every other entry passes Boolean.TRUE.
        group.add(new ContextCreationToolEntry(ElementMessages.linkLabel, NULL, eclipseContext, ConnectionCreationTool.class, ElementTypes.ELEMENT_LINK.getSmallImage(), Boolean.FALSE));
        group.add(new PaletteSeparator());
        add(group);
    }

    /*
     * (non-Javadoc)
     *
     * @see com.dorvevia.studio.client.gef.palette.CustomPaletteRoot#getMenuManager
     * (org.eclipse.swt.widgets.Control)
     */
    @Override
    public CustomMenuManager getMenuManager(final Control control) {
        // Returns null for any control, so this palette supplies no menu manager of its own.
        return null;
    }

}
