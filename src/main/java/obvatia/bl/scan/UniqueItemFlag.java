package obvatia.bl.scan;

import obvatia.bl.IPOChild;
import obvatia.bl.garment.Flag;

import java.sql.Date;

/**
 * A flag put on a unique item (its ID is the flag's ID): the flag's code, type and descriptions,
 * the item, the date from which the flag counts, a free text, whether the flag stops the item from
 * being delivered, and the action a web service request asks for it (A add, U update).
 */
public class UniqueItemFlag extends Flag implements IPOChild {

	private static final long serialVersionUID = 1L;

	private long uniqueItemID;

	private Date startDate;

	private String freeText;

	private boolean prohibitDelivery;

	private String action;

	/**
	 * uniqueItemID is -1 only after fillDefaultValues has run. These constructors do not call it
	 * themselves.
	 */
	public UniqueItemFlag() {
		super();
	}

	public UniqueItemFlag(long ID) {
		super(ID);
	}

	/**
	 * The flag put on an item from the given date, with the flag's code, type, priority and
	 * descriptions.
	 */
	public UniqueItemFlag(Flag flag, Date startDate, String freeText) {
		// Takes the flag's own ID, so equals treats this as the same flag. A null flag throws
		// NullPointerException. uniqueItemID, prohibitDelivery and action are left for the caller
		// to set.
		super(flag.getID());
		setCode(flag.getCode());
		setFlagType(flag.getFlagType());
		setPriority(flag.getPriority());
		setAllDescriptions(flag.getAllDescriptions());
		this.startDate = startDate;
		this.freeText = freeText;
	}

	@Override
	public void fillDefaultValues() {
		super.fillDefaultValues();
		uniqueItemID = -1;
		startDate = null;
		freeText = null;
		prohibitDelivery = false;
		action = null;
	}

	public long getUniqueItemID() {
		return uniqueItemID;
	}

	public void setUniqueItemID(long uniqueItemID) {
		this.uniqueItemID = uniqueItemID;
	}

	public Date getStartDate() {
		return startDate;
	}

	public void setStartDate(Date startDate) {
		this.startDate = startDate;
	}

	public String getFreeText() {
		return freeText;
	}

	public void setFreeText(String freeText) {
		this.freeText = freeText;
	}

	public boolean isProhibitDelivery() {
		return prohibitDelivery;
	}

	public void setProhibitDelivery(boolean prohibitDelivery) {
		this.prohibitDelivery = prohibitDelivery;
	}

	public String getAction() {
		return action;
	}

	public void setAction(String action) {
		this.action = action;
	}

	/**
	 * Flags of items are equal when they are the same flag.
	 */
	@Override
	public boolean equals(Object other) {
		// Only the ID counts. The same flag on two items, or with two start dates or texts,
		// compares equal, so a set holds it once.
		return other instanceof UniqueItemFlag && ((UniqueItemFlag) other).getID() == getID();
	}

	@Override
	public int hashCode() {
		// Hashes on the ID alone to stay in step with equals.
		return Long.hashCode(getID());
	}
}
