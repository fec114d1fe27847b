/*
 * Holds the XML element and attribute names used to read server replies, so each tag name is
 * written in one place. CSIdentityFactory compares element names against these constants without
 * regard to case, and reads attributes by their exact names. Every member is a static final String
 * literal, so the compiler copies each value into the code that uses it.
 */
package com.dorvevia.studio.map.client.importmap3.extractor;

public class XMLConstants {
	
	public static final String ATTRIBUTE_NAME_ACTION = "action";
	public static final String ATTRIBUTE_NAME_CENTREON = "centreon";
	public static final String ATTRIBUTE_NAME_CENTREON_MAP = "centreon-map";
	public static final String ATTRIBUTE_NAME_CODE = "code";
	public static final String ATTRIBUTE_NAME_EXPIRES = "expires";
	public static final String ATTRIBUTE_NAME_ID = "id";
	public static final String ATTRIBUTE_NAME_NAME = "name";
	public static final String ATTRIBUTE_NAME_SESSION = "session";
	public static final String ATTRIBUTE_NAME_SLOT = "slot";
	public static final String ATTRIBUTE_NAME_SUPER = "super";
	/**
	 * The factory reads this attribute twice: as the session id on an ident element and as the map
	 * token on a geo element.
	 */
	public static final String ATTRIBUTE_NAME_TOKEN_ID = "token_id";
	public static final String ATTRIBUTE_NAME_TYPE = "type";
	public static final String ATTRIBUTE_NAME_USER_ID = "user_id";
	public static final String ATTRIBUTE_NAME_USER_NAME = "user_name";
	public static final String ATTRIBUTE_NAME_USER_PASSWORD = "user_password";
	/**
	 * Holds the same text as ELEMENT_NAME_VERSION, but one names an attribute and the other an
	 * element, so changing one leaves the other alone.
	 */
	public static final String ATTRIBUTE_NAME_VERSION = "version";
	public static final String ATTRIBUTE_NAME_VIEWID = "view_id";
	/**
	 * Despite the DATA name, the value is "value", so code that matches data elements uses this
	 * exact tag.
	 */
	public static final String ELEMENT_NAME_DATA = "value";
	public static final String ELEMENT_NAME_ERROR = "error";
	public static final String ELEMENT_NAME_GEO = "geo";
	public static final String ELEMENT_NAME_HEADER = "header";
	public static final String ELEMENT_NAME_IDENT = "ident";
	public static final String ELEMENT_NAME_IDENTITY = "identity";
	public static final String ELEMENT_NAME_MODULE = "module";
	public static final String ELEMENT_NAME_REQUEST = "request";
	public static final String ELEMENT_NAME_USER = "user";
	public static final String ELEMENT_NAME_VERSION = "version";
}
