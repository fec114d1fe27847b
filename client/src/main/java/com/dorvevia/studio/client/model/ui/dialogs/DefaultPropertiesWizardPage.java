/*
 * Builds a wizard page that edits a node's properties. It extends the minimal label page with
 * optional display check boxes, font, colour, alignment, opacity and line controls, each shown
 * only when its has... hook returns true, and always adds width, height, x and y fields.
 * customCreateControl seeds every widget from the target node or the relation input, and most
 * edits stay in widgets or newFontData until performFinish. performFinish writes target properties
 * in one batch and position or size on the relation. getPageSize adds height for each optional
 * section so the page fits the controls the hooks enable.
 */
package com.dorvevia.studio.client.model.ui.dialogs;

import com.dorvevia.studio.client.commons.jface.StudioRegistries;
import com.dorvevia.studio.client.commons.jface.validation.ControlValidators;
import com.dorvevia.studio.client.commons.jface.validation.field.impl.CheckField;
import com.dorvevia.studio.client.commons.jface.validation.field.impl.IntegerTextField;
import com.dorvevia.studio.client.commons.messages.CommonsMessages;
import com.dorvevia.studio.client.commons.swt.CustomScale;
import com.dorvevia.studio.client.commons.swt.SWTUtils;
import com.dorvevia.studio.client.model.AlignmentHorizontal;
import com.dorvevia.studio.client.model.AlignmentVertical;
import com.dorvevia.studio.client.model.Line;
import com.dorvevia.studio.client.model.Pos;
import com.dorvevia.studio.client.model.StudioColor;
import com.dorvevia.studio.client.model.StudioFont;
import com.dorvevia.studio.client.model.properties.PropertyValue;
import com.dorvevia.studio.client.model.property.PropertyDescriptors;
import com.dorvevia.studio.client.model.ui.LayoutUtils;
import com.dorvevia.studio.client.model.ui.messages.ModelUiMessages;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.jface.preference.ColorSelector;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.ModifyEvent;
import org.eclipse.swt.events.ModifyListener;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.graphics.Font;
import org.eclipse.swt.graphics.FontData;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.graphics.RGB;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.FontDialog;
import org.eclipse.swt.widgets.Spinner;

public class DefaultPropertiesWizardPage extends MinimalPropertiesWizardPage {

    /**
     * Treats the sibling just before control in its parent's child order as its label. It moves
     * that label above or below target, then puts control right after the label so the pair stays
     * adjacent in the grid.
     */
    protected static void moveControlAndLabel(Control control, Control target, boolean below) {
        Control label = null;
        for (Control c : control.getParent().getChildren()) {
            // Stops at control, so label ends as the preceding sibling, or null when control is
            // the first child.
            if (c.equals(control)) {
                // we already searched for label
                break;
            }
            label = c;
        }
        if (label != null) {
            if (below) {
                label.moveBelow(target);
            } else {
                label.moveAbove(target);
            }
        }
        control.moveBelow(label);
    }

    protected IntegerTextField xField;

    protected IntegerTextField yField;

    protected IntegerTextField widthField;

    protected IntegerTextField heightField;

    protected ColorSelector colorSelector;

    protected ColorSelector fontColorSelector;

    protected CheckField displayLabelField;

    protected CheckField opaqueField;

    private ColorSelector borderColorSelector;

    private CustomScale alphaScale;

    private CheckField keepRatioField;

    private CheckField displayImageField;

    // intermediate property containing the selected font data
    private FontData newFontData;

    /**
     * Uses the simple class name as the page name.
     */
    public DefaultPropertiesWizardPage() {
        this(DefaultPropertiesWizardPage.class.getSimpleName());
    }

    protected DefaultPropertiesWizardPage(String name) {
        super(name);
        setTitle(CommonsMessages.keywordEdit);
        setMessage(ModelUiMessages.infoEditImage);
    }

