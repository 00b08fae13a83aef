/*
 * Records one approval of a purchase order as a back reference to the header, a java.sql.Date and
 * two IDs, one for the employee and one for the employee function. The two IDs are plain longs
 * rather than objects.
 */
package obvatia.bl.garment;

import obvatia.bl.IPOChild;
import obvatia.bl.PersistentObject;

import java.sql.Date;

/**
 * An approval given to a purchase order: when, and by which employee in which function.
 */
public class PurchaseOrderApproval extends PersistentObject implements IPOChild {

	private static final long serialVersionUID = 1L;

	/**
	 * PurchaseOrderHeader keeps no list of approvals, so this reference is the only link between
	 * the two objects.
	 */
	private PurchaseOrderHeader purchaseOrderHeader;

	private Date approvalTimestamp;

	private long employeeID;

	private long employeeFunctionID;

	public PurchaseOrderApproval() {
		this(-1L);
	}

	public PurchaseOrderApproval(long ID) {
		super(ID);
		fillDefaultValues();
	}

	@Override
	public void fillDefaultValues() {
		purchaseOrderHeader = null;
		approvalTimestamp = null;
		// The employee and function IDs default to -1 rather than 0, the same value the default
		// constructor uses for the record's own ID.
		employeeID = -1L;
		employeeFunctionID = -1L;
	}

	public PurchaseOrderHeader getPurchaseOrderHeader() {
		return purchaseOrderHeader;
	}

	public void setPurchaseOrderHeader(PurchaseOrderHeader purchaseOrderHeader) {
		this.purchaseOrderHeader = purchaseOrderHeader;
	}

	public Date getApprovalTimestamp() {
		return approvalTimestamp;
	}

	public void setApprovalTimestamp(Date approvalTimestamp) {
		this.approvalTimestamp = approvalTimestamp;
	}

	public long getEmployeeID() {
		return employeeID;
	}

	public void setEmployeeID(long employeeID) {
		this.employeeID = employeeID;
	}

	public long getEmployeeFunctionID() {
		return employeeFunctionID;
	}

	public void setEmployeeFunctionID(long employeeFunctionID) {
		this.employeeFunctionID = employeeFunctionID;
	}
}
