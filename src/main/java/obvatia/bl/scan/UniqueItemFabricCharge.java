package obvatia.bl.scan;

import obvatia.bl.PersistentObject;
import obvatia.bl.product.Fabric;

import java.sql.Date;

/**
 * A fabric charge applied to an item (its ID is the fabric charge's ID): the link to the item,
 * the order in which the charges of the item were applied, and the charge, its date and its fabric
 * as they are shown.
 */
public class UniqueItemFabricCharge extends PersistentObject {

	private static final long serialVersionUID = 1L;

	/**
	 * Held as a link record, which can point at a unique item or at a ragged item.
	 */
	private UniqueItemLink uniqueItemLink;

	/**
	 * A short holds at most 32767 charges per item. It is 0 until set, and the charges of an item
	 * are ordered by it.
	 */
	private short sequenceNumber;

	private String charge;

	/**
	 * A java.sql.Date, so only the day of the charge is kept, without time of day.
	 */
	private Date chargeDate;

	private Fabric fabric;

	public UniqueItemFabricCharge() {
		super();
		fillDefaultValues();
	}

	public UniqueItemFabricCharge(long ID) {
		super(ID);
		fillDefaultValues();
	}

	@Override
	public void fillDefaultValues() {
		uniqueItemLink = null;
		sequenceNumber = 0;
		charge = null;
		chargeDate = null;
		fabric = null;
	}

	public UniqueItemLink getUniqueItemLink() {
		return uniqueItemLink;
	}

	public void setUniqueItemLink(UniqueItemLink uniqueItemLink) {
		this.uniqueItemLink = uniqueItemLink;
	}

	public short getSequenceNumber() {
		return sequenceNumber;
	}

	public void setSequenceNumber(short sequenceNumber) {
		this.sequenceNumber = sequenceNumber;
	}

	public String getCharge() {
		return charge;
	}

	public void setCharge(String charge) {
		this.charge = charge;
	}

	public Date getChargeDate() {
		return chargeDate;
	}

	public void setChargeDate(Date chargeDate) {
		this.chargeDate = chargeDate;
	}

	public Fabric getFabric() {
		return fabric;
	}

	public void setFabric(Fabric fabric) {
		this.fabric = fabric;
	}
}
