/*
 * Carries one consumption point row as handed over by the ERP system, as a plain persistent bean.
 * It holds the customer, department and consumption point numbers, a description and a cost center
 * code, and both constructors reset the fields through fillDefaultValues.
 */
package obvatia.bl.erp;

import obvatia.bl.PersistentObject;

/**
 * A consumption point (distribution point) of a department of a customer as the ERP system hands
 * it over (ERP_I_CONSUMPTIONPOINT): transfer status 0 waits to be taken over.
 */
public class Erp_I_ConsumptionPoint extends PersistentObject {

	private static final long serialVersionUID = 1L;

	private int transfer_status;
	private long customerNumber;
	private long departmentNumber;
	private long consumptionPointNumber;
	private String description;
	/**
	 * Refers to the cost center by its code as text, not by an object or an ID.
	 */
	private String costCenterCode;

	public Erp_I_ConsumptionPoint() {
		// Delegates with ID -1, so both constructors leave the same defaults.
		this(-1L);
	}

	public Erp_I_ConsumptionPoint(long ID) {
		super(ID);
		fillDefaultValues();
	}

	@Override
	public void fillDefaultValues() {
		// Status 0 is the default, so a freshly built row counts as waiting to be taken over until
		// its status is changed.
		transfer_status = 0;
		customerNumber = 0;
		departmentNumber = 0;
		consumptionPointNumber = 0;
		description = null;
		costCenterCode = null;
	}

	public int getTransfer_status() {
		return transfer_status;
	}

	public void setTransfer_status(int transfer_status) {
		this.transfer_status = transfer_status;
	}

	public long getCustomerNumber() {
		return customerNumber;
	}

	public void setCustomerNumber(long customerNumber) {
		this.customerNumber = customerNumber;
	}

	public long getDepartmentNumber() {
		return departmentNumber;
	}

	public void setDepartmentNumber(long departmentNumber) {
		this.departmentNumber = departmentNumber;
	}

	public long getConsumptionPointNumber() {
		return consumptionPointNumber;
	}

	public void setConsumptionPointNumber(long consumptionPointNumber) {
		this.consumptionPointNumber = consumptionPointNumber;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public String getCostCenterCode() {
		return costCenterCode;
	}

	public void setCostCenterCode(String costCenterCode) {
		this.costCenterCode = costCenterCode;
	}
}
