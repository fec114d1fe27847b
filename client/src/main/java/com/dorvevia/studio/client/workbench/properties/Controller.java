/*
 * Runs a minesweeper game on an SWT composite whose children are Cell widgets, each carrying a
 * CellInfo as its data. initMinesField builds or reuses one cell per grid position in row-major
 * order, places mines at random, then raises the warning count of every neighbour of each mine;
 * refresh first stores new dimensions and a new grid layout. Every neighbour lookup indexes the
 * composite's children with row*columns+column and picks which of the eight neighbours exist from
 * the cell's border flags. finishGame stops the timer, detaches the shared cell listener from all
 * cells and compares the elapsed time with the stored record for the current mode. minesField
 * stays null until initMinesField(Composite) runs, so that call must come before any other method
 * that reads the field.
 */
package com.dorvevia.studio.client.workbench.properties;

import com.dorvevia.studio.client.commons.swt.SWTUtils;
import com.dorvevia.studio.client.workbench.properties.dialogs.NewRecordDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;

/**
 * Holds the game state between calls: the composite of cells, the indices of the placed mines and
 * the shared preferences and records, and exposes the operations the view and the cell listener
 * drive.
 */
public class Controller {
	/**
	 * Every cell created by initializeCell gets a CellInfo as its widget data, so this cast holds
	 * for any child of minesField.
	 */
	private static CellInfo getCellInfo(final Cell cell) {
		return (CellInfo) cell.getData();
	}

	/**
	 * Parent of all Cell widgets; its children array doubles as the grid, with the cell at row r
	 * and column c at index r*columns+c because cells are created row by row.
	 */
	private Composite minesField;
	private final MainView view;
	/**
	 * One listener instance is shared by all cells, so removeMouseListener can detach it from any
	 * cell and refreshCell can attach it again.
	 */
	private final CellListener cellListener;
	private final Preferences preferences;
	/**
	 * Best times keyed by "timeBeginner", "timeIntermediate" and "timeExpert"; getRecordTime reads
	 * them as Integer values.
	 */
	private final Map<String, Object> records;

	/**
	 * Child indices of the mined cells, filled by fillMines and read by fillWarnings; its length
	 * must equal the current mine count, so refresh reallocates it whenever the count changes.
	 */
	private int[] mines;

	/**
	 * The mines array is sized from the preferences at construction time; the cell listener gets
	 * the view, not this controller.
	 */
	public Controller(final MainView view, final Preferences preferences,
			final Map<String, Object> records) {
		this.view = view;
		this.records = records;
		this.preferences = preferences;
		this.cellListener = new CellListener(view);
		this.mines = new int[preferences.getMinesCount()];
	}

	/**
	 * Only stores the mode; getRecordTime compares it with "expert", "intermediate" and "beginner"
	 * to pick the record key.
	 */
	public void changeMode(final String mode) {
		this.preferences.setMode(mode);
	}

	/**
	 * Ends a game: stops the timer, shows the happy face, plays a sound when enabled and removes
	 * the cell listener from every cell so no further clicks reach the board. The record dialog
	 * opens only when the elapsed time beats the stored record for the current mode.
	 */
	public void finishGame() {
		this.view.getTimer().stop();
		this.view.getMainButton().setImage(
				ResourceManager.INSTANCE.getImage("happy.gif"));

		if (getPreferences().isSoundEnabled()) {
			ResourceManager.INSTANCE.getSound("finish.wav").play();
		}

		// Detaching the listener freezes the board; refreshCell attaches it again when a new game
		// starts.
		for (final Cell cell : this.getAllCells()) {
			cell.removeMouseListener(this.cellListener);
		}

		// For a mode other than the three known ones getRecordTime returns Integer.MIN_VALUE,
		// which is never greater than a time, so no dialog opens.
		if (this.isTimeBetterThanRecord()) {
			this.showNewRecordDialog();
		}
	}

	/**
	 * Copies the composite's children into a Cell array; toArray stores each element into a
	 * Cell[], so minesField must hold only Cell widgets or an ArrayStoreException follows.
	 */
	public Cell[] getAllCells() {
		final List<Control> cells = Arrays.asList(this.minesField
				.getChildren());
		return cells.toArray(new Cell[cells.size()]);
	}

	public Preferences getPreferences() {
		return this.preferences;
	}

	public Map<String, Object> getRecords() {
		return this.records;
	}

	/**
	 * Starts a new game on the composite already stored by initMinesField(Composite), which must
	 * have run at least once before.
	 */
	public void initMinesField() {
		// A running timer is stopped before its running reset; an idle one gets the stopped reset
		// instead.
		if (this.view.getTimer().isRunning()) {
			this.view.getTimer().stop();
			this.view.getTimer().resetRunning();
		} else {
			this.view.getTimer().resetStopped();
		}

		// Rebuilds or reuses the cells, then places new mines and warnings.
		this.initMinesField(this.minesField);

		this.view.getMainButton().setImage(
				ResourceManager.INSTANCE.getImage("smile.gif"));
	}

	/**
	 * Order matters: fillComposite must create or clear the cells first, fillMines needs unmined
	 * cells to mark, and fillWarnings reads the mines array that fillMines has just filled.
	 */
	public void initMinesField(final Composite minesField) {
		this.minesField = minesField;

		this.fillComposite();
		this.fillMines();
		this.fillWarnings();
	}

	/**
	 * Returns true when every cell that is still a button is a mine, that is, when all safe cells
	 * have been revealed. With no children the loop never runs and the result is true.
	 */
	public boolean isGameFinished() {
		boolean finished = true;

		for (final Cell cell : this.getAllCells()) {
			if (cell.isButton()) {
				final CellInfo cellInfo = getCellInfo(cell);

				if (!cellInfo.isMine()) {
					finished = false;
				}
			}
		}

		return finished;
	}

