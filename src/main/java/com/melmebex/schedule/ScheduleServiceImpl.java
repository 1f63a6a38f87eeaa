/*
 * The filter dialog's name for the one value loader, scheduleclone.ScheduleServiceImpl.
 */
package com.melmebex.schedule;

import android.content.Context;

import com.melmebex.asynctask.ServiceInterface;

import java.util.ArrayList;

public class ScheduleServiceImpl extends com.melmebex.scheduleclone.ScheduleServiceImpl {

	public ScheduleServiceImpl(Context context, ServiceInterface<ArrayList<String>> callback, int kind) {
		super(context, callback, kind);
	}
}
