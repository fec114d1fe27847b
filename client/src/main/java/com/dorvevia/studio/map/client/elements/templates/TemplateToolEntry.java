package com.dorvevia.studio.map.client.elements.templates;

import com.dorvevia.studio.client.commons.swt.SWTUtils;
import com.dorvevia.studio.client.model.StudioTypes;
import com.dorvevia.studio.client.model.repository.IRepository;
import com.dorvevia.studio.client.model.ui.actions.edit.WizardCreateNodeRelationAction;
import com.dorvevia.studio.map.client.elements.templates.messages.TemplateMessages;

import org.eclipse.e4.core.contexts.IEclipseContext;
import org.eclipse.gef.Tool;
import org.eclipse.gef.palette.ToolEntry;
import org.eclipse.gef.tools.AbstractTool;

/**
 * The generic entry of the link templates palette: its tool opens the wizard creating a new link template in the
 * repository, then gives the hand back to the default tool.
 */
public class TemplateToolEntry extends ToolEntry {

	private final IRepository repository;

	private final IEclipseContext context;

	public TemplateToolEntry(final IRepository repository, final IEclipseContext context) {
		super(TemplateMessages.labelLinkTemplate, TemplateMessages.labelLinkTemplate, null, null);
		this.repository = repository;
		this.context = context;
	}

	@Override
	public Tool createTool() {
		return new AbstractTool() {

			@Override
			public void activate() {
				super.activate();
				// the wizard opens once the palette has finished selecting this tool
				SWTUtils.getDisplay().asyncExec(() -> {
					new WizardCreateNodeRelationAction(repository, context, TemplateTypes.TEMPLATE_LINK, StudioTypes.RELATION_DELEGATE, true)
							.run();
					if (isActive()) {
						handleFinished();
					}
				});
			}

			@Override
			protected String getCommandName() {
				return REQ_CREATE;
			}
		};
	}
}