	/**
	 * Stores the new size in the preferences, resizes the mines array, resets the counter, gives
	 * the composite a new grid layout and then starts a new game. minesField must already be set.
	 */
	public void refresh(final int minesCount, final int rows, final int columns) {
		// save user preferences
		this.preferences.setMinesCount(minesCount);
		this.preferences.setRows(rows);
		this.preferences.setColumns(columns);

		// Must come before initMinesField because fillMines writes mines[i] for i from 0 up to the
		// new count minus one; the old array could be too short or too long.
		this.mines = new int[this.preferences.getMinesCount()];

		// init attributes
		this.view.getCounter().reset(this.preferences.getMinesCount());
		// One grid column per board column with no margins or spacing, so cells sit edge to edge
		// and the layout places children row by row in creation order, matching the
		// row*columns+column indexing.
		final GridLayout gl = new GridLayout();
		gl.numColumns = this.preferences.getColumns();
		gl.marginWidth = 0;
		gl.marginHeight = 0;
		gl.horizontalSpacing = 0;
		gl.verticalSpacing = 0;
		gl.makeColumnsEqualWidth = true;
		this.minesField.setLayout(gl);

		// fillComposite inside this call decides from the new rows and columns whether the
		// existing cells can be reused or must be recreated.
		this.initMinesField();
	}

	/**
	 * Returns the CellInfo of each neighbour of the given cell: three for a corner, five for an
	 * edge cell and eight for an inner cell, in the order the branches list them. The given cell
	 * itself is not in the list.
	 */
	public List<CellInfo> showAllCellsAround(final CellInfo cellInfo) {
		final List<CellInfo> list = new ArrayList<CellInfo>();

		CellInfo aux = null;
		final Control[] controls = this.minesField.getChildren();
		final int columns = this.preferences.getColumns();

		// Top and bottom edges are checked before the side edges, so corners fall into the nested
		// branches. Example with 9 columns, cell at row 0 column 4: indices 3 and 5 on the same
		// row, then 12, 13 and 14 on the row below.
		if (cellInfo.isTopBorder()) {
			if (cellInfo.isLeftBorder()) {
				// Row 0 column 0 with 9 columns gives index 1 here, then 9 and 10 from the next
				// two lookups.
				aux = (CellInfo) controls[cellInfo.getLocation().x * columns
						+ cellInfo.getLocation().y + 1].getData();
				list.add(aux);
				aux = (CellInfo) controls[(cellInfo.getLocation().x + 1)
						* columns + cellInfo.getLocation().y].getData();
				list.add(aux);
				aux = (CellInfo) controls[(cellInfo.getLocation().x + 1)
						* columns + cellInfo.getLocation().y + 1].getData();
				list.add(aux);
			} else if (cellInfo.isRightBorder()) {
				aux = (CellInfo) controls[cellInfo.getLocation().x * columns
						+ cellInfo.getLocation().y - 1].getData();
				list.add(aux);
				aux = (CellInfo) controls[(cellInfo.getLocation().x + 1)
						* columns + cellInfo.getLocation().y - 1].getData();
				list.add(aux);
				aux = (CellInfo) controls[(cellInfo.getLocation().x + 1)
						* columns + cellInfo.getLocation().y].getData();
				list.add(aux);
			} else {
				aux = (CellInfo) controls[cellInfo.getLocation().x * columns
						+ cellInfo.getLocation().y - 1].getData();
				list.add(aux);
				aux = (CellInfo) controls[cellInfo.getLocation().x * columns
						+ cellInfo.getLocation().y + 1].getData();
				list.add(aux);
				aux = (CellInfo) controls[(cellInfo.getLocation().x + 1)
						* columns + cellInfo.getLocation().y - 1].getData();
				list.add(aux);
				aux = (CellInfo) controls[(cellInfo.getLocation().x + 1)
						* columns + cellInfo.getLocation().y].getData();
				list.add(aux);
				aux = (CellInfo) controls[(cellInfo.getLocation().x + 1)
						* columns + cellInfo.getLocation().y + 1].getData();
				list.add(aux);
			}
		} else if (cellInfo.isDownBorder()) {
			if (cellInfo.isLeftBorder()) {
				aux = (CellInfo) controls[cellInfo.getLocation().x * columns
						+ cellInfo.getLocation().y + 1].getData();
				list.add(aux);
				aux = (CellInfo) controls[(cellInfo.getLocation().x - 1)
						* columns + cellInfo.getLocation().y].getData();
				list.add(aux);
				aux = (CellInfo) controls[(cellInfo.getLocation().x - 1)
						* columns + cellInfo.getLocation().y + 1].getData();
				list.add(aux);
			} else if (cellInfo.isRightBorder()) {
				aux = (CellInfo) controls[cellInfo.getLocation().x * columns
						+ cellInfo.getLocation().y - 1].getData();
				list.add(aux);
				aux = (CellInfo) controls[(cellInfo.getLocation().x - 1)
						* columns + cellInfo.getLocation().y - 1].getData();
				list.add(aux);
				aux = (CellInfo) controls[(cellInfo.getLocation().x - 1)
						* columns + cellInfo.getLocation().y].getData();
				list.add(aux);
			} else {
				aux = (CellInfo) controls[cellInfo.getLocation().x * columns
						+ cellInfo.getLocation().y - 1].getData();
				list.add(aux);
				aux = (CellInfo) controls[cellInfo.getLocation().x * columns
						+ cellInfo.getLocation().y + 1].getData();
				list.add(aux);
				aux = (CellInfo) controls[(cellInfo.getLocation().x - 1)
						* columns + cellInfo.getLocation().y - 1].getData();
				list.add(aux);
				aux = (CellInfo) controls[(cellInfo.getLocation().x - 1)
						* columns + cellInfo.getLocation().y].getData();
				list.add(aux);
				aux = (CellInfo) controls[(cellInfo.getLocation().x - 1)
						* columns + cellInfo.getLocation().y + 1].getData();
				list.add(aux);
			}
		} else if (cellInfo.isLeftBorder()) {
			aux = (CellInfo) controls[cellInfo.getLocation().x * columns
					+ cellInfo.getLocation().y + 1].getData();
			list.add(aux);
			aux = (CellInfo) controls[(cellInfo.getLocation().x - 1) * columns
					+ cellInfo.getLocation().y].getData();
			list.add(aux);
			aux = (CellInfo) controls[(cellInfo.getLocation().x - 1) * columns
					+ cellInfo.getLocation().y + 1].getData();
			list.add(aux);
			aux = (CellInfo) controls[(cellInfo.getLocation().x + 1) * columns
					+ cellInfo.getLocation().y].getData();
			list.add(aux);
			aux = (CellInfo) controls[(cellInfo.getLocation().x + 1) * columns
					+ cellInfo.getLocation().y + 1].getData();
			list.add(aux);
		} else if (cellInfo.isRightBorder()) {
			aux = (CellInfo) controls[cellInfo.getLocation().x * columns
					+ cellInfo.getLocation().y - 1].getData();
			list.add(aux);
			aux = (CellInfo) controls[(cellInfo.getLocation().x - 1) * columns
					+ cellInfo.getLocation().y].getData();
			list.add(aux);
			aux = (CellInfo) controls[(cellInfo.getLocation().x - 1) * columns
					+ cellInfo.getLocation().y - 1].getData();
			list.add(aux);
			aux = (CellInfo) controls[(cellInfo.getLocation().x + 1) * columns
					+ cellInfo.getLocation().y].getData();
			list.add(aux);
			aux = (CellInfo) controls[(cellInfo.getLocation().x + 1) * columns
					+ cellInfo.getLocation().y - 1].getData();
			list.add(aux);
		} else {
			aux = (CellInfo) controls[cellInfo.getLocation().x * columns
					+ cellInfo.getLocation().y - 1].getData();
			list.add(aux);
			aux = (CellInfo) controls[cellInfo.getLocation().x * columns
					+ cellInfo.getLocation().y + 1].getData();
			list.add(aux);
			aux = (CellInfo) controls[(cellInfo.getLocation().x - 1) * columns
					+ cellInfo.getLocation().y].getData();
			list.add(aux);
			aux = (CellInfo) controls[(cellInfo.getLocation().x - 1) * columns
					+ cellInfo.getLocation().y - 1].getData();
			list.add(aux);
			aux = (CellInfo) controls[(cellInfo.getLocation().x - 1) * columns
					+ cellInfo.getLocation().y + 1].getData();
			list.add(aux);
			aux = (CellInfo) controls[(cellInfo.getLocation().x + 1) * columns
					+ cellInfo.getLocation().y].getData();
			list.add(aux);
			aux = (CellInfo) controls[(cellInfo.getLocation().x + 1) * columns
					+ cellInfo.getLocation().y - 1].getData();
			list.add(aux);
			aux = (CellInfo) controls[(cellInfo.getLocation().x + 1) * columns
					+ cellInfo.getLocation().y + 1].getData();
			list.add(aux);
		}

		return list;
	}

