/*
 * Holds one label print job as plain state, with a getter and setter for each field. It records
 * where the job prints (business unit, workstation, label printer) and what it prints (label
 * layout, unique item ID, customer, whether the garment is customer owned, number of labels,
 * garment sequence number). It also records when it prints (print date) and how far it has got
 * (processed flag, invoice header ID). Both constructors reset every field through
 * fillDefaultValues, so each job starts from the same defaults until the setters fill it.
 */
package obvatia.bl.applicationaccess;

import obvatia.bl.PersistentObject;
import obvatia.bl.customer.Customer;
import obvatia.bl.garment.LabelLayout;
import obvatia.bl.plant.BusinessUnit;

import java.sql.Date;

/**
 * A label print job: so many labels of a label layout for a (unique) item, to print on a label
 * printer for a workstation of a business unit. The job is processed once printed; the labels of
 * customer owned garments and the others are invoiced to the customer with an invoice.
 */
public class PrintQueue extends PersistentObject {

	private static final long serialVersionUID = 1L;

	private BusinessUnit businessUnit;

	private Workstation workstation;

	private LabelPrinter labelPrinter;

	private LabelLayout labelLayout;

	private long uniqueItemID;

	private Customer customer;

	private boolean customerOwned;

	private int numberOfLabels;

	private Date printDate;

	private long garmentSequenceNumber;

	private boolean processed;

	private long invoiceHeaderID;

	public PrintQueue() {
		super();
		fillDefaultValues();
	}

	public PrintQueue(long ID) {
		super(ID);
		fillDefaultValues();
	}

	@Override
	public void fillDefaultValues() {
		businessUnit = null;
		workstation = null;
		labelPrinter = null;
		labelLayout = null;
		// -1 is the value of uniqueItemID, and below of invoiceHeaderID, before one is set, so
		// code that tests whether they are set compares against -1, not 0.
		uniqueItemID = -1;
		customer = null;
		customerOwned = false;
		// One label rather than zero, so a job built without calling setNumberOfLabels still
		// yields a label.
		numberOfLabels = 1;
		printDate = null;
		// garmentSequenceNumber defaults to 0, unlike the ID fields, which default to -1.
		garmentSequenceNumber = 0;
		// A new job starts unprocessed and with no invoice header; setProcessed and
		// setInvoiceHeaderID change these independently of each other.
		processed = false;
		invoiceHeaderID = -1;
	}

	public BusinessUnit getBusinessUnit() {
		return businessUnit;
	}

	public void setBusinessUnit(BusinessUnit businessUnit) {
		this.businessUnit = businessUnit;
	}

	public Workstation getWorkstation() {
		return workstation;
	}

	public void setWorkstation(Workstation workstation) {
		this.workstation = workstation;
	}

	public LabelPrinter getLabelPrinter() {
		return labelPrinter;
	}

	public void setLabelPrinter(LabelPrinter labelPrinter) {
		this.labelPrinter = labelPrinter;
	}

	public LabelLayout getLabelLayout() {
		return labelLayout;
	}

	public void setLabelLayout(LabelLayout labelLayout) {
		this.labelLayout = labelLayout;
	}

	public long getUniqueItemID() {
		return uniqueItemID;
	}

	public void setUniqueItemID(long uniqueItemID) {
		this.uniqueItemID = uniqueItemID;
	}

	public Customer getCustomer() {
		return customer;
	}

	public void setCustomer(Customer customer) {
		this.customer = customer;
	}

	public boolean isCustomerOwned() {
		return customerOwned;
	}

	public void setCustomerOwned(boolean customerOwned) {
		this.customerOwned = customerOwned;
	}

	public int getNumberOfLabels() {
		return numberOfLabels;
	}

	public void setNumberOfLabels(int numberOfLabels) {
		this.numberOfLabels = numberOfLabels;
	}

	public Date getPrintDate() {
		return printDate;
	}

	public void setPrintDate(Date printDate) {
		this.printDate = printDate;
	}

	public long getGarmentSequenceNumber() {
		return garmentSequenceNumber;
	}

	public void setGarmentSequenceNumber(long garmentSequenceNumber) {
		this.garmentSequenceNumber = garmentSequenceNumber;
	}

	public boolean isProcessed() {
		return processed;
	}

	public void setProcessed(boolean processed) {
		this.processed = processed;
	}

	public long getInvoiceHeaderID() {
		return invoiceHeaderID;
	}

	public void setInvoiceHeaderID(long invoiceHeaderID) {
		this.invoiceHeaderID = invoiceHeaderID;
	}
}
