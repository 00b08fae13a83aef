package obvatia.bl.erp;

import obvatia.bl.PersistentObject;

/**
 * A department of a customer as the ERP system hands it over (ERP_I_DEPARTMENT): transfer
 * status 0 waits to be taken over. departmentNumber_old is the number the department had before,
 * if it is renumbered; the exists flags tell whether the customer and the cost center are known.
 */
public class Erp_I_Department extends PersistentObject {

	private static final long serialVersionUID = 1L;

	private int transfer_status;
	private long customerNumber;
	private long departmentNumber;
	/**
	 * A Long so that null can mean the department was not renumbered.
	 */
	private Long departmentNumber_old;
	private String description;
	private String costCenterCode;
	/**
	 * Both exists flags start false after fillDefaultValues; nothing in this class derives them
	 * from the other fields.
	 */
	private boolean customerExists;
	private boolean costCenterExists;

	public Erp_I_Department() {
		this(-1L);
	}

	public Erp_I_Department(long ID) {
		super(ID);
		fillDefaultValues();
	}

	@Override
	public void fillDefaultValues() {
		// Status 0 puts a new row among those waiting to be taken over, and the old number starts
		// null.
		transfer_status = 0;
		customerNumber = 0;
		departmentNumber = 0;
		departmentNumber_old = null;
		description = null;
		costCenterCode = null;
		customerExists = false;
		costCenterExists = false;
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

	/**
	 * Returns null when there is no old number; unboxing that into a long throws
	 * NullPointerException.
	 */
	public Long getDepartmentNumber_old() {
		return departmentNumber_old;
	}

	public void setDepartmentNumber_old(Long departmentNumber_old) {
		this.departmentNumber_old = departmentNumber_old;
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

	public boolean isCustomerExists() {
		return customerExists;
	}

	public void setCustomerExists(boolean customerExists) {
		this.customerExists = customerExists;
	}

	public boolean isCostCenterExists() {
		return costCenterExists;
	}

	public void setCostCenterExists(boolean costCenterExists) {
		this.costCenterExists = costCenterExists;
	}
}