	/**
	 * Calls show on every cell, which reveals unflagged mines, marks wrongly flagged cells and
	 * detaches the listener from all cells.
	 */
	public void showAllMines() {
		for (final Cell cell : this.getAllCells()) {
			this.show(cell);
		}
	}

	/**
	 * Flood fill: collects into list the given cell and, recursively, every cell reachable through
	 * neighbours whose warning is zero, plus the non-zero cells bordering that region. The list is
	 * both the result and the visited set, and the caller's list is changed in place.
	 */
	public void showAllZeroWarningsAround(final CellInfo cellInfo,
			final List<CellInfo> list) {
		// A cell already in the list has been handled, which stops the recursion from cycling
		// between neighbouring zero cells.
		if (list.contains(cellInfo)) {
			return;
		}

		// Added before its neighbours are visited, so any recursive call that reaches this cell
		// again returns at once.
		list.add(cellInfo);

		// A flagged cell is collected but never expanded, so the fill stops at flags. Neighbours
		// that are flagged are still recursed into when their warning is zero and then stop here.
		if (cellInfo.isFlag()) {
			return;
		}

		CellInfo aux = null;
		final Control[] controls = this.minesField.getChildren();
		final int columns = this.preferences.getColumns();

		if (cellInfo.isTopBorder()) {
			if (cellInfo.isLeftBorder()) {
				// The neighbours of the start cell are taken whatever its own warning is; past
				// that, only zero-warning cells continue, and since fillWarnings raises every
				// neighbour of a mine, a zero-warning cell has no mined neighbours.
				aux = (CellInfo) controls[cellInfo.getLocation().x * columns
						+ cellInfo.getLocation().y + 1].getData();
				// A zero-warning neighbour recurses; any other neighbour is added once and not
				// expanded. Only this first lookup also skips flagged cells; the others rely on
				// the flag check at the top of the recursive call.
				if (aux.getWarning() == 0 && !aux.isFlag()) {
					this.showAllZeroWarningsAround(aux, list);
				} else if (!list.contains(aux)) {
					list.add(aux);
				}

				aux = (CellInfo) controls[(cellInfo.getLocation().x + 1)
						* columns + cellInfo.getLocation().y].getData();
				if (aux.getWarning() == 0) {
					this.showAllZeroWarningsAround(aux, list);
				} else if (!list.contains(aux)) {
					list.add(aux);
				}

				aux = (CellInfo) controls[(cellInfo.getLocation().x + 1)
						* columns + cellInfo.getLocation().y + 1].getData();
				if (aux.getWarning() == 0) {
					this.showAllZeroWarningsAround(aux, list);
				} else if (!list.contains(aux)) {
					list.add(aux);
				}
			} else if (cellInfo.isRightBorder()) {
				aux = (CellInfo) controls[cellInfo.getLocation().x * columns
						+ cellInfo.getLocation().y - 1].getData();
				if (aux.getWarning() == 0) {
					this.showAllZeroWarningsAround(aux, list);
				} else if (!list.contains(aux)) {
					list.add(aux);
				}

				aux = (CellInfo) controls[(cellInfo.getLocation().x + 1)
						* columns + cellInfo.getLocation().y - 1].getData();
				if (aux.getWarning() == 0) {
					this.showAllZeroWarningsAround(aux, list);
				} else if (!list.contains(aux)) {
					list.add(aux);
				}

				aux = (CellInfo) controls[(cellInfo.getLocation().x + 1)
						* columns + cellInfo.getLocation().y].getData();
				if (aux.getWarning() == 0) {
					this.showAllZeroWarningsAround(aux, list);
				} else if (!list.contains(aux)) {
					list.add(aux);
				}
			} else {
				aux = (CellInfo) controls[cellInfo.getLocation().x * columns
						+ cellInfo.getLocation().y - 1].getData();
				if (aux.getWarning() == 0) {
					this.showAllZeroWarningsAround(aux, list);
				} else if (!list.contains(aux)) {
					list.add(aux);
				}

				aux = (CellInfo) controls[cellInfo.getLocation().x * columns
						+ cellInfo.getLocation().y + 1].getData();
				if (aux.getWarning() == 0) {
					this.showAllZeroWarningsAround(aux, list);
				} else if (!list.contains(aux)) {
					list.add(aux);
				}

				aux = (CellInfo) controls[(cellInfo.getLocation().x + 1)
						* columns + cellInfo.getLocation().y - 1].getData();
				if (aux.getWarning() == 0) {
					this.showAllZeroWarningsAround(aux, list);
				} else if (!list.contains(aux)) {
					list.add(aux);
				}

				aux = (CellInfo) controls[(cellInfo.getLocation().x + 1)
						* columns + cellInfo.getLocation().y].getData();
				if (aux.getWarning() == 0) {
					this.showAllZeroWarningsAround(aux, list);
				} else if (!list.contains(aux)) {
					list.add(aux);
				}

				aux = (CellInfo) controls[(cellInfo.getLocation().x + 1)
						* columns + cellInfo.getLocation().y + 1].getData();
				if (aux.getWarning() == 0) {
					this.showAllZeroWarningsAround(aux, list);
				} else if (!list.contains(aux)) {
					list.add(aux);
				}
			}
		} else if (cellInfo.isDownBorder()) {
			// Bottom row: the same three or five neighbour lookups as showAllCellsAround, each
			// followed by the recurse-or-add step.
			if (cellInfo.isLeftBorder()) {
				aux = (CellInfo) controls[cellInfo.getLocation().x * columns
						+ cellInfo.getLocation().y + 1].getData();
				if (aux.getWarning() == 0) {
					this.showAllZeroWarningsAround(aux, list);
				} else if (!list.contains(aux)) {
					list.add(aux);
				}

				aux = (CellInfo) controls[(cellInfo.getLocation().x - 1)
						* columns + cellInfo.getLocation().y].getData();
				if (aux.getWarning() == 0) {
					this.showAllZeroWarningsAround(aux, list);
				} else if (!list.contains(aux)) {
					list.add(aux);
				}

				aux = (CellInfo) controls[(cellInfo.getLocation().x - 1)
						* columns + cellInfo.getLocation().y + 1].getData();
				if (aux.getWarning() == 0) {
					this.showAllZeroWarningsAround(aux, list);
				} else if (!list.contains(aux)) {
					list.add(aux);
				}
			} else if (cellInfo.isRightBorder()) {
				aux = (CellInfo) controls[cellInfo.getLocation().x * columns
						+ cellInfo.getLocation().y - 1].getData();
				if (aux.getWarning() == 0) {
					this.showAllZeroWarningsAround(aux, list);
				} else if (!list.contains(aux)) {
					list.add(aux);
				}

				aux = (CellInfo) controls[(cellInfo.getLocation().x - 1)
						* columns + cellInfo.getLocation().y - 1].getData();
				if (aux.getWarning() == 0) {
					this.showAllZeroWarningsAround(aux, list);
				} else if (!list.contains(aux)) {
					list.add(aux);
				}

				aux = (CellInfo) controls[(cellInfo.getLocation().x - 1)
						* columns + cellInfo.getLocation().y].getData();
				if (aux.getWarning() == 0) {
					this.showAllZeroWarningsAround(aux, list);
				} else if (!list.contains(aux)) {
					list.add(aux);
				}
			} else {
				aux = (CellInfo) controls[cellInfo.getLocation().x * columns
						+ cellInfo.getLocation().y - 1].getData();
				if (aux.getWarning() == 0) {
					this.showAllZeroWarningsAround(aux, list);
				} else if (!list.contains(aux)) {
					list.add(aux);
				}

				aux = (CellInfo) controls[cellInfo.getLocation().x * columns
						+ cellInfo.getLocation().y + 1].getData();
				if (aux.getWarning() == 0) {
					this.showAllZeroWarningsAround(aux, list);
				} else if (!list.contains(aux)) {
					list.add(aux);
				}

				aux = (CellInfo) controls[(cellInfo.getLocation().x - 1)
						* columns + cellInfo.getLocation().y - 1].getData();
				if (aux.getWarning() == 0) {
					this.showAllZeroWarningsAround(aux, list);
				} else if (!list.contains(aux)) {
					list.add(aux);
				}

				aux = (CellInfo) controls[(cellInfo.getLocation().x - 1)
						* columns + cellInfo.getLocation().y].getData();
				if (aux.getWarning() == 0) {
					this.showAllZeroWarningsAround(aux, list);
				} else if (!list.contains(aux)) {
					list.add(aux);
				}

				aux = (CellInfo) controls[(cellInfo.getLocation().x - 1)
						* columns + cellInfo.getLocation().y + 1].getData();
				if (aux.getWarning() == 0) {
					this.showAllZeroWarningsAround(aux, list);
				} else if (!list.contains(aux)) {
					list.add(aux);
				}
			}
		} else if (cellInfo.isLeftBorder()) {
			// Left edge of a middle row: the cell to the right plus the two cells above and the
			// two below.
			aux = (CellInfo) controls[cellInfo.getLocation().x * columns
					+ cellInfo.getLocation().y + 1].getData();
			if (aux.getWarning() == 0) {
				this.showAllZeroWarningsAround(aux, list);
			} else if (!list.contains(aux)) {
				list.add(aux);
			}

			aux = (CellInfo) controls[(cellInfo.getLocation().x - 1) * columns
					+ cellInfo.getLocation().y].getData();
			if (aux.getWarning() == 0) {
				this.showAllZeroWarningsAround(aux, list);
			} else if (!list.contains(aux)) {
				list.add(aux);
			}

			aux = (CellInfo) controls[(cellInfo.getLocation().x - 1) * columns
					+ cellInfo.getLocation().y + 1].getData();
			if (aux.getWarning() == 0) {
				this.showAllZeroWarningsAround(aux, list);
			} else if (!list.contains(aux)) {
				list.add(aux);
			}

			aux = (CellInfo) controls[(cellInfo.getLocation().x + 1) * columns
					+ cellInfo.getLocation().y].getData();
			if (aux.getWarning() == 0) {
				this.showAllZeroWarningsAround(aux, list);
			} else if (!list.contains(aux)) {
				list.add(aux);
			}

			aux = (CellInfo) controls[(cellInfo.getLocation().x + 1) * columns
					+ cellInfo.getLocation().y + 1].getData();
			if (aux.getWarning() == 0) {
				this.showAllZeroWarningsAround(aux, list);
			} else if (!list.contains(aux)) {
				list.add(aux);
			}
		} else if (cellInfo.isRightBorder()) {
			aux = (CellInfo) controls[cellInfo.getLocation().x * columns
					+ cellInfo.getLocation().y - 1].getData();
			if (aux.getWarning() == 0) {
				this.showAllZeroWarningsAround(aux, list);
			} else if (!list.contains(aux)) {
				list.add(aux);
			}

			aux = (CellInfo) controls[(cellInfo.getLocation().x - 1) * columns
					+ cellInfo.getLocation().y].getData();
			if (aux.getWarning() == 0) {
				this.showAllZeroWarningsAround(aux, list);
			} else if (!list.contains(aux)) {
				list.add(aux);
			}

			aux = (CellInfo) controls[(cellInfo.getLocation().x - 1) * columns
					+ cellInfo.getLocation().y - 1].getData();
			if (aux.getWarning() == 0) {
				this.showAllZeroWarningsAround(aux, list);
			} else if (!list.contains(aux)) {
				list.add(aux);
			}

			aux = (CellInfo) controls[(cellInfo.getLocation().x + 1) * columns
					+ cellInfo.getLocation().y].getData();
			if (aux.getWarning() == 0) {
				this.showAllZeroWarningsAround(aux, list);
			} else if (!list.contains(aux)) {
				list.add(aux);
			}

			aux = (CellInfo) controls[(cellInfo.getLocation().x + 1) * columns
					+ cellInfo.getLocation().y - 1].getData();
			if (aux.getWarning() == 0) {
				this.showAllZeroWarningsAround(aux, list);
			} else if (!list.contains(aux)) {
				list.add(aux);
			}
		} else {
			// Inner cell: all eight neighbours go through the recurse-or-add step.
			aux = (CellInfo) controls[cellInfo.getLocation().x * columns
					+ cellInfo.getLocation().y - 1].getData();
			if (aux.getWarning() == 0) {
				this.showAllZeroWarningsAround(aux, list);
			} else if (!list.contains(aux)) {
				list.add(aux);
			}

			aux = (CellInfo) controls[cellInfo.getLocation().x * columns
					+ cellInfo.getLocation().y + 1].getData();
			if (aux.getWarning() == 0) {
				this.showAllZeroWarningsAround(aux, list);
			} else if (!list.contains(aux)) {
				list.add(aux);
			}

			aux = (CellInfo) controls[(cellInfo.getLocation().x - 1) * columns
					+ cellInfo.getLocation().y].getData();
			if (aux.getWarning() == 0) {
				this.showAllZeroWarningsAround(aux, list);
			} else if (!list.contains(aux)) {
				list.add(aux);
			}

			aux = (CellInfo) controls[(cellInfo.getLocation().x - 1) * columns
					+ cellInfo.getLocation().y - 1].getData();
			if (aux.getWarning() == 0) {
				this.showAllZeroWarningsAround(aux, list);
			} else if (!list.contains(aux)) {
				list.add(aux);
			}

			aux = (CellInfo) controls[(cellInfo.getLocation().x - 1) * columns
					+ cellInfo.getLocation().y + 1].getData();
			if (aux.getWarning() == 0) {
				this.showAllZeroWarningsAround(aux, list);
			} else if (!list.contains(aux)) {
				list.add(aux);
			}

			aux = (CellInfo) controls[(cellInfo.getLocation().x + 1) * columns
					+ cellInfo.getLocation().y].getData();
			if (aux.getWarning() == 0) {
				this.showAllZeroWarningsAround(aux, list);
			} else if (!list.contains(aux)) {
				list.add(aux);
			}

			aux = (CellInfo) controls[(cellInfo.getLocation().x + 1) * columns
					+ cellInfo.getLocation().y - 1].getData();
			if (aux.getWarning() == 0) {
				this.showAllZeroWarningsAround(aux, list);
			} else if (!list.contains(aux)) {
				list.add(aux);
			}

			aux = (CellInfo) controls[(cellInfo.getLocation().x + 1) * columns
					+ cellInfo.getLocation().y + 1].getData();
			if (aux.getWarning() == 0) {
				this.showAllZeroWarningsAround(aux, list);
			} else if (!list.contains(aux)) {
				list.add(aux);
			}
		}
	}

