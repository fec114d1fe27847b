/*
 * Registers, once when the class is loaded, text serializers for status types, durations and unix
 * dates, display formatters for status types, nodes, durations and unix dates, and three metric
 * formatters; each is only constructed and not kept. The bundle start and stop calls store and
 * clear the OSGi bundle context in a static field that getContext reads.
 */
package com.dorvevia.studio.map.client.status;

import com.dorvevia.studio.client.model.StudioColor;
import com.dorvevia.studio.client.model.node.INode;
import com.dorvevia.studio.client.model.properties.PropertyFormatter;
import com.dorvevia.studio.client.model.properties.PropertySerializer;
import com.dorvevia.studio.client.model.property.PropertyDescriptors;
import com.dorvevia.studio.client.utils.StringUtils;
import com.dorvevia.studio.map.client.status.model.Duration;
import com.dorvevia.studio.map.client.status.model.StatusType;
import com.dorvevia.studio.map.client.status.model.UnixDate;
import com.dorvevia.studio.map.client.status.units.StorageMetricFormatter;
import com.dorvevia.studio.map.client.status.units.TimeMetricFormatter;
import com.dorvevia.studio.map.client.status.units.TrafficMetricFormatter;

import java.text.DateFormat;
import java.text.SimpleDateFormat;

import org.osgi.framework.BundleActivator;
import org.osgi.framework.BundleContext;

/**
 * The activator class controls the plug-in life cycle.
 */
public final class Activator implements BundleActivator {

    /**
     * One formatter shared by every unix date display; its pattern gives the date, a spaced dash,
     * then a 24-hour time.
     */
    private static final DateFormat DATE_FORMAT = new SimpleDateFormat("yyyy-MM-dd - HH:mm:ss");

    static {
        // add status serializer
        new PropertySerializer<StatusType>(StatusType.class) {

            @Override
            public StatusType toObject(String value) {
                // Only the exact text "0" gives SOFT; any other text, null included, gives HARD.
                if ("0".equals(value)) return StatusType.SOFT;
                return StatusType.HARD;
            }

            @Override
            public String toString(StatusType object) {
                // A null status is written as "1", the same as HARD.
                return object == StatusType.SOFT ? "0" : "1";
            }

        };

        // add duration serializer
        new PropertySerializer<Duration>(Duration.class) {

            @Override
            public Duration toObject(String value) {
                Integer parsed;
                try {
                    // Integer.valueOf throws NumberFormatException for null as well as for
                    // non-numeric text, so both cases return null below.
                    parsed = Integer.valueOf(value);
                } catch (NumberFormatException e) {
                    parsed = null;
                }
                if (parsed == null) return null;
                // The parsed number goes to Duration unchanged: "90" gives Duration(90).
                return new Duration(parsed.intValue());
            }

        };

        // add unix date serializer
        new PropertySerializer<UnixDate>(UnixDate.class) {

            @Override
            public UnixDate toObject(String value) {
                // Unparsable text falls back to Long.MIN_VALUE, so it is caught by the same check
                // as zero and negatives: "0", "-5" and "abc" all give null.
                long parsed = StringUtils.parseLong(value, Long.MIN_VALUE);
                if (parsed <= 0) return null;
                return new UnixDate(parsed);
            }

            @Override
            public String toString(UnixDate object) {
                if (object == null) return null;
                // getTime is divided by 1000 with truncation, so 1999 is written as "1".
                return String.valueOf(object.getTime() / 1000);
            }

        };

        // add status type formatter
        new PropertyFormatter<StatusType>(StatusType.class) {
        };

        // add node formatter
        new PropertyFormatter<INode>(INode.class) {

            @Override
            public String toColor(INode object) {
                // A null node has no colour, and a node without a COLOR property also gives null
                // rather than a default.
                if (object == null) return null;
                StudioColor color = object.getProperty(PropertyDescriptors.COLOR);
                return (color == null) ? null : color.toHexadecimal();
            }

            @Override
            public String toString(INode node) {
                // Unlike the colour, a null node shows as empty text rather than null.
                if (node == null) return "";
                return node.getLabel();
            }

        };

        // add duration formatter
        new PropertyFormatter<Duration>(Duration.class) {

            @Override
            public String toString(Duration duration) {
                // A missing duration shows as empty text.
                return (duration == null) ? "" : duration.toString();
            }

        };

        // add unix date formatter
        new PropertyFormatter<UnixDate>(UnixDate.class) {

            @Override
            public String toString(UnixDate object) {
                if (object == null) return "";
                return DATE_FORMAT.format(object);
            }

        };

        // These three are built the same way as the anonymous ones above and are not kept either.
        new StorageMetricFormatter();
        new TrafficMetricFormatter();
        new TimeMetricFormatter();
    }

    /**
     * Set by start and cleared by stop, so it is null before the bundle starts and after it stops.
     */
    private static BundleContext context;

    /**
     * Returns the bundle context.
     *
     * @return the bundle context.
     */
    public static synchronized BundleContext getContext() {
        // Synchronized on the class like setContext, so a read on another thread sees the latest
        // value stored.
        return context;
    }

    /**
     * Sets the bundle context.
     *
     * @param bundleContext The bundle context.
     */
    private static synchronized void setContext(BundleContext bundleContext) {
        context = bundleContext;
    }

    /*
     * (non-Javadoc)
     * @see org.osgi.framework.BundleActivator#start(org.osgi.framework.BundleContext)
     */
    @Override
    public void start(BundleContext bundleContext) {
        setContext(bundleContext);
    }

    /*
     * (non-Javadoc)
     * @see org.osgi.framework.BundleActivator#stop(org.osgi.framework.BundleContext)
     */
    @Override
    public void stop(BundleContext bundleContext) {
        setContext(null);
    }

}
