/*
 * Holds a sort position as a business unit, an ID code and a description, each with a plain getter
 * and setter. Both constructors end in fillDefaultValues, which sets all three to null. No ID code
 * is present until setIdCode is called, and nothing here checks its form or that it is unique.
 */
package obvatia.bl.delivery;

import obvatia.bl.IPOChild;
import obvatia.bl.PersistentObject;
import obvatia.bl.plant.BusinessUnit;

/**
 * A position of a business unit at which carry units of mats are sorted, known by its ID code.
 */
public class MatSortPosition extends PersistentObject implements IPOChild {

	private static final long serialVersionUID = 1L;

	private BusinessUnit businessUnit;

	private String idCode;

	private String description;

	public MatSortPosition() {
		this(-1L);
	}

	public MatSortPosition(long ID) {
		super(ID);
		fillDefaultValues();
	}

	@Override
	public void fillDefaultValues() {
		businessUnit = null;
		idCode = null;
		description = null;
	}

	public BusinessUnit getBusinessUnit() {
		return businessUnit;
	}

	public void setBusinessUnit(BusinessUnit businessUnit) {
		this.businessUnit = businessUnit;
	}

	public String getIdCode() {
		return idCode;
	}

	public void setIdCode(String idCode) {
		this.idCode = idCode;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}
}