	/**
	 * Marks cells on the outer rows and columns: row 0 passes 1, the last row 8, column 0 passes 2
	 * and the last column 4. A corner cell gets two setBorder calls, one for its row and one for
	 * its column, and the is...Border checks in the neighbour code rely on both being visible.
	 */
	private CellInfo createCellInfo(final int i, final int j) {
		final CellInfo cellInfo = new CellInfo(i, j);

		// The else-if means a board with a single row marks that row only as top.
		if (i == 0) {
			cellInfo.setBorder(1);
		} else if (i == this.preferences.getRows() - 1) {
			cellInfo.setBorder(8);
		}

		if (j == 0) {
			cellInfo.setBorder(2);
		} else if (j == this.preferences.getColumns() - 1) {
			cellInfo.setBorder(4);
		}

		return cellInfo;
	}

	/**
	 * SWT dispose also removes each child from the composite, leaving it empty for
	 * initializeAllCells.
	 */
	private void disposeAllCells() {
		for (final Control element : this.minesField.getChildren()) {
			element.dispose();
		}
	}

	/**
	 * Reuses the existing cells when the grid shape is unchanged; otherwise destroys them and
	 * creates rows*columns new cells.
	 */
	private void fillComposite() {
		// Reused cells are reset in place, so the widgets keep their order and the
		// row*columns+column indexing stays valid.
		if (this.mineFieldNeedsOnlyRefreshing()) {
			this.refreshAllCells();
			return;
		}

		// Children exist only when a board was built before; only then are old widgets disposed
		// and the composite laid out again. On the first build the layout is left to the caller.
		final boolean isLayoutNeeded = this.minesField.getChildren().length != 0;

		if (isLayoutNeeded) {
			this.disposeAllCells();
		}

		this.initializeAllCells();

		// layout(true) places the new cells in the composite's grid layout after the old ones were
		// removed.
		if (isLayoutNeeded) {
			this.minesField.layout(true);
		}
	}