    @Override
    public Composite customCreateControl(Composite parent) {
        Composite composite = super.customCreateControl(parent);
        // The display-label check box appears only when the page has a label field; it starts from
        // the target's current DISPLAY_LABEL value.
        if (hasLabel()) {
            Boolean displayLabel = getInput().getTarget().getProperty(PropertyDescriptors.DISPLAY_LABEL);
            displayLabelField = new CheckField(SWTUtils.createButtonCheck(composite),
                    PropertyDescriptors.DISPLAY_LABEL.label, displayLabel, getForm(), null);
        }
        if (hasImage()) {
            Boolean displayimage = getInput().getTarget().getProperty(PropertyDescriptors.DISPLAY_IMAGE);
            displayImageField = new CheckField(SWTUtils.createButtonCheck(composite),
                    PropertyDescriptors.DISPLAY_IMAGE.label, displayimage, getForm(), null);
        }

        if (hasFont()) {
            SWTUtils.createLabel(composite, PropertyDescriptors.FONT.label);
            // The dialog opens preset with the target's current font. The choice is only kept in
            // newFontData and is applied in performFinish.
            SWTUtils.createButtonPush(composite, 1, 1, "Pick a font", new SelectionAdapter() {

                @Override
                public void widgetSelected(SelectionEvent e) {
                    FontDialog dialog = new FontDialog(SWTUtils.getDisplay().getActiveShell(), SWT.NONE);
                    dialog.setEffectsVisible(false);
                    StudioFont studioFont = getInput().getTarget().getProperty(PropertyDescriptors.FONT);
                    Font swtFont = StudioRegistries.fontRegistry().getSWTFontFrom(studioFont);
                    dialog.setFontList(swtFont.getFontData());
                    // FontDialog.open returns null on cancel, so cancelling leaves the font
                    // unchanged at finish.
                    newFontData = dialog.open();
                }
            });
            SWTUtils.createLabel(composite, PropertyDescriptors.FONT_COLOR.label);
            fontColorSelector = new ColorSelector(composite);
            StudioColor fontColor = getInput().getTarget().getProperty(PropertyDescriptors.FONT_COLOR);
            // Without a stored font colour the selector keeps its default colour, which
            // performFinish will still write.
            if (fontColor != null) {
                Color color = StudioRegistries.colorRegistry().getSWTColorFrom(fontColor);
                fontColorSelector.setColorValue(color.getRGB());
            }
        }
        if (hasAlignement()) {
            createDescriptorButton(composite, getInput().getTarget(),
                    PropertyDescriptors.HORIZONTAL_ALIGNMENT, AlignmentHorizontal.values());
            createDescriptorButton(composite, getInput().getTarget(),
                    PropertyDescriptors.VERTICAL_ALIGNMENT, AlignmentVertical.values());
        }

        // Width and height come from the relation input, not from the target node. Their quotient
        // fixes the ratio used by both size listeners, e.g. 200x100 gives 2.0.
        Pos initialDimension = getInput().getProperty(PropertyDescriptors.CURRENT_DIMENSION);

        final double ratio = (double) initialDimension.x / (double) initialDimension.y;

        // keep ratio field
        Button keekRatioControl = SWTUtils.createButton(composite, SWT.CHECK, "",
                SWTUtils.createGridData(1, SWT.CENTER, -1, -1), null);
        // The keep-ratio box starts from keepRatio(), which is false unless a subclass overrides
        // it.
        keepRatioField = new CheckField(keekRatioControl, ModelUiMessages.infoRatio, keepRatio(), getForm(), null);
        // Width is bounded below by the layout's minimum width for this input and above by 32767,
        // the largest short.
        ControlValidators.MinMaxProvider<Integer> widthMinMaxProvider = new ControlValidators.MinMaxProvider<Integer>() {
            @Override
            public Integer max() {
                return (int) Short.MAX_VALUE;
            }

            @Override
            public Integer min() {
                return LayoutUtils.INSTANCE.getMinDim(getInput()).x.intValue();
            }
        };
        widthField = new IntegerTextField(SWTUtils.createText(composite), ModelUiMessages.labelWidth,
                initialDimension.x.intValue(), getForm(), ControlValidators.createIntValidator(widthMinMaxProvider));
        widthField.getControl().addModifyListener(new ModifyListener() {
            @Override
            public void modifyText(ModifyEvent e) {
                // With the ratio locked, the height follows the width: ratio 2.0 and a typed width
                // of 300 give height 150, truncated by intValue.
                if (keepRatioField.getValue()) {
                    double newWidth = widthField.getValue();
                    Double ratioedNewWidth = newWidth / ratio;
                    // The flag is cleared while the height is set. If that triggers the height
                    // listener, the listener only rechecks the ratio instead of writing the width
                    // back, which would loop between the two fields.
                    keepRatioField.setValue(false);
                    heightField.setValue(ratioedNewWidth.intValue());
                    keepRatioField.setValue(true);
                } else {
                    double currentRatio = (double) widthField.getValue() / (double) heightField.getValue();
                    // When the ratio is unlocked, the keep-ratio box is enabled only while the
                    // current ratio stays within 0.1 of the initial one. With 2.0 initially,
                    // 205x100 (2.05) enables it and 210x100 (2.1) disables it.
                    keekRatioControl.setEnabled(Math.abs(ratio - currentRatio) < 0.1);
                }
            }
        });

        ControlValidators.MinMaxProvider<Integer> heightMinMaxProvider = new ControlValidators.MinMaxProvider<Integer>() {
            @Override
            public Integer max() {
                return (int) Short.MAX_VALUE;
            }

            @Override
            public Integer min() {
                return LayoutUtils.INSTANCE.getMinDim(getInput()).y.intValue();
            }
        };

        heightField = new IntegerTextField(SWTUtils.createText(composite), ModelUiMessages.labelHeight,
                initialDimension.y.intValue(), getForm(), ControlValidators.createIntValidator(heightMinMaxProvider));
        heightField.getControl().addModifyListener(new ModifyListener() {
            @Override
            public void modifyText(ModifyEvent e) {
                if (keepRatioField.getValue()) {
                    double newHeight = heightField.getValue();
                    // The inverse of the width listener: ratio 2.0 and height 150 give width 300.
                    Double ratioedNewHeight = newHeight * ratio;
                    keepRatioField.setValue(false);
                    widthField.setValue(ratioedNewHeight.intValue());
                    keepRatioField.setValue(true);
                } else {
                    double currentRatio = (double) widthField.getValue() / (double) heightField.getValue();
                    keekRatioControl.setEnabled(Math.abs(ratio - currentRatio) < 0.1);
                }
            }
        });

        Pos position = getInput().getProperty(PropertyDescriptors.CURRENT_POSITION);
        // Position fields accept the whole short range, negatives included, with no layout
        // minimum.
        ControlValidators.MinMaxProvider<Integer> shortMinMaxProvider = new ControlValidators.MinMaxProvider<Integer>() {
            @Override
            public Integer max() {
                return (int) Short.MAX_VALUE;
            }

            @Override
            public Integer min() {
                return (int) Short.MIN_VALUE;
            }
        };
        xField = new IntegerTextField(SWTUtils.createText(composite), ModelUiMessages.labelX, position.x.intValue(),
                getForm(), ControlValidators.createIntValidator(shortMinMaxProvider));

        yField = new IntegerTextField(SWTUtils.createText(composite), ModelUiMessages.labelY, position.y.intValue(),
                getForm(), ControlValidators.createIntValidator(shortMinMaxProvider));

        // Read once and shared by the opaque check box's initial value and the alpha scale's
        // initial enablement.
        Boolean opaque = getInput().getTarget().getProperty(PropertyDescriptors.OPAQUE);

        if (hasColor()) {
            SWTUtils.createLabel(composite, PropertyDescriptors.COLOR.label);
            StudioColor color = getInput().getTarget().getProperty(PropertyDescriptors.COLOR);
            colorSelector = new ColorSelector(composite);
            if (color != null) {
                // The main colour selector is seeded straight from the colour's components, unlike
                // the font colour, which goes through the colour registry.
                colorSelector.setColorValue(new RGB(color.getRed(), color.getGreen(), color.getBlue()));
            }
        }

        if (hasOpacity()) {
            opaqueField = new CheckField(SWTUtils.createButtonCheck(composite), PropertyDescriptors.OPAQUE.label, opaque,
                    getForm(), null);
            // Alpha only matters for non-opaque elements, so checking opaque disables the scale.
            opaqueField.getControl().addSelectionListener(new SelectionAdapter() {
                @Override
                public void widgetSelected(SelectionEvent e) {
                    if (alphaScale != null) {
                        alphaScale.setEnabled(!opaqueField.getValue());
                    }
                }
            });
            // display as percent
            int alphaPercent = (int) Math
                    .round(getInput().getTarget().getProperty(PropertyDescriptors.ALPHA) / 2.55);
            SWTUtils.createLabel(composite, PropertyDescriptors.ALPHA.label);
            alphaScale = SWTUtils.createScale(composite, null, alphaPercent, 100);
            alphaScale.setEnabled(!opaque);
        }

        if (hasLine()) {
            // line style
            createDescriptorCombo(composite, getInput().getTarget(), PropertyDescriptors.LINE,
                    Line.values());

            // border thickness
            final Spinner thicknessSpinner = SWTUtils.createSpiner(composite, PropertyDescriptors.THICKNESS.label,
                    getInput().getTarget().getProperty(PropertyDescriptors.THICKNESS), 1, 9, 1, 5);
            // Thickness is written to the target on every spinner change, immediately rather than
            // in performFinish.
            thicknessSpinner.addModifyListener(new ModifyListener() {
                @Override
                public void modifyText(ModifyEvent e) {
                    getInput().getTarget().addPropertyValue(PropertyDescriptors.THICKNESS, thicknessSpinner.getSelection());
                }
            });
            // border color
            SWTUtils.createLabel(composite, PropertyDescriptors.BORDER_COLOR.label);
            borderColorSelector = new ColorSelector(composite);
            StudioColor borderColor = getInput().getTarget()
                    .getProperty(PropertyDescriptors.BORDER_COLOR);
            if (borderColor != null) {
                // Without a stored border colour the selector keeps its default, which
                // performFinish will still write.
                borderColorSelector.setColorValue(
                        new RGB(borderColor.getRed(), borderColor.getGreen(), borderColor.getBlue()));
            }
        }
        return composite;
    }

