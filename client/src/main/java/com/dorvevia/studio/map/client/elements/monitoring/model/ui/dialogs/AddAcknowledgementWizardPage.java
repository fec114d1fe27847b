/*
 * Acknowledgement page that adds four boolean options above the shared comment footer. Each
 * checkbox starts from a boolean property of the input's target and writes its state back through
 * SetPropertyValueSelectionAdapter on every selection. The comment box is always shown, labelled
 * with the acknowledgement text message.
 */
package com.dorvevia.studio.map.client.elements.monitoring.model.ui.dialogs;

import com.dorvevia.studio.client.commons.swt.SWTUtils;
import com.dorvevia.studio.client.model.object.IObject;
import com.dorvevia.studio.client.model.properties.PropertyDescriptor;
import com.dorvevia.studio.map.client.elements.monitoring.messages.MonitoringMessages;
import com.dorvevia.studio.map.client.elements.monitoring.model.MonitoringPropertyDescriptors;

import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;

public class AddAcknowledgementWizardPage extends AMonitoringWizardPage {

  protected AddAcknowledgementWizardPage() {
    // The simple class name serves as the page name; true makes the footer show the comment box.
    super(AddAcknowledgementWizardPage.class.getSimpleName(), MonitoringMessages.acknowledgeTextMessage, true);
    setDescription(MonitoringMessages.acknowledgeDescription);
    setTitle(MonitoringMessages.acknowledgeTitle);
  }

  @Override
  public Point getPageSize() {
    // Wider and shorter than the base page, to fit one row of four checkboxes.
    return new Point(600, 170);
  }

  @Override
  protected void createCustom(Composite parent) {
    // Four columns place all four checkboxes on a single row.
    final Composite compositeButton = SWTUtils
      .createComposite(parent, 4, false, 5, 5, new GridData(SWT.FILL, SWT.CENTER, true, false, 1, 1));

    final Button sticky = SWTUtils.createButtonCheck(compositeButton, MonitoringMessages.acknowledgeSticky);
    sticky.setSelection(getInput().getTarget().getProperty(MonitoringPropertyDescriptors.STICKY));
    sticky.addSelectionListener(
      new SetPropertyValueSelectionAdapter(sticky, MonitoringPropertyDescriptors.STICKY, getInput().getTarget()));

    final Button notify = SWTUtils.createButtonCheck(compositeButton, MonitoringMessages.acknowledgeNotify);
    notify.setSelection(getInput().getTarget().getProperty(MonitoringPropertyDescriptors.NOTIFY));
    notify.addSelectionListener(
      new SetPropertyValueSelectionAdapter(notify, MonitoringPropertyDescriptors.NOTIFY, getInput().getTarget()));

    final Button persistent = SWTUtils.createButtonCheck(compositeButton, MonitoringMessages.acknowledgePersistant);
    persistent.setSelection(getInput().getTarget().getProperty(MonitoringPropertyDescriptors.PERSISTENT));
    persistent.addSelectionListener(
      new SetPropertyValueSelectionAdapter(persistent, MonitoringPropertyDescriptors.PERSISTENT,
        getInput().getTarget()));

    final Button activeCheck = SWTUtils.createButtonCheck(compositeButton, MonitoringMessages.acknowledgeActiveCheck);
    // The active check option is stored in the VERIFICATION property.
    activeCheck.setSelection(getInput().getTarget()
      .getProperty(MonitoringPropertyDescriptors.VERIFICATION));
    activeCheck.addSelectionListener(
      new SetPropertyValueSelectionAdapter(activeCheck, MonitoringPropertyDescriptors.VERIFICATION,
        getInput().getTarget()));
  }

  /**
   * Binds a checkbox to a boolean property: each selection event writes the button's current
   * selection onto the object. It is public because the base page reuses it for the recursive
   * option.
   */
  public static class SetPropertyValueSelectionAdapter extends SelectionAdapter {

    private final Button button;
    private final IObject object;
    private final PropertyDescriptor<Boolean> property;

    public SetPropertyValueSelectionAdapter(Button button, PropertyDescriptor<Boolean> property, IObject object) {
      this.button = button;
      this.object = object;
      this.property = property;
    }

    @Override
    public void widgetSelected(SelectionEvent e) {
      // Writes the state read at event time, so the property follows every toggle rather than only
      // the first.
      this.object.addPropertyValue(property, button.getSelection());
    }

  }

}
