/*
 * One entry of an export request: a My Show module and whether it is to be exported.
 */
package com.melmebex.myshow;

import com.melmebex.myshow.MyShowFragmentTransitionListener.MyShowModule;

public class MyShowModel {

	private MyShowModule myShowModule;
	private boolean toExport;

	public MyShowModule getMyShowModule() {
		return myShowModule;
	}

	public void setMyShowModule(MyShowModule myShowModule) {
		this.myShowModule = myShowModule;
	}

	public boolean isToExport() {
		return toExport;
	}

	public void setToExport(boolean toExport) {
		this.toExport = toExport;
	}
}
