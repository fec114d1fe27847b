/*
 * Declares the property descriptors that BAM map elements add to the inherited element
 * descriptors, as shared static constants. Each one pairs a key with a label, a value class, a
 * default value and a final boolean flag. The layout descriptor is typed by ZestLayout and
 * defaults to a tree layout. All the others are strings, with the same text as key and label and
 * an empty default.
 */
package com.dorvevia.studio.map.client.elements.bam.model;

import com.dorvevia.studio.client.model.properties.PropertyDescriptor;
import com.dorvevia.studio.client.zest.ZestLayout;
import com.dorvevia.studio.map.client.elements.model.ElementPropertyDescriptors;

public class BAMElementPropertyDescriptors extends ElementPropertyDescriptors {

    /**
     * The layout descriptor is the only one here whose final constructor flag is false, and the
     * only one whose label differs from its key.
     */
    public static final PropertyDescriptor<ZestLayout>  LAYOUT                 =
                                                               new PropertyDescriptor<ZestLayout>("layout", //$NON-NLS-1$
                                                                       "Layout", ZestLayout.class, ZestLayout.TREE, //$NON-NLS-1$
                                                                       false);
    
    /**
     * The current, critical and warning levels are typed as String, not as numbers, with an
     * empty-string default and the flag set to true.
     */
    public static final PropertyDescriptor<String> CURRENT_LEVEL              =
            new PropertyDescriptor<String>("currentLevel", "currentLevel", String.class, "", true);
    public static final PropertyDescriptor<String> LEVEL_CRITICAL             =
            new PropertyDescriptor<String>("levelCritical", "levelCritical", String.class, "", true);
    public static final PropertyDescriptor<String> LEVEL_WARNING              =
            new PropertyDescriptor<String>("levelWarning", "levelWarning", String.class, "", true);

    /**
     * Last level, last impact, downtime, in-downtime and acknowledged are also plain strings, so
     * values that look like yes/no flags, such as inDowntime, are held as text.
     */
    public static final PropertyDescriptor<String> LAST_LEVEL                 =
            new PropertyDescriptor<String>("lastLevel", "lastLevel",  String.class, "", true);
    public static final PropertyDescriptor<String> LAST_IMPACT                =
            new PropertyDescriptor<String>("lastImpact", "lastImpact",  String.class, "", true);
    public static final PropertyDescriptor<String> DOWNTIME                   =
            new PropertyDescriptor<String>("downtime", "downtime",  String.class, "", true);
    public static final PropertyDescriptor<String> IN_DOWNTIME                =
            new PropertyDescriptor<String>("inDowntime", "inDowntime",  String.class, "", true);
    public static final PropertyDescriptor<String> ACKNOWLEDGED               =
            new PropertyDescriptor<String>("acknowledged", "acknowledged",  String.class, "", true);
    /**
     * For each drop descriptor the key string doubles as its label, so changing that string
     * changes both at once, while renaming the Java constant changes neither.
     */
    public static final PropertyDescriptor<String> DROP_UNKOWN                =
            new PropertyDescriptor<String>("dropUnknow", "dropUnknow",  String.class, "", true);
    public static final PropertyDescriptor<String> DROP_WARNING               =
            new PropertyDescriptor<String>("dropWarning", "dropWarning",  String.class, "", true);
    public static final PropertyDescriptor<String> DROP_CRITICAL              =
            new PropertyDescriptor<String>("dropCritical", "dropCritical",  String.class, "", true);

}
