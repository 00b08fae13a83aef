package obvatia.bl.plant;

import obvatia.bl.PersistentObject;

/**
 * The authorization of an employee function for one order type; its definitions say from which
 * date on which amounts may be ordered.
 */
public class EmployeeFunctionAuth extends PersistentObject {

	private static final long serialVersionUID = 1L;

	private EmployeeFunction employeeFunction;

	/**
	 * One authorization per order type. The type is a plain int that starts at 0 and is not
	 * checked here.
	 */
	private int orderType;

	public EmployeeFunctionAuth() {
		super();
		fillDefaultValues();
	}

	public EmployeeFunctionAuth(long ID) {
		super(ID);
		fillDefaultValues();
	}

	@Override
	public void fillDefaultValues() {
		employeeFunction = null;
		orderType = 0;
	}

	public EmployeeFunction getEmployeeFunction() {
		return employeeFunction;
	}

	public void setEmployeeFunction(EmployeeFunction employeeFunction) {
		this.employeeFunction = employeeFunction;
	}

	public int getOrderType() {
		return orderType;
	}

	public void setOrderType(int orderType) {
		this.orderType = orderType;
	}
}