    @Override
    public Point getPageSize() {
        Point size = super.getPageSize();
        // The 150 pixels cover the width, height, x and y fields. Each optional section then adds
        // a fixed amount; alignment and opacity controls add none.
        size.y += 150; // x y size fields
        if (hasLabel()) {
            size.y += 25;
        }
        if (hasFont()) {
            size.y += 50;
        }
        if (hasColor()) {
            size.y += 25;
        }
        if (hasLine()) {
            size.y += 75;
        }
        if (hasImage()) {
            size.y += 25;
        }
        return size;
    }

    /**
     * Override this method to set if text can be empty.
     *
     * @return false by default
     */
    @Override
    protected boolean needLabel() {
        // Unlike the parent page, an empty label is accepted here.
        return false;
    }

    /**
     * Alignment buttons are off unless a subclass enables them.
     */
    protected boolean hasAlignement() {
        return false;
    }

    protected boolean hasColor() {
        // Colour controls appear only for targets that already carry a COLOR value; image and line
        // use the same presence test.
        if (getInput().getTarget().getProperty(PropertyDescriptors.COLOR) != null) {
            return true;
        }
        return false;
    }

    protected boolean hasFont() {
        // Font controls need the label field as well as a stored font.
        if (hasLabel() && getInput().getTarget().getProperty(PropertyDescriptors.FONT) != null) {
            return true;
        }
        return false;
    }

