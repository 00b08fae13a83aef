/*
 * Records one run of a sterilizer: the sterilizer, its charge number, business unit and treatment
 * type, plus the data for each outcome. A confirmed run uses the sterilization employee and
 * timestamp, and a rejected run uses the reject employee, reason and date. Only status tells which
 * set applies, and the class does not check that the filled fields match the status. Both
 * constructors start from status 0 and all references null through fillDefaultValues.
 */
package obvatia.bl.ors;

import obvatia.bl.PersistentObject;
import obvatia.bl.garment.ReasonCode;
import obvatia.bl.plant.BusinessUnit;
import obvatia.bl.plant.Employee;
import obvatia.bl.product.TreatmentType;

import java.sql.Date;
import java.sql.Timestamp;

/**
 * A run of a sterilizer under a charge number: confirmed (status 1, with the sterilizing employee and
 * time) or rejected (status 2, with the reject reason, employee and date).
 */
public class SterilizationRun extends PersistentObject {

	private static final long serialVersionUID = 1L;

	private Sterilizer sterilizer;

	/**
	 * Kept as a String, so leading zeros or letters survive. The counter on Sterilizer is a long,
	 * so any conversion between the two happens outside this class.
	 */
	private String chargeNumber;

	private BusinessUnit businessUnit;

	private Employee employee;

	private TreatmentType treatmentType;

	private ReasonCode rejectReasonCode;

	private Timestamp sterilizationTimestamp;

	/**
	 * A plain int with no range check. It is 0 after fillDefaultValues and keeps that value until
	 * a setter changes it.
	 */
	private int status;

	private Employee rejectEmployee;

	/**
	 * Declared as java.sql.Date, unlike sterilizationTimestamp, so by the JDBC convention it
	 * stands for a day and not an exact instant, despite its name.
	 */
	private Date rejectTimestamp;

	public SterilizationRun() {
		super();
		fillDefaultValues();
	}

	public SterilizationRun(long ID) {
		super(ID);
		fillDefaultValues();
	}

	@Override
	public void fillDefaultValues() {
		sterilizer = null;
		chargeNumber = null;
		businessUnit = null;
		employee = null;
		treatmentType = null;
		rejectReasonCode = null;
		sterilizationTimestamp = null;
		status = 0;
		rejectEmployee = null;
		rejectTimestamp = null;
	}

	public Sterilizer getSterilizer() {
		return sterilizer;
	}

	public void setSterilizer(Sterilizer sterilizer) {
		this.sterilizer = sterilizer;
	}

	public String getChargeNumber() {
		return chargeNumber;
	}

	public void setChargeNumber(String chargeNumber) {
		this.chargeNumber = chargeNumber;
	}

	public BusinessUnit getBusinessUnit() {
		return businessUnit;
	}

	public void setBusinessUnit(BusinessUnit businessUnit) {
		this.businessUnit = businessUnit;
	}

	public Employee getEmployee() {
		return employee;
	}

	public void setEmployee(Employee employee) {
		this.employee = employee;
	}

	public TreatmentType getTreatmentType() {
		return treatmentType;
	}

	public void setTreatmentType(TreatmentType treatmentType) {
		this.treatmentType = treatmentType;
	}

	public ReasonCode getRejectReasonCode() {
		return rejectReasonCode;
	}

	public void setRejectReasonCode(ReasonCode rejectReasonCode) {
		this.rejectReasonCode = rejectReasonCode;
	}

	public Timestamp getSterilizationTimestamp() {
		return sterilizationTimestamp;
	}

	public void setSterilizationTimestamp(Timestamp sterilizationTimestamp) {
		this.sterilizationTimestamp = sterilizationTimestamp;
	}

	public int getStatus() {
		return status;
	}

	public void setStatus(int status) {
		this.status = status;
	}

	public Employee getRejectEmployee() {
		return rejectEmployee;
	}

	public void setRejectEmployee(Employee rejectEmployee) {
		this.rejectEmployee = rejectEmployee;
	}

	public Date getRejectTimestamp() {
		return rejectTimestamp;
	}

	public void setRejectTimestamp(Date rejectTimestamp) {
		this.rejectTimestamp = rejectTimestamp;
	}
}
