/*
 * Records, for one batch and customer, the pick-up day and date as a persistent child record; all
 * four fields start null and are filled by setters. pickUpDay and pickUpDate are separate fields,
 * and nothing here keeps them consistent with each other.
 */
package obvatia.bl.pwb;

import obvatia.bl.IPOChild;
import obvatia.bl.PersistentObject;
import obvatia.bl.customer.Customer;
import obvatia.bl.customer.Day;

import java.sql.Date;

/**
 * The day and date on which the items of a customer in a batch were picked up.
 */
public class BatchPickUp extends PersistentObject implements IPOChild {

	private static final long serialVersionUID = 1L;

	private Batch batch;
	private Customer customer;
	private Day pickUpDay;
	/**
	 * A java.sql.Date, the JDBC type for a date without a time of day.
	 */
	private Date pickUpDate;

	public BatchPickUp() {
		super();
		fillDefaultValues();
	}

	public BatchPickUp(long ID) {
		super(ID);
		fillDefaultValues();
	}

	@Override
	public void fillDefaultValues() {
		batch = null;
		customer = null;
		pickUpDay = null;
		pickUpDate = null;
	}

	public Batch getBatch() {
		return batch;
	}

	public void setBatch(Batch batch) {
		this.batch = batch;
	}

	public Customer getCustomer() {
		return customer;
	}

	public void setCustomer(Customer customer) {
		this.customer = customer;
	}

	public Day getPickUpDay() {
		return pickUpDay;
	}

	public void setPickUpDay(Day pickUpDay) {
		this.pickUpDay = pickUpDay;
	}

	public Date getPickUpDate() {
		return pickUpDate;
	}

	public void setPickUpDate(Date pickUpDate) {
		this.pickUpDate = pickUpDate;
	}
}
