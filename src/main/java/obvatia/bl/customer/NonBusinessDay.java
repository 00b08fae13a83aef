package obvatia.bl.customer;

import obvatia.bl.PersistentObject;
import obvatia.bl.plant.Plant;

import java.sql.Date;

/**
 * A day on which a plant, a customer or a department of a customer does not do business (row of
 * NONBUSINESSDAY): the plant for a day of the plant; the customer for a day of the customer; the
 * department and its customer for a day of a department. The close status tells what is closed:
 * {@link #CLOSED}, {@link #CLOSED_FOR_DELIVERY}, {@link #OPEN} or
 * {@link #CLOSED_INCLUDING_RENT_STOP}.
 */
public class NonBusinessDay extends PersistentObject {

	private static final long serialVersionUID = 1L;

	/**
	 * The close status runs from 1 to 4. 0 is none of them, and setCloseStatus takes any int
	 * without a check.
	 */
	public static final int CLOSED = 1;

	public static final int CLOSED_FOR_DELIVERY = 2;

	public static final int OPEN = 3;

	public static final int CLOSED_INCLUDING_RENT_STOP = 4;

	/**
	 * Which of plant, customer and department is set tells whose day it is. This class does not
	 * check that the combination fits.
	 */
	private Plant plant;
	private Customer customer;
	private Department department;
	private Date nonBusinessDay;
	private int closeStatus;

	public NonBusinessDay() {
		this(-1L);
	}

	public NonBusinessDay(long ID) {
		super(ID);
		fillDefaultValues();
	}

	@Override
	public void fillDefaultValues() {
		plant = null;
		customer = null;
		department = null;
		nonBusinessDay = null;
		// A new day is fully closed by default, not open or closed only for delivery.
		closeStatus = CLOSED;
	}

	public Plant getPlant() {
		return plant;
	}

	public void setPlant(Plant plant) {
		this.plant = plant;
	}

	public Customer getCustomer() {
		return customer;
	}

	public void setCustomer(Customer customer) {
		this.customer = customer;
	}

	public Department getDepartment() {
		return department;
	}

	public void setDepartment(Department department) {
		this.department = department;
	}

	public Date getNonBusinessDay() {
		return nonBusinessDay;
	}

	public void setNonBusinessDay(Date nonBusinessDay) {
		this.nonBusinessDay = nonBusinessDay;
	}

	public int getCloseStatus() {
		return closeStatus;
	}

	public void setCloseStatus(int closeStatus) {
		this.closeStatus = closeStatus;
	}
}