	/**
	 * Picks random cells until mineCount distinct ones are mined, storing each index in mines. The
	 * loop ends only when enough unmined cells exist, so the mine count must not exceed
	 * rows*columns. It also relies on every cell being unmined at the start, which fillComposite
	 * ensures.
	 */
	private void fillMines() {
		// i advances only when a new mine is placed, so a draw that hits an already mined cell is
		// simply repeated.
		for (int i = 0, computedCoordXY; i < this.preferences.getMinesCount();) {
			// Yields an index from 0 to rows*columns-1. Example on a 9x9 board: 81 cells, a draw
			// of 0.5 gives 40.5, cast to 40, which is row 4, column 4.
			computedCoordXY = (int) (Math.random()
					* (this.preferences.getColumns()
							* this.preferences.getRows()));
			final CellInfo cellInfo = this.getCellInfo(computedCoordXY);

			if (!cellInfo.isMine()) {
				cellInfo.setMine(true);
				this.mines[i] = computedCoordXY;
				i++;
			}
		}
	}

	/**
	 * For each mine adds one to the warning of every neighbour, so after the loop a cell's warning
	 * is the number of mines around it. Mined cells next to other mines also get counted up; the
	 * mine itself is never incremented.
	 */
	private void fillWarnings() {
		CellInfo cellInfo = null;
		CellInfo aux = null;
		final int columns = this.preferences.getColumns();
		final Control[] controls = this.minesField.getChildren();

		// Reads the mines array filled by fillMines, so it must run after it and after the
		// warnings were reset to zero by fillComposite.
		for (final int mine : this.mines) {
			cellInfo = (CellInfo) controls[mine].getData();
			// Same branch layout as showAllCellsAround. Example on a 9x9 board: a mine at index 80
			// is row 8, column 8, the bottom-right corner, and raises cells 79, 70 and 71.
			if (cellInfo.isTopBorder()) {
				if (cellInfo.isLeftBorder()) {
					aux = (CellInfo) controls[cellInfo.getLocation().x
							* columns + cellInfo.getLocation().y + 1].getData();
					aux.setWarning(aux.getWarning() + 1);
					aux = (CellInfo) controls[(cellInfo.getLocation().x + 1)
							* columns + cellInfo.getLocation().y].getData();
					aux.setWarning(aux.getWarning() + 1);
					aux = (CellInfo) controls[(cellInfo.getLocation().x + 1)
							* columns + cellInfo.getLocation().y + 1].getData();
					aux.setWarning(aux.getWarning() + 1);
				} else if (cellInfo.isRightBorder()) {
					aux = (CellInfo) controls[cellInfo.getLocation().x
							* columns + cellInfo.getLocation().y - 1].getData();
					aux.setWarning(aux.getWarning() + 1);
					aux = (CellInfo) controls[(cellInfo.getLocation().x + 1)
							* columns + cellInfo.getLocation().y - 1].getData();
					aux.setWarning(aux.getWarning() + 1);
					aux = (CellInfo) controls[(cellInfo.getLocation().x + 1)
							* columns + cellInfo.getLocation().y].getData();
					aux.setWarning(aux.getWarning() + 1);
				} else {
					aux = (CellInfo) controls[cellInfo.getLocation().x
							* columns + cellInfo.getLocation().y - 1].getData();
					aux.setWarning(aux.getWarning() + 1);
					aux = (CellInfo) controls[cellInfo.getLocation().x
							* columns + cellInfo.getLocation().y + 1].getData();
					aux.setWarning(aux.getWarning() + 1);
					aux = (CellInfo) controls[(cellInfo.getLocation().x + 1)
							* columns + cellInfo.getLocation().y - 1].getData();
					aux.setWarning(aux.getWarning() + 1);
					aux = (CellInfo) controls[(cellInfo.getLocation().x + 1)
							* columns + cellInfo.getLocation().y].getData();
					aux.setWarning(aux.getWarning() + 1);
					aux = (CellInfo) controls[(cellInfo.getLocation().x + 1)
							* columns + cellInfo.getLocation().y + 1].getData();
					aux.setWarning(aux.getWarning() + 1);
				}
			} else if (cellInfo.isDownBorder()) {
				if (cellInfo.isLeftBorder()) {
					aux = (CellInfo) controls[cellInfo.getLocation().x
							* columns + cellInfo.getLocation().y + 1].getData();
					aux.setWarning(aux.getWarning() + 1);
					aux = (CellInfo) controls[(cellInfo.getLocation().x - 1)
							* columns + cellInfo.getLocation().y].getData();
					aux.setWarning(aux.getWarning() + 1);
					aux = (CellInfo) controls[(cellInfo.getLocation().x - 1)
							* columns + cellInfo.getLocation().y + 1].getData();
					aux.setWarning(aux.getWarning() + 1);
				} else if (cellInfo.isRightBorder()) {
					aux = (CellInfo) controls[cellInfo.getLocation().x
							* columns + cellInfo.getLocation().y - 1].getData();
					aux.setWarning(aux.getWarning() + 1);
					aux = (CellInfo) controls[(cellInfo.getLocation().x - 1)
							* columns + cellInfo.getLocation().y - 1].getData();
					aux.setWarning(aux.getWarning() + 1);
					aux = (CellInfo) controls[(cellInfo.getLocation().x - 1)
							* columns + cellInfo.getLocation().y].getData();
					aux.setWarning(aux.getWarning() + 1);
				} else {
					aux = (CellInfo) controls[cellInfo.getLocation().x
							* columns + cellInfo.getLocation().y - 1].getData();
					aux.setWarning(aux.getWarning() + 1);
					aux = (CellInfo) controls[cellInfo.getLocation().x
							* columns + cellInfo.getLocation().y + 1].getData();
					aux.setWarning(aux.getWarning() + 1);
					aux = (CellInfo) controls[(cellInfo.getLocation().x - 1)
							* columns + cellInfo.getLocation().y - 1].getData();
					aux.setWarning(aux.getWarning() + 1);
					aux = (CellInfo) controls[(cellInfo.getLocation().x - 1)
							* columns + cellInfo.getLocation().y].getData();
					aux.setWarning(aux.getWarning() + 1);
					aux = (CellInfo) controls[(cellInfo.getLocation().x - 1)
							* columns + cellInfo.getLocation().y + 1].getData();
					aux.setWarning(aux.getWarning() + 1);
				}
			} else if (cellInfo.isLeftBorder()) {
				aux = (CellInfo) controls[cellInfo.getLocation().x * columns
						+ cellInfo.getLocation().y + 1].getData();
				aux.setWarning(aux.getWarning() + 1);
				aux = (CellInfo) controls[(cellInfo.getLocation().x - 1)
						* columns + cellInfo.getLocation().y].getData();
				aux.setWarning(aux.getWarning() + 1);
				aux = (CellInfo) controls[(cellInfo.getLocation().x - 1)
						* columns + cellInfo.getLocation().y + 1].getData();
				aux.setWarning(aux.getWarning() + 1);
				aux = (CellInfo) controls[(cellInfo.getLocation().x + 1)
						* columns + cellInfo.getLocation().y].getData();
				aux.setWarning(aux.getWarning() + 1);
				aux = (CellInfo) controls[(cellInfo.getLocation().x + 1)
						* columns + cellInfo.getLocation().y + 1].getData();
				aux.setWarning(aux.getWarning() + 1);
			} else if (cellInfo.isRightBorder()) {
				aux = (CellInfo) controls[cellInfo.getLocation().x * columns
						+ cellInfo.getLocation().y - 1].getData();
				aux.setWarning(aux.getWarning() + 1);
				aux = (CellInfo) controls[(cellInfo.getLocation().x - 1)
						* columns + cellInfo.getLocation().y].getData();
				aux.setWarning(aux.getWarning() + 1);
				aux = (CellInfo) controls[(cellInfo.getLocation().x - 1)
						* columns + cellInfo.getLocation().y - 1].getData();
				aux.setWarning(aux.getWarning() + 1);
				aux = (CellInfo) controls[(cellInfo.getLocation().x + 1)
						* columns + cellInfo.getLocation().y].getData();
				aux.setWarning(aux.getWarning() + 1);
				aux = (CellInfo) controls[(cellInfo.getLocation().x + 1)
						* columns + cellInfo.getLocation().y - 1].getData();
				aux.setWarning(aux.getWarning() + 1);
			} else {
				// Inner mine: all eight neighbours gain one. A mine at index 10 on a 9x9 board
				// raises 9, 11, 0, 1, 2, 18, 19 and 20.
				aux = (CellInfo) controls[cellInfo.getLocation().x * columns
						+ cellInfo.getLocation().y - 1].getData();
				aux.setWarning(aux.getWarning() + 1);
				aux = (CellInfo) controls[cellInfo.getLocation().x * columns
						+ cellInfo.getLocation().y + 1].getData();
				aux.setWarning(aux.getWarning() + 1);
				aux = (CellInfo) controls[(cellInfo.getLocation().x - 1)
						* columns + cellInfo.getLocation().y].getData();
				aux.setWarning(aux.getWarning() + 1);
				aux = (CellInfo) controls[(cellInfo.getLocation().x - 1)
						* columns + cellInfo.getLocation().y - 1].getData();
				aux.setWarning(aux.getWarning() + 1);
				aux = (CellInfo) controls[(cellInfo.getLocation().x - 1)
						* columns + cellInfo.getLocation().y + 1].getData();
				aux.setWarning(aux.getWarning() + 1);
				aux = (CellInfo) controls[(cellInfo.getLocation().x + 1)
						* columns + cellInfo.getLocation().y].getData();
				aux.setWarning(aux.getWarning() + 1);
				aux = (CellInfo) controls[(cellInfo.getLocation().x + 1)
						* columns + cellInfo.getLocation().y - 1].getData();
				aux.setWarning(aux.getWarning() + 1);
				aux = (CellInfo) controls[(cellInfo.getLocation().x + 1)
						* columns + cellInfo.getLocation().y + 1].getData();
				aux.setWarning(aux.getWarning() + 1);
			}
		}
	}

