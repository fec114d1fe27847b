package com.dorvevia.studio.client.commons.swt;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.util.Calendar;

import org.eclipse.swt.SWT;
import org.eclipse.swt.SWTException;
import org.eclipse.swt.events.SelectionListener;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.graphics.ImageData;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.graphics.RGB;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.DateTime;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Group;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Monitor;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Spinner;
import org.eclipse.swt.widgets.Text;

/**
 * Helpers building SWT widgets laid out in {@link GridLayout}s, and loading images.
 */
public final class SWTUtils {

	/**
	 * Returns the display of the current thread, or the default display from other threads.
	 */
	public static Display getDisplay() {
		final Display display = Display.getCurrent();
		return display != null ? display : Display.getDefault();
	}

	public static Color getSystemColor(final int id) {
		return getDisplay().getSystemColor(id);
	}

	/**
	 * Returns the monitor showing the mouse pointer, or the primary monitor.
	 */
	public static Monitor getCursorMonitor() {
		final Display display = getDisplay();
		final Point cursor = display.getCursorLocation();
		for (final Monitor monitor : display.getMonitors()) {
			if (monitor.getBounds().contains(cursor)) {
				return monitor;
			}
		}
		return display.getPrimaryMonitor();
	}

	// Layouts ////////////////////////////////////////////////////////////////

	/**
	 * Creates a grid layout whose margins are margin and whose spacings are spacing.
	 */
	public static GridLayout createGridLayout(final int numColumns, final boolean makeColumnsEqualWidth,
			final int margin, final int spacing) {
		final GridLayout layout = new GridLayout(numColumns, makeColumnsEqualWidth);
		layout.marginWidth = margin;
		layout.marginHeight = margin;
		layout.horizontalSpacing = spacing;
		layout.verticalSpacing = spacing;
		return layout;
	}

	public static GridData createGridData(final int horizontalAlignment, final int verticalAlignment,
			final int widthHint, final int heightHint) {
		final GridData data = new GridData(horizontalAlignment, verticalAlignment, false, false);
		data.widthHint = widthHint;
		data.heightHint = heightHint;
		return data;
	}

	/**
	 * Layout data filling the cell horizontally and taking the extra width.
	 */
	public static GridData createGridDataHorizontalFill() {
		return new GridData(SWT.FILL, SWT.CENTER, true, false);
	}

	/**
	 * Layout data filling the cell and taking the extra width and height.
	 */
	public static GridData createGridDataFill() {
		return new GridData(SWT.FILL, SWT.FILL, true, true);
	}

	// Containers /////////////////////////////////////////////////////////////

	public static Composite createComposite(final Composite parent, final int numColumns,
			final boolean makeColumnsEqualWidth) {
		final Composite composite = new Composite(parent, SWT.NONE);
		composite.setLayout(new GridLayout(numColumns, makeColumnsEqualWidth));
		return composite;
	}

	public static Composite createComposite(final Composite parent, final int numColumns,
			final boolean makeColumnsEqualWidth, final int margin, final int spacing) {
		final Composite composite = new Composite(parent, SWT.NONE);
		composite.setLayout(createGridLayout(numColumns, makeColumnsEqualWidth, margin, spacing));
		return composite;
	}

	public static Composite createComposite(final Composite parent, final int numColumns,
			final boolean makeColumnsEqualWidth, final int margin, final int spacing, final Object layoutData) {
		final Composite composite = createComposite(parent, numColumns, makeColumnsEqualWidth, margin, spacing);
		composite.setLayoutData(layoutData);
		return composite;
	}

	public static Group createGroup(final Composite parent, final String text, final int margin,
			final int numColumns, final boolean makeColumnsEqualWidth, final Object layoutData) {
		final Group group = new Group(parent, SWT.NONE);
		group.setText(text);
		group.setLayout(createGridLayout(numColumns, makeColumnsEqualWidth, margin, 5));
		group.setLayoutData(layoutData);
		return group;
	}

	/**
	 * Creates a shell without trim (move it with a {@link MoveShellListener}).
	 *
	 * @param margin the margins and spacings of its grid layout
	 * @param resizable whether the user may resize it
	 * @param onTop whether it stays above the other windows
	 * @param modal whether it blocks the other windows of the application
	 */
	public static Shell createShellTool(final int numColumns, final boolean makeColumnsEqualWidth,
			final boolean resizable, final boolean onTop, final int margin, final boolean modal) {
		int style = SWT.TOOL | SWT.NO_TRIM;
		if (resizable) {
			style |= SWT.RESIZE;
		}
		if (onTop) {
			style |= SWT.ON_TOP;
		}
		if (modal) {
			style |= SWT.APPLICATION_MODAL;
		}
		final Shell shell = new Shell(getDisplay(), style);
		shell.setLayout(createGridLayout(numColumns, makeColumnsEqualWidth, margin, margin));
		return shell;
	}

