/*
 * Holds one website or event record as plain fields with getters and setters, and can flatten
 * itself into an Android Parcel. Two string fields carry JSON text: setting config or path_config
 * also parses that text with Gson into a TBConfig or TBPathConfig object, so the raw text and the
 * parsed object stay paired only when the string setter is used. Latitude and longitude are stored
 * as strings and parsed to Double on every read. Three nested classes hold label and value pairs
 * with optional active flags, and AboutDAOImpl reads TextModel entries to decide which About
 * sections to show.
 */
package com.melmebex;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.melmebex.myprofile.PrivacySetting;

public class TBWebsiteModel implements Parcelable {

	private String website_id;
	private String event_name;
	private String appName;
	private String event_address;
	private String city_name;
	private String state_name;
	private String parent_id;
	/**
	 * Kept as text; getLatitude parses it on every call instead of caching a number, so a bad
	 * value fails again on each read.
	 */
	private String latitude;
	private String longitude;
	private String timezone;
	private String updated_date;
	private String weather_code;
	private int event_city_id;
	private int state_id;
	private int website_type_id;
	private int is_auto_sync;
	private int sync_time;
	/**
	 * Raw JSON text of the configuration; configuration holds its parsed form only after setConfig
	 * has run with non-empty text.
	 */
	private String config;
	private int tc_count;
	private String event_date;
	private String event_end_date;
	private String event_date_text;
	private String sort_order;
	private String google_map_key;
	private PrivacySetting attendee_privacy;
	private int radius;
	private String access_code;
	private String child_pdf_name;
	private String child_text_description;
	private String popupText;
	private String short_code;
	private String custom_city_name;
	private String terms_condition;
	private int is_live;

	/**
	 * Filled by setConfig from the JSON text; calling setConfiguration directly leaves config
	 * untouched, so the text and the object can then describe different settings.
	 */
	private TBConfig configuration;

	/**
	 * Raw JSON text paired with pathConfiguration in the same way that config is paired with
	 * configuration.
	 */
	private String path_config;
	private TBPathConfig pathConfiguration;
	private String admin_access_code;

	public String getAccess_code() {
		return access_code;
	}

	public void setAccess_code(String access_code) {
		this.access_code = access_code;
	}

	public String getChild_pdf_name() {
		return child_pdf_name;
	}

	public void setChild_pdf_name(String child_pdf_name) {
		this.child_pdf_name = child_pdf_name;
	}

	public String getChild_text_description() {
		return child_text_description;
	}

	public void setChild_text_description(String child_text_description) {
		this.child_text_description = child_text_description;
	}

	public int getRadius() {
		return radius;
	}

	public void setRadius(int radius) {
		this.radius = radius;
	}

	public PrivacySetting getAttendee_privacy() {
		return attendee_privacy;
	}

	public void setAttendee_privacy(PrivacySetting attendee_privacy) {
		this.attendee_privacy = attendee_privacy;
	}

	public String getGoogle_map_key() {
		return google_map_key;
	}

	public void setGoogle_map_key(String google_map_key) {
		this.google_map_key = google_map_key;
	}

	public String getSort_order() {
		return sort_order;
	}

	public void setSort_order(String sort_order) {
		this.sort_order = sort_order;
	}

	public String getEvent_date() {
		return event_date;
	}

	public void setEvent_date(String event_date) {
		this.event_date = event_date;
	}

	public String getEvent_end_date() {
		return event_end_date;
	}

	public void setEvent_end_date(String event_end_date) {
		this.event_end_date = event_end_date;
	}

	public String getEvent_date_text() {
		return event_date_text;
	}

	public void setEvent_date_text(String event_date_text) {
		this.event_date_text = event_date_text;
	}

	public int getTc_count() {
		return tc_count;
	}

	public void setTc_count(int tc_count) {
		this.tc_count = tc_count;
	}

	public int getIs_auto_sync() {
		return is_auto_sync;
	}

	public void setIs_auto_sync(int is_auto_sync) {
		this.is_auto_sync = is_auto_sync;
	}

	public int getSync_time() {
		return sync_time;
	}

	public void setSync_time(int sync_time) {
		this.sync_time = sync_time;
	}

	public String getConfig() {
		return config;
	}

	public void setConfig(String config) {
		this.config = config;
		// Null or empty text skips parsing, so any earlier configuration is kept rather than
		// cleared. Malformed JSON makes Gson throw out of this setter after config has already
		// been stored.
		if (!TextUtils.isEmpty(config)) {
			setConfiguration(new Gson().fromJson(config, TBConfig.class));
		}
	}

