/*
 * Lists the actions an ACL rule can grant, each with a numeric id and a text label.
 */
package com.dorvevia.studio.map.server.model;

public enum ACLAction {
	
	ALL(-1, "all"),
	CREATE(0, "create"), 
	RETRIEVE(1,  "retrieve"),
	UPDATE(2, "udpate"), 
	DELETE(3, "delete"),
	EXECUTE(4, "execute"),
	UNKNOWN(-999, "unknown");

	public static ACLAction fromId(final int id) {
		for (final ACLAction aclType : ACLAction.values()) {
			if (id == aclType.getId()) {
				return aclType;
			}
		}
		// An id that matches no constant, such as fromId(7), returns UNKNOWN rather than null.
		return UNKNOWN;
	}

	private final String label;
	private final int id;

	ACLAction(final int id, final String label) {
		this.id = id;
		this.label = label;
	}

	public int getId() {
		return id;
	}

	public String getLabel() {
		return label;
	}
}
