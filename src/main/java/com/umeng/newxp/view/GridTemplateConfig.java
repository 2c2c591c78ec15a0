package com.umeng.newxp.view;

/**
 * Settings of a GridTemplate.
 */
public class GridTemplateConfig {
	/**
	 * There is no setter, so every grid has 4 columns.
	 */
	private int numColumns = 4;

	public int getNumColumns() {
		return numColumns;
	}
}
