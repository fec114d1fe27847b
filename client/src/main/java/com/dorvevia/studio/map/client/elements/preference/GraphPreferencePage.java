/*
 * Builds a chart preference page scoped to the current user. It has two spinners, for the line
 * chart period and the point count, and four checkboxes, for grid, stacking, filled lines and
 * threshold display. All editors share one three-column composite and are registered with the page
 * scope through addField. Selection listeners keep the stack and threshold checkboxes mutually
 * exclusive: turning one on clears the other's button.
 */
package com.dorvevia.studio.map.client.elements.preference;

import com.dorvevia.studio.client.acl.ACLUser;
import com.dorvevia.studio.client.commons.swt.SWTUtils;
import com.dorvevia.studio.client.preference.ui.fields.PropertyBooleanFieldEditor;
import com.dorvevia.studio.client.preference.ui.fields.SpinnerFieldEditor;
import com.dorvevia.studio.client.preference.ui.pages.AObjectScopedPreferencePage;
import com.dorvevia.studio.map.client.status.model.GraphPropertyDescriptors;

import javax.inject.Inject;

import org.eclipse.jface.preference.BooleanFieldEditor;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.events.SelectionListener;
import org.eclipse.swt.widgets.Composite;

/**
 * Graph preference page
 */
public final class GraphPreferencePage extends AObjectScopedPreferencePage {

   private static final int DEFAULT_SPINNER_WIDTH = 15;

   /**
    * Both editors are fields rather than locals because each one's listener reaches the other. The
    * stack listener reads threshold, which is assigned only later in createFieldEditors. That
    * listener runs on user clicks after the page is built, so threshold is set by then.
    */
   private PropertyBooleanFieldEditor stack;
   private PropertyBooleanFieldEditor threshold;

   /**
    * Constructor
    */
   @Inject
   public GraphPreferencePage(ACLUser user) {
      super("Charts", user);
   }

   @Override
   protected void createFieldEditors() {
      Composite composite = SWTUtils.createComposite(getFieldEditorParent(), 3, false);
      SpinnerFieldEditor periodSpinner = new SpinnerFieldEditor(GraphPropertyDescriptors.LINE_CHART_PERIOD.id, GraphPropertyDescriptors.LINE_CHART_PERIOD.label, DEFAULT_SPINNER_WIDTH, composite);
      addField(periodSpinner, composite, getScope());

      SpinnerFieldEditor nbPointsSpinner = new SpinnerFieldEditor(GraphPropertyDescriptors.LINE_CHART_NB_POINTS.id, GraphPropertyDescriptors.LINE_CHART_NB_POINTS.label, DEFAULT_SPINNER_WIDTH, composite);
      // Limits the point count to the range from CHART_MIN_NB_POINTS to CHART_MAX_NB_POINTS.
      nbPointsSpinner.setValidRange(GraphPropertyDescriptors.CHART_MIN_NB_POINTS, GraphPropertyDescriptors.CHART_MAX_NB_POINTS);
      addField(nbPointsSpinner, composite, getScope());

      BooleanFieldEditor showGrid = new BooleanFieldEditor(GraphPropertyDescriptors.CHART_SHOW_GRID.id, GraphPropertyDescriptors.CHART_SHOW_GRID.label, composite);
      addField(showGrid, composite, getScope());

      stack = new PropertyBooleanFieldEditor(GraphPropertyDescriptors.CHART_STACK.id, GraphPropertyDescriptors.CHART_STACK.label, composite);
      addField(stack, composite, getScope());
      stack.getButton(composite).addSelectionListener(new SelectionAdapter() {
         @Override
         public void widgetSelected(SelectionEvent e) {
            // getBooleanValue reflects the click just made, so threshold is cleared only when
            // stacking was switched on; turning stacking off leaves threshold as it is.
            if (stack.getBooleanValue()) {
               // SWT's setSelection fires no selection event, so the threshold listener is not
               // triggered and the two handlers cannot loop.
               threshold.getButton(composite).setSelection(false);
            }
         }
      });

      BooleanFieldEditor fillLines = new BooleanFieldEditor(GraphPropertyDescriptors.CHART_FILL_LINES.id, GraphPropertyDescriptors.CHART_FILL_LINES.label, composite);
      addField(fillLines, composite, getScope());

      threshold = new PropertyBooleanFieldEditor(GraphPropertyDescriptors.CHART_DISPLAY_THRESHOLD.id, GraphPropertyDescriptors.CHART_DISPLAY_THRESHOLD.label, composite);
      addField(threshold, composite, getScope());
      threshold.getButton(composite).addSelectionListener(new SelectionListener() {

         @Override
         public void widgetDefaultSelected(SelectionEvent e) {
            // Default selection is handled the same way as a plain click.
            widgetSelected(e);
         }

         @Override
         public void widgetSelected(SelectionEvent e) {
            if (threshold.getBooleanValue()) {
               stack.getButton(composite).setSelection(false);
            }
         }
      });

   }

}
