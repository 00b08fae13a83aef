package obvatia.bl.garment.dispenser;

import java.io.Serializable;
import java.sql.Date;

/**
 * A transaction exchanged with a garment dispenser through the message broker: sent by the plant
 * (wearers and garments to load) or received from the dispenser (garments loaded, issued, returned,
 * wearers changed). The sender and receiver are given as "customer number_dispenser code_interface
 * type" on the side of the dispenser and by the plant code on the side of the plant.
 */
public class GarmentDispenserTransaction implements Serializable {

	/**
	 * Serialized forms written with another value of this field cannot be read back into this
	 * class.
	 */
	private static final long serialVersionUID = 1L;

	/**
	 * The ID of the garment dispenser transaction of the plant.
	 */
	private long ID;

	private String senderID;

	private String receiverID;

	/**
	 * The code of the transaction (100 garment loaded in the dispenser, 110 issued, 120 returned ...).
	 */
	private int transactionNumber;

	/**
	 * Boxed so the value can be absent (null), unlike ID and transactionNumber, which default to
	 * 0. Check for null before unboxing.
	 */
	private Long customerNumber;

	private String garmentDispenserCode;

	private Long wearerNumber;

	private String wearerName;

	private String sex;

	private String cardNumber;

	private Long departmentNumber;

	private String functionCode;

	/**
	 * 1 for a garment of the wearer, 0 for a pool garment.
	 */
	private int personalizedItem;

	/**
	 * java.sql.Date carries the day only, with no meaningful time of day.
	 */
	private Date wearerDateActive;

	private Date wearerDateInactive;

	private String primaryID;

	private String secondaryID;

	private String productCode;

	private String sizeCode;

	private String flagCode;

	/**
	 * The day the transaction happened at the dispenser.
	 */
	private Date lastIssueDate;

	public long getID() {
		return ID;
	}

	public void setID(long ID) {
		this.ID = ID;
	}

	public String getSenderID() {
		return senderID;
	}

	public void setSenderID(String senderID) {
		this.senderID = senderID;
	}

	public String getReceiverID() {
		return receiverID;
	}

	public void setReceiverID(String receiverID) {
		this.receiverID = receiverID;
	}

	public int getTransactionNumber() {
		return transactionNumber;
	}

	public void setTransactionNumber(int transactionNumber) {
		this.transactionNumber = transactionNumber;
	}

	public Long getCustomerNumber() {
		return customerNumber;
	}

	public void setCustomerNumber(Long customerNumber) {
		this.customerNumber = customerNumber;
	}

	public String getGarmentDispenserCode() {
		return garmentDispenserCode;
	}

	public void setGarmentDispenserCode(String garmentDispenserCode) {
		this.garmentDispenserCode = garmentDispenserCode;
	}

	public Long getWearerNumber() {
		return wearerNumber;
	}

	public void setWearerNumber(Long wearerNumber) {
		this.wearerNumber = wearerNumber;
	}

	public String getWearerName() {
		return wearerName;
	}

	public void setWearerName(String wearerName) {
		this.wearerName = wearerName;
	}

	public String getSex() {
		return sex;
	}

	public void setSex(String sex) {
		this.sex = sex;
	}

	public String getCardNumber() {
		return cardNumber;
	}

	public void setCardNumber(String cardNumber) {
		this.cardNumber = cardNumber;
	}

	public Long getDepartmentNumber() {
		return departmentNumber;
	}

	public void setDepartmentNumber(Long departmentNumber) {
		this.departmentNumber = departmentNumber;
	}

	public String getFunctionCode() {
		return functionCode;
	}

	public void setFunctionCode(String functionCode) {
		this.functionCode = functionCode;
	}

	public int getPersonalizedItem() {
		return personalizedItem;
	}

	public void setPersonalizedItem(int personalizedItem) {
		this.personalizedItem = personalizedItem;
	}

	public Date getWearerDateActive() {
		return wearerDateActive;
	}

	public void setWearerDateActive(Date wearerDateActive) {
		this.wearerDateActive = wearerDateActive;
	}

	public Date getWearerDateInactive() {
		return wearerDateInactive;
	}

	public void setWearerDateInactive(Date wearerDateInactive) {
		this.wearerDateInactive = wearerDateInactive;
	}

	public String getPrimaryID() {
		return primaryID;
	}

	public void setPrimaryID(String primaryID) {
		this.primaryID = primaryID;
	}

	public String getSecondaryID() {
		return secondaryID;
	}

	public void setSecondaryID(String secondaryID) {
		this.secondaryID = secondaryID;
	}

	public String getProductCode() {
		return productCode;
	}

	public void setProductCode(String productCode) {
		this.productCode = productCode;
	}

	public String getSizeCode() {
		return sizeCode;
	}

	public void setSizeCode(String sizeCode) {
		this.sizeCode = sizeCode;
	}

	public String getFlagCode() {
		return flagCode;
	}

	public void setFlagCode(String flagCode) {
		this.flagCode = flagCode;
	}

	public Date getLastIssueDate() {
		return lastIssueDate;
	}

	public void setLastIssueDate(Date lastIssueDate) {
		this.lastIssueDate = lastIssueDate;
	}
}
