/*
 * Hooks the BAM element editors into the studio when the OSGi bundle starts. Loading the class
 * first creates a serializer and a formatter for ZestLayout values. start() then keeps the bundle
 * context for getContext(), registers the BAM edit-part, open and wizard factories, and enables
 * the style and distribute actions for the BAM element types. stop() clears the context again, so
 * getContext() returns null once the bundle is stopped.
 */
package com.dorvevia.studio.map.client.elements.bam;

import com.dorvevia.studio.client.gef.EditPartFactories;
import com.dorvevia.studio.client.model.properties.PropertyFormatter;
import com.dorvevia.studio.client.model.properties.PropertySerializer;
import com.dorvevia.studio.client.model.ui.actions.layout.distribute.ADistributeNodesAction;
import com.dorvevia.studio.client.model.ui.actions.navigation.OpenFactories;
import com.dorvevia.studio.client.model.ui.actions.style.StyleAction;
import com.dorvevia.studio.client.model.ui.dialogs.WizardFactories;
import com.dorvevia.studio.client.zest.ZestLayout;
import com.dorvevia.studio.map.client.elements.bam.gef.editparts.BAMEditPartFactory;
import com.dorvevia.studio.map.client.elements.bam.model.BAMElementTypes;
import com.dorvevia.studio.map.client.elements.bam.model.ui.BAMElementOpenFactory;
import com.dorvevia.studio.map.client.elements.bam.model.ui.BAMElementWizardFactory;

import org.osgi.framework.BundleActivator;
import org.osgi.framework.BundleContext;

public final class Activator implements BundleActivator {

    private static BundleContext context;

    static {
        new PropertySerializer<ZestLayout>(ZestLayout.class) {
            @Override
            public ZestLayout toObject(final String input) {
                for (final ZestLayout layout : ZestLayout.values()) {
                    if (layout.getId().toString().equals(input)) {
                        return layout;
                    }
                }
                for (final ZestLayout layout : ZestLayout.values()) {
                    if (layout.toString().equals(input)) {
                        return layout;
                    }
                }
                return null;
            }
        };
        new PropertyFormatter<ZestLayout>(ZestLayout.class) {
        };
    }

    /**
     * Shares the class lock with setContext, so a caller sees the context as start() or stop()
     * last set it.
     */
    public static synchronized BundleContext getContext() {
        return context;
    }

    private static synchronized void setContext(final BundleContext bundleContext) {
        context = bundleContext;
    }

    @Override
    public void start(final BundleContext bundleContext) {
        // The context is stored before any factory is registered, so code that reacts to a
        // registration can already read it through getContext().
        setContext(bundleContext);
        EditPartFactories.INSTANCE.register(new BAMEditPartFactory());
        OpenFactories.INSTANCE.register(BAMElementOpenFactory.INSTANCE);
        WizardFactories.INSTANCE.register(BAMElementWizardFactory.INSTANCE);
        // Each of these six element types gets the style action, and then the distribute action in
        // the block below.
        StyleAction.register(BAMElementTypes.ELEMENT_BA);
        StyleAction.register(BAMElementTypes.ELEMENT_KPI);
        StyleAction.register(BAMElementTypes.ELEMENT_KPI_BA);
        StyleAction.register(BAMElementTypes.ELEMENT_KPI_META);
        StyleAction.register(BAMElementTypes.ELEMENT_KPI_BOOLEAN);
        StyleAction.register(BAMElementTypes.ELEMENT_KPI_SERVICE);
        ADistributeNodesAction.register(BAMElementTypes.ELEMENT_BA);
        ADistributeNodesAction.register(BAMElementTypes.ELEMENT_KPI);
        ADistributeNodesAction.register(BAMElementTypes.ELEMENT_KPI_BA);
        ADistributeNodesAction.register(BAMElementTypes.ELEMENT_KPI_META);
        ADistributeNodesAction.register(BAMElementTypes.ELEMENT_KPI_SERVICE);
        ADistributeNodesAction.register(BAMElementTypes.ELEMENT_KPI_BOOLEAN);
    }

    @Override
    public void stop(final BundleContext bundleContext) {
        setContext(null);
    }
}
