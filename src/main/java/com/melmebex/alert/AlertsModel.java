package com.melmebex.alert;

/**
 * One alert of the show, read from tb_alerts and passed to the detail screen as JSON. An id of -1
 * marks the row that stands for "no data".
 */
public class AlertsModel {

	private int alertId = -1;
	private String alertTitle;
	private String alertDescription;

	public AlertsModel(int alertId, String alertTitle, String alertDescription) {
		this.alertId = alertId;
		this.alertTitle = alertTitle;
		this.alertDescription = alertDescription;
	}

	public int getAlertId() {
		return alertId;
	}

	public String getAlertTitle() {
		return alertTitle;
	}

	public String getAlertDescription() {
		return alertDescription;
	}
}
