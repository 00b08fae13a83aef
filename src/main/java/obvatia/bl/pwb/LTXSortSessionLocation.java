/*
 * Persistent record of one reserved location in a sort session, pointing both to its session and
 * to the station location it occupies. The row and position codes sit here as copies beside the
 * station location reference. The item count and status are plain ints with no checks, so callers
 * have to keep them consistent.
 */
package obvatia.bl.pwb;

import obvatia.bl.PersistentObject;

/**
 * A location of a sorting station reserved in a sort session (row of LTXSORTSESSIONLOCATION): the
 * sort string of what goes there, its row and position codes, the number of items in it and its
 * status (0 open, 1 fully processed).
 */
public class LTXSortSessionLocation extends PersistentObject {

	private static final long serialVersionUID = 1L;

	private LTXSortSession ltxSortSession;

	private LTXSortingStationLocation ltxSortingStationLocation;

	private String sortString;

	private String rowCode;

	private String positionCode;

	/**
	 * Changed only through the setter; nothing here counts the items or ties this number to the
	 * status.
	 */
	private int itemsInLocation;

	private int status;

	public LTXSortSessionLocation() {
		// Delegates with ID -1, so both constructors fill the same defaults: null references, 0
		// items and status 0.
		this(-1L);
	}

	public LTXSortSessionLocation(long ID) {
		super(ID);
		fillDefaultValues();
	}

	@Override
	public void fillDefaultValues() {
		ltxSortSession = null;
		ltxSortingStationLocation = null;
		sortString = null;
		rowCode = null;
		positionCode = null;
		itemsInLocation = 0;
		status = 0;
	}

	public LTXSortSession getLtxSortSession() {
		return ltxSortSession;
	}

	public void setLtxSortSession(LTXSortSession ltxSortSession) {
		this.ltxSortSession = ltxSortSession;
	}

	public LTXSortingStationLocation getLtxSortingStationLocation() {
		return ltxSortingStationLocation;
	}

	public void setLtxSortingStationLocation(LTXSortingStationLocation ltxSortingStationLocation) {
		this.ltxSortingStationLocation = ltxSortingStationLocation;
	}

	public String getSortString() {
		return sortString;
	}

	public void setSortString(String sortString) {
		this.sortString = sortString;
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

	public int getItemsInLocation() {
		return itemsInLocation;
	}

	public void setItemsInLocation(int itemsInLocation) {
		this.itemsInLocation = itemsInLocation;
	}

	public int getStatus() {
		return status;
	}

	public void setStatus(int status) {
		this.status = status;
	}
}
