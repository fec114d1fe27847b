/*
 * Base wizard page for monitoring command dialogs; it lays out the subclass controls and then a
 * shared footer. Footer controls write straight into the input's target node as the user edits, so
 * performFinish in subclasses only adds what is not bound live. The comment box appears only when
 * requested by the constructor. The recursive checkbox appears only for container or group
 * elements, or for elements whose resource type is a service group, host group or host.
 */
package com.dorvevia.studio.map.client.elements.monitoring.model.ui.dialogs;

import com.dorvevia.studio.client.commons.jface.validation.ControlValidators;
import com.dorvevia.studio.client.commons.jface.validation.field.impl.TextField;
import com.dorvevia.studio.client.commons.swt.SWTUtils;
import com.dorvevia.studio.client.model.object.TypeDescriptor;
import com.dorvevia.studio.client.model.ui.dialogs.CustomWizardPage;
import com.dorvevia.studio.map.client.elements.model.ElementPropertyDescriptors;
import com.dorvevia.studio.map.client.elements.model.ElementTypes;
import com.dorvevia.studio.map.client.elements.monitoring.messages.MonitoringMessages;
import com.dorvevia.studio.map.client.elements.monitoring.model.MonitoringPropertyDescriptors;
import com.dorvevia.studio.map.client.resources.model.ResourceTypes;
import com.dorvevia.studio.map.client.status.model.StatusPropertyDescriptors;

import java.util.Arrays;
import java.util.Collection;

import org.eclipse.swt.SWT;
import org.eclipse.swt.events.ModifyEvent;
import org.eclipse.swt.events.ModifyListener;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Text;

public abstract class AMonitoringWizardPage extends CustomWizardPage {

  /**
   * Resource types of the source element for which the recursive option is offered.
   */
  private static final Collection<TypeDescriptor> RECURSIVE_RESOURCES = Arrays
    .asList(ResourceTypes.RESOURCE_SERVICE_GROUP, ResourceTypes.RESOURCE_HOST_GROUP, ResourceTypes.RESOURCE_HOST);

  /**
   * Element types of the source for which the recursive option is offered regardless of resource
   * type.
   */
  private static final Collection<TypeDescriptor> RECURSIVE_ELEMENTS = Arrays
    .asList(ElementTypes.ELEMENT_CONTAINER, ElementTypes.ELEMENT_GROUP);

  private final String commentLabel;
  private final boolean displayComment;

  /**
   * Stays null when the source matches neither recursive list, since the checkbox is then not
   * created.
   */
  private Button recursive;

  protected AMonitoringWizardPage(String pageName, String commentLabel, boolean displayComment) {
    super(pageName);

    this.displayComment = displayComment;
    this.commentLabel = commentLabel;
  }

  /**
   * Subclass controls are created before the footer so they appear above the comment and recursive
   * sections.
   */
  public final Composite customCreateControl(Composite parent) {
    final Composite composite = SWTUtils.createComposite(parent, 1, true, 0, 0);

    createCustom(composite);
    createFooter(composite);

    setControl(composite);

    return composite;
  }

  /**
   * Default size of the page; subclasses return their own sizes.
   */
  public Point getPageSize() {
    return new Point(300, 300);
  }

  /**
   * Hook for subclasses; the empty default leaves only the footer on the page.
   */
  protected void createCustom(Composite parent) {
  }

  /**
   * Subclasses store their values on the target and then return this result.
   */
  protected boolean performFinish() {
    return true;
  }

  private void createFooter(Composite parent) {
    final Composite compositeComments = SWTUtils.createComposite(parent, 1, false, 0, -5,
      new GridData(SWT.FILL, SWT.FILL, true, false, 1, 1));
    // The label passed to the constructor is used as the comment field's label, and the field only
    // exists when displayComment is true.
    if (displayComment) {
      SWTUtils.createLabel(compositeComments, MonitoringMessages.comment, 1, SWT.CENTER, -1, -1);
      final Text commentText = SWTUtils.createText(compositeComments,
        SWT.BORDER | SWT.MULTI | SWT.WRAP | SWT.V_SCROLL, 80, -1);
      commentText.setLayoutData(SWTUtils.createGridData(SWT.FILL, SWT.FILL, -1, 80));
      // The field is registered on the page form with a non-empty text validator and starts with
      // empty text.
      final TextField comment = new TextField(commentText, "", commentLabel, getForm(),
        ControlValidators.TEXT_NON_EMPTY_VALIDATOR);
      comment.getControl().addModifyListener(new ModifyListener() {
        @Override
        public void modifyText(ModifyEvent e) {
          // Every text change overwrites COMMENTS on the target with the full current value, so
          // the target always holds the latest text.
          getInput().getTarget().addPropertyValue(StatusPropertyDescriptors.COMMENTS, comment.getValue());
        }
      });
    }

    TypeDescriptor resourceType = getInput().getSource().getProperty(ElementPropertyDescriptors.RESOURCE_TYPE);
    TypeDescriptor elementType = getInput().getSource().getType();
    // Either test is enough: the element's own type, or the RESOURCE_TYPE property stored on the
    // source.
    if (RECURSIVE_ELEMENTS.contains(elementType) || RECURSIVE_RESOURCES.contains(resourceType)) {
      final Composite recursiveComposite = SWTUtils
        .createComposite(parent, 1, false, 0, 5, new GridData(SWT.BEGINNING, SWT.CENTER, false, false, 1, 1));
      recursive = SWTUtils.createButtonCheck(recursiveComposite, MonitoringMessages.recursivity);
      // The checkbox starts from the target's current RECURSIVE value and writes back on each
      // selection.
      recursive.setSelection(getInput().getTarget().getProperty(MonitoringPropertyDescriptors.RECURSIVE));
      recursive.addSelectionListener(
        new AddAcknowledgementWizardPage.SetPropertyValueSelectionAdapter(recursive,
          MonitoringPropertyDescriptors.RECURSIVE, getInput().getTarget()));
    }
  }

}
