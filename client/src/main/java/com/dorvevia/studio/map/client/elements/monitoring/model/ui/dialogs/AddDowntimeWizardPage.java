/*
 * Downtime page that edits a start and end date-time and an optional flexible duration above the
 * shared comment footer. The two calendars are the page's state: the start and end listeners
 * compare them and push a corrected time into the opposite widgets. performFinish copies both
 * calendars to the target as UnixDate values and, if flexible is checked, a duration in
 * milliseconds built from the three combos.
 */
package com.dorvevia.studio.map.client.elements.monitoring.model.ui.dialogs;

import com.dorvevia.studio.client.commons.swt.SWTUtils;
import com.dorvevia.studio.client.utils.StringUtils;
import com.dorvevia.studio.map.client.elements.monitoring.messages.MonitoringMessages;
import com.dorvevia.studio.map.client.status.model.StatusPropertyDescriptors;
import com.dorvevia.studio.map.client.status.model.UnixDate;

import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;

import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.events.SelectionListener;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.DateTime;
import org.eclipse.swt.widgets.Group;

public class AddDowntimeWizardPage extends AMonitoringWizardPage {

  /**
   * Choices offered for the flexible duration: 0 to 7 days, every hour, and minutes in steps of
   * five.
   */
  private static final Integer[] DAYS = {0, 1, 2, 3, 4, 5, 6, 7};

  private static final Integer[] HOURS = {0, 1, 2, 3, 4, 5, 6, 7, 8, 9, 10, 11, 12, 13, 14, 15, 16, 17, 18, 19, 20, 21,
    22, 23};

  private static final Integer[] MINUTES = {0, 5, 10, 15, 20, 25, 30, 35, 40, 45, 50, 55};

