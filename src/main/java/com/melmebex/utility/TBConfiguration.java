package com.melmebex.utility;

import android.content.Context;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.melmebex.AppModuleInfo;
import com.melmebex.TBConfig;
import com.melmebex.TBPathConfig;
import com.melmebex.TBWebsiteModel;
import com.melmebex.schedule.FilterModel;

import java.util.ArrayList;
import java.util.Collections;
import java.util.TimeZone;

/**
 * The loaded website configuration (TBWebsiteModel), shared by the whole app.
 */
public class TBConfiguration {

    private static final TBConfiguration instance = new TBConfiguration();

    private TBWebsiteModel website;

    private TBConfiguration() {
    }

    public static TBConfiguration getInstence(Context context) {
        return instance;
    }

    /**
     * Parses a website JSON. config and path_config may be nested objects or JSON strings.
     */
    public void load(String websiteJson) {
        JsonObject json = JsonParser.parseString(websiteJson).getAsJsonObject();
        for (String key : new String[]{"config", "path_config"}) {
            JsonElement value = json.get(key);
            if (value != null && !value.isJsonPrimitive() && !value.isJsonNull()) {
                json.addProperty(key, value.toString());
            }
        }
        TBWebsiteModel model = new Gson().fromJson(json, TBWebsiteModel.class);
        // Gson fills the string fields only; the setters parse them into the typed objects.
        model.setConfig(model.getConfig());
        model.setPath_config(model.getPath_config());
        website = model;
    }

    public String getParentWebsiteId() {
        if (website == null) {
            return null;
        }
        return TextUtils.isEmpty(website.getParent_id()) ? website.getWebsite_id() : website.getParent_id();
    }

    public String getWebsiteId() {
        return website == null ? "" : website.getWebsite_id();
    }

    public CONSTANTS.ApplicationType getCuppAppType() {
        return CONSTANTS.ApplicationType.MelmeBex_SingleEvent;
    }

    public TBConfig getAppConfig() {
        return website.getConfiguration();
    }

    public TBPathConfig getPathConfig() {
        return website.getPathConfiguration();
    }

    /**
     * The configured label of each queried key; "" for a key that has none.
     */
    public JsonObject getModuleLabels(JsonObject query) {
        JsonObject labels = getAppConfig().getModule_labels();
        JsonObject result = new JsonObject();
        for (String key : query.keySet()) {
            JsonElement label = labels == null ? null : labels.get(key);
            result.addProperty(key, label == null || label.isJsonNull() ? "" : label.getAsString());
        }
        return result;
    }

    /**
     * The schedule filter dialog's tabs: track (2), grouping (3) and filter3 (4), titled by their
     * config.module_labels (ScheduleFilter_Track, _Grouping, _Filter3); a filter without a label
     * is not offered. The labels are the same for every schedule type.
     */
    public ArrayList<FilterModel> getAllFilter(int scheduleType) {
        String[] keys = {"ScheduleFilter_Track", "ScheduleFilter_Grouping", "ScheduleFilter_Filter3"};
        JsonObject query = new JsonObject();
        for (String key : keys) {
            query.addProperty(key, "");
        }
        JsonObject labels = getModuleLabels(query);
        ArrayList<FilterModel> filters = new ArrayList<>();
        for (int i = 0; i < keys.length; i++) {
            String title = labels.get(keys[i]).getAsString();
            if (!title.isEmpty()) {
                filters.add(new FilterModel(i + 2, title));
            }
        }
        return filters;
    }

    public TimeZone getTimeZoneObject() {
        return TextUtils.isEmpty(website.getTimezone()) ? TimeZone.getDefault()
                : TimeZone.getTimeZone(website.getTimezone());
    }

    public int getCityId() {
        return website.getEvent_city_id();
    }

    public int getCurrAppTypeId() {
        return website.getWebsite_type_id();
    }

    /**
     * Messaging is not part of this build.
     */
    public boolean isMessagingEnabled() {
        return false;
    }

    public AppModuleInfo getAttendeeModuleInfo() {
        return getAppConfig().getAttendeeModuleInfo();
    }

    public AppModuleInfo getMyProfileModuleInfo() {
        return getAppConfig().getModuleInfo(com.melmebex.HomeIconFragment.Module.MYPROFILE);
    }

    public AppModuleInfo getScheduleCloneModuleInfo() {
        return getAppConfig().getModuleInfo(com.melmebex.HomeIconFragment.Module.SCHEDULECLONE);
    }

    public AppModuleInfo getScheduleSubCloneModuleInfo() {
        return getAppConfig().getModuleInfo(com.melmebex.HomeIconFragment.Module.SCHEDULESUBCLONE);
    }

    public AppModuleInfo getScheduleFiveModuleInfo() {
        return getAppConfig().getModuleInfo(com.melmebex.HomeIconFragment.Module.SCHEDULEFIVE);
    }

    public AppModuleInfo getScheduleSixModuleInfo() {
        return getAppConfig().getScheduleSixModuleInfo();
    }

    /**
     * The modules shown on the home screen: the active ones, in sort order.
     */
    public ArrayList<AppModuleInfo> getModules() {
        ArrayList<AppModuleInfo> modules = new ArrayList<>();
        if (getAppConfig().getModules() != null) {
            for (AppModuleInfo info : getAppConfig().getModules()) {
                if (info.getIs_active() != 0 && info.getCurrModule() != null) {
                    modules.add(info);
                }
            }
        }
        Collections.sort(modules);
        return modules;
    }
}
