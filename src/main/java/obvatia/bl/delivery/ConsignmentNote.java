package obvatia.bl.delivery;

import obvatia.bl.PersistentObject;
import obvatia.bl.customer.Customer;
import obvatia.bl.plant.BusinessUnit;
import obvatia.bl.plant.Employee;

import java.sql.Date;

/**
 * A consignment note (CONSIGNMENTNOTE): the order note of a customer for a delivery date, on a
 * route and stop, from which packing notes are made; its status (type "CN") goes from 10 (new) to
 * 20 once a packing note refers to it. The e-mail status tells whether it still has to be mailed
 * (1) or was mailed (2).
 */
public class ConsignmentNote extends PersistentObject {

	private static final long serialVersionUID = 1L;

	private long noteNumber;

	private Customer customer;

	private Status status;

	private Employee employee;

	private String remark;

	private Date deliveryDate;

	private Route route;

	private long stopNumber;

	private BusinessUnit businessUnit;

	private int emailStatus;

	public ConsignmentNote() {
		super();
		fillDefaultValues();
	}

	public ConsignmentNote(long ID) {
		super(ID);
		fillDefaultValues();
	}

	@Override
	public void fillDefaultValues() {
		// noteNumber -1 means not yet numbered; stopNumber starts at 0.
		noteNumber = -1;
		customer = null;
		// Null until set; per the class comment it has type CN, 10 when new and 20 once a packing
		// note refers to it.
		status = null;
		employee = null;
		remark = null;
		deliveryDate = null;
		route = null;
		stopNumber = 0;
		businessUnit = null;
		// 0 is neither 1 (to mail) nor 2 (mailed), so a new note is not marked for mailing until
		// its e-mail status is set.
		emailStatus = 0;
	}

	public long getNoteNumber() {
		return noteNumber;
	}

	public void setNoteNumber(long noteNumber) {
		this.noteNumber = noteNumber;
	}

	public Customer getCustomer() {
		return customer;
	}

	public void setCustomer(Customer customer) {
		this.customer = customer;
	}

	public Status getStatus() {
		return status;
	}

	public void setStatus(Status status) {
		this.status = status;
	}

	public Employee getEmployee() {
		return employee;
	}

	public void setEmployee(Employee employee) {
		this.employee = employee;
	}

	public String getRemark() {
		return remark;
	}

	public void setRemark(String remark) {
		this.remark = remark;
	}

	public Date getDeliveryDate() {
		return deliveryDate;
	}

	public void setDeliveryDate(Date deliveryDate) {
		this.deliveryDate = deliveryDate;
	}

	public Route getRoute() {
		return route;
	}

	public void setRoute(Route route) {
		this.route = route;
	}

	public long getStopNumber() {
		return stopNumber;
	}

	public void setStopNumber(long stopNumber) {
		this.stopNumber = stopNumber;
	}

	public BusinessUnit getBusinessUnit() {
		return businessUnit;
	}

	public void setBusinessUnit(BusinessUnit businessUnit) {
		this.businessUnit = businessUnit;
	}

	public int getEmailStatus() {
		return emailStatus;
	}

	public void setEmailStatus(int emailStatus) {
		this.emailStatus = emailStatus;
	}
}
