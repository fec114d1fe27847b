/*
 * Mines game view. createPartControl builds a bar with level choice, mines-left counter, new game
 * button, timer and sound switch, above the field. It then hands the view, the shared preferences
 * and the best-time records to a Controller and starts the beginner level. Counter and Timer each
 * own a label in the bar. The controller and CellListener reach them through the getters, which
 * are null until createPartControl has run.
 */
package com.dorvevia.studio.client.workbench.properties;

import java.util.HashMap;
import java.util.Map;

import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionListener;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Label;

/**
 * View of the mines game: a bar with the level, the mines left to flag, the new game button, the
 * elapsed time and the sound switch, above the mines field.
 */
public class MainView {
	/**
	 * The index of a level is the same in MODES, SIZES and the combo, which changeMode relies on.
	 */
	private static final String[] MODES = { "beginner", "intermediate", "expert" };

	/** Mines, rows and columns of each level. */
	private static final int[][] SIZES = { { 10, 9, 9 }, { 40, 16, 16 }, { 99, 16, 30 } };

	/**
	 * Number of mines left to flag.
	 */
	public static final class Counter {
		private final Label label;
		private int count;

		private Counter(final Composite parent) {
			this.label = new Label(parent, SWT.RIGHT);
			this.label.setLayoutData(new GridData(40, SWT.DEFAULT));
		}

		/**
		 * With a count of 10, add(-1) shows "009". A count of -1 shows "-01", since the sign takes
		 * one of the three places.
		 */
		public void add(final int delta) {
			reset(this.count + delta);
		}

		public void reset(final int count) {
			this.count = count;
			this.label.setText(String.format("%03d", count));
		}
	}

	/**
	 * Seconds since the first click of the game.
	 */
	public static final class Timer {
		private final Label label;
		/**
		 * One Runnable is kept in a field because timerExec(-1, r) cancels only the runnable it is
		 * given. A new method reference each time could not cancel the pending tick.
		 */
		private final Runnable tick = this::tick;
		private boolean running;
		private int time;

		private Timer(final Composite parent) {
			this.label = new Label(parent, SWT.RIGHT);
			this.label.setLayoutData(new GridData(40, SWT.DEFAULT));
			resetStopped();
		}

		public int getTime() {
			return this.time;
		}

		public boolean isRunning() {
			return this.running;
		}

		/**
		 * Back to zero after a running game was stopped: its pending tick is dropped.
		 */
		public void resetRunning() {
			// The pending tick is cancelled first, so that it cannot add a second to the zeroed
			// time.
			this.label.getDisplay().timerExec(-1, this.tick);
			resetStopped();
		}

		public void resetStopped() {
			this.time = 0;
			this.label.setText(String.format("%03d", this.time));
		}

		public void start() {
			this.running = true;
			// Cancelling before scheduling means calling start twice still leaves one tick chain.
			this.label.getDisplay().timerExec(-1, this.tick);
			this.label.getDisplay().timerExec(1000, this.tick);
		}

		public void stop() {
			// stop only clears the flag. A tick already scheduled still runs once, sees the flag
			// and does not reschedule.
			this.running = false;
		}

		private void tick() {
			// The label may be disposed with the view while a tick is pending, and setText on it
			// would fail.
			if (!this.running || this.label.isDisposed()) {
				return;
			}
			this.time++;
			this.label.setText(String.format("%03d", this.time));
			// Each tick schedules the next one a second later, so the time goes up once a second
			// while running.
			this.label.getDisplay().timerExec(1000, this.tick);
		}
	}

	private final Preferences preferences = new Preferences();

	/** Best time of each level, in seconds, under "time" + the level's name. */
	private final Map<String, Object> records = new HashMap<String, Object>();

	private Controller controller;
	private Counter counter;
	private Button mainButton;
	private Timer timer;

	public MainView() {
		// Each level starts with Integer.MAX_VALUE, the largest int, before any best time is kept.
		this.records.put("timeBeginner", Integer.MAX_VALUE);
		this.records.put("timeIntermediate", Integer.MAX_VALUE);
		this.records.put("timeExpert", Integer.MAX_VALUE);
	}

	public void createPartControl(final Composite parent) {
		parent.setLayout(new GridLayout());

		final Composite bar = new Composite(parent, SWT.NONE);
		// Five columns, one for each bar widget: level, counter, button, timer and sound.
		bar.setLayout(new GridLayout(5, false));
		bar.setLayoutData(new GridData(SWT.FILL, SWT.TOP, true, false));

		final Combo mode = new Combo(bar, SWT.READ_ONLY);
		mode.setItems(MODES);
		mode.select(0);
		this.counter = new Counter(bar);
		this.mainButton = new Button(bar, SWT.PUSH);
		this.mainButton.setLayoutData(new GridData(SWT.CENTER, SWT.CENTER, true, false));
		this.timer = new Timer(bar);
		final Button sound = new Button(bar, SWT.CHECK);
		sound.setText("Sound");
		sound.setSelection(this.preferences.isSoundEnabled());

		final Composite minesField = new Composite(parent, SWT.NONE);
		minesField.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true));

		// The controller shares this view's preferences and records maps, so changes either side
		// makes are seen by the other.
		this.controller = new Controller(this, this.preferences, this.records);
		this.controller.initMinesField(minesField);
		// Index 0 matches the combo's initial selection of "beginner", so the field and the combo
		// agree from the start.
		changeMode(0);

		mode.addSelectionListener(SelectionListener.widgetSelectedAdapter(e -> changeMode(mode.getSelectionIndex())));
		this.mainButton.addSelectionListener(SelectionListener.widgetSelectedAdapter(e -> {
			// The counter is reset from the preferences before the field is rebuilt, so it shows
			// the mine count of the current level.
			this.counter.reset(this.preferences.getMinesCount());
			this.controller.initMinesField();
		}));
		sound.addSelectionListener(SelectionListener.widgetSelectedAdapter(e -> this.preferences
				.setSoundEnabled(sound.getSelection())));
	}

	public Controller getController() {
		return this.controller;
	}

	public Counter getCounter() {
		return this.counter;
	}

	public Button getMainButton() {
		return this.mainButton;
	}

	public Timer getTimer() {
		return this.timer;
	}

	private void changeMode(final int index) {
		this.controller.changeMode(MODES[index]);
		// Each SIZES row gives mines, rows and columns: beginner passes 10, 9, 9 to refresh.
		this.controller.refresh(SIZES[index][0], SIZES[index][1], SIZES[index][2]);
	}
}
