/*
 * Asks the user for rows, columns and spacing in a small tool shell, then runs the shared grid
 * layout with those values. internalRun blocks in openShell's event loop until the shell is
 * disposed. The OK handler then copies the field values into the instance fields that getRows,
 * getColumns and getSpacing return. The rows and columns fields update each other so that their
 * product covers the selection. The form disables nothing directly here; it only tracks the OK
 * button.
 */
package com.dorvevia.studio.client.model.ui.actions.layout.distribute;

import com.dorvevia.studio.client.commons.jface.validation.ControlValidators;
import com.dorvevia.studio.client.commons.jface.validation.field.impl.IntegerTextField;
import com.dorvevia.studio.client.commons.jface.validation.form.Form;
import com.dorvevia.studio.client.commons.messages.CommonsMessages;
import com.dorvevia.studio.client.commons.swt.MoveShellListener;
import com.dorvevia.studio.client.commons.swt.SWTUtils;
import com.dorvevia.studio.client.model.repository.IRepository;
import com.dorvevia.studio.client.model.ui.actions.common.IUndoHandler;

import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Text;

public final class CustomDistributeNodesAction extends ADistributeNodesAction {

    /**
     * Start at 0 and are only written by OK, so they keep the values from the last confirmed
     * dialog.
     */
    private int rows;
    private int columns;
    private int spacing;

    private IntegerTextField rowsField;
    private IntegerTextField columnsField;


    public CustomDistributeNodesAction(IRepository repository) {
        super(repository);
    }

    @Override
    public final int getAccelerator() {
        return SWT.MOD1 | SWT.MOD2 | SWT.MOD3 | 'C';
    }

    @Override
    public String getText() {
        return "Custom";
    }

    @Override
    protected int getColumns() {
        return columns;
    }

    @Override
    protected int getRows() {
        return rows;
    }

    @Override
    protected int getSpacing() {
        return spacing;
    }

    @Override
    protected IUndoHandler internalRun() {
        openShell(getActualSelection().size());

        // Both counts still 0 means OK has never been pressed on this instance, so no layout runs
        // and no undo handler is returned.
        return (getRows() == 0 && getColumns() == 0) ? null : super.internalRun();
    }

    private void openShell(int numberOfSelectedElements) {
        Shell shell = SWTUtils.createShellTool(1, true, false, true,
                5, true);
        // Escape closes the shell and stops the traversal from reaching other controls.
        shell.addListener(SWT.Traverse, new Listener() {
            public void handleEvent(Event event) {
                if (event.detail == SWT.TRAVERSE_ESCAPE) {
                    shell.close();
                    event.detail = SWT.TRAVERSE_NONE;
                    event.doit = false;
                }
            }
        });
        Form form = new Form();

        Composite fieldsComposite = SWTUtils.createComposite(shell, 2, true, 0, 5);

        SWTUtils.createLabel(fieldsComposite, "Rows");
        // One validator is shared by both fields: the input is accepted only when rows × columns
        // is at least the number of selected nodes.
        ControlValidators.IControlValidator<Text> validator = new ControlValidators.AControlValidator<Text>() {
            public String getMessage() {
                return "Number of rows and columns must fit the selection size : " + numberOfSelectedElements;
            }

            @Override
            public boolean validate(Text control) {
                if (rowsField.getValue() * columnsField.getValue() >= numberOfSelectedElements) {
                    return true;
                }

                return false;
            }
        };
        // Rows start at 1 and columns at the selection size, so the initial values are one row
        // that fits every node.
        rowsField = new IntegerTextField(SWTUtils.createText(fieldsComposite),
                null, 1, form, validator);
        // Sets columns to ceil(n / rows): 7 nodes and 3 rows give 3 columns. The inequality check
        // stops the two listeners from calling each other without end. Columns' own listener then
        // computes ceil(7/3) = 3, which already matches the rows value.
        rowsField.getControl().addModifyListener(e -> {
            int newColumnFieldNumber = (int) Math.ceil((double) numberOfSelectedElements / rowsField
                    .getValue());

            int oldColumnFieldNumber = columnsField.getValue();
            if (newColumnFieldNumber != oldColumnFieldNumber) {
                columnsField.setValue(newColumnFieldNumber);
            }
        });

        SWTUtils.createLabel(fieldsComposite, "Columns");
        columnsField = new IntegerTextField(SWTUtils
                .createText(fieldsComposite),
                null, numberOfSelectedElements,
                form, validator);
        // The mirror of the rows listener: rows become ceil(n / columns), written only when the
        // value differs.
        columnsField.getControl().addModifyListener(e -> {
            int newRowsFieldValue = (int) Math.ceil((double) numberOfSelectedElements / columnsField
                    .getValue());
            int oldRowsFieldValue = rowsField.getValue();

            if (oldRowsFieldValue != newRowsFieldValue) {
                rowsField.setValue(newRowsFieldValue);
            }
        });

        SWTUtils.createLabel(fieldsComposite, "Spacing");
        // Spacing starts at 10 and has no validator, so any integer the field accepts is passed
        // on.
        final IntegerTextField spacingField = new IntegerTextField(SWTUtils
                .createText(fieldsComposite),
                null, 10, form, null);

        Composite buttonComposite = SWTUtils.createComposite(shell, 2, true, 0, 5);

        Button ok = SWTUtils.createButtonDefault(buttonComposite, 16777224, SWT.CENTER, CommonsMessages.keywordOk,
                new SelectionAdapter() {

                    @Override
                    public void widgetSelected(SelectionEvent e) {
                        // These assignments are the only writes to the fields the layout reads, so
                        // Cancel or Escape leaves the earlier values in place.
                        rows = rowsField.getValue();
                        columns = columnsField.getValue();
                        spacing = spacingField.getValue();
                        shell.close();
                    }
                });
        // Links the OK button to the form's validation state.
        form.registerValidationTrackingControl(ok);

        SWTUtils.createButtonPush(buttonComposite, 16777224, SWT.CENTER, CommonsMessages.keywordCancel,
                new SelectionAdapter() {

                    @Override
                    public void widgetSelected(SelectionEvent e) {
                        shell.close();
                    }
                });

        new MoveShellListener(shell);

        Point size = shell.computeSize(SWT.DEFAULT, SWT.DEFAULT);

        Point pt = SWTUtils.getDisplay().getCursorLocation();

        // Opens the shell at the mouse pointer with its preferred size.
        shell.setBounds(pt.x, pt.y, size.x, size.y);

        shell.open();
        // A local event loop that keeps internalRun waiting until OK, Cancel or Escape closes the
        // shell.
        while (!shell.isDisposed()) {
            if (!shell.getDisplay().readAndDispatch())
                shell.getDisplay().sleep();
        }

    }
}
