/*
 * Records one run of a database script as a persistent object. Its links to the script, customer
 * and invoice header, and its other fields, are cleared to null or zero by fillDefaultValues,
 * which both constructors call; the no-argument constructor passes -1 as the ID.
 */
package obvatia.bl.database;

import obvatia.bl.PersistentObject;
import obvatia.bl.billing.InvoiceHeader;
import obvatia.bl.customer.Customer;

/**
 * One run of a database script (DATABASESCRIPTEXECUTION): the script text that ran, its result and
 * status message, and the customer and invoice it ran for, if any.
 */
public class DatabaseScriptExecution extends PersistentObject {

	private static final long serialVersionUID = 1L;

	/**
	 * Held by reference, so changes made through getDatabaseScript affect the same DatabaseScript
	 * object this run points at.
	 */
	private DatabaseScript databaseScript;
	private int result;
	private String reference;
	private String comment;
	private StringBuilder script;
	private Customer customer;
	private InvoiceHeader invoiceHeader;
	private String statusMessage;

	public DatabaseScriptExecution() {
		this(-1L);
	}

	public DatabaseScriptExecution(long ID) {
		super(ID);
		fillDefaultValues();
	}

	/**
	 * Unlike DatabaseScript, which starts with an empty builder, script starts null here, and
	 * result starts at 0.
	 */
	@Override
	public void fillDefaultValues() {
		databaseScript = null;
		result = 0;
		reference = null;
		comment = null;
		script = null;
		customer = null;
		invoiceHeader = null;
		statusMessage = null;
	}

	public DatabaseScript getDatabaseScript() {
		return databaseScript;
	}

	public void setDatabaseScript(DatabaseScript databaseScript) {
		this.databaseScript = databaseScript;
	}

	public int getResult() {
		return result;
	}

	public void setResult(int result) {
		this.result = result;
	}

	public String getReference() {
		return reference;
	}

	public void setReference(String reference) {
		this.reference = reference;
	}

	public String getComment() {
		return comment;
	}

	public void setComment(String comment) {
		this.comment = comment;
	}

	/**
	 * The text that ran; null means the current text of the script.
	 */
	public StringBuilder getScript() {
		return script;
	}

	/**
	 * The field stores the builder reference it is given, so later appends through that same
	 * builder change this run's text.
	 */
	public void setScript(StringBuilder script) {
		this.script = script;
	}

	public Customer getCustomer() {
		return customer;
	}

	public void setCustomer(Customer customer) {
		this.customer = customer;
	}

	public InvoiceHeader getInvoiceHeader() {
		return invoiceHeader;
	}

	public void setInvoiceHeader(InvoiceHeader invoiceHeader) {
		this.invoiceHeader = invoiceHeader;
	}

	public String getStatusMessage() {
		return statusMessage;
	}

	public void setStatusMessage(String statusMessage) {
		this.statusMessage = statusMessage;
	}
}
