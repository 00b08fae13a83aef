/*
 * Stores which activity is served in a postal code and which sales employees are responsible for
 * it, as a child row of PostalCode through IPOChild; the postal code, activity and employees are
 * held as objects.
 */
package obvatia.bl.customer;

import obvatia.bl.IPOChild;
import obvatia.bl.PersistentObject;
import obvatia.bl.plant.Employee;
import obvatia.bl.product.Activity;

/**
 * An activity served in a postal code, with up to two sales employees responsible for it (row of
 * POSTALCODEACTIVITIES, keyed by postal code, the parent, and activity).
 */
public class PostalCodeActivities extends PersistentObject implements IPOChild {

	private static final long serialVersionUID = 1L;

	private PostalCode postalCode;
	private Activity activity;
	private Employee salesEmployee1;
	/**
	 * The second sales employee may stay null when only one is responsible.
	 */
	private Employee salesEmployee2;

	public PostalCodeActivities() {
		this(-1L);
	}

	public PostalCodeActivities(long ID) {
		super(ID);
		fillDefaultValues();
	}

	@Override
	public void fillDefaultValues() {
		// All four links start null, so a new object belongs to no postal code until setPostalCode
		// is called.
		postalCode = null;
		activity = null;
		salesEmployee1 = null;
		salesEmployee2 = null;
	}

	public PostalCode getPostalCode() {
		return postalCode;
	}

	public void setPostalCode(PostalCode postalCode) {
		this.postalCode = postalCode;
	}

	public Activity getActivity() {
		return activity;
	}

	public void setActivity(Activity activity) {
		this.activity = activity;
	}

	public Employee getSalesEmployee1() {
		return salesEmployee1;
	}

	public void setSalesEmployee1(Employee salesEmployee1) {
		this.salesEmployee1 = salesEmployee1;
	}

	public Employee getSalesEmployee2() {
		return salesEmployee2;
	}

	public void setSalesEmployee2(Employee salesEmployee2) {
		this.salesEmployee2 = salesEmployee2;
	}
}
