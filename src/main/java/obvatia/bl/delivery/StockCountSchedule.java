/*
 * Groups, for one Customer and Department, the count day and code of a schedule with two child
 * lists: StockCountScheduleDist rows for the distribution points and
 * StockCountScheduleMobileDevice rows for the devices. Each StockCountScheduleDist refers back to
 * its schedule through its own field, and this class does not set that field when the list is
 * filled.
 */
package obvatia.bl.delivery;

import obvatia.bl.PersistentObject;
import obvatia.bl.customer.Customer;
import obvatia.bl.customer.Day;
import obvatia.bl.customer.Department;

import java.util.ArrayList;
import java.util.List;

/**
 * A stock count schedule of a customer (STOCKCOUNTSCHEDULE): a department counted on a day of the
 * week, by its code; its distribution points say when they are delivered after the count and the
 * mobile devices which devices count them.
 */
public class StockCountSchedule extends PersistentObject {

	private static final long serialVersionUID = 1L;

	private Customer customer;

	private Department department;

	private Day countDay;

	private String code;

	private String description;

	/**
	 * Both lists start empty rather than null after fillDefaultValues, so callers can add to them
	 * at once. The getters return the stored lists themselves, so changes go straight into the
	 * schedule.
	 */
	private List<StockCountScheduleDist> distributionPoints;

	private List<StockCountScheduleMobileDevice> mobileDevices;

	public StockCountSchedule() {
		this(-1L);
	}

	public StockCountSchedule(long ID) {
		super(ID);
		fillDefaultValues();
	}

	@Override
	public void fillDefaultValues() {
		customer = null;
		department = null;
		countDay = null;
		code = null;
		description = null;
		distributionPoints = new ArrayList<>();
		mobileDevices = new ArrayList<>();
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

	public Day getCountDay() {
		return countDay;
	}

	public void setCountDay(Day countDay) {
		this.countDay = countDay;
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

	public List<StockCountScheduleDist> getDistributionPoints() {
		return distributionPoints;
	}

	public void setDistributionPoints(List<StockCountScheduleDist> distributionPoints) {
		this.distributionPoints = distributionPoints;
	}

	public List<StockCountScheduleMobileDevice> getMobileDevices() {
		return mobileDevices;
	}

	/**
	 * Replaces the whole list, null included; the schedule no longer holds the earlier list.
	 */
	public void setMobileDevices(List<StockCountScheduleMobileDevice> mobileDevices) {
		this.mobileDevices = mobileDevices;
	}
}
