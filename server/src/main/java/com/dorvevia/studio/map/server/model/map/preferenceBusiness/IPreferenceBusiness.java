/*
 * Declares a preference as a string key and value pair that can be stored in a scope; the key is
 * never null.
 */
package com.dorvevia.studio.map.server.model.map.preferenceBusiness;

import com.dorvevia.studio.map.server.model.ModelInput;

public interface IPreferenceBusiness extends ModelInput {

    /**
     * Get preference business key.
     *
     * @return a not <code>null</code> data key.
     */
    String getKey();

    /**
     * Get preference business value.
     *
     */
    String getValue();

}