	/**
	 * Creates an empty cell spanning horizontalSpan columns, heightHint pixels high.
	 */
	public static Label createSpanner(final Composite parent, final int horizontalSpan, final int heightHint) {
		final Label label = new Label(parent, SWT.NONE);
		final GridData data = new GridData(SWT.FILL, SWT.FILL, false, false, horizontalSpan, 1);
		data.heightHint = heightHint;
		label.setLayoutData(data);
		return label;
	}

	// Labels and texts ///////////////////////////////////////////////////////

	public static Label createLabel(final Composite parent, final String text) {
		final Label label = new Label(parent, SWT.NONE);
		label.setText(text == null ? "" : text);
		return label;
	}

	public static Label createLabel(final Composite parent, final String text, final int horizontalAlignment,
			final int verticalAlignment, final int widthHint, final int heightHint) {
		final Label label = new Label(parent, SWT.WRAP);
		label.setText(text == null ? "" : text);
		label.setLayoutData(createGridData(horizontalAlignment, verticalAlignment, widthHint, heightHint));
		return label;
	}

	/**
	 * Creates a single-line text filling its cell horizontally.
	 */
	public static Text createText(final Composite parent) {
		return createText(parent, SWT.SINGLE | SWT.BORDER, SWT.DEFAULT, SWT.DEFAULT);
	}

	public static Text createText(final Composite parent, final int style, final int widthHint,
			final int heightHint) {
		final Text text = new Text(parent, style);
		final GridData data = createGridDataHorizontalFill();
		data.widthHint = widthHint;
		data.heightHint = heightHint;
		text.setLayoutData(data);
		return text;
	}

	/**
	 * Creates a single-line text hiding what is typed.
	 */
	public static Text createPassword(final Composite parent) {
		return createText(parent, SWT.SINGLE | SWT.BORDER | SWT.PASSWORD, SWT.DEFAULT, SWT.DEFAULT);
	}

	// Buttons ////////////////////////////////////////////////////////////////

	public static Button createButton(final Composite parent, final int style, final String text,
			final Object layoutData, final SelectionListener listener) {
		final Button button = createButton(parent, style, layoutData, listener);
		button.setText(text == null ? "" : text);
		return button;
	}

	public static Button createButton(final Composite parent, final int style, final Image image,
			final Object layoutData, final SelectionListener listener) {
		final Button button = createButton(parent, style, layoutData, listener);
		button.setImage(image);
		return button;
	}

	private static Button createButton(final Composite parent, final int style, final Object layoutData,
			final SelectionListener listener) {
		final Button button = new Button(parent, style);
		if (layoutData != null) {
			button.setLayoutData(layoutData);
		}
		if (listener != null) {
			button.addSelectionListener(listener);
		}
		return button;
	}

	public static Button createButtonCheck(final Composite parent) {
		return new Button(parent, SWT.CHECK);
	}

	public static Button createButtonCheck(final Composite parent, final String text) {
		return createButton(parent, SWT.CHECK, text, null, null);
	}

	public static Button createRadioButton(final Composite parent, final String text) {
		return createButton(parent, SWT.RADIO, text, null, null);
	}

	public static Button createButtonPush(final Composite parent, final int horizontalAlignment,
			final int verticalAlignment, final String text, final SelectionListener listener) {
		return createButton(parent, SWT.PUSH, text, new GridData(horizontalAlignment, verticalAlignment, false,
				false), listener);
	}

	public static Button createButtonPush(final Composite parent, final int horizontalAlignment,
			final int verticalAlignment, final Image image, final SelectionListener listener) {
		return createButton(parent, SWT.PUSH, image, new GridData(horizontalAlignment, verticalAlignment, false,
				false), listener);
	}

	public static Button createButtonPush(final Composite parent, final Object layoutData, final String text,
			final SelectionListener listener) {
		return createButton(parent, SWT.PUSH, text, layoutData, listener);
	}

	public static Button createButtonPush(final Composite parent, final Object layoutData, final Image image,
			final SelectionListener listener) {
		return createButton(parent, SWT.PUSH, image, layoutData, listener);
	}

	/**
	 * Creates a push button that is the default button of its shell.
	 */
	public static Button createButtonDefault(final Composite parent, final int horizontalAlignment,
			final int verticalAlignment, final String text, final SelectionListener listener) {
		final Button button = createButtonPush(parent, horizontalAlignment, verticalAlignment, text, listener);
		parent.getShell().setDefaultButton(button);
		return button;
	}

	// Other controls /////////////////////////////////////////////////////////

