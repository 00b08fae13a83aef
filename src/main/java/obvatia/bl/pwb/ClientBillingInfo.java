/*
 * Groups a client's invoice settings in one persistent record: invoice category, delivery codes,
 * bank data, debtor number and the insurance settings for excess amounts. Every field is set
 * through a plain setter and validated nowhere here; fillDefaultValues leaves references and
 * strings null and numeric codes 0. Because its ID equals the client's ID, it is built with new
 * ClientBillingInfo(clientId), whereas the no-argument constructor leaves the ID to the superclass
 * no-argument constructor.
 */
package obvatia.bl.pwb;

import obvatia.bl.PersistentObject;
import obvatia.bl.billing.BankInstitution;
import obvatia.bl.customer.Customer;

/**
 * How a client is invoiced: the invoice category, where the invoice goes and how, the bank data,
 * the debtor number and who pays the excess amounts (the client or an insurance company). Its ID is
 * the ID of the client.
 */
public class ClientBillingInfo extends PersistentObject {

	private static final long serialVersionUID = 1L;

	private ClientInvoiceCategory invoiceCategory;
	/**
	 * sendInvoiceTo and sendInvoiceBy are separate codes, one byte and one int, both defaulting to
	 * 0; neither setter limits the values.
	 */
	private byte sendInvoiceTo;
	/**
	 * bankAccount and ibanNumber are two independent strings; nothing here converts one into the
	 * other or checks either format.
	 */
	private String bankAccount;
	private String ibanNumber;
	private int labelsFreeOfCharge;
	private int paymentType;
	/**
	 * Two distinct BankInstitution references that may point to different institutions; setting
	 * one leaves the other unchanged.
	 */
	private BankInstitution bankInstitution;
	private BankInstitution laundryBankInstitution;
	private long debtorNr;
	/**
	 * A byte code defaulting to 0, set independently of insuranceCompany and selfPayment; the
	 * setters do not check them against each other.
	 */
	private byte invoiceAppendExcessAmounts;
	/**
	 * Typed as Customer; together with insurancePolicyNumber it identifies the insurer that, per
	 * the class comment, may pay the excess amounts.
	 */
	private Customer insuranceCompany;
	private String insurancePolicyNumber;
	private int selfPayment;
	private int sendInvoiceBy;

	public ClientBillingInfo() {
		super();
		fillDefaultValues();
	}

	public ClientBillingInfo(long ID) {
		super(ID);
		fillDefaultValues();
	}

	@Override
	public void fillDefaultValues() {
		invoiceCategory = null;
		sendInvoiceTo = 0;
		bankAccount = null;
		ibanNumber = null;
		labelsFreeOfCharge = 0;
		paymentType = 0;
		bankInstitution = null;
		laundryBankInstitution = null;
		debtorNr = 0;
		invoiceAppendExcessAmounts = 0;
		insuranceCompany = null;
		insurancePolicyNumber = null;
		selfPayment = 0;
		sendInvoiceBy = 0;
	}

	public ClientInvoiceCategory getInvoiceCategory() {
		return invoiceCategory;
	}

	public void setInvoiceCategory(ClientInvoiceCategory invoiceCategory) {
		this.invoiceCategory = invoiceCategory;
	}

	public byte getSendInvoiceTo() {
		return sendInvoiceTo;
	}

	public void setSendInvoiceTo(byte sendInvoiceTo) {
		this.sendInvoiceTo = sendInvoiceTo;
	}

	public String getBankAccount() {
		return bankAccount;
	}

	public void setBankAccount(String bankAccount) {
		this.bankAccount = bankAccount;
	}

	public String getIbanNumber() {
		return ibanNumber;
	}

	public void setIbanNumber(String ibanNumber) {
		this.ibanNumber = ibanNumber;
	}

	public int getLabelsFreeOfCharge() {
		return labelsFreeOfCharge;
	}

	public void setLabelsFreeOfCharge(int labelsFreeOfCharge) {
		this.labelsFreeOfCharge = labelsFreeOfCharge;
	}

	public int getPaymentType() {
		return paymentType;
	}

	public void setPaymentType(int paymentType) {
		this.paymentType = paymentType;
	}

	public BankInstitution getBankInstitution() {
		return bankInstitution;
	}

	public void setBankInstitution(BankInstitution bankInstitution) {
		this.bankInstitution = bankInstitution;
	}

	public BankInstitution getLaundryBankInstitution() {
		return laundryBankInstitution;
	}

	public void setLaundryBankInstitution(BankInstitution laundryBankInstitution) {
		this.laundryBankInstitution = laundryBankInstitution;
	}

	public long getDebtorNr() {
		return debtorNr;
	}

	public void setDebtorNr(long debtorNr) {
		this.debtorNr = debtorNr;
	}

	public byte getInvoiceAppendExcessAmounts() {
		return invoiceAppendExcessAmounts;
	}

	public void setInvoiceAppendExcessAmounts(byte invoiceAppendExcessAmounts) {
		this.invoiceAppendExcessAmounts = invoiceAppendExcessAmounts;
	}

	public Customer getInsuranceCompany() {
		return insuranceCompany;
	}

	public void setInsuranceCompany(Customer insuranceCompany) {
		this.insuranceCompany = insuranceCompany;
	}

	public String getInsurancePolicyNumber() {
		return insurancePolicyNumber;
	}

	public void setInsurancePolicyNumber(String insurancePolicyNumber) {
		this.insurancePolicyNumber = insurancePolicyNumber;
	}

	public int getSelfPayment() {
		return selfPayment;
	}

	public void setSelfPayment(int selfPayment) {
		this.selfPayment = selfPayment;
	}

	public int getSendInvoiceBy() {
		return sendInvoiceBy;
	}

	public void setSendInvoiceBy(int sendInvoiceBy) {
		this.sendInvoiceBy = sendInvoiceBy;
	}
}