  /**
   * Copies a calendar into a DateTime widget; the same call serves both date and time widgets,
   * each showing its own part.
   */
  private static void update(DateTime dateTime, Calendar calendar) {
    dateTime
      .setDate(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), (calendar.get(Calendar.DAY_OF_MONTH)));
    dateTime
      .setTime(calendar.get(Calendar.HOUR_OF_DAY), calendar.get(Calendar.MINUTE), calendar.get(Calendar.SECOND));
  }

  private DateTime startDate;
  private DateTime startTime;
  /**
   * Starts at the moment the page is built.
   */
  private final GregorianCalendar startCalendar = new GregorianCalendar();

  private DateTime endDate;
  private DateTime endTime;
  /**
   * Starts one hour after the start, as set in the constructor.
   */
  private final GregorianCalendar endCalendar = new GregorianCalendar();

  private Combo flexibleHours;
  private Combo flexibleMinutes;

  private Button flexibleCheck;
  private Combo flexibleDays;

  protected AddDowntimeWizardPage() {
    super(AddDowntimeWizardPage.class.getSimpleName(), MonitoringMessages.downtimeSetBy, true);

    setTitle(MonitoringMessages.downtimeTitle);
    setDescription(MonitoringMessages.downtimeDescription);

    startCalendar.setTime(new Date());
    // 60 * 60 * 1000 is 3,600,000 ms, one hour, which stays within int range.
    endCalendar.setTime(new Date(System.currentTimeMillis() + 60 * 60 * 1000));
  }

  @Override
  public Point getPageSize() {
    return new Point(600, 300);
  }

  @Override
  protected void createCustom(Composite parent) {
    final Composite group = SWTUtils
      .createGroup(parent, MonitoringMessages.downtimeSetTime, 5, 4, false,
        new GridData(SWT.FILL, SWT.CENTER, true, false, 1, 1));

    // The listener reads only the two calendars, not the widgets, to decide whether the end must
    // move.
    final SelectionListener startListener = new SelectionAdapter() {
      @Override
      public void widgetSelected(SelectionEvent e) {
        // Only a strictly earlier end is corrected; equal start and end are left as they are.
        if (endCalendar.before(startCalendar)) {
          endCalendar.setTime(startCalendar.getTime());
          // The lenient calendar rolls over, so a start at 23:15 gives hour 24 and an end of 00:15
          // on the next day.
          endCalendar.set(Calendar.HOUR_OF_DAY, startCalendar.get(Calendar.HOUR_OF_DAY) + 1);
          update(endDate, endCalendar);
          update(endTime, endCalendar);
        }
      }
    };
    startDate = SWTUtils.createDateTime(group, MonitoringMessages.downtimeStartDate, startCalendar, SWT.DATE, startListener);
    startTime = SWTUtils.createDateTime(group, MonitoringMessages.downtimeStartTime, startCalendar, SWT.TIME, startListener);

    final SelectionListener endListener = new SelectionAdapter() {
      @Override
      public void widgetSelected(SelectionEvent e) {
        // Mirrors the start listener: an end strictly before the start pulls the start to one hour
        // before the end.
        if (startCalendar.after(endCalendar)) {
          startCalendar.setTime(endCalendar.getTime());
          // An end at 00:30 gives hour -1, which the lenient calendar turns into 23:30 on the
          // previous day.
          startCalendar.set(Calendar.HOUR_OF_DAY, endCalendar.get(Calendar.HOUR_OF_DAY) - 1);
          update(startDate, startCalendar);
          update(startTime, startCalendar);
        }
      }
    };
    endDate = SWTUtils.createDateTime(group, MonitoringMessages.downtimeEndDate, endCalendar, SWT.DATE, endListener);
    endTime = SWTUtils.createDateTime(group, MonitoringMessages.downtimeEndTime, endCalendar, SWT.TIME, endListener);

    final Group flexibleGroup = SWTUtils.createGroup(parent, MonitoringMessages.downtimeFlexible, 5, 6, false,
      new GridData(SWT.FILL, SWT.CENTER, true, false, 1, 1));

    flexibleCheck = SWTUtils.createButtonCheck(flexibleGroup, MonitoringMessages.downtimeFixed);
    flexibleCheck.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false, 2, 1));
    // The checkbox only enables or disables the three combos; their values are read only if it is
    // checked at finish.
    flexibleCheck.addSelectionListener(new SelectionAdapter() {
      @Override
      public void widgetSelected(SelectionEvent e) {
        flexibleDays.setEnabled(flexibleCheck.getSelection());
        flexibleHours.setEnabled(flexibleCheck.getSelection());
        flexibleMinutes.setEnabled(flexibleCheck.getSelection());
      }
    });

    SWTUtils.createSpanner(flexibleGroup, 4, 1);

    SWTUtils.createLabel(flexibleGroup, MonitoringMessages.days, 1, SWT.CENTER, 100, -1);
    flexibleDays = SWTUtils.createCombo(flexibleGroup, SWT.READ_ONLY, DAYS,
      SWTUtils.createGridData(SWT.FILL, SWT.CENTER, -1, -1), null);
    // The combos start disabled on their first entry, zero, matching the unchecked checkbox.
    flexibleDays.setEnabled(false);
    flexibleDays.select(0);

    SWTUtils.createLabel(flexibleGroup, MonitoringMessages.hours, 1, SWT.CENTER, 100, -1);
    flexibleHours = SWTUtils.createCombo(flexibleGroup, SWT.READ_ONLY, HOURS,
      SWTUtils.createGridData(SWT.FILL, SWT.CENTER, -1, -1), null);
    flexibleHours.setEnabled(false);
    flexibleHours.select(0);

    SWTUtils.createLabel(flexibleGroup, MonitoringMessages.minutes, 1, SWT.CENTER, 100, -1);
    flexibleMinutes = SWTUtils.createCombo(flexibleGroup, SWT.READ_ONLY, MINUTES,
      SWTUtils.createGridData(SWT.FILL, SWT.CENTER, -1, -1), null);
    flexibleMinutes.setEnabled(false);
    flexibleMinutes.select(0);
  }

  @Override
  protected boolean performFinish() {
    // Both dates are stored on every finish, whether or not the flexible option is set.
    getInput().getTarget().addPropertyValue(StatusPropertyDescriptors.ENDDATE,
      new UnixDate(endCalendar.getTimeInMillis()));
    getInput().getTarget().addPropertyValue(StatusPropertyDescriptors.STARTDATE,
      new UnixDate(startCalendar.getTimeInMillis()));

    if (flexibleCheck.getSelection()) {
      // Each part falls back to 0 when its text does not parse, and negatives are clamped to 0.
      // For 1 day, 2 hours and 30 minutes: 86,400,000 + 7,200,000 + 1,800,000 = 95,400,000 ms.
      long duration = Math.max(0L, StringUtils.parseLong(flexibleDays.getText(), 0L)) * 1000 * 60 * 60 * 24;
      duration += Math.max(0L, StringUtils.parseLong(flexibleHours.getText(), 0L)) * 1000 * 60 * 60;
      duration += Math.max(0L, StringUtils.parseLong(flexibleMinutes.getText(), 0L)) * 1000 * 60;

      getInput().getTarget().addPropertyValue(StatusPropertyDescriptors.FLEXIBLE_DURATION, duration);
      getInput().getTarget().addPropertyValue(StatusPropertyDescriptors.FLEXIBLE, Boolean.TRUE);
    } else {
      // Both flexible properties are cleared to null so values stored by an earlier finish do not
      // remain on the target.
      getInput().getTarget().addPropertyValue(StatusPropertyDescriptors.FLEXIBLE_DURATION, null);
      getInput().getTarget().addPropertyValue(StatusPropertyDescriptors.FLEXIBLE, null);
    }

    return super.performFinish();
  }

}
