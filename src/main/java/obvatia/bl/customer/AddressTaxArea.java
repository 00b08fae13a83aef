package obvatia.bl.customer;

import obvatia.bl.PersistentObject;

import java.sql.Timestamp;
import java.text.SimpleDateFormat;

/**
 * The tax area of an address (its Vertex tax area ID), one per address: the ID of the object is
 * the ID of the address. A tax area can be set by hand; it then records who set it and when, and
 * the address cleaning process leaves it as it is.
 */
public class AddressTaxArea extends PersistentObject {

	private static final long serialVersionUID = 1L;

	/**
	 * The format of the time of a manual setting in the text that names who set it.
	 */
	public final SimpleDateFormat dateFormat = new SimpleDateFormat("dd.MM.yyyy HH:mm:ss");

	private String taxAreaID;

	private long manuallySetSystemUserID;

	private Timestamp manuallySetTimestamp;

	private String manuallySetSysUserInfo;

	/**
	 * 0 after the defaults, the same value as a confidence that was received as 0.
	 */
	private int confidenceIndicator;

	/**
	 * Set when the tax area is being set by hand now; the delegate then stores the current user
	 * and time as the manual setting.
	 */
	private boolean markedToSetManually;

	public AddressTaxArea() {
		super();
		fillDefaultValues();
	}

	public AddressTaxArea(long ID) {
		super(ID);
		fillDefaultValues();
	}

	@Override
	public void fillDefaultValues() {
		taxAreaID = null;
		// No manual user, time or info after the defaults, so isManuallySet() is false for a new
		// object.
		manuallySetSystemUserID = 0;
		manuallySetTimestamp = null;
		manuallySetSysUserInfo = null;
		confidenceIndicator = 0;
		// Starts false, so a new tax area is not recorded as a manual setting unless marked.
		markedToSetManually = false;
	}

	public String getTaxAreaID() {
		return taxAreaID;
	}

	public void setTaxAreaID(String taxAreaID) {
		this.taxAreaID = taxAreaID;
	}

	public long getManuallySetSystemUserID() {
		return manuallySetSystemUserID;
	}

	public void setManuallySetSystemUserID(long manuallySetSystemUserID) {
		this.manuallySetSystemUserID = manuallySetSystemUserID;
	}

	public Timestamp getManuallySetTimestamp() {
		return manuallySetTimestamp;
	}

	public void setManuallySetTimestamp(Timestamp manuallySetTimestamp) {
		this.manuallySetTimestamp = manuallySetTimestamp;
	}

	/**
	 * @return the text naming who set the tax area by hand and when, null when it was not set by
	 *         hand
	 */
	public String getManuallySetSysUserInfo() {
		return manuallySetSysUserInfo;
	}

	public void setManuallySetSysUserInfo(String manuallySetSysUserInfo) {
		this.manuallySetSysUserInfo = manuallySetSysUserInfo;
	}

	public int getConfidenceIndicator() {
		return confidenceIndicator;
	}

	public void setConfidenceIndicator(int confidenceIndicator) {
		this.confidenceIndicator = confidenceIndicator;
	}

	public boolean isMarkedToSetManually() {
		return markedToSetManually;
	}

	public void setMarkedToSetManually(boolean markedToSetManually) {
		this.markedToSetManually = markedToSetManually;
	}

	/**
	 * @return true when a user set the tax area by hand (the stored manual user is 0 otherwise)
	 */
	public boolean isManuallySet() {
		// Only a positive user ID counts. The default of 0, or a negative ID, reads as not set by
		// hand, e.g. user ID 0 gives false.
		return manuallySetSystemUserID > 0;
	}
}