	public int getState_id() {
		return state_id;
	}

	public void setState_id(int state_id) {
		this.state_id = state_id;
	}

	public String getWeather_code() {
		return weather_code;
	}

	public void setWeather_code(String weather_code) {
		this.weather_code = weather_code;
	}

	public String getTimezone() {
		return timezone;
	}

	public void setTimezone(String timezone) {
		this.timezone = timezone;
	}

	public String getParent_id() {
		return parent_id;
	}

	public void setParent_id(String parent_id) {
		this.parent_id = parent_id;
	}

	/**
	 * Falls back to 0.0 when parsing fails. A null field makes parseDouble throw
	 * NullPointerException, and text such as "abc" makes it throw NumberFormatException; both are
	 * caught here, so a returned 0.0 can mean a real zero, missing data or bad data.
	 */
	public Double getLatitude() {
		Double latitude_value = 0.0;
		try {
			latitude_value = Double.parseDouble(latitude);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return latitude_value;
	}

	public void setLatitude(String latitude) {
		this.latitude = latitude;
	}

	/**
	 * Stores the number as text, e.g. 12.5 becomes "12.5". A null Double becomes the text "null",
	 * which getLatitude then reads back as 0.0.
	 */
	public void setLatitude(Double latitude) {
		this.latitude = String.valueOf(latitude);
	}

	/**
	 * Same parse-and-fall-back rule as getLatitude: null or non-numeric text yields 0.0.
	 */
	public Double getLongitude() {
		Double longitude_value = 0.0;
		try {
			longitude_value = Double.parseDouble(longitude);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return longitude_value;
	}

	public void setLongitude(String longitude) {
		this.longitude = longitude;
	}

	/**
	 * Stored as text through String.valueOf, so a null Double is kept as "null" and later read
	 * back as 0.0.
	 */
	public void setLongitude(Double longitude) {
		this.longitude = String.valueOf(longitude);
	}

	public int getEvent_city_id() {
		return event_city_id;
	}

	public void setEvent_city_id(int event_city_id) {
		this.event_city_id = event_city_id;
	}

	public String getUpdated_date() {
		return updated_date;
	}

	public void setUpdated_date(String updated_date) {
		this.updated_date = updated_date;
	}

	public String getWebsite_id() {
		return website_id;
	}

	public void setWebsite_id(String website_id) {
		this.website_id = website_id;
	}

	public String getEvent_name() {
		return event_name;
	}

	public void setEvent_name(String event_name) {
		this.event_name = event_name;
	}

	public String getAppName() {
		return appName;
	}

	public void setAppName(String appName) {
		this.appName = appName;
	}

	public String getEvent_address() {
		return event_address;
	}

	public void setEvent_address(String event_address) {
		this.event_address = event_address;
	}

	public String getCity_name() {
		return city_name;
	}

	public void setCity_name(String city_name) {
		this.city_name = city_name;
	}

	public String getState_name() {
		return state_name;
	}

	public void setState_name(String state_name) {
		this.state_name = state_name;
	}

	public String getPopupText() {
		return popupText;
	}

	public void setPopupText(String popupText) {
		this.popupText = popupText;
	}

	public int getWebsite_type_id() {
		return website_type_id;
	}

	public void setWebsite_type_id(int website_type_id) {
		this.website_type_id = website_type_id;
	}

	public String getShort_code() {
		return short_code;
	}

	public void setShort_code(String short_code) {
		this.short_code = short_code;
	}

	public String getCustom_city_name() {
		return custom_city_name;
	}

	public void setCustom_city_name(String custom_city_name) {
		this.custom_city_name = custom_city_name;
	}

	public TBConfig getConfiguration() {
		return configuration;
	}

	public void setConfiguration(TBConfig configuration) {
		this.configuration = configuration;
	}

	public int getIs_live() {
		return is_live;
	}

	public void setIs_live(int is_live) {
		this.is_live = is_live;
	}

	/**
	 * Returns 0 to report that the parcel holds no file descriptors.
	 */
	@Override
	public int describeContents() {
		return 0;
	}

	/**
	 * An on/off text entry. The constructor starts it inactive with is_active set to 0, and
	 * AboutDAOImpl adds a section only when is_active is 1.
	 */
	public static class TextModel {
		public int is_active;

		public int getIs_active() {
			return is_active;
		}

		public void setIs_active(int is_active) {
			this.is_active = is_active;
		}

		public String getLabel() {
			return label;
		}

		public void setLabel(String label) {
			this.label = label;
		}

		public String getValue() {
			return value;
		}

		public void setValue(String value) {
			this.value = value;
		}

		public String label;
		public String value;

		public TextModel(String value) {
			this.is_active = 0;
			this.value = value;
		}
	}

	/**
	 * Plain label and value pair. Unlike TextModel it has no active flag, and its label stays null
	 * until it is set.
	 */
	public static class Messagemodel {
		public String label;
		public String value;

		public Messagemodel(String value) {
			this.value = value;
		}

		public String getLabel() {
			return label;
		}

		public void setLabel(String label) {
			this.label = label;
		}

		public String getValue() {
			return value;
		}

		public void setValue(String value) {
			this.value = value;
		}
	}

	public String getAdmin_access_code() {
		return admin_access_code;
	}

	public void setAdmin_access_code(String admin_access_code) {
		this.admin_access_code = admin_access_code;
	}

	/**
	 * The order of the writes here is the wire format. Any reader must read the same fields in
	 * exactly this sequence: 26 strings, then 8 ints, then three values. Adding, removing or
	 * reordering a write changes every field that follows it.
	 */
	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(this.website_id);
		dest.writeString(this.event_name);
		dest.writeString(this.appName);

		dest.writeString(this.event_date);
		dest.writeString(this.event_end_date);
		dest.writeString(this.event_date_text);

		dest.writeString(this.event_address);
		dest.writeString(this.city_name);
		dest.writeString(this.custom_city_name);
		dest.writeString(this.state_name);
		dest.writeString(this.parent_id);
		dest.writeString(this.latitude);
		dest.writeString(this.longitude);
		dest.writeString(this.timezone);
		dest.writeString(this.weather_code);
		dest.writeString(this.updated_date);
		// Only the raw JSON text is written here; the parsed configuration object is written
		// separately at the end, so both forms travel in the parcel.
		dest.writeString(this.config);
		dest.writeString(this.sort_order);
		dest.writeString(this.short_code);
		dest.writeString(this.popupText);
		dest.writeString(this.terms_condition);

		dest.writeString(this.google_map_key);
		dest.writeString(this.child_pdf_name);
		dest.writeString(this.child_text_description);
		dest.writeString(this.access_code);
		dest.writeString(this.path_config);

		dest.writeInt(this.sync_time);
		dest.writeInt(this.event_city_id);
		dest.writeInt(this.state_id);
		dest.writeInt(this.radius);
		dest.writeInt(this.is_live);
		dest.writeInt(this.is_auto_sync);

		dest.writeInt(this.website_type_id);
		dest.writeInt(this.tc_count);

		// writeValue writes a type tag before each object, so these three may be null. Their
		// classes must be types that Parcel.writeValue accepts, such as Parcelable or
		// Serializable, or the call throws; the reader must use readValue with a class loader that
		// can find them.
		dest.writeValue(this.attendee_privacy);
		dest.writeValue(this.configuration);
		dest.writeValue(this.pathConfiguration);
	}

	public void setTerms_condition(String terms_condition) {
		this.terms_condition = terms_condition;
	}

	/**
	 * Label with an active flag. The flag is held as a String, not as the int that TextModel uses.
	 */
	public static class FeatureInfo {
		private String label;
		private String is_active;

		public String getLabel() {
			return label;
		}

		public void setLabel(String label) {
			this.label = label;
		}

		public String getIs_active() {
			return is_active;
		}

		public void setIs_active(String is_active) {
			this.is_active = is_active;
		}

	}

	public String getPath_config() {
		return path_config;
	}

	/**
	 * Same rule as setConfig: non-empty text is parsed into pathConfiguration, while null or empty
	 * text leaves the previous parsed object in place.
	 */
	public void setPath_config(String path_config) {
		this.path_config = path_config;
		if (!TextUtils.isEmpty(path_config)) {
			setPathConfiguration(new Gson().fromJson(path_config, TBPathConfig.class));
		}
	}

	public TBPathConfig getPathConfiguration() {
		return pathConfiguration;
	}

	public void setPathConfiguration(TBPathConfig pathConfiguration) {
		this.pathConfiguration = pathConfiguration;

	}

}
