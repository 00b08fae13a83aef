package obvatia.bl.scan;

import obvatia.bl.delivery.BagTag;

import java.io.Serializable;

/**
 * A scanned bag tag as the bag tag scans (scan, receive and confirm) take it: the code scanned and
 * the bag tag found for it (null when none was found).
 */
public class BagTagScanInfo implements Serializable {

	/**
	 * Changing this value stops instances serialized with the current value from being read back.
	 */
	private static final long serialVersionUID = 1L;

	private String bagTagCode;

	private BagTag bagTag;

	/**
	 * Leaves both fields null; the scans fill them through the setters.
	 */
	public BagTagScanInfo() {
	}

	/**
	 * bagTag may be null when no bag tag was found for the code.
	 */
	public BagTagScanInfo(String bagTagCode, BagTag bagTag) {
		this.bagTagCode = bagTagCode;
		this.bagTag = bagTag;
	}

	public String getBagTagCode() {
		return bagTagCode;
	}

	public void setBagTagCode(String bagTagCode) {
		this.bagTagCode = bagTagCode;
	}

	public BagTag getBagTag() {
		return bagTag;
	}

	public void setBagTag(BagTag bagTag) {
		this.bagTag = bagTag;
	}
}
