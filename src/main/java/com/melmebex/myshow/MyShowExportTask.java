/*
 * Exports the My Show modules flagged for export to one CSV file in the app's cache folder, in
 * the background, and hands the file's path to the callback: a zero-length file when there was
 * nothing to export, null when writing failed. Only My Check-ins can be exported.
 */
package com.melmebex.myshow;

import android.content.Context;
import android.net.Uri;
import android.os.AsyncTask;

import com.melmebex.asynctask.ServiceInterface;
import com.melmebex.myshow.MyShowFragmentTransitionListener.MyShowModule;
import com.melmebex.schedule.ScheduleDAOImpl;
import com.melmebex.schedule.ScheduleModel;
import com.melmebex.utility.Logger;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.Writer;
import java.util.ArrayList;

public class MyShowExportTask extends AsyncTask<Void, Void, String> {

	private final Context context;
	private final ArrayList<MyShowModel> modules;
	private final ServiceInterface<String> callback;

	public MyShowExportTask(Context context, ArrayList<MyShowModel> modules, ServiceInterface<String> callback) {
		this.context = context;
		this.modules = modules;
		this.callback = callback;
	}

	@Override
	protected String doInBackground(Void... params) {
		File dir = context.getExternalCacheDir() != null ? context.getExternalCacheDir() : context.getCacheDir();
		File file = new File(dir, "MyShow.csv");
		try (Writer out = new FileWriter(file)) {
			for (MyShowModel module : modules) {
				if (module.isToExport() && module.getMyShowModule() == MyShowModule.MYSHOW_MYCHECKINS) {
					ArrayList<ScheduleModel> checkins = new ScheduleDAOImpl(context).getSchedulesInMyCheckins();
					if (!checkins.isEmpty()) {
						out.write("Session,Date,Start,End,Location\n");
					}
					for (ScheduleModel event : checkins) {
						out.write(csv(event.getName()) + "," + csv(event.getEventDate()) + "," + csv(event.getStartTime()) + ","
								+ csv(event.getEndTime()) + "," + csv(event.getLocation()) + "\n");
					}
				}
			}
			return file.getAbsolutePath();
		} catch (IOException e) {
			Logger.e(getClass().getName(), e.getMessage());
			return null;
		}
	}

	private static String csv(String value) {
		return value == null ? "" : "\"" + Uri.decode(value).replace("\"", "\"\"") + "\"";
	}

	@Override
	protected void onPostExecute(String path) {
		callback.onComplete(path);
	}
}
