/*
 * Wires the geo bundle into the studio. Class initialisation builds serializer and formatter
 * objects for LatLng, StyleDescription and ListOfLatLng, each given the class it handles. The
 * bundle lifecycle keeps the bundle context in a shared static field. start stores the context and
 * registers GeoWizardFactory.INSTANCE with WizardFactories; stop only clears the context, so
 * getContext returns null before start and after stop.
 */
package com.dorvevia.studio.map.client.elements.geo;

import com.dorvevia.studio.client.model.LatLng;
import com.dorvevia.studio.client.model.ListOfLatLng;
import com.dorvevia.studio.client.model.properties.AListPropertySerializer;
import com.dorvevia.studio.client.model.properties.PropertyFormatter;
import com.dorvevia.studio.client.model.properties.PropertySerializer;
import com.dorvevia.studio.client.model.ui.dialogs.WizardFactories;
import com.dorvevia.studio.client.utils.StringUtils;
import com.dorvevia.studio.map.client.elements.geo.model.GeoWizardFactory;
import com.dorvevia.studio.map.client.elements.geo.tiles.StyleDescription;

import org.osgi.framework.BundleActivator;
import org.osgi.framework.BundleContext;

/**
 * Activator for GEO bundle.
 * 
 */
public final class Activator implements BundleActivator {

    /** The bundle context. */
    private static BundleContext context;

    /**
     * Returns the bundle context.
     * 
     * @return bundle context
     */
    public static synchronized BundleContext getContext() {
        // Synchronized together with setContext, so a caller on another thread sees the value last
        // stored by start or stop.
        return context;
    }

    /**
     * Sets the bundle context.
     * 
     * @param bundleContext bundle context
     */
    private static synchronized void setContext(BundleContext bundleContext) {
        context = bundleContext;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void start(BundleContext bundleContext) {
        setContext(bundleContext);

        // Register the geo wizard factory
        WizardFactories.INSTANCE.register(GeoWizardFactory.INSTANCE);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void stop(BundleContext bundleContext) {
        // Only the shared context is cleared; the wizard factory registered in start stays
        // registered.
        setContext(null);
    }

    static {
        // None of the objects built below is stored in a field. Their constructors receive the
        // handled class, and the ListOfLatLng formatter later finds the LatLng formatter by that
        // class through PropertyFormatter.getPropetyFormatter.
        new PropertySerializer<LatLng>(LatLng.class) {
            @Override
            public LatLng toObject(String input) {
                return LatLng.create(input);
            }
        };
        new PropertyFormatter<LatLng>(LatLng.class) {
            @Override
            public String toString(LatLng input) {
                // Null formats as an empty string; otherwise both coordinates go through
                // StringUtils.format, inside parentheses and joined by a semicolon, as (x;y).
                if (input == null) {
                    return "";
                } else {
                    return new StringBuilder("(").append(StringUtils.format(input.x)).append(";").append(StringUtils.format(input.y)).append(")").toString();
                }
            }
        };

        new PropertySerializer<StyleDescription>(StyleDescription.class) {
            @Override
            public StyleDescription toObject(String input) {
                // The input must hold at least three slash-separated parts, read as id, name and
                // owner, the same order toString below writes them.
                String[] data = input.split("/");
                return new StyleDescription(data[0], data[1], data[2]);
            }

            @Override
            public String toString(StyleDescription input) {
                return new StringBuilder(String.valueOf(input.id)).append("/").append(input.name).append("/").append(input.owner).toString();
            }
        };
        new PropertyFormatter<StyleDescription>(StyleDescription.class) {
            // use default method
        };

        // Splitting the list text is left to AListPropertySerializer; each part becomes one LatLng
        // through LatLng.create, as for a single value.
        new AListPropertySerializer<LatLng, ListOfLatLng>(ListOfLatLng.class, AListPropertySerializer.ConcreteInstance.DEFAULT) {
            @Override
            protected LatLng createElement(String part) {
                return LatLng.create(part);
            }
        };
        new PropertyFormatter<ListOfLatLng>(ListOfLatLng.class) {
            @Override
            public String toString(ListOfLatLng input) {
                // Null and empty lists both give an empty string.
                if (input == null || input.isEmpty()) {
                    return ""; //$NON-NLS-1$
                } else {
                    StringBuilder builder = new StringBuilder();
                    for (LatLng latlong : input) {
                        // A space goes before every element except the first, so two points render
                        // as (x1;y1) (x2;y2) with no trailing separator.
                        if (builder.length() > 0) {
                            builder.append(" "); //$NON-NLS-1$
                        }
                        builder.append(PropertyFormatter.getPropetyFormatter(LatLng.class).toString(latlong));
                    }
                    return builder.toString();
                }
            }
        };
    }
}
