/*
 * Edit-mode link between a My Show host activity, its list fragment and the fragment's adapter:
 * the host's Edit item toggles the fragment, the fragment passes the mode on to its adapter, and
 * the adapter or fragment says back whether editing is still worth offering.
 */
package com.melmebex.myshow;

public interface MyShowEditListener {

	/** Enters (true) or leaves (false) edit mode. */
	void isEdit(boolean isEdit);

	/** Flips edit mode. */
	void toggleEdit();

	/** Shows (true) or hides (false) the edit control, e.g. false once the list is empty. */
	void showEdit(boolean toShow);
}