    protected boolean hasImage() {
        if (getInput().getTarget().getProperty(PropertyDescriptors.IMAGE) != null) {
            return true;
        }
        return false;
    }

    protected boolean hasLine() {
        if (getInput().getTarget().getProperty(PropertyDescriptors.LINE) != null) {
            return true;
        }
        return false;
    }

    protected boolean hasOpacity() {
        // Opacity and alpha controls are shown unless a subclass turns them off.
        return true;
    }

    protected boolean keepRatio() {
        return false;
    }

    @Override
    protected boolean performFinish() {
        // The parent writes the label and description first, each in its own call.
        super.performFinish();
        // Target changes are gathered here so they reach the node in the single addPropertyValues
        // call below.
        List<PropertyValue> values = new ArrayList<>(5);

        if (displayLabelField != null) {
            values.add(new PropertyValue(PropertyDescriptors.DISPLAY_LABEL, displayLabelField.getValue()));
        }

        // The font is replaced only when one was picked in the dialog.
        if (newFontData != null) {
            StudioFont font = StudioRegistries.fontRegistry().getStudioFontFrom(newFontData);
            values.add(new PropertyValue(PropertyDescriptors.FONT, font));
        }

        // Colours are written whenever their selector exists, even if the user did not change
        // them.
        if (colorSelector != null && colorSelector.getColorValue() != null) {
            StudioColor color = StudioRegistries.colorRegistry().getStudioColorFrom(colorSelector.getColorValue());
            values.add(new PropertyValue(PropertyDescriptors.COLOR, color));
        }

        if (fontColorSelector != null && fontColorSelector.getColorValue() != null) {
            StudioColor fontColor = StudioRegistries.colorRegistry()
                    .getStudioColorFrom(fontColorSelector.getColorValue());
            values.add(new PropertyValue(PropertyDescriptors.FONT_COLOR, fontColor));
        }

        if (borderColorSelector != null && borderColorSelector.getColorValue() != null) {
            StudioColor borderColor = StudioRegistries.colorRegistry()
                    .getStudioColorFrom(borderColorSelector.getColorValue());
            values.add(new PropertyValue(PropertyDescriptors.BORDER_COLOR, borderColor));
        }
        if (alphaScale != null) {
            // converts the percent back to an alpha value
            int alphaValue = (int) Math.round(alphaScale.getSelection() * 2.55);
            values.add(new PropertyValue(PropertyDescriptors.ALPHA, alphaValue));
        }

        // the change of the flag for image
        if (displayImageField != null && displayImageField.hasChanged()) {
            values.add(new PropertyValue(PropertyDescriptors.DISPLAY_IMAGE, displayImageField.getValue()));
        }

        // Opacity, like display-image, is written only when the user toggled it.
        if (opaqueField != null && opaqueField.hasChanged()) {
            values.add(new PropertyValue(PropertyDescriptors.OPAQUE, opaqueField.getValue()));
        }

        getInput().getTarget().addPropertyValues(values);

        List<PropertyValue> relationValues = new ArrayList<>(2);
        // relation related properties
        if (xField.hasChanged() || yField.hasChanged()) {
            Pos newPos = Pos.create(xField.getValue(), yField.getValue());
            if (!newPos.equals(getInput().getProperty(PropertyDescriptors.CURRENT_POSITION))) {
                relationValues.add(new PropertyValue(PropertyDescriptors.CURRENT_POSITION, null));
                relationValues.add(new PropertyValue(PropertyDescriptors.POSITION, newPos));
            }
        }

        if (widthField != null && heightField != null && (widthField.hasChanged() || heightField.hasChanged())) {
            Pos newDim = Pos.create(widthField.getValue(), heightField.getValue());
            if (!newDim.equals(getInput().getProperty(PropertyDescriptors.CURRENT_DIMENSION))) {
                relationValues.add(new PropertyValue(PropertyDescriptors.CURRENT_DIMENSION, null));
                relationValues.add(new PropertyValue(PropertyDescriptors.DIMENSION, newDim));
            }
        }
        // Skips the relation update entirely when neither position nor size changed.
        if (!relationValues.isEmpty()) {
            getInput().addPropertyValues(relationValues);
        }
        // Always reports success, since validation happens in the fields' validators before
        // finish.
        return true;
    }

}
