/*
 * Gives the ACL association query its own type, adding no methods.
 */
package com.dorvevia.studio.map.server.dal.centreon.resource.acl;

import com.dorvevia.studio.map.server.dal.centreon.IAclDal;

public interface AclMetaServiceDal extends IAclDal {
}
