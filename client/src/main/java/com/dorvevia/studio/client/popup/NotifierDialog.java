package com.dorvevia.studio.client.popup;

import com.dorvevia.studio.client.commons.jface.StudioRegistries;
import com.dorvevia.studio.client.commons.messages.CommonsMessages;
import com.dorvevia.studio.client.commons.swt.SWTUtils;
import com.dorvevia.studio.client.events.popup.PopUpEvent;
import com.dorvevia.studio.client.model.StudioColor;
import com.dorvevia.studio.client.model.StudioFont;
import com.dorvevia.studio.client.utils.StringUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.CLabel;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.graphics.GC;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.graphics.Rectangle;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.swt.widgets.Shell;

/**
 * A static class to handle notify dialogs.
 * 
 */
public class NotifierDialog {

  // --------------------------------------------------------------------------
  // Data members
  // --------------------------------------------------------------------------

  /** The default fading timer step. */
  private static final int FADE_TIMER = 50;

  /** The default fading in step. */
  private static final int FADE_IN_STEP = 30;

  /** The default fading out step. */
  private static final int FADE_OUT_STEP = 8;

  /** The default fading out timeout (in steps). */
  private static final int SECURE_FADE_OUT_TIME_OUT = 500; // secured for 500 * 50 ms
  // = 25s

  /** The default fading in timeout (in steps). */
  private static final int SECURE_FADE_IN_TIME_OUT = 250; // secured for 250 * 50 ms
  // = 12.5s

  /** The final alpha value when fading in is finished. */
  private static final int FINAL_ALPHA = 225;

  /** The foreground color of the title. */
  private static Color TITLE_FG_COLOR = StudioRegistries.colorRegistry().getSWTColorFrom(new StudioColor(40, 73, 97));

  /** The foreground gradient background color. */
  private static Color BG_FB_GRADIENT = StudioRegistries.colorRegistry().getSWTColorFrom(new StudioColor(226, 239, 249));

  /** The background gradient background color. */
  private static Color BG_BG_GRADIENT = StudioRegistries.colorRegistry().getSWTColorFrom(new StudioColor(177, 211, 243));

  /** The border color. */
  private static Color BORDER_COLOR = TITLE_FG_COLOR;

  /** The text color. */
  private static Color FG_COLOR = TITLE_FG_COLOR;

  /** The list of active (ie, visible) shells. */
  private static List<Shell> ACTIVE_SHELLS = new ArrayList<Shell>(20);

  /**
   * The previous image on the background of the shell, if any.
   * 
   * <p> Must be disposed.
   */
  private static Image OLD_IMAGE;

  // ----------------------------------------------------------------------------
  // Static methods
  // ----------------------------------------------------------------------------

  /**
   * Pop the given dialog.
   * 
   * @param event
   *          the event to display.
   * @param rectangle
   *          the usable area for the dialog.
   */
  public static void notify(final PopUpEvent event, final Rectangle rectangle) {

    // The shell begins fully transparent; fadeIn raises the alpha once it is visible.
    final Shell shell = SWTUtils.createShellTool(2, false, false, true, 5, false);
    shell.setBounds(rectangle.x, rectangle.y, rectangle.width, rectangle.height);
    shell.setBackgroundMode(SWT.INHERIT_DEFAULT);
    shell.setForeground(event.getColor());
    shell.setAlpha(0);

    // Whatever closes the shell, disposal always takes it out of the active list, so later
    // stacking and sliding skip it.
    shell.addListener(SWT.Dispose, new Listener() {

      public void handleEvent(Event event) {
        ACTIVE_SHELLS.remove(shell);
      }

    });

    shell.addListener(SWT.Traverse, new Listener() {

      @Override
      public void handleEvent(Event event) {
        if (event.detail == SWT.TRAVERSE_ESCAPE) {
          close(shell);
        }
      }

    });

    // The gradient background is rebuilt on every resize and the previous image is disposed only
    // after the new one is set, so the shell never points at a disposed image.
    shell.addListener(SWT.Resize, new Listener() {

      @Override
      public void handleEvent(Event e) {
        try {
          Rectangle rect = shell.getClientArea();
          // A zero-width client area would make the Image constructor fail, so the width is kept
          // at 1 or more.
          Image newImage = new Image(Display.getDefault(), Math.max(1, rect.width), rect.height);
          GC gc = new GC(newImage);
          gc.setForeground(BG_FB_GRADIENT);
          gc.setBackground(BG_BG_GRADIENT);
          gc.fillGradientRectangle(rect.x, rect.y, rect.width, rect.height, true);
          gc.setLineWidth(2);
          gc.setForeground(BORDER_COLOR);
          gc.drawRectangle(rect.x + 1, rect.y + 1, rect.width - 2, rect.height - 2);
          gc.dispose();
          Image previousImage = shell.getBackgroundImage();
          shell.setBackgroundImage(newImage);
          if (previousImage != null) {
            previousImage.dispose();
          }
          OLD_IMAGE = newImage;
        } catch (Exception err) {
          err.printStackTrace();
        }
      }
    });

    Composite textComposite = SWTUtils.createComposite(shell, 2, false, 5, 5, SWTUtils.createGridDataFill());

    if (!StringUtils.isNullEmptyOrBlank(event.getImagePath())) {
      Image img = SWTUtils.getImageFromUrl(event.getImagePath());
      CLabel imgLabel = new CLabel(textComposite, SWT.NONE);
      imgLabel.setLayoutData(new GridData(SWT.BEGINNING, SWT.CENTER, false, false));
      imgLabel.setImage(img);
    }

    if (!StringUtils.isNullEmptyOrBlank(event.getTitle())) {

      if (event.getColor() != null) {
        CLabel statusLabel = new CLabel(textComposite, SWT.BORDER);
        statusLabel.setLayoutData(new GridData(SWT.BEGINNING, SWT.CENTER, false, false));
        statusLabel.setText("     ");
        statusLabel.setBackground(event.getColor());
      }

      CLabel titleLabel = new CLabel(textComposite, SWT.NONE);
      titleLabel.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false));

