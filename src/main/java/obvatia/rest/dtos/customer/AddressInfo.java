/*
 * Carries one address between the REST layer and its callers as a mutable bean. Each field has a
 * plain getter and setter with no checks, defaults or conversions, so whatever is set comes back
 * unchanged.
 */
package obvatia.rest.dtos.customer;

import java.io.Serializable;

/**
 * An address as the REST API shows it; an address without house number has houseNr 0.
 */
public class AddressInfo implements Serializable {

	private String street;
	/**
	 * This is a primitive long, so a house number that was never set reads as 0, the same value
	 * that marks an address without one.
	 */
	private long houseNr;
	private String street2;
	private String zipcode;
	private String city;
	private String state;
	private String county;
	/**
	 * Coordinates are held as text. Nothing here parses or range-checks them, so any string is
	 * passed through as given.
	 */
	private String latitude;
	private String longitude;

	public String getStreet() {
		return street;
	}

	public void setStreet(String street) {
		this.street = street;
	}

	public long getHouseNr() {
		return houseNr;
	}

	public void setHouseNr(long houseNr) {
		this.houseNr = houseNr;
	}

	public String getStreet2() {
		return street2;
	}

	public void setStreet2(String street2) {
		this.street2 = street2;
	}

	public String getZipcode() {
		return zipcode;
	}

	public void setZipcode(String zipcode) {
		this.zipcode = zipcode;
	}

	public String getCity() {
		return city;
	}

	public void setCity(String city) {
		this.city = city;
	}

	public String getState() {
		return state;
	}

	public void setState(String state) {
		this.state = state;
	}

	public String getCounty() {
		return county;
	}

	public void setCounty(String county) {
		this.county = county;
	}

	public String getLatitude() {
		return latitude;
	}

	public void setLatitude(String latitude) {
		this.latitude = latitude;
	}

	public String getLongitude() {
		return longitude;
	}

	public void setLongitude(String longitude) {
		this.longitude = longitude;
	}
}
