/*
 * Carries one process list header as mutable fields; both constructors call fillDefaultValues
 * after the superclass constructor, so the batch job content starts as -1 and every reference, the
 * create date included, as null. The batch job content is kept only as an ID, while the customer,
 * sorting colour and workstation are whole objects. CustomerProcessListDetail has a
 * customerProcessListID field holding such a record's ID.
 */
package obvatia.bl.scan;

import obvatia.bl.PersistentObject;
import obvatia.bl.applicationaccess.Workstation;
import obvatia.bl.customer.Customer;
import obvatia.bl.product.SortingColor;

import java.sql.Date;

/**
 * The process list of a customer: the sorting colour its items are sorted under at a workstation, for
 * a batch job content, from the date it was made.
 */
public class CustomerProcessList extends PersistentObject {

	private static final long serialVersionUID = 1L;

	private Customer customer;

	private SortingColor sortingColor;

	private long batchJobContentID;

	private Workstation workstation;

	/**
	 * A java.sql.Date, so it maps to an SQL DATE; the setter keeps the object given.
	 */
	private Date createDate;

	public CustomerProcessList() {
		super();
		fillDefaultValues();
	}

	public CustomerProcessList(long ID) {
		super(ID);
		fillDefaultValues();
	}

	@Override
	public void fillDefaultValues() {
		customer = null;
		sortingColor = null;
		batchJobContentID = -1;
		workstation = null;
		createDate = null;
	}

	public Customer getCustomer() {
		return customer;
	}

	public void setCustomer(Customer customer) {
		this.customer = customer;
	}

	public SortingColor getSortingColor() {
		return sortingColor;
	}

	public void setSortingColor(SortingColor sortingColor) {
		this.sortingColor = sortingColor;
	}

	public long getBatchJobContentID() {
		return batchJobContentID;
	}

	public void setBatchJobContentID(long batchJobContentID) {
		this.batchJobContentID = batchJobContentID;
	}

	public Workstation getWorkstation() {
		return workstation;
	}

	public void setWorkstation(Workstation workstation) {
		this.workstation = workstation;
	}

	public Date getCreateDate() {
		return createDate;
	}

	public void setCreateDate(Date createDate) {
		this.createDate = createDate;
	}
}
