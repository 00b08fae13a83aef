/*
 * Holds one unique item's ID, its pool and primary markers and its primary and secondary codes,
 * and is Serializable.
 */
package obvatia.bl.wof;

import java.io.Serializable;

public class UniqueItemValidationDTO implements Serializable {

	private long uniqueItemID;
	/**
	 * poolItem is an int, not a boolean, and is stored without any check.
	 */
	private int poolItem;
	private boolean primary;
	private String primaryCode;
	private String secondaryCode;

	public UniqueItemValidationDTO() {
		// Calls fillDefaults, so a new instance reports a uniqueItemID of -1 rather than 0, while
		// the codes stay null and the markers stay 0 or false.
		this.fillDefaults();
	}

	/* *****************************************
	 * Business Methods
	 * *****************************************
	 */

	// -1 marks that no unique item is set yet
	private void fillDefaults() {
		this.uniqueItemID = -1;
	}

	public long getUniqueItemID() {
		return this.uniqueItemID;
	}

	public void setUniqueItemID(long uniqueItemID) {
		this.uniqueItemID = uniqueItemID;
	}

	public int getPoolItem() {
		return this.poolItem;
	}

	public void setPoolItem(int poolItem) {
		this.poolItem = poolItem;
	}

	public boolean isPrimary() {
		return this.primary;
	}

	public void setPrimary(boolean primary) {
		this.primary = primary;
	}

	public String getPrimaryCode() {
		return this.primaryCode;
	}

	public void setPrimaryCode(String primaryCode) {
		this.primaryCode = primaryCode;
	}

	public String getSecondaryCode() {
		return this.secondaryCode;
	}

	public void setSecondaryCode(String secondaryCode) {
		this.secondaryCode = secondaryCode;
	}

}
