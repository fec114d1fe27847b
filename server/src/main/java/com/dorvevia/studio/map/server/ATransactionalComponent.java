/*
 * Base of the business components whose public methods run in one transaction spanning the
 * studio, centreon and centreon_storage databases, through the chained transaction manager of
 * BusinessServiceConfig. The annotation is inherited by every subclass.
 */
package com.dorvevia.studio.map.server;

import org.springframework.transaction.annotation.Transactional;

@Transactional(value = "chainedTransactionManager")
public abstract class ATransactionalComponent extends AComponent {
}
