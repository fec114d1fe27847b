package com.dorvevia.studio.client.workbench.properties;

import org.eclipse.swt.graphics.Point;

/**
 * State of a square of the mines field: its place (x is the row, y the column), the borders of
 * the field it touches, whether it holds a mine, the number of mines around it and the marks the
 * player put on it.
 */
public class CellInfo {
	private static final int TOP_BORDER = 1;
	private static final int LEFT_BORDER = 2;
	private static final int RIGHT_BORDER = 4;
	private static final int DOWN_BORDER = 8;

	private final Point location;
	private int border;
	private int warning;
	private boolean mine;
	private boolean flag;
	private boolean question;

	public CellInfo(final int row, final int column) {
		this.location = new Point(row, column);
	}

	public Point getLocation() {
		return this.location;
	}

	public int getWarning() {
		return this.warning;
	}

	public boolean isDownBorder() {
		return (this.border & DOWN_BORDER) != 0;
	}

	public boolean isFlag() {
		return this.flag;
	}

	public boolean isLeftBorder() {
		return (this.border & LEFT_BORDER) != 0;
	}

	public boolean isMine() {
		return this.mine;
	}

	public boolean isQuestion() {
		return this.question;
	}

	public boolean isRightBorder() {
		return (this.border & RIGHT_BORDER) != 0;
	}

	public boolean isTopBorder() {
		return (this.border & TOP_BORDER) != 0;
	}

	/**
	 * Adds a border: 1 top, 2 left, 4 right, 8 down; a corner gets two calls.
	 */
	public void setBorder(final int border) {
		this.border |= border;
	}

	public void setFlag(final boolean flag) {
		this.flag = flag;
	}

	public void setMine(final boolean mine) {
		this.mine = mine;
	}

	public void setQuestion(final boolean question) {
		this.question = question;
	}

	public void setWarning(final int warning) {
		this.warning = warning;
	}
}
