/*
 * Persistent sorting station linking a business unit, a workstation and a sorting device, along
 * with its port or file path and its list of locations. Construction passes through
 * fillDefaultValues, so a new station has null references, port 0, and no location list at all
 * rather than an empty one.
 */
package obvatia.bl.pwb;

import obvatia.bl.PersistentObject;
import obvatia.bl.applicationaccess.Workstation;
import obvatia.bl.plant.BusinessUnit;

import java.util.List;

/**
 * A sorting station (row of LTXSORTINGSTATION): the sorting device a workstation of a business
 * unit drives through a port or a file path, with the locations of the station.
 */
public class LTXSortingStation extends PersistentObject {

	private static final long serialVersionUID = 1L;

	private BusinessUnit businessUnit;

	private LTXSortingDevice sortingDevice;

	/**
	 * Port and file path are independent fields; nothing here requires either one to be set or
	 * rejects a station with both.
	 */
	private int portNumber;

	private String filePath;

	private Workstation workstation;

	/**
	 * Null until set, not an empty list, so callers that iterate it must handle null. The setter
	 * stores the caller's list itself, so later changes to that list show through the getter.
	 */
	private List<LTXSortingStationLocation> allSortingStationLocations;

	public LTXSortingStation() {
		this(-1L);
	}

	public LTXSortingStation(long ID) {
		super(ID);
		fillDefaultValues();
	}

	@Override
	public void fillDefaultValues() {
		businessUnit = null;
		sortingDevice = null;
		portNumber = 0;
		filePath = null;
		workstation = null;
		allSortingStationLocations = null;
	}

	public BusinessUnit getBusinessUnit() {
		return businessUnit;
	}

	public void setBusinessUnit(BusinessUnit businessUnit) {
		this.businessUnit = businessUnit;
	}

	public LTXSortingDevice getSortingDevice() {
		return sortingDevice;
	}

	public void setSortingDevice(LTXSortingDevice sortingDevice) {
		this.sortingDevice = sortingDevice;
	}

	public int getPortNumber() {
		return portNumber;
	}

	public void setPortNumber(int portNumber) {
		this.portNumber = portNumber;
	}

	public String getFilePath() {
		return filePath;
	}

	public void setFilePath(String filePath) {
		this.filePath = filePath;
	}

	public Workstation getWorkstation() {
		return workstation;
	}

	public void setWorkstation(Workstation workstation) {
		this.workstation = workstation;
	}

	public List<LTXSortingStationLocation> getAllSortingStationLocations() {
		return allSortingStationLocations;
	}

	public void setAllSortingStationLocations(List<LTXSortingStationLocation> allSortingStationLocations) {
		this.allSortingStationLocations = allSortingStationLocations;
	}
}
