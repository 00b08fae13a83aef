/*
 * Holds one employee's record: the number and names, the plant, the active dates, the workspot,
 * the employee function, a mobile device, contact data, a remark and the relief driver flag.
 * EmployeeFunctionDialogs and EmployeeFunctionAuth point to the same EmployeeFunction, so an
 * employee's dialogs and authorizations are reached through that function rather than stored here.
 * Both constructors call fillDefaultValues, which resets every field. The setters only assign and
 * check nothing.
 */
package obvatia.bl.plant;

import obvatia.bl.PersistentObject;
import obvatia.bl.garment.MobileDevice;

import java.sql.Date;

/**
 * An employee of a plant: driver, service or sales employee, with the function that sets the
 * dialogs and authorizations of the employee, and the dates the employee is active between.
 */
public class Employee extends PersistentObject {

	private static final long serialVersionUID = 1L;

	/**
	 * Reset to -1 rather than 0; it is a separate field from the persistent ID.
	 */
	private long employeeNumber;

	private String name;

	/**
	 * Kept apart from the name and set on its own; setName does not update it.
	 */
	private String searchName;

	private Plant plant;

	/**
	 * Both dates are java.sql.Date and null until set. No order between them is enforced, and
	 * callers decide what a null inactive date means.
	 */
	private Date dateActive;

	private Date dateInactive;

	private int workspot;

	private EmployeeFunction employeeFunction;

	private MobileDevice mobileDevice;

	private String phoneNo;

	private String mobileNo;

	private String faxNo;

	private String email;

	private String remark;

	private boolean reliefDriver;

	public Employee() {
		super();
		fillDefaultValues();
	}

	public Employee(long ID) {
		super(ID);
		fillDefaultValues();
	}

	/**
	 * Can also be called later to reuse an instance; it drops every link and contact field, not
	 * only the numbers.
	 */
	@Override
	public void fillDefaultValues() {
		employeeNumber = -1;
		name = null;
		searchName = null;
		plant = null;
		dateActive = null;
		dateInactive = null;
		workspot = 0;
		employeeFunction = null;
		mobileDevice = null;
		phoneNo = null;
		mobileNo = null;
		faxNo = null;
		email = null;
		remark = null;
		reliefDriver = false;
	}

	public long getEmployeeNumber() {
		return employeeNumber;
	}

	public void setEmployeeNumber(long employeeNumber) {
		this.employeeNumber = employeeNumber;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getSearchName() {
		return searchName;
	}

	public void setSearchName(String searchName) {
		this.searchName = searchName;
	}

	public Plant getPlant() {
		return plant;
	}

	public void setPlant(Plant plant) {
		this.plant = plant;
	}

	public Date getDateActive() {
		return dateActive;
	}

	public void setDateActive(Date dateActive) {
		this.dateActive = dateActive;
	}

	public Date getDateInactive() {
		return dateInactive;
	}

	public void setDateInactive(Date dateInactive) {
		this.dateInactive = dateInactive;
	}

	public int getWorkspot() {
		return workspot;
	}

	public void setWorkspot(int workspot) {
		this.workspot = workspot;
	}

	public EmployeeFunction getEmployeeFunction() {
		return employeeFunction;
	}

	public void setEmployeeFunction(EmployeeFunction employeeFunction) {
		this.employeeFunction = employeeFunction;
	}

	public MobileDevice getMobileDevice() {
		return mobileDevice;
	}

	public void setMobileDevice(MobileDevice mobileDevice) {
		this.mobileDevice = mobileDevice;
	}

	public String getPhoneNo() {
		return phoneNo;
	}

	public void setPhoneNo(String phoneNo) {
		this.phoneNo = phoneNo;
	}

	public String getMobileNo() {
		return mobileNo;
	}

	public void setMobileNo(String mobileNo) {
		this.mobileNo = mobileNo;
	}

	public String getFaxNo() {
		return faxNo;
	}

	public void setFaxNo(String faxNo) {
		this.faxNo = faxNo;
	}

	public String getEmail() {
		return email;
	}

	public void setEmail(String email) {
		this.email = email;
	}

	public String getRemark() {
		return remark;
	}

	public void setRemark(String remark) {
		this.remark = remark;
	}

	public boolean isReliefDriver() {
		return reliefDriver;
	}

	public void setReliefDriver(boolean reliefDriver) {
		this.reliefDriver = reliefDriver;
	}
}