	/**
	 * Creates a combo holding the text of each item; items, layoutData and listener may be null.
	 */
	public static Combo createCombo(final Composite parent, final int style, final Object[] items,
			final Object layoutData, final SelectionListener listener) {
		final Combo combo = new Combo(parent, style);
		if (items != null) {
			for (final Object item : items) {
				combo.add(String.valueOf(item));
			}
		}
		if (layoutData != null) {
			combo.setLayoutData(layoutData);
		}
		if (listener != null) {
			combo.addSelectionListener(listener);
		}
		return combo;
	}

	/**
	 * Creates a spinner, after a label when label is not null.
	 */
	public static Spinner createSpiner(final Composite parent, final String label, final int value, final int min,
			final int max, final int increment, final int pageIncrement) {
		if (label != null) {
			createLabel(parent, label);
		}
		final Spinner spinner = new Spinner(parent, SWT.BORDER);
		spinner.setValues(value, min, max, 0, increment, pageIncrement);
		return spinner;
	}

	/**
	 * Creates a scale from 0 to max showing its value, after a label when label is not null.
	 */
	public static CustomScale createScale(final Composite parent, final String label, final int value,
			final int max) {
		if (label != null) {
			createLabel(parent, label);
		}
		final CustomScale scale = new CustomScale(parent, value, max);
		scale.setLayoutData(createGridDataHorizontalFill());
		return scale;
	}

	/**
	 * Creates a date (SWT.DATE) or time (SWT.TIME) control showing the calendar, after a label when
	 * label is not null. A user change is written into the calendar before the listener, which may
	 * be null, is called.
	 */
	public static DateTime createDateTime(final Composite parent, final String label, final Calendar calendar,
			final int style, final SelectionListener listener) {
		if (label != null) {
			createLabel(parent, label);
		}
		final DateTime dateTime = new DateTime(parent, style | SWT.BORDER);
		dateTime.setDate(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH),
				calendar.get(Calendar.DAY_OF_MONTH));
		dateTime.setTime(calendar.get(Calendar.HOUR_OF_DAY), calendar.get(Calendar.MINUTE),
				calendar.get(Calendar.SECOND));
		dateTime.addListener(SWT.Selection, e -> {
			if ((style & SWT.TIME) != 0) {
				calendar.set(Calendar.HOUR_OF_DAY, dateTime.getHours());
				calendar.set(Calendar.MINUTE, dateTime.getMinutes());
				calendar.set(Calendar.SECOND, dateTime.getSeconds());
			} else {
				calendar.set(dateTime.getYear(), dateTime.getMonth(), dateTime.getDay());
			}
		});
		if (listener != null) {
			dateTime.addSelectionListener(listener);
		}
		return dateTime;
	}

	// Images /////////////////////////////////////////////////////////////////

	/**
	 * Loads a new image (the caller disposes it) from a URL, e.g. platform:/plugin/... or file:...;
	 * returns null when it cannot be read.
	 */
	public static Image getImageFromUrl(final String url) {
		final ImageData data = getImageData(url);
		return data == null ? null : new Image(getDisplay(), data);
	}

	/**
	 * Loads a new image scaled to width x height; returns null when it cannot be read.
	 */
	public static Image getImageFromUrl(final String url, final int width, final int height) {
		return getImageFromUrl(url, width, height, false);
	}

	/**
	 * Loads a new image scaled to width x height, or, with keepRatio, to the largest size within
	 * width x height that keeps its proportions; returns null when it cannot be read.
	 */
	public static Image getImageFromUrl(final String url, final int width, final int height,
			final boolean keepRatio) {
		ImageData data = getImageData(url);
		if (data == null) {
			return null;
		}
		if (width > 0 && height > 0) {
			int scaledWidth = width;
			int scaledHeight = height;
			if (keepRatio) {
				final double ratio = Math.min((double) width / data.width, (double) height / data.height);
				scaledWidth = Math.max(1, (int) Math.round(data.width * ratio));
				scaledHeight = Math.max(1, (int) Math.round(data.height * ratio));
			}
			data = data.scaledTo(scaledWidth, scaledHeight);
		}
		return new Image(getDisplay(), data);
	}

	private static ImageData getImageData(final String url) {
		if (url == null) {
			return null;
		}
		try (InputStream input = new URL(url).openStream()) {
			return new ImageData(input);
		} catch (final IOException | SWTException e) {
			return null;
		}
	}

	/**
	 * Returns a copy of the image in which the pixels of the given color are transparent; with
	 * dispose, the original image is disposed.
	 */
	public static Image transparentImage(final Image image, final RGB color, final boolean dispose) {
		final ImageData data = image.getImageData();
		data.transparentPixel = data.palette.getPixel(color);
		final Image transparent = new Image(image.getDevice(), data);
		if (dispose) {
			image.dispose();
		}
		return transparent;
	}

	private SWTUtils() {
	}
}
