/*
 * A My Show form that its host saves from the host's own Save action.
 */
package com.melmebex.myshow;

public interface MyShowSendListener {

	void save();
}
