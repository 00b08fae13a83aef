/*
 * Carries one delivery point row as handed over by the ERP system, as a plain persistent bean with
 * a customer number, a code and a description. Both constructors reset the fields through
 * fillDefaultValues.
 */
package obvatia.bl.erp;

import obvatia.bl.PersistentObject;

/**
 * A delivery point of a customer as the ERP system hands it over (ERP_I_DELIVERYPOINT): transfer
 * status 0 waits to be taken over.
 */
public class Erp_I_DeliveryPoint extends PersistentObject {

	private static final long serialVersionUID = 1L;

	private int transfer_status;
	private long customerNumber;
	private String code;
	private String description;

	public Erp_I_DeliveryPoint() {
		// Delegates with ID -1, so both constructors leave the same defaults.
		this(-1L);
	}

	public Erp_I_DeliveryPoint(long ID) {
		super(ID);
		fillDefaultValues();
	}

	@Override
	public void fillDefaultValues() {
		// A fresh row has status 0 and so waits to be taken over.
		transfer_status = 0;
		customerNumber = 0;
		code = null;
		description = null;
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

	public String getCode() {
		return code;
	}

	public void setCode(String code) {
		this.code = code;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}
}
