/*
 * One value of a filter tab with its checked state, as the sticky-header filter pages hold it.
 */
package com.melmebex.schedule;

public class FilterItem {

	private final String itemName;
	private boolean itemChecked;

	public FilterItem(String itemName, boolean itemChecked) {
		this.itemName = itemName;
		this.itemChecked = itemChecked;
	}

	public String getItemName() {
		return itemName;
	}

	public boolean isItemChecked() {
		return itemChecked;
	}

	public void setItemChecked(boolean itemChecked) {
		this.itemChecked = itemChecked;
	}
}
