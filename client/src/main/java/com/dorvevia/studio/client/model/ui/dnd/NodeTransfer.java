package com.dorvevia.studio.client.model.ui.dnd;

import com.dorvevia.studio.client.model.relation.INodeRelation;

import java.nio.charset.StandardCharsets;
import java.util.Collection;
import java.util.Collections;

import org.eclipse.swt.dnd.ByteArrayTransfer;
import org.eclipse.swt.dnd.TransferData;

/**
 * Transfer of node relations inside the application. The relations stay in memory: only a marker
 * goes through the native drag and drop.
 */
public final class NodeTransfer extends ByteArrayTransfer {

	private static final String TYPE_NAME = "studio-node-relations"; //$NON-NLS-1$
	private static final int TYPE_ID = registerType(TYPE_NAME);
	private static final NodeTransfer INSTANCE = new NodeTransfer();

	public static NodeTransfer getInstance() {
		return INSTANCE;
	}

	private volatile Collection<INodeRelation> relations = Collections.emptyList();

	private NodeTransfer() {
	}

	/**
	 * @return the relations of the running drag, empty when none
	 */
	public Collection<INodeRelation> getRelations() {
		return relations;
	}

	public void setRelations(Collection<INodeRelation> relations) {
		this.relations = relations == null ? Collections.<INodeRelation> emptyList() : relations;
	}

	@Override
	protected int[] getTypeIds() {
		return new int[] { TYPE_ID };
	}

	@Override
	protected String[] getTypeNames() {
		return new String[] { TYPE_NAME };
	}

	@Override
	protected void javaToNative(Object object, TransferData transferData) {
		super.javaToNative(TYPE_NAME.getBytes(StandardCharsets.UTF_8), transferData);
	}

	@Override
	protected Object nativeToJava(TransferData transferData) {
		return super.nativeToJava(transferData) == null ? null : relations;
	}
}
