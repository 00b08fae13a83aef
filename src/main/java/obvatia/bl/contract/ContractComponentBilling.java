/*
 * A persistent record of billing settings: two InvoiceFrequency references, a minimum invoice
 * amount, boolean invoicing options and several options held as plain ints. It has only accessors,
 * and fillDefaultValues resets references to null, numbers to 0 and flags to false.
 */
package obvatia.bl.contract;

import obvatia.bl.PersistentObject;
import obvatia.bl.billing.InvoiceFrequency;

/**
 * The billing component of a contract (keyed by the contract ID): invoice and statement frequencies
 * and invoicing options.
 */
public class ContractComponentBilling extends PersistentObject {

	private static final long serialVersionUID = 1L;

	/**
	 * Invoice frequency and statement frequency share the InvoiceFrequency type but are separate
	 * references, so setting one leaves the other null on a new record.
	 */
	private InvoiceFrequency invoiceFrequency;
	/**
	 * A double that starts at 0; the class does not reject negative amounts.
	 */
	private double minInvoiceAmount;
	/**
	 * sendStatement is an int while sendStatementByEmail is a boolean, and the two are set
	 * independently, so the email flag can be true while sendStatement holds 0.
	 */
	private int sendStatement;
	private InvoiceFrequency statementFrequency;
	private boolean sendStatementByEmail;
	private boolean attachInvoiceCopies;
	private boolean statementPerCustomer;
	private boolean splitInvoicesPerActivity;
	/**
	 * chargeLossForPoolItems, chargeLossForUniquePoolDays and poRequired are ints, not booleans,
	 * so any code values they carry come from callers and are accepted unchecked.
	 */
	private int chargeLossForPoolItems;
	private int chargeLossForUniquePoolDays;
	private int poRequired;

	public ContractComponentBilling() {
		super();
		fillDefaultValues();
	}

	public ContractComponentBilling(long ID) {
		super(ID);
		fillDefaultValues();
	}

	/**
	 * Called from both constructors after super, so any default for a new field belongs here.
	 */
	@Override
	public void fillDefaultValues() {
		invoiceFrequency = null;
		minInvoiceAmount = 0;
		sendStatement = 0;
		statementFrequency = null;
		sendStatementByEmail = false;
		attachInvoiceCopies = false;
		statementPerCustomer = false;
		splitInvoicesPerActivity = false;
		chargeLossForPoolItems = 0;
		chargeLossForUniquePoolDays = 0;
		poRequired = 0;
	}

	public InvoiceFrequency getInvoiceFrequency() {
		return invoiceFrequency;
	}

	public void setInvoiceFrequency(InvoiceFrequency invoiceFrequency) {
		this.invoiceFrequency = invoiceFrequency;
	}

	public double getMinInvoiceAmount() {
		return minInvoiceAmount;
	}

	public void setMinInvoiceAmount(double minInvoiceAmount) {
		this.minInvoiceAmount = minInvoiceAmount;
	}

	public int getSendStatement() {
		return sendStatement;
	}

	public void setSendStatement(int sendStatement) {
		this.sendStatement = sendStatement;
	}

	public InvoiceFrequency getStatementFrequency() {
		return statementFrequency;
	}

	public void setStatementFrequency(InvoiceFrequency statementFrequency) {
		this.statementFrequency = statementFrequency;
	}

	public boolean isSendStatementByEmail() {
		return sendStatementByEmail;
	}

	public void setSendStatementByEmail(boolean sendStatementByEmail) {
		this.sendStatementByEmail = sendStatementByEmail;
	}

	public boolean isAttachInvoiceCopies() {
		return attachInvoiceCopies;
	}

	public void setAttachInvoiceCopies(boolean attachInvoiceCopies) {
		this.attachInvoiceCopies = attachInvoiceCopies;
	}

	public boolean isStatementPerCustomer() {
		return statementPerCustomer;
	}

	public void setStatementPerCustomer(boolean statementPerCustomer) {
		this.statementPerCustomer = statementPerCustomer;
	}

	public boolean isSplitInvoicesPerActivity() {
		return splitInvoicesPerActivity;
	}

	public void setSplitInvoicesPerActivity(boolean splitInvoicesPerActivity) {
		this.splitInvoicesPerActivity = splitInvoicesPerActivity;
	}

	public int getChargeLossForPoolItems() {
		return chargeLossForPoolItems;
	}

	public void setChargeLossForPoolItems(int chargeLossForPoolItems) {
		this.chargeLossForPoolItems = chargeLossForPoolItems;
	}

	public int getChargeLossForUniquePoolDays() {
		return chargeLossForUniquePoolDays;
	}

	public void setChargeLossForUniquePoolDays(int chargeLossForUniquePoolDays) {
		this.chargeLossForUniquePoolDays = chargeLossForUniquePoolDays;
	}

	public int getPoRequired() {
		return poRequired;
	}

	public void setPoRequired(int poRequired) {
		this.poRequired = poRequired;
	}
}
