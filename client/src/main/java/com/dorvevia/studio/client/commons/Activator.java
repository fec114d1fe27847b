/*
 * Sets up, once when the class is loaded, the string conversions used for node properties: each
 * PropertySerializer turns a stored string into a typed value and back, and each PropertyFormatter
 * turns a value into display text. The created objects are not kept, so they take effect only
 * through what their constructors do with the class they are given;
 * PropertyFormatter.getPropetyFormatter later looks one up by class. When the bundle starts, the
 * commons node relation factory is registered with NodeRelationFactories; stopping does nothing.
 */
package com.dorvevia.studio.client.commons;

import com.dorvevia.studio.client.commons.jface.StudioRegistries;
import com.dorvevia.studio.client.commons.messages.CommonsMessages;
import com.dorvevia.studio.client.model.AlignmentHorizontal;
import com.dorvevia.studio.client.model.AlignmentVertical;
import com.dorvevia.studio.client.model.Line;
import com.dorvevia.studio.client.model.ListOfMetricLine;
import com.dorvevia.studio.client.model.ListOfPos;
import com.dorvevia.studio.client.model.MetricLine;
import com.dorvevia.studio.client.model.Pos;
import com.dorvevia.studio.client.model.StudioColor;
import com.dorvevia.studio.client.model.StudioFont;
import com.dorvevia.studio.client.model.Trilean;
import com.dorvevia.studio.client.model.node.INode;
import com.dorvevia.studio.client.model.node.NodeFactories;
import com.dorvevia.studio.client.model.object.TypeDescriptor;
import com.dorvevia.studio.client.model.properties.AListPropertySerializer;
import com.dorvevia.studio.client.model.properties.PropertyFormatter;
import com.dorvevia.studio.client.model.properties.PropertySerializer;
import com.dorvevia.studio.client.model.relation.CommonsNodeRelationFactory;
import com.dorvevia.studio.client.model.relation.NodeRelationFactories;
import com.dorvevia.studio.client.utils.StringUtils;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.graphics.Font;
import org.osgi.framework.BundleActivator;
import org.osgi.framework.BundleContext;

/**
 * The static block runs when the class is first initialised, which happens before any instance
 * exists and so before start can be called.
 */
public final class Activator implements BundleActivator {

    /** Pattern for dates */
    private static final String PATTERN = "yyyy-MM-dd - HH:mm:ss";

