package com.umeng.newxp.view;

/**
 * Settings of a GridTemplate. Setters return this so they can be chained.
 */
public class GridTemplateConfig {
	private int numColumns = 4;

	public int getNumColumns() {
		return numColumns;
	}

	public GridTemplateConfig setNumColumns(int numColumns) {
		this.numColumns = numColumns;
		return this;
	}
}
