/*
 * Holds the storage database names shared with the repositories. The private constructor throws
 * AssertionError, so even reflective instantiation fails. META_SERVICE_DESC_PREFIX is built into
 * JPQL at compile time, while the ACL native query writes the meta host name as its own literal.
 */
package com.dorvevia.studio.map.server.dao.centreonstorage.entity;

/**
 * Storage Database constant.
 * 
 */
public final class StorageDbConstantTypes {

    /**
     * dummy host name that contain all meta services value.
     */
    public static final String HOST_NAME_FOR_MODULE_META = "_Module_Meta";

    /** the name prefix for auto generated Meta services. */
    public static final String META_SERVICE_DESC_PREFIX = "meta_";

    /** the name of the custom variable that contain the criticality level. */
    public static final String CUSTOM_VARIABLE_NAME_CRIT_LEVEL = "CRITICALITY_LEVEL";

    /**
     * Avoid instantiation of class.
     */
    private StorageDbConstantTypes() {
        throw new AssertionError("Instantiation not allowed!");
    }
}
