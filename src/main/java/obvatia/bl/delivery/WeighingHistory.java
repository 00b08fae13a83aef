/*
 * Holds one weighing history row. It refers to its customer, department, distribution point and
 * weighing category through link objects, and to the processing and invoicing business units as
 * full objects. The date is stored alongside the year, week and day number, which are separate
 * ints; setting one never updates the others, so callers must fill them consistently.
 */
package obvatia.bl.delivery;

import obvatia.bl.PersistentObject;
import obvatia.bl.customer.CustomerLink;
import obvatia.bl.customer.DepartmentLink;
import obvatia.bl.customer.DistributionPointLink;
import obvatia.bl.plant.BusinessUnit;
import obvatia.bl.product.WeighingCategoryLink;

import java.sql.Date;

/**
 * The soil and clean weight of a weighing category weighed for a customer's department and
 * distribution point on a date, with the business units that processed and invoice it.
 */
public class WeighingHistory extends PersistentObject {

	private static final long serialVersionUID = 1L;

	/**
	 * Link types rather than full records. Each is null until set and is not checked against the
	 * others, so a department link need not belong to the customer link.
	 */
	private CustomerLink customerLink;
	private DepartmentLink departmentLink;
	private DistributionPointLink distributionPointLink;
	private WeighingCategoryLink weighingCategoryLink;
	private Date weighingDate;
	/**
	 * Year, week and day number all default to 0, which goes with a null date on a fresh record.
	 */
	private int year;
	private int week;
	private int dayNumber;
	/**
	 * Both weights are doubles that default to 0. This class neither compares them nor derives a
	 * difference between them.
	 */
	private double soilWeight;
	private double cleanWeight;
	/**
	 * Two separate references, which may point to the same business unit or to different ones.
	 */
	private BusinessUnit processBusinessUnit;
	private BusinessUnit invoiceBusinessUnit;

	public WeighingHistory() {
		this(-1L);
	}

	public WeighingHistory(long ID) {
		super(ID);
		fillDefaultValues();
	}

	@Override
	public void fillDefaultValues() {
		customerLink = null;
		departmentLink = null;
		distributionPointLink = null;
		weighingCategoryLink = null;
		weighingDate = null;
		year = 0;
		week = 0;
		dayNumber = 0;
		soilWeight = 0;
		cleanWeight = 0;
		processBusinessUnit = null;
		invoiceBusinessUnit = null;
	}

	public CustomerLink getCustomerLink() {
		return customerLink;
	}

	public void setCustomerLink(CustomerLink customerLink) {
		this.customerLink = customerLink;
	}

	public DepartmentLink getDepartmentLink() {
		return departmentLink;
	}

	public void setDepartmentLink(DepartmentLink departmentLink) {
		this.departmentLink = departmentLink;
	}

	public DistributionPointLink getDistributionPointLink() {
		return distributionPointLink;
	}

	public void setDistributionPointLink(DistributionPointLink distributionPointLink) {
		this.distributionPointLink = distributionPointLink;
	}

	public WeighingCategoryLink getWeighingCategoryLink() {
		return weighingCategoryLink;
	}

	public void setWeighingCategoryLink(WeighingCategoryLink weighingCategoryLink) {
		this.weighingCategoryLink = weighingCategoryLink;
	}

	public Date getWeighingDate() {
		return weighingDate;
	}

	public void setWeighingDate(Date weighingDate) {
		this.weighingDate = weighingDate;
	}

	public int getYear() {
		return year;
	}

	public void setYear(int year) {
		this.year = year;
	}

	public int getWeek() {
		return week;
	}

	public void setWeek(int week) {
		this.week = week;
	}

	public int getDayNumber() {
		return dayNumber;
	}

	public void setDayNumber(int dayNumber) {
		this.dayNumber = dayNumber;
	}

	public double getSoilWeight() {
		return soilWeight;
	}

	public void setSoilWeight(double soilWeight) {
		this.soilWeight = soilWeight;
	}

	public double getCleanWeight() {
		return cleanWeight;
	}

	public void setCleanWeight(double cleanWeight) {
		this.cleanWeight = cleanWeight;
	}

	public BusinessUnit getProcessBusinessUnit() {
		return processBusinessUnit;
	}

	public void setProcessBusinessUnit(BusinessUnit processBusinessUnit) {
		this.processBusinessUnit = processBusinessUnit;
	}

	public BusinessUnit getInvoiceBusinessUnit() {
		return invoiceBusinessUnit;
	}

	public void setInvoiceBusinessUnit(BusinessUnit invoiceBusinessUnit) {
		this.invoiceBusinessUnit = invoiceBusinessUnit;
	}
}
