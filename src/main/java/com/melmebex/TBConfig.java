/*
 * Holds the website configuration in fields that have getters only, and finds a configured module
 * by its HomeIconFragment.Module kind. The named module helpers are fixed lookups through
 * getModuleInfo.
 */
package com.melmebex;

import com.google.gson.JsonObject;
import com.melmebex.TBWebsiteModel.FeatureInfo;
import com.melmebex.TBWebsiteModel.TextModel;

import java.util.ArrayList;

/**
 * The website's configuration (TBWebsiteModel.config): texts, features, module labels and the
 * home modules.
 */
public class TBConfig {

	/**
	 * Nothing in this class assigns any field, so every getter returns null until the fields are
	 * filled from outside.
	 */
	private TextModel AboutEvent;
	private TextModel AboutUs;
	private TextModel AboutApp;
	private TextModel AttendeeListTip;
	private TextModel AttendeeTip;
	private TextModel AttendeesMatch;
	private TextModel MyContacts;
	private TextModel Exhibitors_SortByName;
	private TextModel Exhibitors_SortByBooth;
	private TextModel ExhibitorClone_SortByName;
	private TextModel ExhibitorClone_SortByBooth;
	private TextModel MyBooths;
	private TextModel CodeCheckIn_Title;
	private TextModel CheckOut_Success;
	private TextModel MyCheckIns;
	private TextModel MyCity;
	private TextModel MyScheduleClone;
	private TextModel MyScheduleSubClone;
	private TextModel MyScheduleFive;
	private TextModel MyScheduleSix;
	private TextModel ScheduleTip;
	private FeatureInfo OpeningSliders;
	private FeatureInfo CheckinsViaCode;
	/**
	 * These flags are kept as strings, not booleans, so callers must read the text themselves.
	 */
	private String HasMatchMaking;
	private String HasMySpeakers;
	/**
	 * The module labels stay an untyped Gson JsonObject, so callers look a label up by its key.
	 */
	private JsonObject module_labels;
	/**
	 * This list may be null; getModuleInfo checks for that before it searches.
	 */
	private ArrayList<AppModuleInfo> modules;

	public TextModel getAboutEvent() {
		return AboutEvent;
	}

	public TextModel getAboutUs() {
		return AboutUs;
	}

	public TextModel getAboutApp() {
		return AboutApp;
	}

	public TextModel getAttendeeListTip() {
		return AttendeeListTip;
	}

	public TextModel getAttendeeTip() {
		return AttendeeTip;
	}

	public TextModel getAttendeesMatch() {
		return AttendeesMatch;
	}

	public TextModel getMyContacts() {
		return MyContacts;
	}

	public TextModel getExhibitors_SortByName() {
		return Exhibitors_SortByName;
	}

	public TextModel getExhibitors_SortByBooth() {
		return Exhibitors_SortByBooth;
	}

	public TextModel getExhibitorClone_SortByName() {
		return ExhibitorClone_SortByName;
	}

	public TextModel getExhibitorClone_SortByBooth() {
		return ExhibitorClone_SortByBooth;
	}

	public TextModel getMyBooths() {
		return MyBooths;
	}

	public TextModel getCodeCheckIn_Title() {
		return CodeCheckIn_Title;
	}

	public TextModel getCheckOut_Success() {
		return CheckOut_Success;
	}

	public TextModel getMyCheckIns() {
		return MyCheckIns;
	}

	public TextModel getMyCity() {
		return MyCity;
	}

	public TextModel getMyScheduleClone() {
		return MyScheduleClone;
	}

	public TextModel getMyScheduleSubClone() {
		return MyScheduleSubClone;
	}

	public TextModel getMyScheduleFive() {
		return MyScheduleFive;
	}

	public TextModel getMyScheduleSix() {
		return MyScheduleSix;
	}

	public TextModel getScheduleTip() {
		return ScheduleTip;
	}

	public FeatureInfo getOpeningSliders() {
		return OpeningSliders;
	}

	public FeatureInfo getCheckinsViaCode() {
		return CheckinsViaCode;
	}

	public String getHasMatchMaking() {
		return HasMatchMaking;
	}

	public String getHasMySpeakers() {
		return HasMySpeakers;
	}

	public JsonObject getModule_labels() {
		return module_labels;
	}

	/**
	 * Returns the stored list itself, not a copy, so removing entries through the result changes
	 * this configuration.
	 */
	public ArrayList<AppModuleInfo> getModules() {
		return modules;
	}

	/**
	 * These helpers only name a fixed kind for getModuleInfo, and they return null in the same way
	 * it does.
	 */
	public AppModuleInfo getAttendeeModuleInfo() {
		return getModuleInfo(HomeIconFragment.Module.ATTENDEES);
	}

	public AppModuleInfo getCityModuleInfo() {
		return getModuleInfo(HomeIconFragment.Module.MYCITY);
	}

	public AppModuleInfo getExhibitorModuleInfo() {
		return getModuleInfo(HomeIconFragment.Module.EXHIBITORS);
	}

	public AppModuleInfo getScheduleModuleInfo() {
		return getModuleInfo(HomeIconFragment.Module.SCHEDULE);
	}

	public AppModuleInfo getScheduleSixModuleInfo() {
		return getModuleInfo(HomeIconFragment.Module.SCHEDULESIX);
	}

	/**
	 * The configured module, or null when the website has none of that kind.
	 */
	public AppModuleInfo getModuleInfo(HomeIconFragment.Module module) {
		// With no modules list, the lookup falls through to null instead of failing.
		if (modules != null) {
			// When two entries share a kind, the first one in list order is returned.
			for (AppModuleInfo info : modules) {
				if (info.getCurrModule() == module) {
					return info;
				}
			}
		}
		return null;
	}
}
