package obvatia.bl.pwb;

import obvatia.bl.PersistentObject;

/**
 * A sorting device (row of LTXSORTINGDEVICE) that sorting stations drive: its code, description
 * and the number of locations it holds at most.
 */
public class LTXSortingDevice extends PersistentObject {

	private static final long serialVersionUID = 1L;

	private String code;

	private String description;

	/**
	 * 0 until set. Nothing in this class checks a station's locations against this limit.
	 */
	private int maxLocations;

	public LTXSortingDevice() {
		this(-1L);
	}

	public LTXSortingDevice(long ID) {
		super(ID);
		fillDefaultValues();
	}

	@Override
	public void fillDefaultValues() {
		code = null;
		description = null;
		maxLocations = 0;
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

	public int getMaxLocations() {
		return maxLocations;
	}

	public void setMaxLocations(int maxLocations) {
		this.maxLocations = maxLocations;
	}
}