	/**
	 * Looks up a cell by its flat index into the composite's children.
	 */
	private CellInfo getCellInfo(final int computedCoordXY) {
		return getCellInfo((Cell) this.minesField.getChildren()[computedCoordXY]);
	}

	/**
	 * Maps the current mode to its record key; any other mode yields Integer.MIN_VALUE so that no
	 * time can beat it.
	 */
	private int getRecordTime() {
		if (this.preferences.getMode().equals("expert")) {
			return this.getRecordTime("timeExpert");
		} else if (this.preferences.getMode().equals("intermediate")) {
			return this.getRecordTime("timeIntermediate");
		} else if (this.preferences.getMode().equals("beginner")) {
			return this.getRecordTime("timeBeginner");
		} else {
			return Integer.MIN_VALUE;
		}
	}

	/**
	 * Unboxes the stored value, so the records map must hold an Integer under each of the three
	 * keys; a missing key gives null, and unboxing it throws a NullPointerException.
	 */
	private int getRecordTime(final Object modeId) {
		return (Integer) this.records.get(modeId);
	}

	/**
	 * Creates the cells row by row, column by column; SWT keeps children in creation order, which
	 * gives each cell the index row*columns+column.
	 */
	private void initializeAllCells() {
		for (int i = 0; i < this.preferences.getRows(); i++) {
			for (int j = 0; j < this.preferences.getColumns(); j++) {
				this.initializeCell(i, j);
			}
		}
	}

