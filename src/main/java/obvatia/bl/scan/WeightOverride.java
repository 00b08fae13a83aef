/*
 * Records one weight override of a container as a persistent object: both weights, the user, the
 * moment, the workstation and a customer. The constructors run the parent constructor and then
 * fillDefaultValues, so the references start null and both weights start at 0 until the setters
 * fill them.
 */
package obvatia.bl.scan;

import obvatia.bl.PersistentObject;
import obvatia.bl.applicationaccess.SysUserProfile;
import obvatia.bl.applicationaccess.Workstation;
import obvatia.bl.customer.Customer;
import obvatia.bl.delivery.Container;

import java.sql.Timestamp;

/**
 * A user's override of the weight of a container at the outscan: the weight the program calculated,
 * the real (weighed) weight, who overrode it, when and at which workstation.
 */
public class WeightOverride extends PersistentObject {

	private static final long serialVersionUID = 1L;

	private Container container;

	private Workstation workstation;

	/**
	 * A Timestamp keeps the time of day, unlike the java.sql.Date fields elsewhere in this
	 * package, so several overrides on one day stay apart.
	 */
	private Timestamp overrideTimestamp;

	private SysUserProfile overrideUser;

	/**
	 * Both weights start at 0 and nothing here compares them, so a real weight of 0 looks the same
	 * as one that was never set.
	 */
	private double calculatedWeight;

	private double realWeight;

	/**
	 * Kept beside the container, so the override holds its customer directly; it is null until
	 * setCustomer is called.
	 */
	private Customer customer;

	public WeightOverride() {
		super();
		fillDefaultValues();
	}

	public WeightOverride(long ID) {
		super(ID);
		fillDefaultValues();
	}

	@Override
	public void fillDefaultValues() {
		container = null;
		workstation = null;
		overrideTimestamp = null;
		overrideUser = null;
		calculatedWeight = 0;
		realWeight = 0;
		customer = null;
	}

	public Container getContainer() {
		return container;
	}

	public void setContainer(Container container) {
		this.container = container;
	}

	public Workstation getWorkstation() {
		return workstation;
	}

	public void setWorkstation(Workstation workstation) {
		this.workstation = workstation;
	}

	public Timestamp getOverrideTimestamp() {
		return overrideTimestamp;
	}

	public void setOverrideTimestamp(Timestamp overrideTimestamp) {
		this.overrideTimestamp = overrideTimestamp;
	}

	public SysUserProfile getOverrideUser() {
		return overrideUser;
	}

	public void setOverrideUser(SysUserProfile overrideUser) {
		this.overrideUser = overrideUser;
	}

	public double getCalculatedWeight() {
		return calculatedWeight;
	}

	public void setCalculatedWeight(double calculatedWeight) {
		this.calculatedWeight = calculatedWeight;
	}

	public double getRealWeight() {
		return realWeight;
	}

	public void setRealWeight(double realWeight) {
		this.realWeight = realWeight;
	}

	public Customer getCustomer() {
		return customer;
	}

	public void setCustomer(Customer customer) {
		this.customer = customer;
	}
}
