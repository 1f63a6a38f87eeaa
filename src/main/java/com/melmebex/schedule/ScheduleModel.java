/*
 * One tb_events row as the schedule lists and detail screens show it. The filter dialog also uses
 * it to carry the chosen track, grouping and filter3 values ('|'-joined), and the list DAO reads
 * its event type, parent id and name (the search text) as the query. Plain fields only, so Gson
 * can turn it into the arg_detail JSON.
 */
package com.melmebex.schedule;

public class ScheduleModel {

	private Integer eventId;
	private String name;
	private int eventType;
	private String eventDate;
	private String startTime;
	private String endTime;
	private String location;
	private String description;
	private String track;
	private String grouping;
	private String filter3;
	private int parentId;
	private boolean parent;
	private boolean addedToMyshow;
	private Integer userId;
	private String websiteId;

	public Integer getEventId() {
		return eventId;
	}

	public void setEventId(Integer eventId) {
		this.eventId = eventId;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public int getEventType() {
		return eventType;
	}

	public void setEventType(int eventType) {
		this.eventType = eventType;
	}

	/**
	 * yyyy-MM-dd (the server may send yyyy/MM/dd).
	 */
	public String getEventDate() {
		return eventDate;
	}

	public void setEventDate(String eventDate) {
		this.eventDate = eventDate;
	}

	public String getStartTime() {
		return startTime;
	}

	public void setStartTime(String startTime) {
		this.startTime = startTime;
	}

	public String getEndTime() {
		return endTime;
	}

	public void setEndTime(String endTime) {
		this.endTime = endTime;
	}

	public String getLocation() {
		return location;
	}

	public void setLocation(String location) {
		this.location = location;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public String getTrack() {
		return track;
	}

	public void setTrack(String track) {
		this.track = track;
	}

	public String getGrouping() {
		return grouping;
	}

	public void setGrouping(String grouping) {
		this.grouping = grouping;
	}

	public String getFilter3() {
		return filter3;
	}

	public void setFilter3(String filter3) {
		this.filter3 = filter3;
	}

	/**
	 * 0 for a top-level session, else the event_id of the session it belongs to.
	 */
	public int getParentId() {
		return parentId;
	}

	public void setParentId(int parentId) {
		this.parentId = parentId;
	}

	/**
	 * True when other sessions name this one as their parent; such a row opens a child list.
	 */
	public boolean isParent() {
		return parent;
	}

	public void setParent(boolean parent) {
		this.parent = parent;
	}

	/**
	 * Whether the event is in the user's My Schedule.
	 */
	public boolean isAddedToMyshow() {
		return addedToMyshow;
	}

	public void setAddedToMyshow(boolean addedToMyshow) {
		this.addedToMyshow = addedToMyshow;
	}

	public Integer getUserId() {
		return userId;
	}

	public void setUserId(Integer userId) {
		this.userId = userId;
	}

	public String getWebsiteId() {
		return websiteId;
	}

	public void setWebsiteId(String websiteId) {
		this.websiteId = websiteId;
	}
}