    static {
        // Strings are stored as they are, with no conversion either way.
        new PropertySerializer<String>(String.class) {
            @Override public String toObject(String input) {
                return input;
            }
        };
        new PropertySerializer<Boolean>(Boolean.class) {
            @Override public Boolean toObject(String input) {
                return Boolean.valueOf(input);
            }
        };
        // Null or blank input gives null; "1" or "true" in any case gives TRUE; "0" or "false" in
        // any case gives FALSE; any other text, for example "yes", gives DEFAULT.
        new PropertySerializer<Trilean>(Trilean.class) {
            @Override public Trilean toObject(String input) {
                if (StringUtils.isNullEmptyOrBlank(input)) {
                    return null;
                }
                if ("1".equals(input) || Boolean.valueOf(input)) {
                    return Trilean.TRUE;
                }
                if ("0".equals(input) || Boolean.FALSE.toString().equalsIgnoreCase(input)) {
                    return Trilean.FALSE;
                }
                return Trilean.DEFAULT;
            }
        };
        // Unparseable text such as "12a" yields null instead of an exception, with the stack trace
        // printed only when Configuration.DEBUG is set; the Long and Double serializers below
        // follow the same rule.
        new PropertySerializer<Integer>(Integer.class) {
            @Override public Integer toObject(String input) {
                if (input == null) {
                    return null;
                }
                try {
                    return Integer.valueOf(input);
                } catch (NumberFormatException e) {
                    if (Configuration.DEBUG) {
                        e.printStackTrace();
                    }
                    return null;
                }
            }
        };
        new PropertySerializer<Long>(Long.class) {
            @Override public Long toObject(String input) {
                if (input == null) {
                    return null;
                }
                try {
                    return Long.valueOf(input);
                } catch (NumberFormatException e) {
                    if (Configuration.DEBUG) {
                        e.printStackTrace();
                    }
                    return null;
                }
            }
        };
        new PropertySerializer<Double>(Double.class) {
            @Override public Double toObject(String input) {
                if (input == null) {
                    return null;
                }
                try {
                    return Double.valueOf(input);
                } catch (NumberFormatException e) {
                    if (Configuration.DEBUG) {
                        e.printStackTrace();
                    }
                    return null;
                }
            }

            // Formatting with English symbols and the plain pattern "0" gives no grouping and a
            // dot as decimal separator and avoids exponent notation; for example 1.0E-5 becomes
            // "0.00001" and 2.0 becomes "2".
            @Override public String toString(Double input) {
                DecimalFormat df = new DecimalFormat("0",
                        DecimalFormatSymbols.getInstance(Locale.ENGLISH));
                df.setMaximumFractionDigits(340); //340 = DecimalFormat.DOUBLE_FRACTION_DIGITS
                return df.format(input);
            }
        };
        new PropertySerializer<Date>(Date.class) {
            @Override public Date toObject(String input) {
                // Dates are stored as epoch milliseconds; unparseable text maps to Long.MIN_VALUE,
                // and that, zero and any negative value all give null, so only instants after the
                // epoch come back as dates.
                long value = StringUtils.parseLong(input, Long.MIN_VALUE);

                if (value <= 0) {
                    return null;
                }

                return new Date(value);
            }

            @Override public String toString(Date input) {
                if (input == null) {
                    return null;
                }

                return String.valueOf(input.getTime());
            }
        };
        new PropertySerializer<Pos>(Pos.class) {
            @Override public Pos toObject(String input) { return Pos.create(input); }
        };
        new PropertySerializer<StudioColor>(StudioColor.class) {
            @Override public StudioColor toObject(String hexaColor) {
                return StudioColor.fromHexadecimal(hexaColor);
            }

            @Override public String toString(StudioColor color) {
                return color == null ? null : color.toHexadecimal();
            }
        };
        new PropertySerializer<StudioFont>(StudioFont.class) {
            @Override public synchronized StudioFont toObject(String formatedFont) {
                return StudioFont.fromFormatedString(formatedFont);
            }

            @Override public String toString(StudioFont font) { return font == null ? null : font.toFormatedString(); }
        };
        new PropertySerializer<TypeDescriptor>(TypeDescriptor.class) {
            @Override public TypeDescriptor toObject(String input) {
                // The stored text is the integer id of the type, turned back into a descriptor
                // through TypeDescriptor.getType.
                return TypeDescriptor.getType(StringUtils.parseInt(input));
            }

            @Override public String toString(TypeDescriptor input) { return input.getId().toString(); }
        };
        new PropertySerializer<Line>(Line.class) {
            @Override public Line toObject(String input) {
                for (Line line : Line.values()) {
                    // Either the id text or the oldValue text of a constant is accepted, but
                    // toString writes back only the id; input matching neither, including null,
                    // gives null.
                    if (line.id.toString().equals(input) ||line.oldValue.equals(input)) {
                        return line;
                    }
                }
                return null;
            }

            @Override public String toString(Line input) { return input.id.toString(); }
        };
        new PropertySerializer<AlignmentHorizontal>(AlignmentHorizontal.class) {
            @Override public AlignmentHorizontal toObject(String input) {
                // Alignments are stored as the text of their numeric id; text matching no constant
                // gives null, as for vertical alignment below.
                for (AlignmentHorizontal a : AlignmentHorizontal.values()) {
                    if (String.valueOf(a.getId()).equals(input)) {
                        return a;
                    }
                }
                return null;
            }

            @Override
            public String toString(AlignmentHorizontal input) {
                return String.valueOf(input.getId());
            }
        };
        new PropertySerializer<AlignmentVertical>(AlignmentVertical.class) {
            @Override
            public AlignmentVertical toObject(String input) {
                for (AlignmentVertical a : AlignmentVertical.values()) {
                    if (String.valueOf(a.getId()).equals(input)) {
                        return a;
                    }
                }
                return null;
            }

            @Override
            public String toString(AlignmentVertical input) {
                return String.valueOf(input.getId());
            }
        };
        // These types use PropertyFormatter with no override of its display conversion.
        new PropertyFormatter(Long.class);
        new PropertyFormatter(Line.class);
        new PropertyFormatter(String.class);
        new PropertyFormatter(Integer.class);
        new PropertyFormatter(AlignmentHorizontal.class);
        new PropertyFormatter(AlignmentVertical.class);
        new PropertyFormatter(TypeDescriptor.class);
        new PropertyFormatter<Double>(Double.class) {
            @Override
            public String toString(Double input) {
                if (input == null) {
                    return "";
                }
                // Null doubles show as an empty string; others go through StringUtils.format.
                return StringUtils.format(input);
            }
        };
        new PropertyFormatter<Pos>(Pos.class) {
            @Override
            public String toString(Pos input) {
                if (input == null) {
                    return "";
                }
                // Positions are shown as "(x;y)", each coordinate passed through
                // StringUtils.format with its flag set to true.
                return new StringBuilder("(").append(StringUtils.format(input.x, true)).append(";").append(StringUtils.format(input.y, true)).append(")").toString();
            }
        };
        new PropertyFormatter<ListOfPos>(ListOfPos.class) {
            @Override
            public String toString(ListOfPos input) {
                if (input == null || input.isEmpty()) {
                    return "";
                }

                // Each position is formatted by the formatter registered for Pos and the results
                // are joined with single spaces, so two positions show as "(x1;y1) (x2;y2)".
                StringBuilder builder = new StringBuilder();
                for (Pos pos : input) {
                    if (builder.length() > 0) {
                        builder.append(" ");
                    }
                    builder.append(PropertyFormatter.getPropetyFormatter(Pos.class).toString(pos));
                }
                return builder.toString();
            }
        };
        new PropertyFormatter<Boolean>(Boolean.class) {
            @Override
            public String toString(Boolean input) {
                // Any value other than TRUE, null included, shows the "no" keyword.
                return Boolean.TRUE.equals(input) ? CommonsMessages.keywordYes : CommonsMessages.keywordNo;
            }
        };
        new PropertyFormatter<Date>(Date.class) {
            @Override public String toString(Date input) {
                if (input == null) {
                    return "";
                }

                // Creating the SimpleDateFormat on each call means no instance is shared between
                // threads, which that class does not support.
                return new SimpleDateFormat(PATTERN).format(input);
            }
        };
        new PropertyFormatter<Color>(Color.class) {
            @Override public String toColor(Color input) {
                // Both conversions give the same hexadecimal text.
                return toString(input);
            }

            @Override public String toString(Color color) {
                if (color == null) {
                    return "";
                }

                // The SWT colour's RGB is mapped through the colour registry to a StudioColor,
                // whose hexadecimal form is shown.
                StudioColor studioColor = StudioRegistries.colorRegistry().getStudioColorFrom(color.getRGB());
                return studioColor.toHexadecimal();
            }
        };
        new PropertyFormatter<StudioColor>(StudioColor.class) {
            @Override public String toString(StudioColor color) { return color.toHexadecimal(); }
        };
        new PropertyFormatter<StudioFont>(StudioFont.class) {
            @Override
            public String toString(StudioFont font) {
                return font.toFormatedString();
            }
        };
        new PropertyFormatter<Font>(Font.class) {
            @Override
            public String toString(Font font) {
                if (font == null) {
                    return "";
                }

                // Only the name from the first FontData entry is shown; size and style are left
                // out.
                return font.getFontData()[0].getName();
            }
        };
        new AListPropertySerializer<Pos, ListOfPos>(ListOfPos.class,
                AListPropertySerializer.ConcreteInstance.DEFAULT) {
            // Each part of the list text is parsed with Pos.create; splitting the text into parts
            // is left to AListPropertySerializer.
            @Override protected Pos createElement(String part) {
                    return Pos.create(part);
            }
        };
        new ListOfMetricLineSerializer();
        new PropertySerializer<INode>(INode.class) {
            @Override
            public INode toObject(String input) {
                // Expects "id/typeId": "42/3" gives a node of type 3 with id 42 from
                // NodeFactories, with null for the last two arguments; a different count of
                // slash-separated parts, a non-numeric field or a type id with no descriptor gives
                // null.
                String[] parts = input.split("/");
                if (parts.length != 2) {
                    return null;
                }

                try {
                    Long id = Long.valueOf(parts[0]);
                    if (id == null) {
                        return null;
                    }

                    Integer typeId = Integer.valueOf(parts[1]);
                    TypeDescriptor type = TypeDescriptor.getType(typeId);
                    if (type == null) {
                        return null;
                    }
                    return NodeFactories.INSTANCE.create(type, id, null, null);
                } catch (RuntimeException e) {
                    e.printStackTrace();
                    return null;
                }
            }

            @Override
            public String toString(INode input) {
                // Writes the same "id/typeId" form that toObject reads, so a node survives a round
                // trip as id and type only.
                StringBuilder builder = new StringBuilder();
                builder.append(input.getId());
                builder.append("/");
                builder.append(input.getType().getId());
                return builder.toString();
            }
        };
    }

