/*
 * A clone schedule event's detail: the session detail with the event's list of dates (HTML) in
 * place of its date and its event number under the configured label. Events are added to
 * My Schedule from their list, so the detail has no box.
 */
package com.melmebex.scheduleclone;

import android.net.Uri;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.melmebex.R;
import com.melmebex.schedule.ScheduleDetailFragment;
import com.melmebex.schedule.ScheduleModel;
import com.melmebex.utility.TBConfiguration;

public class ScheduleCloneDetailFragment extends ScheduleDetailFragment {

    public static ScheduleCloneModel scheduleModel;

    @Override
    protected ScheduleModel readModel(String json) {
        return json != null ? new Gson().fromJson(json, ScheduleCloneModel.class) : scheduleModel;
    }

    @Override
    protected void showDetail(View root, boolean canAdd) {
        super.showDetail(root, false);
        ScheduleCloneModel model = (ScheduleCloneModel) mModel;
        if (!TextUtils.isEmpty(model.getEventDateItems()))
            showText(root, R.id.txt_detail_date, Html.fromHtml(model.getEventDateItems()));
        if (!TextUtils.isEmpty(model.getEventSem())) {
            JsonObject query = new JsonObject();
            query.addProperty("ScheduleSix_EventNumber", "");
            String label = TBConfiguration.getInstence(getActivity()).getModuleLabels(query).get("ScheduleSix_EventNumber").getAsString();
            showText(root, R.id.txt_detail_room, label + Html.fromHtml(Uri.decode(model.getEventSem())));
        }
    }
}
