package com.melmebex;

import com.melmebex.utility.Logger;

/**
 * Describes one home-screen module; natural ordering is by sort_order ascending.
 */
public class AppModuleInfo implements Comparable<AppModuleInfo> {

	private String icon_img;
	private String icon_name;
	private String icon_library;
	private String icon_color;
	private String label;
	private String passcode;
	/**
	 * Starts at 0 unless set by the constructor or setter.
	 */
	private int is_active = 0;
	private int sort_order;
    /**
     * Stays null when built with the no-argument constructor until setCurrModule is called.
     */
    private HomeIconFragment.Module currModule;

    /**
     * @return the currModule
     */
    public HomeIconFragment.Module getCurrModule() {
        return currModule;
    }

    private String icon_title_color;

    /**
     * @return the icon_color
     */
    public String getIcon_color() {
        return icon_color;
    }

    /**
     * @return the icon_img
     */
    public String getIcon_img() {
        return icon_img;
    }

    /**
     * @return the icon_library
     */
    public String getIcon_library() {
        return icon_library;
    }

    /**
     * @return the icon_name
     */
    public String getIcon_name() {
        return icon_name;
    }

    /**
     * @return the is_active
     */
    public int getIs_active() {
        return is_active;
    }

    /**
     * @return the label
     */
    public String getLabel() {
        return label;
    }
    
    /**
     * @return the passcode
     */
    public String getPasscode() {
        return passcode;
    }

    /**
     * @return the sort_order
     */
    public int getSort_order() {
        return sort_order;
    }

    /**
     * @param currModule the currModule to set
     */
    public void setCurrModule(HomeIconFragment.Module currModule) {
        this.currModule = currModule;
    }

    /**
     * @param icon_color the icon_color to set
     */
    public void setIcon_color(String icon_color) {
        this.icon_color = icon_color;
    }

    /**
     * @param icon_img the icon_img to set
     */
    public void setIcon_img(String icon_img) {
        this.icon_img = icon_img;
    }

    /**
     * @param icon_library the icon_library to set
     */
    public void setIcon_library(String icon_library) {
        this.icon_library = icon_library;
    }

    /**
     * @param icon_name the icon_name to set
     */
    public void setIcon_name(String icon_name) {
        this.icon_name = icon_name;
    }

    /**
     * @param is_active the is_active to set
     */
    public void setIs_active(int is_active) {
        this.is_active = is_active;
    }

    /**
     * @param label the label to set
     */
    public void setLabel(String label) {
        this.label = label;
    }
    
    /**
     * @param passcode the passcode to set
     */
    public void setPasscode(String passcode) {
        this.passcode = passcode;
    }

    /**
     * @param sort_order the sort_order to set
     */
    public void setSort_order(int sort_order) {
        this.sort_order = sort_order;
    }

    /**
     * Compares by sort_order ascending, so lower orders sort first.
     */
    @Override
    public int compareTo(AppModuleInfo other) {
        int result = 0;
        // A null other throws inside the try, is logged, and the result stays 0, so it compares
        // equal.
        try {
            result = Integer.compare(this.sort_order, other.sort_order);
        } catch (Exception e) {
            Logger.d("sorting", e.getMessage());
        }
        return result;
    }

    /**
     * icon_img, icon_library, icon_color, passcode and icon_title_color stay null here.
     */
    public AppModuleInfo(String label, String icon_name, int sort_order,
                         int is_active, HomeIconFragment.Module currModule) {
        super();
        this.label = label;
        this.icon_name = icon_name;
        this.sort_order = sort_order;
        this.is_active = is_active;
        this.currModule = currModule;
    }

    public AppModuleInfo() {
        super();
    }

}