      titleLabel.setFont(StudioRegistries.fontRegistry().getSWTFontFrom(StudioFont.DEFAULT));
      titleLabel.setForeground(TITLE_FG_COLOR);
      titleLabel.setText(event.getTitle());
    }

    if (!StringUtils.isNullEmptyOrBlank(event.getMessage())) {
      GridData gd = new GridData(SWT.FILL, SWT.CENTER, true, true);
      gd.horizontalSpan = 2;

      Label text = new Label(textComposite, SWT.WRAP);
      text.setFont(StudioRegistries.fontRegistry().getSWTFontFrom(StudioFont.DEFAULT));
      text.setForeground(FG_COLOR);
      text.setText(event.getMessage());

      text.setLayoutData(gd);
    }

    // set the composite for button
    GridData buttonCompositeData = new GridData(SWT.END, SWT.CENTER, false, true);
    buttonCompositeData.minimumWidth = 100;

    Composite buttonComposite = SWTUtils.createComposite(shell, 1, false, 5, 5, buttonCompositeData);

    SWTUtils.createButtonPush(buttonComposite, new GridData(SWT.END, SWT.END, true, false), CommonsMessages.keywordClose, new SelectionAdapter() {

      @Override
      public void widgetSelected(SelectionEvent e) {
        close(shell);
      }

    });

    if (event.getAction() != null) {
      SWTUtils.createButtonPush(buttonComposite, new GridData(SWT.END, SWT.END, true, false), event.getAction().getLabel(), new SelectionAdapter() {
        @Override
        public void widgetSelected(SelectionEvent e) {
          SWTUtils.getDisplay().asyncExec(event.getAction());
          close(shell);
        }
      });
    }

    // Existing popups are pushed up by the height of the new one. A copy is iterated because
    // close() can change the active list.
    if (!ACTIVE_SHELLS.isEmpty()) {
      List<Shell> modifiable = new ArrayList<Shell>(ACTIVE_SHELLS);

      Collections.reverse(modifiable);
      for (Shell s : modifiable) {
        Point curLoc = s.getLocation();

        int newY = curLoc.y - rectangle.height;
        s.setLocation(curLoc.x, newY);
        // A shell whose new y crosses zero in either direction has moved past the top edge of the
        // screen and is closed.
        if (curLoc.y > 0 && newY < 0 || curLoc.y < 0 && newY > 0) {
          close(s);
        }
      }
    }

    shell.setVisible(true);
    // The shell is added only after the older ones have moved, so it does not shift itself.
    ACTIVE_SHELLS.add(shell);
    // A missing duration (Long.MIN_VALUE) stays negative; a long one is capped at what the timer takes.
    fadeIn(shell, (int) Math.max(-1, Math.min(Integer.MAX_VALUE / 1000, event.getDuration())));
  }

  /**
   * Close the given shell.
   * 
   * @param shell
   *          a non null shell.
   */
  private static void close(Shell shell) {
    // Guarded so that closing twice, from the button and then from Escape for example, does
    // nothing the second time.
    if (!shell.isDisposed()) {
      removeShell(shell);
      shell.close();
    }
  }

  /**
   * Fade in animation for the given shell.
   * 
   * @param shell
   *          a non null shell.
   * @param displayTime
   *          the duration time, in seconds.
   */
  private static void fadeIn(final Shell shell, final int displayTime) {

    // Each tick adds FADE_IN_STEP to the alpha until it passes FINAL_ALPHA: 30, 60 up to 240 gives
    // 8 ticks, about 400 ms at 50 ms per tick.
    Display.getDefault().timerExec(FADE_TIMER, new Runnable() {

      int securedTimeout = SECURE_FADE_IN_TIME_OUT;

      @Override
      public void run() {
        try {
          if (shell == null || shell.isDisposed()) {
            return;
          }

          int cur = shell.getAlpha();
          cur += FADE_IN_STEP;

          securedTimeout--;

          // The tick counter caps the animation even when the alpha does not change, 250 ticks at
          // most.
          if (cur > FINAL_ALPHA || securedTimeout <= 0) {
            shell.setAlpha(FINAL_ALPHA);
            startTimer(shell, displayTime);
          } else {
            shell.setAlpha(cur);
            // The same runnable reschedules itself, so only one timer per shell is pending at a
            // time.
            Display.getDefault().timerExec(FADE_TIMER, this);
          }

        } catch (Exception err) {
          err.printStackTrace();
        }
      }

    });

  }

  /**
   * Fade out animation for the given shell.
   * 
   * @param shell
   *          a non null shell.
   */
  private static void fadeOut(final Shell shell) {

    // Fading out lowers the alpha by FADE_OUT_STEP per tick: from 225 it takes 29 ticks, about 1.5
    // s.
    Display.getDefault().timerExec(FADE_TIMER, new Runnable() {

      int securedTimeout = SECURE_FADE_OUT_TIME_OUT;

      @Override
      public void run() {
        try {
          if (shell == null || shell.isDisposed()) {
            return;
          }

          int cur = shell.getAlpha();
          cur -= FADE_OUT_STEP;

          securedTimeout--;

          if (cur <= 0 || securedTimeout <= 0) {
            shell.setAlpha(0);
            // Only this shell's own background image is disposed, after the shell itself.
            Image backgroundImage = shell.getBackgroundImage();
            shell.dispose();
            if (backgroundImage != null) {
              backgroundImage.dispose();
            }
            ACTIVE_SHELLS.remove(shell);
          } else {
            shell.setAlpha(cur);
            Display.getDefault().timerExec(FADE_TIMER, this);
          }

        } catch (Exception err) {
          err.printStackTrace();
        }
      }

    });

  }

  /**
   * Remove the given shell from the screen.
   * 
   * @param shell
   *          a non null shell.
   */
  private static void removeShell(Shell shell) {

    // The entry found is the last active shell whose y matches the closing one. The shells before
    // it in the list are then slid down by its height.
    if (ACTIVE_SHELLS.isEmpty()) {
      return;
    }

    int index = -1;
    for (int i = ACTIVE_SHELLS.size() - 1; i >= 0; i--) {
      Shell activeShell = ACTIVE_SHELLS.get(i);
      if (!activeShell.isDisposed() && activeShell.getLocation().y == shell.getLocation().y) {
        index = i;
        break;
      }
    }

    if (index == -1) {
      return;
    }

    final int actualIndex = index;
    final List<Shell> toSlide = new ArrayList<Shell>(ACTIVE_SHELLS.subList(0, actualIndex));
    // The height is split into 50 moves of 5 ms each, about 250 ms in all. Integer division drops
    // the remainder; for example, a height of 120 moves 2 px per step, 100 px in total.
    final int moveSize = shell.getBounds().height / 50;

    for (int i = 0; i < 50; i++) {
      Display.getCurrent().timerExec(i * 5, new Runnable() {

        @Override
        public void run() {
          // The shells to slide are taken when the slide is scheduled, so later changes to the
          // active list do not affect them.
          for (int j = toSlide.size() - 1; j >= 0; j--) {
            final Shell s = toSlide.get(j);
            if (!s.isDisposed()) {
              Point curLoc = s.getLocation();
              s.setLocation(curLoc.x, curLoc.y+moveSize);
            }
          }
        }
      });
    }

  }

  /**
   * Schedule the fade out animation for the given shell once its display time is over.
   * 
   * @param shell
   *          a non null shell.
   * @param displayTime
   *          the duration time, in seconds.
   */
  private static void startTimer(final Shell shell, final int displayTime) {
    // A negative duration keeps the popup until the user closes it; zero starts fading out right
    // away.
    if (displayTime < 0) {
      return;
    }

    Display.getDefault().timerExec(displayTime * 1000, new Runnable() {

      @Override
      public void run() {
        try {
          fadeOut(shell);
        } catch (Exception err) {
          err.printStackTrace();
        }
      }

    });

  }

  // ----------------------------------------------------------------------------
  // Constructors
  // ----------------------------------------------------------------------------

  /**
   * Private constructor.
   */
  private NotifierDialog() {
  }

}
