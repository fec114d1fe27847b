/*
 * Shows a borderless, always-on-top tool shell with a white background. It holds an image label
 * above a centered title label, laid out in a one-column grid. Callers set the image, title and
 * screen location, then show or hide the shell.
 */
package com.dorvevia.studio.client.model.ui;

import com.dorvevia.studio.client.commons.swt.SWTUtils;
import com.dorvevia.studio.client.model.StudioColor;

import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;

public class MediaTooltip {

  public static final int TITLE_HEIGHT = 20;

  public static final int IMAGE_HEIGHT = 180;

  public static final int WIDTH = 180;

  /**
   * Total content height is the 180 image height plus the 20 title height, giving 200.
   */
  public static final int HEIGHT = WIDTH + TITLE_HEIGHT;

  private static final Color BG_COLOR = new StudioColor(255, 255, 255).toSWT();

  private static final int SPACING = 10;

  private final Shell shell;

  private final Label labelImage;

  private final Label labelTitle;

  public MediaTooltip(Shell parent) {
    this.shell = new Shell(parent, SWT.ON_TOP | SWT.TOOL);
    // Each side gets SPACING as margin, so the shell is 180+20 = 200 wide by 200+20 = 220 high.
    this.shell.setSize(WIDTH + 2 * SPACING, HEIGHT + 2 * SPACING);
    this.shell.setBackground(BG_COLOR);

    this.shell.setLayout(SWTUtils.createGridLayout(1, false, SPACING, SPACING));

    this.labelImage = new Label(this.shell, SWT.NONE);
    this.labelImage.setSize(WIDTH, IMAGE_HEIGHT);
    this.labelImage.setAlignment(SWT.CENTER);
    this.labelImage.setBackground(BG_COLOR);

    this.labelImage.setLayoutData(SWTUtils.createGridDataFill());

    this.labelTitle = new Label(this.shell, SWT.NONE);
    this.labelTitle.setSize(WIDTH, TITLE_HEIGHT);
    this.labelTitle.setText(" ");
    this.labelTitle.setAlignment(SWT.CENTER);
    this.labelTitle.setBackground(BG_COLOR);

    // The grid layout data decides the final label sizes once the shell is laid out. The image
    // fills the remaining space and the title fills horizontally.
    this.labelTitle.setLayoutData(SWTUtils.createGridDataHorizontalFill());
  }

  public void hide() {
    // Hiding a tooltip that is already hidden does nothing.
    if (this.shell.isVisible()) {
      this.shell.setVisible(false);
    }
  }

  public void setImage(Image image) {
    this.labelImage.setImage(image);
  }

  public void setLocation(Point location) {
    this.shell.setLocation(location);
  }

  public void setTitle(String title) {
    this.labelTitle.setText(title);
  }

  public void show() {
    this.shell.setVisible(true);
  }

}
