/*
 * Holds user account property keys. USERTIMEZONE is stored as "userTimzone", so lookups must use
 * that exact string.
 */
package com.dorvevia.studio.map.server.model.resource;

public interface UserProperties {
    String USERNAME = "userName";
    String USERALIAS = "userAlias";
    String USERLOCALE = "userLocale";
    String USERADMIN = "userAdmin";
    String USEREMAIL = "userEmail";
    String USERACTIVATE = "userActivate";
    String USERTIMEZONE = "userTimzone";
}
