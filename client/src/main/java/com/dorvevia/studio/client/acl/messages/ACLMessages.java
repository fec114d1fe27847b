/*
 * Holds localized access-control keywords and group names as static strings, filled once when the
 * class loads.
 */
package com.dorvevia.studio.client.acl.messages;

import com.dorvevia.studio.client.commons.messages.CommonsMessages;

import org.eclipse.osgi.util.NLS;

public class ACLMessages extends CommonsMessages {

	public static String keywordAclGroup;
	public static String keywordAclRule;
	public static String keywordAcls;
	public static String keywordAdmin;
	public static String keywordCreate;
	public static String keywordDelete;
	public static String keywordRead;
	public static String keywordUpdate;
	public static String keywordUser;
	public static String centreonStudioAdmin;
	public static String centreonAccessGroup;
	

	static {
		// Reads this package's messages properties bundle and assigns each key's value to the
		// static field of the same name.
		NLS.initializeMessages(ACLMessages.class.getPackage().getName() + ".messages", ACLMessages.class);
	}
}