    public static class ListOfMetricLineSerializer extends AListPropertySerializer<MetricLine, ListOfMetricLine> {

        public ListOfMetricLineSerializer() { super(ListOfMetricLine.class, AListPropertySerializer.ConcreteInstance.LIST_OF_METRIC_LINE); }

        /**
         * Parses "label,style,size,color,visible" into a metric line.
         */
        @Override protected MetricLine createElement(String part) {
            // Exactly the first five comma-separated fields are read by position, for example
            // "label,style,2,color,true"; any further fields are ignored, the label cannot contain
            // a comma, and a missing field or a non-integer size throws instead of returning null
            // as the scalar serializers do.
            String[] values = part.split(",");
            String label = values[0];
            String style = values[1];
            int size = Integer.parseInt(values[2]);
            String color = values[3];
            boolean isVisible = Boolean.valueOf(values[4]);

            MetricLine.MetricLineBuilder mlb = new MetricLine.MetricLineBuilder(label);
            mlb.setStyle(style).setSize(size).setColor(color).setVisible(isVisible);

            return mlb.build();
        }
    }

    /**
     * @see org.osgi.framework.BundleActivator#start(org.osgi.framework.BundleContext)
     */
    @Override
    public void start(BundleContext bundleContext) {
        // Registers the factory that NodeRelationFactories.INSTANCE.create relies on, as used by
        // ANodeWebService to build relations.
        NodeRelationFactories.INSTANCE.register(CommonsNodeRelationFactory.INSTANCE);
    }

    /**
     * @see org.osgi.framework.BundleActivator#stop(org.osgi.framework.BundleContext)
     */
    @Override
    public void stop(BundleContext bundleContext) {
        // Do nothing
    }
}
