package com.dorvevia.studio.client.workbench.properties;

/**
 * Settings of the mines game: the level ("beginner", "intermediate" or "expert"), the size of the
 * field, its number of mines and whether a sound is played when a game is won.
 */
public class Preferences {
	private String mode;
	private int minesCount;
	private int rows;
	private int columns;
	private boolean soundEnabled = true;

	public int getColumns() {
		return this.columns;
	}

	public int getMinesCount() {
		return this.minesCount;
	}

	public String getMode() {
		return this.mode;
	}

	public int getRows() {
		return this.rows;
	}

	public boolean isSoundEnabled() {
		return this.soundEnabled;
	}

	public void setColumns(final int columns) {
		this.columns = columns;
	}

	public void setMinesCount(final int minesCount) {
		this.minesCount = minesCount;
	}

	public void setMode(final String mode) {
		this.mode = mode;
	}

	public void setRows(final int rows) {
		this.rows = rows;
	}

	public void setSoundEnabled(final boolean soundEnabled) {
		this.soundEnabled = soundEnabled;
	}
}
