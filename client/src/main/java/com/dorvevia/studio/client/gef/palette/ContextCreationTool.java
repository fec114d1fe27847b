/*
 * A creation tool whose requests carry an Eclipse context. The context arrives as a tool property
 * keyed by the IEclipseContext class and is stored. It is then put into the extended data of each
 * create request. Setting a CustomCreationFactory also records that factory's label.
 */
package com.dorvevia.studio.client.gef.palette;

import java.util.Map;

import org.eclipse.draw2d.Cursors;
import org.eclipse.e4.core.contexts.IEclipseContext;
import org.eclipse.gef.Request;
import org.eclipse.gef.requests.CreateRequest;
import org.eclipse.gef.requests.CreationFactory;

public class ContextCreationTool extends org.eclipse.gef.tools.CreationTool {
	public static class ContextCreateRequest extends CreateRequest {

		private final IEclipseContext context;

		private ContextCreateRequest(IEclipseContext context) {
			this.context = context;
		}

		/**
		 * Puts the context under its class key on every call, overwriting any earlier entry in the
		 * request's map.
		 */
		public Map getExtendedData() {
			Map map = super.getExtendedData();
			map.put(IEclipseContext.class, context);
			return map;
		}

		@Override
		public CustomCreationFactory getFactory() {
			// Assumes a CustomCreationFactory was set; any other factory type throws
			// ClassCastException here.
			return (CustomCreationFactory) super.getFactory();
		}
	}

	private IEclipseContext context;

	private String toolLabel;

	public ContextCreationTool() {
		setDefaultCursor(Cursors.CROSS);
	}

	public String getToolLabel() {
		return toolLabel;
	}

	@Override
	public void setFactory(CreationFactory factory) {
		if (factory instanceof CustomCreationFactory)
			toolLabel = ((CustomCreationFactory) factory).getCreationToolLabel();
		super.setFactory(factory);
	}

	@Override
	protected void applyProperty(Object key, Object value) {
		// An identity check works because the key is the Class object itself, as
		// ContextCreationToolEntry sets it.
		if (key == IEclipseContext.class)
			context = (IEclipseContext) value;
		else
			super.applyProperty(key, value);
	}

	@Override
	protected Request createTargetRequest() {
		// Uses whatever applyProperty last stored; this is null if no context property was
		// applied.
		CreateRequest req = new ContextCreateRequest(context);
		req.setFactory(getFactory());
		return req;
	}

}
