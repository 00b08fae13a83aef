package obvatia.bl.pwb;

import obvatia.bl.IPOChild;
import obvatia.bl.PersistentObject;

/**
 * A location of a sorting station (row of LTXSORTINGSTATIONLOCATION), stored with its station: its
 * row and position, by number and by code, and whether it is in use.
 */
public class LTXSortingStationLocation extends PersistentObject implements IPOChild {

	private static final long serialVersionUID = 1L;

	private LTXSortingStation sortingStation;

	/**
	 * The row and position numbers are kept next to the codes. Nothing here keeps the numbers and
	 * codes matching.
	 */
	private int row;

	private int position;

	private String rowCode;

	private String positionCode;

	private boolean active;

	public LTXSortingStationLocation() {
		this(-1L);
	}

	public LTXSortingStationLocation(long ID) {
		super(ID);
		fillDefaultValues();
	}

	@Override
	public void fillDefaultValues() {
		sortingStation = null;
		row = 0;
		position = 0;
		rowCode = null;
		positionCode = null;
		// Unlike the other defaults here, active starts as true, so a new location is in use until
		// it is switched off.
		active = true;
	}

	public LTXSortingStation getSortingStation() {
		return sortingStation;
	}

	public void setSortingStation(LTXSortingStation sortingStation) {
		this.sortingStation = sortingStation;
	}

	public int getRow() {
		return row;
	}

	public void setRow(int row) {
		this.row = row;
	}

	public int getPosition() {
		return position;
	}

	public void setPosition(int position) {
		this.position = position;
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

	public boolean isActive() {
		return active;
	}

	public void setActive(boolean active) {
		this.active = active;
	}

	/**
	 * The location as its row and position codes, which name it in messages.
	 */
	@Override
	public String toString() {
		// For example, row code "A" and position code "3" give "A/3". A null code prints as
		// "null", giving "A/null".
		return rowCode + "/" + positionCode;
	}
}
