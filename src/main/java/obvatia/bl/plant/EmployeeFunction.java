package obvatia.bl.plant;

import obvatia.bl.PersistentObject;

/**
 * A function of employees (driver, sales employee...), which sets the dialogs they may use and
 * their authorizations for orders.
 */
public class EmployeeFunction extends PersistentObject {

	private static final long serialVersionUID = 1L;

	private String code;

	private String description;

	private boolean active;

	public EmployeeFunction() {
		super();
		fillDefaultValues();
	}

	public EmployeeFunction(long ID) {
		super(ID);
		fillDefaultValues();
	}

	@Override
	public void fillDefaultValues() {
		code = null;
		description = null;
		// Starts false, so a new function is inactive until it is set active.
		active = false;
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

	public boolean isActive() {
		return active;
	}

	public void setActive(boolean active) {
		this.active = active;
	}
}
