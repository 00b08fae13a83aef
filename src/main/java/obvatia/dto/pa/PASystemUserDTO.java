/*
 * Mutable serializable bean for a packing assistant user. It holds the user ID, the employee ID
 * and name, three boolean preferences, a default plant department ID and an int mode. The fields
 * are independent, and no setter checks or adjusts another.
 */
package obvatia.dto.pa;

import java.io.Serializable;

/**
 * A user of the packing assistant with his employee and app defaults.
 */
public class PASystemUserDTO implements Serializable {

	private static final long serialVersionUID = 1L;

	private long id;

	private long employeeID;

	private String employeeName;

	/**
	 * This flag and the two booleans after it default to false when not set, so a user built
	 * without them reads false for all three settings.
	 */
	private boolean leftHandedOperation;

	private boolean piecesNotBundles;

	private boolean printParkedSheet;

	/**
	 * Reads 0 when not set; as a primitive long it has no null to show that no default department
	 * was given.
	 */
	private long defaultPlantDepartmentId;

	/**
	 * An int whose allowed values are not defined in this class; it is stored and returned
	 * unchanged.
	 */
	private int paMode;

	public long getId() {
		return id;
	}

	public void setId(long id) {
		this.id = id;
	}

	public long getEmployeeID() {
		return employeeID;
	}

	public void setEmployeeID(long employeeID) {
		this.employeeID = employeeID;
	}

	public String getEmployeeName() {
		return employeeName;
	}

	public void setEmployeeName(String employeeName) {
		this.employeeName = employeeName;
	}

	public boolean isLeftHandedOperation() {
		return leftHandedOperation;
	}

	public void setLeftHandedOperation(boolean leftHandedOperation) {
		this.leftHandedOperation = leftHandedOperation;
	}

	public boolean isPiecesNotBundles() {
		return piecesNotBundles;
	}

	public void setPiecesNotBundles(boolean piecesNotBundles) {
		this.piecesNotBundles = piecesNotBundles;
	}

	public boolean isPrintParkedSheet() {
		return printParkedSheet;
	}

	public void setPrintParkedSheet(boolean printParkedSheet) {
		this.printParkedSheet = printParkedSheet;
	}

	public long getDefaultPlantDepartmentId() {
		return defaultPlantDepartmentId;
	}

	public void setDefaultPlantDepartmentId(long defaultPlantDepartmentId) {
		this.defaultPlantDepartmentId = defaultPlantDepartmentId;
	}

	public int getPaMode() {
		return paMode;
	}

	public void setPaMode(int paMode) {
		this.paMode = paMode;
	}
}
