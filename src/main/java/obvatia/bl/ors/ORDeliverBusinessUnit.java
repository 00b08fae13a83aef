/*
 * Pairs two business units: the one that produces and the one it delivers to. Both are references
 * that fillDefaultValues sets to null, so a new record links nothing.
 */
package obvatia.bl.ors;

import obvatia.bl.PersistentObject;
import obvatia.bl.plant.BusinessUnit;

/**
 * A business unit that the OR packs produced in another business unit are delivered to.
 */
public class ORDeliverBusinessUnit extends PersistentObject {

	private static final long serialVersionUID = 1L;

	private BusinessUnit businessUnit;

	/**
	 * Both fields hold the same type, so swapping them reverses the direction of delivery; nothing
	 * here prevents pairing a unit with itself.
	 */
	private BusinessUnit deliverToBusinessUnit;

	public ORDeliverBusinessUnit() {
		super();
		fillDefaultValues();
	}

	public ORDeliverBusinessUnit(long ID) {
		super(ID);
		fillDefaultValues();
	}

	@Override
	public void fillDefaultValues() {
		businessUnit = null;
		deliverToBusinessUnit = null;
	}

	public BusinessUnit getBusinessUnit() {
		return businessUnit;
	}

	public void setBusinessUnit(BusinessUnit businessUnit) {
		this.businessUnit = businessUnit;
	}

	public BusinessUnit getDeliverToBusinessUnit() {
		return deliverToBusinessUnit;
	}

	public void setDeliverToBusinessUnit(BusinessUnit deliverToBusinessUnit) {
		this.deliverToBusinessUnit = deliverToBusinessUnit;
	}
}
