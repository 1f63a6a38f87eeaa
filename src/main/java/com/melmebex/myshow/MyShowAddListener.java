/*
 * Called by a My Show host's Add item (after any passcode check) to start adding an item.
 */
package com.melmebex.myshow;

public interface MyShowAddListener {

	void addItem();
}
