/*
 * Holds a sales area's code, description and responsible employee as plain fields, all null after
 * either constructor runs fillDefaultValues.
 */
package obvatia.bl.customer;

import obvatia.bl.PersistentObject;
import obvatia.bl.plant.Employee;

/**
 * A sales area, with the employee responsible for its customers.
 */
public class SalesArea extends PersistentObject {

	private static final long serialVersionUID = 1L;

	private String code;
	private String description;
	private Employee responsibleEmployee;

	/**
	 * Passes -1 as the ID to the other constructor.
	 */
	public SalesArea() {
		this(-1L);
	}

	public SalesArea(long ID) {
		super(ID);
		fillDefaultValues();
	}

	@Override
	public void fillDefaultValues() {
		code = null;
		description = null;
		responsibleEmployee = null;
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

	public Employee getResponsibleEmployee() {
		return responsibleEmployee;
	}

	/**
	 * Stores the reference as given; null is accepted and is also the default.
	 */
	public void setResponsibleEmployee(Employee responsibleEmployee) {
		this.responsibleEmployee = responsibleEmployee;
	}
}