	/**
	 * Creates one cell with style 0 and gives it the listener and a CellInfo for row i and column
	 * j.
	 */
	private Cell initializeCell(final int i, final int j) {
		final Cell cell = new Cell(this.minesField, 0);
		// Integer division of the composite size; with a 200 pixel wide field and 9 columns each
		// cell starts 22 pixels wide, and the grid layout set in refresh decides the final sizes.
		cell.setSize(this.minesField.getSize().x / this.preferences.getColumns(),
				this.minesField.getSize().y / this.preferences.getRows());
		cell.addMouseListener(this.cellListener);
		// The CellInfo is stored as widget data, which getCellInfo casts back wherever the cell's
		// state is read.
		cell.setData(this.createCellInfo(i, j));

		return cell;
	}

	/**
	 * Strictly less than the record; an equal time does not count as a new record.
	 */
	private boolean isTimeBetterThanRecord() {
		if (this.getRecordTime() > this.view.getTimer().getTime()) {
			return true;
		}

		return false;
	}

	/**
	 * Answers whether the existing children already form a rows by columns grid. The count must
	 * match, and the last cell's row must be rows-1: two shapes with the same count differ there,
	 * for example 8 rows of 10 and 10 rows of 8 both have 80 cells but the old last cell is on row
	 * 7, not 9, so the board is rebuilt. With equal count and equal rows the columns match too.
	 */
	private boolean mineFieldNeedsOnlyRefreshing() {
		final Control[] cells = this.minesField.getChildren();
		// The length check comes first, so when rows*columns is zero and the composite is empty
		// the cell lookup is skipped and the answer is true.
		if (cells.length == this.preferences
				.getRows() * this.preferences.getColumns()
				&& (cells.length == 0 || getCellInfo((Cell) cells[cells.length - 1])
						.getLocation().x == this.preferences.getRows() - 1)) {
			return true;
		}

		return false;
	}

