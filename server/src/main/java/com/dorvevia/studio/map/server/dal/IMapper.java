/*
 * Converts whole collections in both directions between persistence entities and business models.
 */
package com.dorvevia.studio.map.server.dal;

import java.util.Collection;

public interface IMapper<ENT, BIZ> {

    Collection<ENT> bizToEntity(Collection<BIZ> businesses);

    Collection<BIZ> entityToBiz(Collection<ENT> businesses);

}
