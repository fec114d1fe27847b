/*
 * Holds the resource map client's display text as public static String fields, one per message
 * key. Nothing in this class assigns them; the static initializer fills each field from a
 * properties bundle, matching bundle keys to field names.
 */
package com.dorvevia.studio.map.client.resources.messages;

import com.dorvevia.studio.client.model.ui.messages.ModelUiMessages;

import org.eclipse.osgi.util.NLS;

public class ResourceMessages extends ModelUiMessages {
	public static String labelHosts;
	public static String labelResources;
	public static String labelHostGroups;
	public static String labelPollers;
	public static String labelServices;
	public static String labelMetaServices;
	public static String labelServiceGroups;
	public static String labelHost;
	public static String labelHostGroup;
	public static String labelPoller;
	public static String labelService;
	public static String labelMetaService;
	public static String labelServiceGroup;
	public static String updateAcls;
	public static String updateAclsConfirmationMessage;
	public static String updateResources;
	public static String updateResourcesTitle;
	public static String updateResourcesMessage;
	public static String updateResourcesError;
	public static String toggleResourcesFiltering;
	public static String resourceLoadEndConfirmationMessage;
	public static String resourceStepLoadingMessage;
	public static String resourceServerFetchingMessage;
	public static String resourceLoadMapping;
	public static String percentChildrenMapped;
	public static String mappingChildrenParent;
	public static String fetchingFromServer;


	static {
		// Runs once, the first time the class is used. The bundle's base name is this package's
		// name plus ".messages", and NLS copies each bundle value into the static field with the
		// same name, so renaming a field without renaming its key loses that text.
		NLS.initializeMessages(ResourceMessages.class.getPackage().getName()
				+ ".messages", ResourceMessages.class);
	}
}