	/**
	 * Resets each existing cell for a new game instead of recreating it.
	 */
	private void refreshAllCells() {
		for (final Cell cell : this.getAllCells()) {
			this.refreshCell(cell);
		}
	}

	/**
	 * Returns a cell to its starting state: button type, no image, no flag, question mark, mine or
	 * warning, and the listener attached. fillMines and fillWarnings then set the new mines and
	 * counts on top of this.
	 */
	private void refreshCell(final Cell cell) {
		cell.setSize(this.minesField.getSize().x / this.preferences.getColumns(),
				this.minesField.getSize().y / this.preferences.getRows());
		final CellInfo cellInfo = getCellInfo(cell);

		// Revealed cells were switched to a label type by the listener or by show; they also get
		// the default background back here.
		if (cell.isLabel()) {
			// turn the revealed cell back into a button
			cell.setType(1);
			cell.setImage(null);
			cell.setBackground(Display.getCurrent().getSystemColor(
					SWT.COLOR_WIDGET_BACKGROUND));
			cell.redraw();
		}

		// Flag and question mark are cleared on the CellInfo as well as the image, so a new game
		// starts without marks.
		if (cellInfo.isFlag()) {
			cellInfo.setFlag(false);
			cell.setImage(null);
			cell.redraw();
		}

		if (cellInfo.isQuestion()) {
			cellInfo.setQuestion(false);
			cell.setImage(null);
			cell.redraw();
		}

		// Clearing every mine here is what lets fillMines treat any mined cell as already placed
		// in the current game.
		if (cellInfo.isMine()) {
			cellInfo.setMine(false);
		}

		// Warnings are recounted from zero by fillWarnings, so stale counts must not survive.
		cellInfo.setWarning(0);

		// Removing first means the cell ends with the listener registered once, whether it still
		// had it or lost it in finishGame or show.
		cell.removeMouseListener(this.cellListener);
		cell.addMouseListener(this.cellListener);
	}

	/**
	 * Reveals the end-of-game state of one cell and always detaches the listener first, even for
	 * cells already revealed.
	 */
	private void show(final Cell cell) {
		cell.removeMouseListener(this.cellListener);

		// Cells that are no longer buttons keep their current look.
		if (!cell.isButton()) {
			return;
		}

		final CellInfo cellInfo = getCellInfo(cell);

		// reveal the cell as a label
		if (cellInfo.isMine() && !cellInfo.isFlag()) {
			cell.setType(2);
			cell.setImage(ResourceManager.INSTANCE.getImage("mine.gif"));
			cell.redraw();
		} else if (!cellInfo.isMine() && cellInfo.isFlag()) {
			cell.setType(2);
			cell.setImage(ResourceManager.INSTANCE.getImage("wrong.gif"));
			cell.redraw();
		}
	}

	/**
	 * The dialog is parented to the display's active shell and given the view; open is called
	 * right after creating it.
	 */
	private void showNewRecordDialog() {
		final NewRecordDialog dialog = new NewRecordDialog(SWTUtils.getDisplay()
				.getActiveShell(), this.view);
		dialog.open();
	}
}
