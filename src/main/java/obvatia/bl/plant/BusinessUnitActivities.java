package obvatia.bl.plant;

import obvatia.bl.IPOChild;
import obvatia.bl.product.Activity;

import java.util.ArrayList;

/**
 * An activity as a business unit performs it (the ID is the activity's): the business unit that
 * invoices it, the employee who services it and its internal business unit activities.
 */
public class BusinessUnitActivities extends Activity implements IPOChild {

	private static final long serialVersionUID = 1L;

	private BusinessUnit invoicedbyBussinesUnit;
	private Employee serviceEmployee;
	private ArrayList<InternalBUActivities> internalBUActivities;

	public BusinessUnitActivities() {
		this(-1L);
	}

	public BusinessUnitActivities(long ID) {
		super(ID);
		fillDefaultValues();
	}

	@Override
	public void fillDefaultValues() {
		// Resets the Activity fields first. Without this call a second fillDefaultValues would
		// leave them as they were.
		super.fillDefaultValues();
		invoicedbyBussinesUnit = null;
		serviceEmployee = null;
		// Null, not an empty list, until set, so callers must check for null before iterating.
		internalBUActivities = null;
	}

	public BusinessUnit getInvoicedbyBussinesUnit() {
		return invoicedbyBussinesUnit;
	}

	public void setInvoicedbyBussinesUnit(BusinessUnit invoicedbyBussinesUnit) {
		this.invoicedbyBussinesUnit = invoicedbyBussinesUnit;
	}

	public Employee getServiceEmployee() {
		return serviceEmployee;
	}

	public void setServiceEmployee(Employee serviceEmployee) {
		this.serviceEmployee = serviceEmployee;
	}

	/**
	 * Returns the stored list itself, so changes made through it change this object.
	 */
	public ArrayList<InternalBUActivities> getInternalBUActivities() {
		return internalBUActivities;
	}

	public void setInternalBUActivities(ArrayList<InternalBUActivities> internalBUActivities) {
		this.internalBUActivities = internalBUActivities;
	}
}
