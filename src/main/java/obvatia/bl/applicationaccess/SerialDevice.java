package obvatia.bl.applicationaccess;

import obvatia.bl.PersistentObject;

/**
 * A kind of device that is connected to a COM port of a workstation (a scale, a sorter, a
 * scanner), known by its code, with the settings of its serial line.
 */
public class SerialDevice extends PersistentObject {

	private static final long serialVersionUID = 1L;

	private String code;

	private String description;

	private int baudRate;

	private int dataBits;

	private int stopBits;

	/**
	 * N none, E even, O odd.
	 */
	private String parity;

	public SerialDevice() {
		super();
		// Both constructors set the same serial defaults, so a device created with an ID starts
		// out like a new one.
		fillDefaultValues();
	}

	public SerialDevice(long ID) {
		super(ID);
		fillDefaultValues();
	}

	@Override
	public void fillDefaultValues() {
		code = null;
		description = null;
		// A new device starts at 9600 baud, 8 data bits, 1 stop bit and parity N (8N1). Only the
		// code and description are left null.
		baudRate = 9600;
		dataBits = 8;
		stopBits = 1;
		parity = "N";
	}

	public String getCode() {
		return code;
	}

	public void setCode(String code) {
		this.code = code;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public int getBaudRate() {
		return baudRate;
	}

	public void setBaudRate(int baudRate) {
		this.baudRate = baudRate;
	}

	public int getDataBits() {
		return dataBits;
	}

	public void setDataBits(int dataBits) {
		this.dataBits = dataBits;
	}

	public int getStopBits() {
		return stopBits;
	}

	public void setStopBits(int stopBits) {
		this.stopBits = stopBits;
	}

	public String getParity() {
		return parity;
	}

	public void setParity(String parity) {
		this.parity = parity;
	}
}
