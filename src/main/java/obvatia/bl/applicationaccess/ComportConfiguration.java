/*
 * Holds the settings of one COM port of a workstation as plain fields with getters and setters,
 * with no checks between the fields. Both constructors run fillDefaultValues, which sets the two
 * references to null and the five ints to 0. An object made from an ID alone therefore carries no
 * port, device or sorter values until it is loaded or filled.
 */
package obvatia.bl.applicationaccess;

import obvatia.bl.IPOChild;
import obvatia.bl.PersistentObject;

/**
 * The serial device on a COM port of a workstation (COMPORTCONFIGURATION), a child of its
 * {@link Workstation}; for a sorter, the rows and boxes per row it sorts into, its device number
 * and whether it logs its messages.
 */
public class ComportConfiguration extends PersistentObject implements IPOChild {

	private static final long serialVersionUID = 1L;

	private Workstation workstation;

	/**
	 * A port number of 0 is what fillDefaultValues leaves, so it stands for no port set.
	 */
	private int comport;

	/**
	 * Null by default, like the workstation, until a serial device is assigned.
	 */
	private SerialDevice serialDevice;

	/**
	 * The four sort fields are plain ints starting at 0, and no setter checks their range.
	 */
	private int sortRows;

	private int sortBoxesPerRow;

	private int sortDeviceNumber;

	/**
	 * Kept as an int rather than a boolean; this class stores whatever value it is given.
	 */
	private int sortDeviceLogMessages;

	public ComportConfiguration() {
		super();
		fillDefaultValues();
	}

	public ComportConfiguration(long ID) {
		super(ID);
		fillDefaultValues();
	}

	@Override
	public void fillDefaultValues() {
		workstation = null;
		comport = 0;
		serialDevice = null;
		sortRows = 0;
		sortBoxesPerRow = 0;
		sortDeviceNumber = 0;
		sortDeviceLogMessages = 0;
	}

	public Workstation getWorkstation() {
		return workstation;
	}

	public void setWorkstation(Workstation workstation) {
		this.workstation = workstation;
	}

	public int getComport() {
		return comport;
	}

	public void setComport(int comport) {
		this.comport = comport;
	}

	public SerialDevice getSerialDevice() {
		return serialDevice;
	}

	public void setSerialDevice(SerialDevice serialDevice) {
		this.serialDevice = serialDevice;
	}

	public int getSortRows() {
		return sortRows;
	}

	public void setSortRows(int sortRows) {
		this.sortRows = sortRows;
	}

	public int getSortBoxesPerRow() {
		return sortBoxesPerRow;
	}

	public void setSortBoxesPerRow(int sortBoxesPerRow) {
		this.sortBoxesPerRow = sortBoxesPerRow;
	}

	public int getSortDeviceNumber() {
		return sortDeviceNumber;
	}

	public void setSortDeviceNumber(int sortDeviceNumber) {
		this.sortDeviceNumber = sortDeviceNumber;
	}

	public int getSortDeviceLogMessages() {
		return sortDeviceLogMessages;
	}

	public void setSortDeviceLogMessages(int sortDeviceLogMessages) {
		this.sortDeviceLogMessages = sortDeviceLogMessages;
	}
}
