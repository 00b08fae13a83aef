/*
 * Carries a released sort tub's details as plain values for display. The washing process is kept
 * as its code and description text, and the clean room batch as its number and status, instead of
 * the linked objects that the released tub entity holds. fillDefaultValues resets the inherited
 * fields first through super, then the fields added here.
 */
package obvatia.bl.scan.tubsorting;

import java.util.Date;

/**
 * The details of a released sort tub: the tub's details with the release date, the washing
 * process and the number and status of the clean room batch (0 without batch).
 */
public class SortTubReleasedDetailsDTO extends SortTubDetailsDTO {

	private static final long serialVersionUID = 1L;

	/**
	 * This is a java.util.Date. The java.sql.Date held by the released tub entity is a subclass of
	 * it, so that value can be set here directly.
	 */
	private Date releaseDate;

	private String washingProcessCode;

	private String washingProcessDescription;

	private long batchNumber;

	private int batchStatus;

	public SortTubReleasedDetailsDTO() {
		super();
	}

	@Override
	public void fillDefaultValues() {
		super.fillDefaultValues();
		releaseDate = null;
		washingProcessCode = null;
		washingProcessDescription = null;
		batchNumber = 0;
		batchStatus = 0;
	}

	public Date getReleaseDate() {
		return releaseDate;
	}

	public void setReleaseDate(Date releaseDate) {
		this.releaseDate = releaseDate;
	}

	public String getWashingProcessCode() {
		return washingProcessCode;
	}

	public void setWashingProcessCode(String washingProcessCode) {
		this.washingProcessCode = washingProcessCode;
	}

	public String getWashingProcessDescription() {
		return washingProcessDescription;
	}

	public void setWashingProcessDescription(String washingProcessDescription) {
		this.washingProcessDescription = washingProcessDescription;
	}

	public long getBatchNumber() {
		return batchNumber;
	}

	public void setBatchNumber(long batchNumber) {
		this.batchNumber = batchNumber;
	}

	public int getBatchStatus() {
		return batchStatus;
	}

	public void setBatchStatus(int batchStatus) {
		this.batchStatus = batchStatus;
	}
}
