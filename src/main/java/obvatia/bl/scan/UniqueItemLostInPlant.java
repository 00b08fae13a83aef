/*
 * Records one case of a unique item going missing in the plant and, once found, where and when it
 * turned up. The item is held as a bare ID, the business unit as buID, and the customer and
 * department as link objects. Both constructors run fillDefaultValues, which sets the IDs to -1,
 * lossStatus to 0 and every date, stay and link to null. All found fields stay null until a caller
 * sets them.
 */
package obvatia.bl.scan;

import obvatia.bl.IPOChild;
import obvatia.bl.PersistentObject;
import obvatia.bl.customer.CustomerLink;
import obvatia.bl.customer.DepartmentLink;
import obvatia.bl.garment.Stay;

import java.sql.Date;
import java.sql.Timestamp;

/**
 * A pool item found lost in the plant: when and where it went missing (business unit, stay, date
 * of its last inscan), its loss status (0 open) and, once found, where and when it was found.
 */
public class UniqueItemLostInPlant extends PersistentObject implements IPOChild {

	private static final long serialVersionUID = 1L;

	private long uniqueItemID;

	private Date lostDate;

	/**
	 * -1 while no business unit is set. Like uniqueItemID, it is a bare ID rather than an object.
	 */
	private long buID;

	private Date inscanDate;

	/**
	 * fillDefaultValues sets it to 0, so every new or reset record starts open.
	 */
	private int lossStatus;

	private Stay lostAtStay;

	/**
	 * Held as a CustomerLink, while UniqueItem keeps its related customer as a Customer object, so
	 * copying between the two needs a conversion.
	 */
	private CustomerLink relatedCustomer;

	/**
	 * This and the found fields below are null until the item is found.
	 */
	private DepartmentLink foundAtDepartment;

	private Stay foundAtStay;

	/**
	 * A Timestamp keeps the time of day, while lostDate and inscanDate are java.sql.Date values.
	 */
	private Timestamp foundTimestamp;

	public UniqueItemLostInPlant() {
		super();
		fillDefaultValues();
	}

	public UniqueItemLostInPlant(long ID) {
		super(ID);
		fillDefaultValues();
	}

	@Override
	public void fillDefaultValues() {
		uniqueItemID = -1;
		lostDate = null;
		buID = -1;
		inscanDate = null;
		lossStatus = 0;
		lostAtStay = null;
		relatedCustomer = null;
		foundAtDepartment = null;
		foundAtStay = null;
		foundTimestamp = null;
	}

	public long getUniqueItemID() {
		return uniqueItemID;
	}

	public void setUniqueItemID(long uniqueItemID) {
		this.uniqueItemID = uniqueItemID;
	}

	public Date getLostDate() {
		return lostDate;
	}

	public void setLostDate(Date lostDate) {
		this.lostDate = lostDate;
	}

	public long getBuID() {
		return buID;
	}

	public void setBuID(long buID) {
		this.buID = buID;
	}

	public Date getInscanDate() {
		return inscanDate;
	}

	public void setInscanDate(Date inscanDate) {
		this.inscanDate = inscanDate;
	}

	public int getLossStatus() {
		return lossStatus;
	}

	public void setLossStatus(int lossStatus) {
		this.lossStatus = lossStatus;
	}

	public Stay getLostAtStay() {
		return lostAtStay;
	}

	public void setLostAtStay(Stay lostAtStay) {
		this.lostAtStay = lostAtStay;
	}

	public CustomerLink getRelatedCustomer() {
		return relatedCustomer;
	}

	public void setRelatedCustomer(CustomerLink relatedCustomer) {
		this.relatedCustomer = relatedCustomer;
	}

	public DepartmentLink getFoundAtDepartment() {
		return foundAtDepartment;
	}

	public void setFoundAtDepartment(DepartmentLink foundAtDepartment) {
		this.foundAtDepartment = foundAtDepartment;
	}

	public Stay getFoundAtStay() {
		return foundAtStay;
	}

	public void setFoundAtStay(Stay foundAtStay) {
		this.foundAtStay = foundAtStay;
	}

	public Timestamp getFoundTimestamp() {
		return foundTimestamp;
	}

	public void setFoundTimestamp(Timestamp foundTimestamp) {
		this.foundTimestamp = foundTimestamp;
	}
}
