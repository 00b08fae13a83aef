package obvatia.bl.customer;

import obvatia.bl.PersistentObject;

/**
 * Further settings of a customer: the exchange and merchandise buyout charges, whether a sales PO
 * is mandatory, the cleanroom type, the store number, the mobile access template of the route
 * assistant and whether My Uniform Assist is allowed. The ID is the ID of the customer.
 */
public class CustomerExtraInfo extends PersistentObject {

	private static final long serialVersionUID = 1L;

	/**
	 * Cleanroom types of a customer.
	 */
	public static final int CLEANROOM_TYPE_NONE = 0;

	public static final int CLEANROOM_TYPE_NON_STERILE = 1;

	public static final int CLEANROOM_TYPE_STERILE = 2;

	private boolean chargeExchangeCharge;

	private boolean chargeMerchandiseBuyout;

	private boolean salesPoMandatory;

	/**
	 * Holds one of the CLEANROOM_TYPE constants; the setter takes any int.
	 */
	private int cleanroomCustomerType;

	/**
	 * Kept as text, so any leading zeros of the store number are preserved.
	 */
	private String storeNumber;

	private long raaTemplateHeaderID;

	private boolean myUniformAssistAllow;

	public CustomerExtraInfo() {
		// Uses ID -1; pass the customer's ID to the other constructor, as the two IDs are the
		// same.
		this(-1L);
	}

	public CustomerExtraInfo(long ID) {
		super(ID);
		fillDefaultValues();
	}

	@Override
	public void fillDefaultValues() {
		// A new customer is charged no exchange charge or merchandise buyout, needs no sales PO,
		// has no cleanroom type, store number or template, and may not use My Uniform Assist.
		chargeExchangeCharge = false;
		chargeMerchandiseBuyout = false;
		salesPoMandatory = false;
		cleanroomCustomerType = CLEANROOM_TYPE_NONE;
		storeNumber = null;
		raaTemplateHeaderID = -1;
		myUniformAssistAllow = false;
	}

	public boolean isChargeExchangeCharge() {
		return chargeExchangeCharge;
	}

	public void setChargeExchangeCharge(boolean chargeExchangeCharge) {
		this.chargeExchangeCharge = chargeExchangeCharge;
	}

	public boolean isChargeMerchandiseBuyout() {
		return chargeMerchandiseBuyout;
	}

	public void setChargeMerchandiseBuyout(boolean chargeMerchandiseBuyout) {
		this.chargeMerchandiseBuyout = chargeMerchandiseBuyout;
	}

	public boolean isSalesPoMandatory() {
		return salesPoMandatory;
	}

	public void setSalesPoMandatory(boolean salesPoMandatory) {
		this.salesPoMandatory = salesPoMandatory;
	}

	public int getCleanroomCustomerType() {
		return cleanroomCustomerType;
	}

	public void setCleanroomCustomerType(int cleanroomCustomerType) {
		this.cleanroomCustomerType = cleanroomCustomerType;
	}

	public String getStoreNumber() {
		return storeNumber;
	}

	public void setStoreNumber(String storeNumber) {
		this.storeNumber = storeNumber;
	}

	/**
	 * @return the ID of the mobile access template of the route assistant, -1 for none
	 */
	public long getRaaTemplateHeaderID() {
		return raaTemplateHeaderID;
	}

	public void setRaaTemplateHeaderID(long raaTemplateHeaderID) {
		this.raaTemplateHeaderID = raaTemplateHeaderID;
	}

	public boolean isMyUniformAssistAllow() {
		return myUniformAssistAllow;
	}

	public void setMyUniformAssistAllow(boolean myUniformAssistAllow) {
		this.myUniformAssistAllow = myUniformAssistAllow;
	}
}
