/*
 * Builds a CSIdentity by walking the JDOM tree depth-first from the root. Each element named
 * ident, version, geo or error, matched without regard to case, fills fields or aborts. A later
 * element of the same kind overwrites values set by an earlier one. Attributes that are missing
 * leave their fields null, or false for the super flag.
 */
package com.dorvevia.studio.map.client.importmap3.map3.model.authentication;

import org.jdom2.Document;
import org.jdom2.Element;

import com.dorvevia.studio.map.client.importmap3.extractor.XMLConstants;

public class CSIdentityFactory {

	/**
	 * Returns the identity only if no error element appears anywhere in the tree. Otherwise the
	 * exception propagates and the partly filled object is dropped.
	 */
	public static CSIdentity create(Document document) throws Exception {
		CSIdentity identity = new CSIdentity();
		parseElement(document.getRootElement(), identity);
		return identity;
	}

	/**
	 * Always ends in an exception. A missing or non-numeric code makes parseInt throw
	 * NumberFormatException, and any other code reaches the generic Exception("Error").
	 */
	private static void handleErrorElement(Element element) throws Exception {
		int code = Integer.parseInt(element.getAttributeValue(XMLConstants.ATTRIBUTE_NAME_CODE));
		if (code == 0) {
			code = 1;
		}
		throw new Exception("Error");
	}

	/**
	 * Visits each element before its children. So in <ident/><error code="3"/>, the session fields
	 * are set first and then the error aborts create.
	 */
	private static void parseElement(Element element, CSIdentity response) throws Exception {

		if (element.getName().equalsIgnoreCase(XMLConstants.ELEMENT_NAME_IDENT)) {
			response.setSessionId(element.getAttributeValue(XMLConstants.ATTRIBUTE_NAME_TOKEN_ID));
			response.setUserId(element.getAttributeValue(XMLConstants.ATTRIBUTE_NAME_USER_ID));
			response.setExpire(element.getAttributeValue(XMLConstants.ATTRIBUTE_NAME_EXPIRES));
			response.setSlot(element.getAttributeValue(XMLConstants.ATTRIBUTE_NAME_SLOT));
			response.setSuperAdmin(Boolean.parseBoolean(element.getAttributeValue(XMLConstants.ATTRIBUTE_NAME_SUPER)));
		}
		else if (element.getName().equalsIgnoreCase(XMLConstants.ELEMENT_NAME_VERSION)) {
			response.setVersionCentreon(element.getAttributeValue(XMLConstants.ATTRIBUTE_NAME_CENTREON));
			response.setVersionMap(element.getAttributeValue(XMLConstants.ATTRIBUTE_NAME_CENTREON_MAP));
		}
		else if (element.getName().equalsIgnoreCase(XMLConstants.ELEMENT_NAME_GEO)) {
			// Geo reuses token_id for the map token and reads the api token from the type
			// attribute.
			response.setMapToken(element.getAttributeValue(XMLConstants.ATTRIBUTE_NAME_TOKEN_ID));
			response.setApiToken(element.getAttributeValue(XMLConstants.ATTRIBUTE_NAME_TYPE));
		}
		else if (element.getName().equalsIgnoreCase(XMLConstants.ELEMENT_NAME_ERROR)) {
			handleErrorElement(element);
		}

		// getChildren returns element children only, so the cast holds and text nodes are never
		// visited.
		for (Object child : element.getChildren()) {
			parseElement((Element) child, response);
		}
	}
}
