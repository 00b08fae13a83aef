/*
 * Carries one sorting station location as a persistent object keyed by the ID passed to the
 * constructor. The constructor then resets the location fields, so a new instance starts with no
 * location ID and no row or position until the setters run.
 */
package obvatia.dto.pwb;

import obvatia.bl.PersistentObject;

/**
 * A free location (row and position) of a sorting station, for a sort device scan.
 */
public class DTOSortingLocations extends PersistentObject {

	private static final long serialVersionUID = 1L;

	/**
	 * -1 marks that no location ID has been set yet, so a caller can test for it before using the
	 * value.
	 */
	private long sortingStationLocationID;

	private String rowCode;

	private String positionCode;

	public DTOSortingLocations(long ID) {
		super(ID);
		// Runs after super(ID), which Java requires to come first, so these defaults are what the
		// fields hold once construction ends.
		fillDefaultValues();
	}

	@Override
	public void fillDefaultValues() {
		sortingStationLocationID = -1;
		rowCode = null;
		positionCode = null;
	}

	public long getSortingStationLocationID() {
		return sortingStationLocationID;
	}

	public void setSortingStationLocationID(long sortingStationLocationID) {
		this.sortingStationLocationID = sortingStationLocationID;
	}

	public String getRowCode() {
		return rowCode;
	}

	public void setRowCode(String rowCode) {
		this.rowCode = rowCode;
	}

	public String getPositionCode() {
		return positionCode;
	}

	public void setPositionCode(String positionCode) {
		this.positionCode = positionCode;
	}
}
