/*
 * Links one dialog to an employee function with a selectable flag, as a persistent row.
 * fillDefaultValues, which both constructors call, clears both links and sets the flag to false.
 * The setters assign without checks, so the same function and dialog pair is not guarded against
 * duplicates here.
 */
package obvatia.bl.plant;

import obvatia.bl.PersistentObject;
import obvatia.bl.applicationaccess.Dialogs;

/**
 * A dialog of the program for an employee function, and whether employees with the function may
 * select it.
 */
public class EmployeeFunctionDialogs extends PersistentObject {

	private static final long serialVersionUID = 1L;

	private EmployeeFunction employeeFunction;

	private Dialogs dialogs;

	/**
	 * False by default, so a new row leaves its dialog not selectable until the flag is set.
	 */
	private boolean selectable;

	public EmployeeFunctionDialogs() {
		super();
		fillDefaultValues();
	}

	public EmployeeFunctionDialogs(long ID) {
		super(ID);
		fillDefaultValues();
	}

	@Override
	public void fillDefaultValues() {
		employeeFunction = null;
		dialogs = null;
		selectable = false;
	}

	public EmployeeFunction getEmployeeFunction() {
		return employeeFunction;
	}

	public void setEmployeeFunction(EmployeeFunction employeeFunction) {
		this.employeeFunction = employeeFunction;
	}

	public Dialogs getDialogs() {
		return dialogs;
	}

	public void setDialogs(Dialogs dialogs) {
		this.dialogs = dialogs;
	}

	public boolean isSelectable() {
		return selectable;
	}

	public void setSelectable(boolean selectable) {
		this.selectable = selectable;
	}
}
