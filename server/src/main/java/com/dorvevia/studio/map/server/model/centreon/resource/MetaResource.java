/*
 * Models a meta service whose actual host id and service id are kept as string properties and
 * parsed into longs on demand. It keeps its own ResourceStatus and never inherits status.
 */
package com.dorvevia.studio.map.server.model.centreon.resource;

import com.dorvevia.studio.map.server.model.Resource;
import com.dorvevia.studio.map.server.model.map.status.IStatusOwn;
import com.dorvevia.studio.map.server.model.map.status.impl.ResourceStatus;

import java.util.Optional;

public class MetaResource extends ResourceWithPoller {

    public static final String ACTUAL_SERVICE_ID_PROPERTY = "metaActualId";
    public static final String ACTUAL_HOST_ID_PROPERTY = "metaActualHostId";

    public MetaResource(long id) {
        super(id, Resource.META_SERVICE);
    }

    /**
     * Treats the host id property as required: it is parsed directly with no fallback for an
     * absent value.
     */
    public long getCentreonMetaHostId() {
        return Long.valueOf(getProperties().get(ACTUAL_HOST_ID_PROPERTY));
    }

    /**
     * An absent service id property gives Optional.empty(); a present one is parsed with
     * Long.valueOf.
     */
    public Optional<Long> getAssociatedServiceId() {
        return Optional.ofNullable(getProperties().get(ACTUAL_SERVICE_ID_PROPERTY)).map(Long::valueOf);
    }

    @Override
    public boolean hasInheritedStatus() {
        return false;
    }

    @Override
    protected IStatusOwn buildStatusOwn() {
        return new ResourceStatus(this);
    }

}
