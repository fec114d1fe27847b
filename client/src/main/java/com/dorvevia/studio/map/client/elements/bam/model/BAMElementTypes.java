/*
 * Defines the BAM element types. When the class loads, it registers them in the lookup tables
 * inherited from ElementTypes: which element type stands for each BAM resource type, which child
 * type a business activity holds, which types exist, which are monitored, and which status
 * property each one reads. getElementKPITypeFromKPISubType turns a KPI's numeric source subtype
 * into a concrete KPI element type, and the node factory uses it to resolve generic KPI elements.
 * The tables hold these entries only once this class has been loaded, so any reader of the BAM
 * entries depends on that load happening first.
 */
package com.dorvevia.studio.map.client.elements.bam.model;

import com.dorvevia.studio.client.model.object.TypeDescriptor;
import com.dorvevia.studio.map.client.elements.model.ElementTypes;
import com.dorvevia.studio.map.client.resources.bam.model.BAMResourceTypes;
import com.dorvevia.studio.map.client.resources.model.ResourceTypes;
import com.dorvevia.studio.map.client.status.model.StatusPropertyDescriptors;

public class BAMElementTypes extends ElementTypes {

    /**
     * Each element type id is the base ELEMENTS id plus the id of the resource type it wraps, and
     * that same resource type is passed as the descriptor's third argument.
     */
    public static final TypeDescriptor ELEMENT_BA           =
                                                                    new TypeDescriptor(ElementTypes.ELEMENTS.getId()
                                                                            + BAMResourceTypes.RESOURCE_BA.getId(),
                                                                            "element.bam.ba", BAMResourceTypes.RESOURCE_BA);
    /**
     * ELEMENT_KPI is the generic KPI type. It gets no RESOURCE_ELEMENT link in this class and is
     * resolved at creation time to one of the four concrete KPI types.
     */
    public static final TypeDescriptor ELEMENT_KPI          =
                                                                    new TypeDescriptor(ElementTypes.ELEMENTS.getId()
                                                                            + BAMResourceTypes.RESOURCE_KPI.getId(),
                                                                            "element.bam.kpi", BAMResourceTypes.RESOURCE_KPI);
    public static final TypeDescriptor ELEMENT_KPI_SERVICE  =
                                                                    new TypeDescriptor(ElementTypes.ELEMENTS.getId()
                                                                            + BAMResourceTypes.RESOURCE_KPI_SERVICE.getId(),
                                                                            "element.bam.kpi.service", BAMResourceTypes.RESOURCE_KPI_SERVICE);
    public static final TypeDescriptor ELEMENT_KPI_META     =
                                                                    new TypeDescriptor(ElementTypes.ELEMENTS.getId()
                                                                            + BAMResourceTypes.RESOURCE_KPI_META.getId(),
                                                                            "element.bam.kpi.meta", BAMResourceTypes.RESOURCE_KPI_META);
    public static final TypeDescriptor ELEMENT_KPI_BA       =
                                                                    new TypeDescriptor(ElementTypes.ELEMENTS.getId()
                                                                            + BAMResourceTypes.RESOURCE_KPI_BA.getId(),
                                                                            "element.bam.kpi.ba", BAMResourceTypes.RESOURCE_KPI_BA);
    public static final TypeDescriptor ELEMENT_KPI_BOOLEAN  =
                                                                    new TypeDescriptor(ElementTypes.ELEMENTS.getId()
                                                                            + BAMResourceTypes.RESOURCE_KPI_BOOLEAN.getId(),
                                                                            "element.bam.kpi.bool", BAMResourceTypes.RESOURCE_KPI_BOOLEAN);

    static {
        // Resource-to-element links cover five resource types; this block adds none for
        // RESOURCE_KPI.
        RESOURCE_ELEMENT.put(BAMResourceTypes.RESOURCE_BA, ELEMENT_BA);
        RESOURCE_ELEMENT.put(BAMResourceTypes.RESOURCE_KPI_BA, ELEMENT_KPI_BA);
        RESOURCE_ELEMENT.put(BAMResourceTypes.RESOURCE_KPI_BOOLEAN, ELEMENT_KPI_BOOLEAN);
        RESOURCE_ELEMENT.put(BAMResourceTypes.RESOURCE_KPI_SERVICE, ELEMENT_KPI_SERVICE);
        RESOURCE_ELEMENT.put(BAMResourceTypes.RESOURCE_KPI_META, ELEMENT_KPI_META);

        // This is the only parent-child pair registered here: a business activity element has KPI
        // service elements as children.
        ELEMENT_CHILDREN.put(ELEMENT_BA, ELEMENT_KPI_SERVICE);

        ALL_ELEMENTS.add(ELEMENT_BA);
        ALL_ELEMENTS.add(ELEMENT_KPI);
        ALL_ELEMENTS.add(ELEMENT_KPI_BA);
        ALL_ELEMENTS.add(ELEMENT_KPI_META);
        ALL_ELEMENTS.add(ELEMENT_KPI_BOOLEAN);
        ALL_ELEMENTS.add(ELEMENT_KPI_SERVICE);

        // The generic KPI type and the boolean KPI type are left out of the monitored set; the
        // other four types are included.
        MONITORED_ELEMENTS.add(ELEMENT_BA);
        MONITORED_ELEMENTS.add(ELEMENT_KPI_SERVICE);
        MONITORED_ELEMENTS.add(ELEMENT_KPI_META);
        MONITORED_ELEMENTS.add(ELEMENT_KPI_BA);

        // All six BAM element types read their status from STATUS_OWN.
        STATUS_FOR_ELEMENT.put(ELEMENT_BA, StatusPropertyDescriptors.STATUS_OWN);
        STATUS_FOR_ELEMENT.put(ELEMENT_KPI, StatusPropertyDescriptors.STATUS_OWN);
        STATUS_FOR_ELEMENT.put(ELEMENT_KPI_BA, StatusPropertyDescriptors.STATUS_OWN);
        STATUS_FOR_ELEMENT.put(ELEMENT_KPI_META, StatusPropertyDescriptors.STATUS_OWN);
        STATUS_FOR_ELEMENT.put(ELEMENT_KPI_SERVICE, StatusPropertyDescriptors.STATUS_OWN);
        STATUS_FOR_ELEMENT.put(ELEMENT_KPI_BOOLEAN, StatusPropertyDescriptors.STATUS_OWN);

    }

    /**
     * Compares the subtype with equals, so a null argument, or an id that matches none of the four
     * resource ids, returns null. For example, the id of ResourceTypes.RESOURCE_SERVICE yields
     * ELEMENT_KPI_SERVICE, and the id of BAMResourceTypes.RESOURCE_BA yields ELEMENT_KPI_BA. The
     * service and service-meta ids come from the general ResourceTypes; the other two come from
     * BAMResourceTypes.
     */
    public static TypeDescriptor getElementKPITypeFromKPISubType(Integer v) {

        if (ResourceTypes.RESOURCE_SERVICE.getId().equals(v)) {
            return ELEMENT_KPI_SERVICE;
        }
        if (ResourceTypes.RESOURCE_SERVICE_META.getId().equals(v)) {
            return ELEMENT_KPI_META;
        }
        if (BAMResourceTypes.RESOURCE_BA.getId().equals(v)) {
            return ELEMENT_KPI_BA;
        }
        if (BAMResourceTypes.RESOURCE_BOOLEAN.getId().equals(v)) {
            return ELEMENT_KPI_BOOLEAN;
        }
        return null;

    }

}
