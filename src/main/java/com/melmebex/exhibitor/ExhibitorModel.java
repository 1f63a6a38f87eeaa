/*
 * One row of tb_exhibitor, plus whether the current user keeps it in My Booths. The name and the
 * featured flag ("1"/"0") are never null, because the list sorts on them.
 */
package com.melmebex.exhibitor;

public class ExhibitorModel {
	/**
	 * Boxed, so the id stays null until setExhibitorId is called.
	 */
	private Integer exhibitorId;
	private String exhibitorName = "";
	private String exhibitorBooth = "";
	/**
	 * A null passed to setFeaturedExhibitor also becomes "0", so an unknown flag reads as not
	 * featured.
	 */
	private String featuredExhibitor = "0";
	/**
	 * Booth and floor plan follow the same rule as the name: they start empty, and their setters
	 * turn null into "", so callers can use them without null checks.
	 */
	private String exhibitorFloorPlan = "";
	/**
	 * Set per user, not per exhibitor: MyShowMyBoothListFragment keeps only the models where this
	 * is true.
	 */
	private boolean addedToMyBooths;
	/**
	 * Unlike the text fields, this one has no null mapping and may be null.
	 */
	private String userId;

	public Integer getExhibitorId() {
		return exhibitorId;
	}

	public void setExhibitorId(Integer exhibitorId) {
		this.exhibitorId = exhibitorId;
	}

	public String getExhibitorName() {
		return exhibitorName;
	}

	public void setExhibitorName(String exhibitorName) {
		this.exhibitorName = exhibitorName == null ? "" : exhibitorName;
	}

	public String getExhibitorBooth() {
		return exhibitorBooth;
	}

	public void setExhibitorBooth(String exhibitorBooth) {
		this.exhibitorBooth = exhibitorBooth == null ? "" : exhibitorBooth;
	}

	public String getFeaturedExhibitor() {
		return featuredExhibitor;
	}

	public void setFeaturedExhibitor(String featuredExhibitor) {
		this.featuredExhibitor = featuredExhibitor == null ? "0" : featuredExhibitor;
	}

	public String getExhibitorFloorPlan() {
		return exhibitorFloorPlan;
	}

	public void setExhibitorFloorPlan(String exhibitorFloorPlan) {
		this.exhibitorFloorPlan = exhibitorFloorPlan == null ? "" : exhibitorFloorPlan;
	}

	public boolean isAddedToMyBooths() {
		return addedToMyBooths;
	}

	public void setAddedToMyBooths(boolean addedToMyBooths) {
		this.addedToMyBooths = addedToMyBooths;
	}

	public String getUserId() {
		return userId;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}
}
