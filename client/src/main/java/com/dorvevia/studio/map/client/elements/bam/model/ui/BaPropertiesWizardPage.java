/*
 * A properties wizard page for BA elements that adds a layout combo to the generic element
 * properties page. The page is made taller to make room for it.
 */
package com.dorvevia.studio.map.client.elements.bam.model.ui;

import com.dorvevia.studio.client.model.ui.dialogs.CustomWizardPage;
import com.dorvevia.studio.client.zest.ZestLayout;
import com.dorvevia.studio.map.client.elements.bam.model.BAMElementPropertyDescriptors;
import com.dorvevia.studio.map.client.elements.model.ui.wizards.ElementPropertiesWizardPage;

import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.widgets.Composite;

public class BaPropertiesWizardPage extends ElementPropertiesWizardPage {

  protected BaPropertiesWizardPage() {
    super(BaPropertiesWizardPage.class.getSimpleName());
  }
  
  @Override
  public Composite customCreateControl(Composite parent) {
    Composite composite = super.customCreateControl(parent);
    // The combo binds the target's LAYOUT descriptor to the ZestLayout choices and sits below the
    // inherited controls.
    CustomWizardPage.createDescriptorCombo(composite, getInput().getTarget(), BAMElementPropertyDescriptors.LAYOUT, ZestLayout.values());
    return composite;
  }
  
  @Override
  public Point getPageSize() {
    Point size = super.getPageSize();
    // Adds 20 to the height of the inherited size to fit the extra combo row. The width is left
    // unchanged.
    size.y += 20;
    return size;
  }

}
