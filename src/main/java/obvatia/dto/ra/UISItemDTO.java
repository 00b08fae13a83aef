/*
 * Describes one unique item at a customer by its ID code, customer, location, product, plpcId and
 * two status codes, as a serializable bean whose accessors store and return values unchanged.
 */
package obvatia.dto.ra;

import java.io.Serializable;

/**
 * A unique item in service at a customer, with its status and service status, as the route assistant receives it.
 */
public class UISItemDTO implements Serializable {

	private static final long serialVersionUID = 1L;

	private String idCode;

	/**
	 * These IDs are primitives, so an item never given a customer, product or plpcId reads 0 for
	 * it.
	 */
	private long customerId;

	private String location;

	private long prodId;

	private long plpcId;

	/**
	 * statusCode and serviceStatusCode are separate strings kept as given; this class neither
	 * validates them nor keeps them consistent with each other.
	 */
	private String statusCode;

	private String serviceStatusCode;

	public String getIdCode() {
		return idCode;
	}

	public void setIdCode(String idCode) {
		this.idCode = idCode;
	}

	public long getCustomerId() {
		return customerId;
	}

	public void setCustomerId(long customerId) {
		this.customerId = customerId;
	}

	public String getLocation() {
		return location;
	}

	public void setLocation(String location) {
		this.location = location;
	}

	public long getProdId() {
		return prodId;
	}

	public void setProdId(long prodId) {
		this.prodId = prodId;
	}

	public long getPlpcId() {
		return plpcId;
	}

	public void setPlpcId(long plpcId) {
		this.plpcId = plpcId;
	}

	public String getStatusCode() {
		return statusCode;
	}

	public void setStatusCode(String statusCode) {
		this.statusCode = statusCode;
	}

	public String getServiceStatusCode() {
		return serviceStatusCode;
	}

	public void setServiceStatusCode(String serviceStatusCode) {
		this.serviceStatusCode = serviceStatusCode;
	}
}
