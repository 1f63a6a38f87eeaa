/*
 * One place of the show's city guide (a tb_destination row): My City lists the places the user
 * saved, grouped by category, and the map shows them at their coordinates.
 */
package com.melmebex.topspot;

public class DestinationContentModel {

	private final int destinationId;
	private final String name;
	private final String address;
	private final String category;
	private final String latitude;
	private final String longitude;

	public DestinationContentModel(int destinationId, String name, String address, String category, String latitude,
			String longitude) {
		this.destinationId = destinationId;
		this.name = name;
		this.address = address;
		this.category = category;
		this.latitude = latitude;
		this.longitude = longitude;
	}

	public int getDestinationId() {
		return destinationId;
	}

	public String getName() {
		return name;
	}

	public String getAddress() {
		return address;
	}

	public String getCategory() {
		return category;
	}

	public String getLatitude() {
		return latitude;
	}

	public String getLongitude() {
		return longitude;
	}
}
