/*
 * Holds the header of one exported direct-debit batch as a plain data record. It carries the
 * numbers that identify the batch, the invoice numbers and dates it spans, the output path and
 * file name, and the creation audit values. Every field is filled through setters and reset by
 * fillDefaultValues, which both constructors call after the PersistentObject constructor. No
 * method checks the fields against one another.
 */
package obvatia.bl.billing;

import obvatia.bl.PersistentObject;

import java.sql.Date;
import java.sql.Timestamp;

/**
 * A batch of direct debits of invoices exported in the Dutch CLIEOP03 format: its batch and
 * sequence number, the range of invoices it collects, the file it was written to and who made it
 * when.
 */
public class Clieop03Batch extends PersistentObject {

	private static final long serialVersionUID = 1L;

	private Date creationDate;
	/**
	 * sequenceNumber is an int while batchNumber is text; they start at 0 and null and are set
	 * independently.
	 */
	private int sequenceNumber;
	private String batchNumber;
	private String currencyCode;
	/**
	 * A single business unit ID (-1 when unset) sits beside invoiceBusinessUnits, a String that is
	 * not parsed here.
	 */
	private long businessUnitID;
	private String invoiceBusinessUnits;
	/**
	 * The invoice range is only stored: nothing checks the minimum against the maximum. Both
	 * numbers start at 0, unlike the ID fields, which start at -1.
	 */
	private long minInvoiceNumber;
	private long maxInvoiceNumber;
	/**
	 * The date range and the desired process date are java.sql.Date values kept by reference,
	 * starting as null.
	 */
	private Date minInvoiceDate;
	private Date maxInvoiceDate;
	private Date desiredProcessDate;
	/**
	 * The path and the file name are stored separately, and no separator is added between them
	 * here.
	 */
	private String pathName;
	private String fileName;
	private String senderID;
	private String testCode;
	/**
	 * A user ID defaulting to -1; creationDate and creationTimeStamp are separate fields, and
	 * neither is derived from the other.
	 */
	private long creationUser;
	private Timestamp creationTimeStamp;

	public Clieop03Batch() {
		super();
		fillDefaultValues();
	}

	public Clieop03Batch(long ID) {
		super(ID);
		fillDefaultValues();
	}

	@Override
	public void fillDefaultValues() {
		creationDate = null;
		sequenceNumber = 0;
		batchNumber = null;
		currencyCode = null;
		businessUnitID = -1;
		invoiceBusinessUnits = null;
		minInvoiceNumber = 0;
		maxInvoiceNumber = 0;
		minInvoiceDate = null;
		maxInvoiceDate = null;
		desiredProcessDate = null;
		pathName = null;
		fileName = null;
		senderID = null;
		testCode = null;
		creationUser = -1;
		creationTimeStamp = null;
	}

	public Date getCreationDate() {
		return creationDate;
	}

	public void setCreationDate(Date creationDate) {
		this.creationDate = creationDate;
	}

	public int getSequenceNumber() {
		return sequenceNumber;
	}

	public void setSequenceNumber(int sequenceNumber) {
		this.sequenceNumber = sequenceNumber;
	}

	public String getBatchNumber() {
		return batchNumber;
	}

	public void setBatchNumber(String batchNumber) {
		this.batchNumber = batchNumber;
	}

	public String getCurrencyCode() {
		return currencyCode;
	}

	public void setCurrencyCode(String currencyCode) {
		this.currencyCode = currencyCode;
	}

	public long getBusinessUnitID() {
		return businessUnitID;
	}

	public void setBusinessUnitID(long businessUnitID) {
		this.businessUnitID = businessUnitID;
	}

	public String getInvoiceBusinessUnits() {
		return invoiceBusinessUnits;
	}

	public void setInvoiceBusinessUnits(String invoiceBusinessUnits) {
		this.invoiceBusinessUnits = invoiceBusinessUnits;
	}

	public long getMinInvoiceNumber() {
		return minInvoiceNumber;
	}

	public void setMinInvoiceNumber(long minInvoiceNumber) {
		this.minInvoiceNumber = minInvoiceNumber;
	}

	public long getMaxInvoiceNumber() {
		return maxInvoiceNumber;
	}

	public void setMaxInvoiceNumber(long maxInvoiceNumber) {
		this.maxInvoiceNumber = maxInvoiceNumber;
	}

	public Date getMinInvoiceDate() {
		return minInvoiceDate;
	}

	public void setMinInvoiceDate(Date minInvoiceDate) {
		this.minInvoiceDate = minInvoiceDate;
	}

	public Date getMaxInvoiceDate() {
		return maxInvoiceDate;
	}

	public void setMaxInvoiceDate(Date maxInvoiceDate) {
		this.maxInvoiceDate = maxInvoiceDate;
	}

	public Date getDesiredProcessDate() {
		return desiredProcessDate;
	}

	public void setDesiredProcessDate(Date desiredProcessDate) {
		this.desiredProcessDate = desiredProcessDate;
	}

	public String getPathName() {
		return pathName;
	}

	public void setPathName(String pathName) {
		this.pathName = pathName;
	}

	public String getFileName() {
		return fileName;
	}

	public void setFileName(String fileName) {
		this.fileName = fileName;
	}

	public String getSenderID() {
		return senderID;
	}

	public void setSenderID(String senderID) {
		this.senderID = senderID;
	}

	public String getTestCode() {
		return testCode;
	}

	/**
	 * Any text, null included, is stored unchecked.
	 */
	public void setTestCode(String testCode) {
		this.testCode = testCode;
	}

	public long getCreationUser() {
		return creationUser;
	}

	public void setCreationUser(long creationUser) {
		this.creationUser = creationUser;
	}

	public Timestamp getCreationTimeStamp() {
		return creationTimeStamp;
	}

	public void setCreationTimeStamp(Timestamp creationTimeStamp) {
		this.creationTimeStamp = creationTimeStamp;
	}
}
