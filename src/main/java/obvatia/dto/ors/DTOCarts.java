/*
 * Read-only cart record: the nine-argument constructor sets every value once, and the class
 * exposes them through getters with no setters. It pairs a cart type and a system user with a
 * timestamp, a plant code and name, a cart number, a primary ID, and a status given as both a code
 * and a description.
 */
package obvatia.dto.ors;

import java.io.Serializable;
import java.sql.Timestamp;

/**
 * A cart of a cart type as the carts table shows it: plant, number, unique ID and status.
 */
public class DTOCarts implements Serializable {

	private static final long serialVersionUID = 1L;

	private long cartTypeID;

	private long systemUserID;

	/**
	 * java.sql.Timestamp is mutable, and the constructor and the getter hand on the same
	 * reference, so a caller who changes it also changes this record.
	 */
	private Timestamp timestamp;

	private String plantCode;

	private String plantName;

	private long cartNumber;

	private String primaryID;

	/**
	 * The status is kept as a code and as a description in two independent fields; nothing checks
	 * that they match.
	 */
	private String statusCode;

	private String statusDescription;

	/**
	 * Argument order matters because neighbouring parameters share a type: plantCode and plantName
	 * are both Strings, as are primaryID, statusCode and statusDescription. Swapped arguments
	 * therefore compile without error.
	 */
	public DTOCarts(long cartTypeID, long systemUserID, Timestamp timestamp, String plantCode, String plantName,
			long cartNumber, String primaryID, String statusCode, String statusDescription) {
		this.cartTypeID = cartTypeID;
		this.systemUserID = systemUserID;
		this.timestamp = timestamp;
		this.plantCode = plantCode;
		this.plantName = plantName;
		this.cartNumber = cartNumber;
		this.primaryID = primaryID;
		this.statusCode = statusCode;
		this.statusDescription = statusDescription;
	}

	public long getCartTypeID() {
		return cartTypeID;
	}

	public long getSystemUserID() {
		return systemUserID;
	}

	public Timestamp getTimestamp() {
		return timestamp;
	}

	public String getPlantCode() {
		return plantCode;
	}

	public String getPlantName() {
		return plantName;
	}

	public long getCartNumber() {
		return cartNumber;
	}

	public String getPrimaryID() {
		return primaryID;
	}

	public String getStatusCode() {
		return statusCode;
	}

	public String getStatusDescription() {
		return statusDescription;
	}
}
