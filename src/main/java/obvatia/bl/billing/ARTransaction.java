/*
 * Holds the stored data of an AR transaction together with the working values of a cash
 * application. The only derived value is isInvoiceInEarlyPaymentTerm, which reads the payment
 * discount days of the linked invoice. BillingService.applyCash reads appliedAmount from each
 * debit to size its cash application, and BillingService.getFinancialAggingInformation takes
 * amount minus totalAppliedAmount as the open rest. Both constructors call fillDefaultValues, so a
 * new transaction starts open, with zero amounts and null references.
 */
package obvatia.bl.billing;

import obvatia.bl.PersistentObject;
import obvatia.bl.customer.Currency;
import obvatia.bl.customer.CustomerLink;
import obvatia.bl.plant.BusinessUnit;
import obvatia.util.ABSDateUtils;

import java.sql.Date;

/**
 * A transaction of the accounts receivable: a debit ("D") such as an invoice or a credit ("C")
 * such as a payment of a bill-to customer, with its amount, the amount applied to it by cash
 * applications and whether it is still open. The applied amount, the discount and the discounted
 * flag are worked values of a cash application in progress.
 */
public class ARTransaction extends PersistentObject {

	private static final long serialVersionUID = 1L;

	private BusinessUnit businessUnit;
	private CustomerLink billToCustomerLinK;
	private String debitCredit;
	private Date artransactionDate;
	private ARTransactionType aRTransactionType;
	private Currency currency;
	private double amount;
	/**
	 * The sum applied so far; the open rest used by the aging is amount minus this value, so 100
	 * minus 40 leaves 60.
	 */
	private double totalAppliedAmount;
	private boolean open;
	/**
	 * Typed as PersistentObject; isInvoiceInEarlyPaymentTerm uses it only when it is an
	 * InvoiceHeader and returns false otherwise.
	 */
	private PersistentObject invoiceHeader;
	private long invoiceNumber;
	private int paymenttype;
	private String remitIdentification;
	private String remark;
	private int origin;
	private RemitBatch remitBatch;
	private CreditCardTransaction creditCardTransaction;
	/**
	 * The worked amount of the running cash application: applyCash caps it at what the credit
	 * still holds and skips the debit when the result is zero or less.
	 */
	private double appliedAmount;
	private double discount;
	private boolean discounted;

	public ARTransaction() {
		super();
		fillDefaultValues();
	}

	public ARTransaction(long ID) {
		super(ID);
		fillDefaultValues();
	}

	@Override
	public void fillDefaultValues() {
		businessUnit = null;
		billToCustomerLinK = null;
		debitCredit = null;
		artransactionDate = null;
		aRTransactionType = null;
		currency = null;
		amount = 0;
		totalAppliedAmount = 0;
		// A new or reset transaction counts as open until something sets the flag off.
		open = true;
		invoiceHeader = null;
		invoiceNumber = 0;
		paymenttype = 0;
		remitIdentification = null;
		remark = null;
		origin = 0;
		remitBatch = null;
		creditCardTransaction = null;
		// The three working values start at zero and false for each new or reset object, so a cash
		// application begins with nothing applied.
		appliedAmount = 0;
		discount = 0;
		discounted = false;
	}

	public BusinessUnit getBusinessUnit() {
		return businessUnit;
	}

	public void setBusinessUnit(BusinessUnit businessUnit) {
		this.businessUnit = businessUnit;
	}

	public CustomerLink getBillToCustomerLinK() {
		return billToCustomerLinK;
	}

	public void setBillToCustomerLinK(CustomerLink billToCustomerLinK) {
		this.billToCustomerLinK = billToCustomerLinK;
	}

	public String getDebitCredit() {
		return debitCredit;
	}

	public void setDebitCredit(String debitCredit) {
		this.debitCredit = debitCredit;
	}

	public Date getArtransactionDate() {
		return artransactionDate;
	}

	public void setArtransactionDate(Date artransactionDate) {
		this.artransactionDate = artransactionDate;
	}

	public ARTransactionType getARTransactionType() {
		return aRTransactionType;
	}

	public void setARTransactionType(ARTransactionType aRTransactionType) {
		this.aRTransactionType = aRTransactionType;
	}

	public Currency getCurrency() {
		return currency;
	}

	public void setCurrency(Currency currency) {
		this.currency = currency;
	}

	public double getAmount() {
		return amount;
	}

	public void setAmount(double amount) {
		this.amount = amount;
	}

	public double getTotalAppliedAmount() {
		return totalAppliedAmount;
	}

	public void setTotalAppliedAmount(double totalAppliedAmount) {
		this.totalAppliedAmount = totalAppliedAmount;
	}

	public boolean isOpen() {
		return open;
	}

	public void setIsOpen_YN(boolean open) {
		this.open = open;
	}

	public PersistentObject getInvoiceHeader() {
		return invoiceHeader;
	}

	public void setInvoiceHeader(PersistentObject invoiceHeader) {
		this.invoiceHeader = invoiceHeader;
	}

	public long getInvoiceNumber() {
		return invoiceNumber;
	}

	public void setInvoiceNumber(long invoiceNumber) {
		this.invoiceNumber = invoiceNumber;
	}

	public int getPaymenttype() {
		return paymenttype;
	}

	public void setPaymenttype(int paymenttype) {
		this.paymenttype = paymenttype;
	}

	public String getRemitIdentification() {
		return remitIdentification;
	}

	public void setRemitIdentification(String remitIdentification) {
		this.remitIdentification = remitIdentification;
	}

	public String getRemark() {
		return remark;
	}

	public void setRemark(String remark) {
		this.remark = remark;
	}

	public int getOrigin() {
		return origin;
	}

	public void setOrigin(int origin) {
		this.origin = origin;
	}

	public RemitBatch getRemitBatch() {
		return remitBatch;
	}

	public void setRemitBatch(RemitBatch remitBatch) {
		this.remitBatch = remitBatch;
	}

	public CreditCardTransaction getCreditCardTransaction() {
		return creditCardTransaction;
	}

	public void setCreditCardTransaction(CreditCardTransaction creditCardTransaction) {
		this.creditCardTransaction = creditCardTransaction;
	}

	public double getAppliedAmount() {
		return appliedAmount;
	}

	public void setAppliedAmount(double appliedAmount) {
		this.appliedAmount = appliedAmount;
	}

	public double getDiscount() {
		return discount;
	}

	public void setDiscount(double discount) {
		this.discount = discount;
	}

	public boolean isDiscounted() {
		return discounted;
	}

	public void setDiscounted(boolean discounted) {
		this.discounted = discounted;
	}

	/**
	 * True while the payment discount days of the invoice, counted from the date of the
	 * transaction, have not passed.
	 */
	public boolean isInvoiceInEarlyPaymentTerm() {
		// A null or non-invoice header, or a missing transaction date, gives false before any date
		// arithmetic.
		if (!(invoiceHeader instanceof InvoiceHeader) || artransactionDate == null) {
			return false;
		}
		int days = ((InvoiceHeader) invoiceHeader).getPaymentDiscountDays();
		// Zero or negative discount days never qualify. Otherwise the term holds while the date
		// plus the days is not before today's truncated date: with 10 days the method is true up
		// to and including the tenth day after the transaction date, and false from the eleventh.
		return days > 0 && !ABSDateUtils.getDatePlusDays(artransactionDate, days).before(ABSDateUtils.getTruncSysdate());
	}
}
