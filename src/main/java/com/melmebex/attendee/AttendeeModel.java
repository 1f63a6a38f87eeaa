/*
 * One row of tb_attendees. Text fields are never null ("" when the column is empty), because the
 * list and detail screens decode and show them as they are.
 */
package com.melmebex.attendee;

public class AttendeeModel {
    private int attendeeId;
    private String firstName = "";
    private String lastName = "";
    private String companyName = "";
    private String title = "";
    private String imageURL = "";

    public int getAttendeeId() {
        return attendeeId;
    }

    public void setAttendeeId(int attendeeId) {
        this.attendeeId = attendeeId;
    }

    public String getFirstName() {
        return firstName;
    }

    public void setFirstName(String firstName) {
        this.firstName = firstName == null ? "" : firstName;
    }

    public String getLastName() {
        return lastName;
    }

    public void setLastName(String lastName) {
        this.lastName = lastName == null ? "" : lastName;
    }

    public String getCompanyName() {
        return companyName;
    }

    public void setCompanyName(String companyName) {
        this.companyName = companyName == null ? "" : companyName;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title == null ? "" : title;
    }

    public String getImageURL() {
        return imageURL;
    }

    public void setImageURL(String imageURL) {
        this.imageURL = imageURL == null ? "" : imageURL;
    }
}
