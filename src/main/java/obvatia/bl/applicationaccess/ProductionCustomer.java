/*
 * Holds the internal customer number that production uses for one distribution point of one
 * business unit, together with the creating user and the creation time. The business unit,
 * distribution point and user are kept as long IDs, not as object references, and each field has a
 * getter and a setter. Both constructors reset all fields through fillDefaultValues before the
 * setters fill them.
 */
package obvatia.bl.applicationaccess;

import obvatia.bl.PersistentObject;

import java.sql.Timestamp;

/**
 * The internal customer number that production knows a distribution point of a business unit by,
 * with who created it and when.
 */
public class ProductionCustomer extends PersistentObject {

	private static final long serialVersionUID = 1L;

	private long businessUnitID;

	private long distributionPointID;

	private long internalCustomerNumber;

	private Timestamp creationTimestamp;

	private long creationUserID;

	public ProductionCustomer() {
		super();
		fillDefaultValues();
	}

	public ProductionCustomer(long ID) {
		super(ID);
		fillDefaultValues();
	}

	@Override
	public void fillDefaultValues() {
		// The three IDs default to -1 when unset; internalCustomerNumber defaults to 0 and
		// creationTimestamp to null until the record is given them.
		businessUnitID = -1;
		distributionPointID = -1;
		internalCustomerNumber = 0;
		creationTimestamp = null;
		creationUserID = -1;
	}

	public long getBusinessUnitID() {
		return businessUnitID;
	}

	public void setBusinessUnitID(long businessUnitID) {
		this.businessUnitID = businessUnitID;
	}

	public long getDistributionPointID() {
		return distributionPointID;
	}

	public void setDistributionPointID(long distributionPointID) {
		this.distributionPointID = distributionPointID;
	}

	public long getInternalCustomerNumber() {
		return internalCustomerNumber;
	}

	public void setInternalCustomerNumber(long internalCustomerNumber) {
		this.internalCustomerNumber = internalCustomerNumber;
	}

	public Timestamp getCreationTimestamp() {
		return creationTimestamp;
	}

	public void setCreationTimestamp(Timestamp creationTimestamp) {
		this.creationTimestamp = creationTimestamp;
	}

	public long getCreationUserID() {
		return creationUserID;
	}

	public void setCreationUserID(long creationUserID) {
		this.creationUserID = creationUserID;
	}
}
