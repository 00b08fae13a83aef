package obvatia.bl.garment;

import obvatia.bl.PersistentObject;

import java.sql.Date;

/**
 * An approval of a purchase order as it is shown: the employee who approved (number, name, code
 * and description of the function), the date of the approval and the full name of the user who
 * entered it.
 */
public class DTOPurchaseOrderApproval extends PersistentObject {

	private static final long serialVersionUID = 1L;

	/**
	 * The employee fields are held as text for display rather than as a reference to the employee.
	 */
	private String employeeNumber;

	private String employeeName;

	private String employeeFunctionCode;

	private String employeeFunctionDescription;

	/**
	 * A java.sql.Date, which stands for the day of the approval.
	 */
	private Date approvalTimestamp;

	/**
	 * The user who entered the approval, who can differ from the employee who approved.
	 */
	private String approvalUserFullName;

	public DTOPurchaseOrderApproval() {
		super();
		fillDefaultValues();
	}

	/**
	 * @param ID the ID of the approval
	 */
	public DTOPurchaseOrderApproval(long ID) {
		super(ID);
		fillDefaultValues();
	}

	@Override
	public void fillDefaultValues() {
		employeeNumber = null;
		employeeName = null;
		employeeFunctionCode = null;
		employeeFunctionDescription = null;
		approvalTimestamp = null;
		approvalUserFullName = null;
	}

	public String getEmployeeNumber() {
		return employeeNumber;
	}

	public void setEmployeeNumber(String employeeNumber) {
		this.employeeNumber = employeeNumber;
	}

	public String getEmployeeName() {
		return employeeName;
	}

	public void setEmployeeName(String employeeName) {
		this.employeeName = employeeName;
	}

	public String getEmployeeFunctionCode() {
		return employeeFunctionCode;
	}

	public void setEmployeeFunctionCode(String employeeFunctionCode) {
		this.employeeFunctionCode = employeeFunctionCode;
	}

	public String getEmployeeFunctionDescription() {
		return employeeFunctionDescription;
	}

	public void setEmployeeFunctionDescription(String employeeFunctionDescription) {
		this.employeeFunctionDescription = employeeFunctionDescription;
	}

	public Date getApprovalTimestamp() {
		return approvalTimestamp;
	}

	public void setApprovalTimestamp(Date approvalTimestamp) {
		this.approvalTimestamp = approvalTimestamp;
	}

	public String getApprovalUserFullName() {
		return approvalUserFullName;
	}

	public void setApprovalUserFullName(String approvalUserFullName) {
		this.approvalUserFullName = approvalUserFullName;
	}
}
