/*
 * Mouse listener of the covered squares. A right click on any square, or a left click on an
 * unflagged one, calls mark or open. mark cycles the marks none, flag and question, and moves the
 * mines-left counter as flags come and go. open starts the timer on the first open and ends the
 * game on a mine. Otherwise it opens the square, or the empty area the controller finds, and turns
 * each one into a label. Opened squares lose this listener, so they take no more clicks.
 */
package com.dorvevia.studio.client.workbench.properties;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.swt.SWT;
import org.eclipse.swt.events.MouseAdapter;
import org.eclipse.swt.events.MouseEvent;

/**
 * Plays the mines field: a left click opens a square (and the empty area around it), a right
 * click cycles the marks flag, question and none.
 */
public class CellListener extends MouseAdapter {
	private final MainView view;

	public CellListener(final MainView view) {
		this.view = view;
	}

	@Override
	public void mouseUp(final MouseEvent e) {
		// Holds only while this listener is added to Cell widgets whose data is their CellInfo.
		final Cell cell = (Cell) e.widget;
		final CellInfo cellInfo = (CellInfo) cell.getData();

		// Button 3 is the right button and 1 the left. A left click on a flagged square does
		// nothing, so a flag guards against opening a mine by mistake.
		if (e.button == 3) {
			mark(cell, cellInfo);
		} else if (e.button == 1 && !cellInfo.isFlag()) {
			open(cell, cellInfo);
		}
	}

	/**
	 * Cycle: none to flag (counter - 1), flag to question (counter + 1, giving the flag back),
	 * question to none (counter unchanged).
	 */
	private void mark(final Cell cell, final CellInfo cellInfo) {
		if (cellInfo.isFlag()) {
			cellInfo.setFlag(false);
			cellInfo.setQuestion(true);
			this.view.getCounter().add(1);
			cell.setImage(ResourceManager.INSTANCE.getImage("question.gif"));
		} else if (cellInfo.isQuestion()) {
			cellInfo.setQuestion(false);
			cell.setImage(null);
		} else {
			cellInfo.setFlag(true);
			this.view.getCounter().add(-1);
			cell.setImage(ResourceManager.INSTANCE.getImage("flag.gif"));
		}
		cell.redraw();
	}

	private void open(final Cell cell, final CellInfo cellInfo) {
		final Controller controller = this.view.getController();

		// The first square opened starts the clock, and later clicks leave it running.
		if (!this.view.getTimer().isRunning()) {
			this.view.getTimer().start();
		}

		if (cellInfo.isMine()) {
			// lost: the mine that blew up is shown in red among all the others
			this.view.getTimer().stop();
			// The clicked square is marked red before the controller reveals the other mines. The
			// return below then skips opening and the end-of-game check.
			cell.setBackground(cell.getDisplay().getSystemColor(SWT.COLOR_RED));
			controller.showAllMines();
			return;
		}

		final List<CellInfo> opened = new ArrayList<CellInfo>();
		// A square with no mines around it lets the controller fill opened with the empty area
		// around it. Any other square opens alone.
		if (cellInfo.getWarning() == 0) {
			controller.showAllZeroWarningsAround(cellInfo, opened);
		} else {
			opened.add(cellInfo);
		}

		final Cell[] cells = controller.getAllCells();
		final int columns = controller.getPreferences().getColumns();
		for (final CellInfo info : opened) {
			// Squares are stored row by row: row 2, column 3 in a 9-column field is index 2 * 9 +
			// 3 = 21.
			final Cell openedCell = cells[info.getLocation().x * columns + info.getLocation().y];
			// Only squares still covered are turned, and flagged squares inside an opened area
			// stay covered.
			if (openedCell.isButton() && !info.isFlag()) {
				info.setQuestion(false);
				openedCell.removeMouseListener(this);
				// Type 2 is the label type of Cell. The image is cleared so that the count shows,
				// and a question mark is dropped with it.
				openedCell.setType(2);
				openedCell.setImage(null);
				openedCell.setBackground(openedCell.getDisplay().getSystemColor(SWT.COLOR_WIDGET_LIGHT_SHADOW));
				openedCell.redraw();
			}
		}

		// Checked after every successful open, since that is when the field can become complete.
		if (controller.isGameFinished()) {
			controller.finishGame();
		}
	}
}
