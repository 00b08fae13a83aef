package obvatia.dto.mua.request;

import java.io.Serializable;

/**
 * A PIN a wearer enters in the My Uniform Assistant, to check.
 */
public class CheckPinRequestDTO implements Serializable {

	private static final long serialVersionUID = 1L;

	private long wearerID;

	/**
	 * Null until set; held as a String, so leading zeros are kept as entered.
	 */
	private String pin;

	public long getWearerID() {
		return wearerID;
	}

	public void setWearerID(long wearerID) {
		this.wearerID = wearerID;
	}

	public String getPin() {
		return pin;
	}

	public void setPin(String pin) {
		this.pin = pin;
	}
}
