/*
 * Collects a customer's billing settings into one holder: invoice schedule, copies and minimum
 * amounts, direct-invoice switches, tax data, EDI and payment terms, bank details, credit and
 * collection values, and statement options. Each value is a plain field with one getter and one
 * setter, none validated or derived from another. Keeping related fields coherent is left to the
 * code that fills and reads the object.
 */
package obvatia.rest.dtos.customer;

import io.swagger.annotations.ApiModel;

import java.io.Serializable;

/**
 * Every field is a primitive or a String, so Java serialization needs no extra support from other
 * classes, and Swagger shows the model as BillingInfo.
 */
@ApiModel("BillingInfo")
public class CustomerBillInfo implements Serializable {

	/**
	 * Int settings default to 0 when never set, so 0 cannot be told apart from a value that was
	 * not supplied.
	 */
	private int invoiceFrequencyNumber;

	private int rentPeriod;

	/**
	 * Amounts are float, which keeps about seven significant digits: setting 123456.78 stores
	 * 123456.78125, so exact comparisons of amounts can fail.
	 */
	private float minimumInvoiceAmount;

	/**
	 * Flags start as false, and this one is stored separately from minimumInvoiceAmount, so
	 * setting one never changes the other.
	 */
	private boolean weeklyMinInvAmount;

	private int invoiceCopies;

	private float minInvAmountToBeReached;

	/**
	 * splitInvoicesPerActivity and the int splitInvoices below are independent fields, and the
	 * setters do not keep them in step.
	 */
	private boolean splitInvoicesPerActivity;

	private int splitInvoices;

	/**
	 * Layout codes and the other code fields are free-form strings with no format check, and each
	 * stays null until a setter stores a value.
	 */
	private String invoiceLayoutCode;

	/**
	 * The four direct-invoice flags and directInvMinimumAmount are separate values, and no
	 * accessor reads one of them when returning another.
	 */
	private boolean directInvDeliveries;

	private boolean directInvCleanWeights;

	private boolean directInvSoilWeights;

	private boolean directInvSalesNotes;

	private float directInvMinimumAmount;

	/**
	 * taxable and vatNumber are independent: a taxable customer can still have a null vatNumber,
	 * since nothing links them.
	 */
	private boolean taxable;

	private String vatNumber;

	/**
	 * sendInvoiceTo, printInvoice, ediMethod, paymentType, payByCustomer and sendStatement are
	 * plain ints with no enum behind them here, so any int value is accepted, including negative
	 * ones.
	 */
	private int sendInvoiceTo;

	private String extraName1;

	private String extraName2;

	/**
	 * consolidatedInvoice and consolidatedInvoiceLayoutCode are set separately, so the layout code
	 * is kept even when the flag is false.
	 */
	private boolean consolidatedInvoice;

	private String consolidatedInvoiceLayoutCode;

	private String clusterCode;

	private boolean useCoverPage;

	private int printInvoice;

	private String ilnNumber;

	private int ediMethod;

	private String paymentTermsCode;

	private int paymentType;

	/**
	 * payByCustomerNumber is a long while payByCustomer is an int; they are separate fields with
	 * their own setters.
	 */
	private long payByCustomerNumber;

	private int payByCustomer;

	/**
	 * A float like the invoice amounts, so the same precision of about seven significant digits
	 * applies.
	 */
	private float creditSqueeze;

	private String bankInstitutionIDCode;

	/**
	 * bankAccount and ibanNr are separate strings, and neither is checked against the other or
	 * against any format.
	 */
	private String bankAccount;

	private String ibanNr;

	private String laundryBankIDCode;

	/**
	 * creditLimit is an int, so it holds whole numbers only, from -2,147,483,648 to 2,147,483,647;
	 * a caller that casts a float into it loses the fraction by truncation.
	 */
	private int creditLimit;

	private int delinquentMarkAfter;

	/**
	 * Held as a long like the customer numbers, so it can go beyond the int maximum of
	 * 2,147,483,647.
	 */
	private long collectionResponsibleEmployeeNumber;

	/**
	 * financeChargePutOn and financeChargeDays are stored as given, and no range check stops a
	 * negative day count.
	 */
	private int financeChargePutOn;

	private int financeChargeDays;

	/**
	 * statementCopies and invoiceCopies accept any int, including 0 or negative values.
	 */
	private int statementCopies;

	private boolean attachInvoiceCopies;

	private int sendStatement;

	private String statementLayoutCode;

	/**
	 * Like invoiceFrequencyNumber, this is an int that defaults to 0 when not set.
	 */
	private int statementFrequencyNumber;

	/**
	 * The state code and the tax authority names are stored as separate strings, with no lookup or
	 * validation between them.
	 */
	private String stateCode;

	private String countyTaxAuthorityName;

	private String cityTaxAuthorityName;

	private String taxExemptCode;

	/**
	 * consolidatedReportInv and statementPerCustomer are the last two flags, and both default to
	 * false.
	 */
	private boolean consolidatedReportInv;

	private boolean statementPerCustomer;

	/**
	 * Getters return the stored field directly and setters overwrite it, so the last set call
	 * wins; for example, setInvoiceCopies(2) followed by setInvoiceCopies(3) leaves 3.
	 */
	public int getInvoiceFrequencyNumber() {
		return invoiceFrequencyNumber;
	}

	public void setInvoiceFrequencyNumber(int invoiceFrequencyNumber) {
		this.invoiceFrequencyNumber = invoiceFrequencyNumber;
	}

	public int getRentPeriod() {
		return rentPeriod;
	}

	public void setRentPeriod(int rentPeriod) {
		this.rentPeriod = rentPeriod;
	}

	public float getMinimumInvoiceAmount() {
		return minimumInvoiceAmount;
	}

	public void setMinimumInvoiceAmount(float minimumInvoiceAmount) {
		this.minimumInvoiceAmount = minimumInvoiceAmount;
	}

	public boolean isWeeklyMinInvAmount() {
		return weeklyMinInvAmount;
	}

	public void setWeeklyMinInvAmount(boolean weeklyMinInvAmount) {
		this.weeklyMinInvAmount = weeklyMinInvAmount;
	}

	public int getInvoiceCopies() {
		return invoiceCopies;
	}

	public void setInvoiceCopies(int invoiceCopies) {
		this.invoiceCopies = invoiceCopies;
	}

	public float getMinInvAmountToBeReached() {
		return minInvAmountToBeReached;
	}

	public void setMinInvAmountToBeReached(float minInvAmountToBeReached) {
		this.minInvAmountToBeReached = minInvAmountToBeReached;
	}

	public boolean isSplitInvoicesPerActivity() {
		return splitInvoicesPerActivity;
	}

	public void setSplitInvoicesPerActivity(boolean splitInvoicesPerActivity) {
		this.splitInvoicesPerActivity = splitInvoicesPerActivity;
	}

	public int getSplitInvoices() {
		return splitInvoices;
	}

	public void setSplitInvoices(int splitInvoices) {
		this.splitInvoices = splitInvoices;
	}

	public String getInvoiceLayoutCode() {
		return invoiceLayoutCode;
	}

	public void setInvoiceLayoutCode(String invoiceLayoutCode) {
		this.invoiceLayoutCode = invoiceLayoutCode;
	}

	public boolean isDirectInvDeliveries() {
		return directInvDeliveries;
	}

	public void setDirectInvDeliveries(boolean directInvDeliveries) {
		this.directInvDeliveries = directInvDeliveries;
	}

	public boolean isDirectInvCleanWeights() {
		return directInvCleanWeights;
	}

	public void setDirectInvCleanWeights(boolean directInvCleanWeights) {
		this.directInvCleanWeights = directInvCleanWeights;
	}

	public boolean isDirectInvSoilWeights() {
		return directInvSoilWeights;
	}

	public void setDirectInvSoilWeights(boolean directInvSoilWeights) {
		this.directInvSoilWeights = directInvSoilWeights;
	}

	public boolean isDirectInvSalesNotes() {
		return directInvSalesNotes;
	}

	public void setDirectInvSalesNotes(boolean directInvSalesNotes) {
		this.directInvSalesNotes = directInvSalesNotes;
	}

	public float getDirectInvMinimumAmount() {
		return directInvMinimumAmount;
	}

	public void setDirectInvMinimumAmount(float directInvMinimumAmount) {
		this.directInvMinimumAmount = directInvMinimumAmount;
	}

	public boolean isTaxable() {
		return taxable;
	}

	public void setTaxable(boolean taxable) {
		this.taxable = taxable;
	}

	public String getVatNumber() {
		return vatNumber;
	}

	public void setVatNumber(String vatNumber) {
		this.vatNumber = vatNumber;
	}

	public int getSendInvoiceTo() {
		return sendInvoiceTo;
	}

	public void setSendInvoiceTo(int sendInvoiceTo) {
		this.sendInvoiceTo = sendInvoiceTo;
	}

	public String getExtraName1() {
		return extraName1;
	}

	public void setExtraName1(String extraName1) {
		this.extraName1 = extraName1;
	}

	public String getExtraName2() {
		return extraName2;
	}

	public void setExtraName2(String extraName2) {
		this.extraName2 = extraName2;
	}

	public boolean isConsolidatedInvoice() {
		return consolidatedInvoice;
	}

	public void setConsolidatedInvoice(boolean consolidatedInvoice) {
		this.consolidatedInvoice = consolidatedInvoice;
	}

	public String getConsolidatedInvoiceLayoutCode() {
		return consolidatedInvoiceLayoutCode;
	}

	public void setConsolidatedInvoiceLayoutCode(String consolidatedInvoiceLayoutCode) {
		this.consolidatedInvoiceLayoutCode = consolidatedInvoiceLayoutCode;
	}

	public String getClusterCode() {
		return clusterCode;
	}

	public void setClusterCode(String clusterCode) {
		this.clusterCode = clusterCode;
	}

	public boolean isUseCoverPage() {
		return useCoverPage;
	}

	public void setUseCoverPage(boolean useCoverPage) {
		this.useCoverPage = useCoverPage;
	}

	public int getPrintInvoice() {
		return printInvoice;
	}

	public void setPrintInvoice(int printInvoice) {
		this.printInvoice = printInvoice;
	}

	public String getIlnNumber() {
		return ilnNumber;
	}

	public void setIlnNumber(String ilnNumber) {
		this.ilnNumber = ilnNumber;
	}

	public int getEdiMethod() {
		return ediMethod;
	}

	public void setEdiMethod(int ediMethod) {
		this.ediMethod = ediMethod;
	}

	public String getPaymentTermsCode() {
		return paymentTermsCode;
	}

	public void setPaymentTermsCode(String paymentTermsCode) {
		this.paymentTermsCode = paymentTermsCode;
	}

	public int getPaymentType() {
		return paymentType;
	}

	public void setPaymentType(int paymentType) {
		this.paymentType = paymentType;
	}

	public long getPayByCustomerNumber() {
		return payByCustomerNumber;
	}

	public void setPayByCustomerNumber(long payByCustomerNumber) {
		this.payByCustomerNumber = payByCustomerNumber;
	}

	public int getPayByCustomer() {
		return payByCustomer;
	}

	public void setPayByCustomer(int payByCustomer) {
		this.payByCustomer = payByCustomer;
	}

	public float getCreditSqueeze() {
		return creditSqueeze;
	}

	public void setCreditSqueeze(float creditSqueeze) {
		this.creditSqueeze = creditSqueeze;
	}

	public String getBankInstitutionIDCode() {
		return bankInstitutionIDCode;
	}

	public void setBankInstitutionIDCode(String bankInstitutionIDCode) {
		this.bankInstitutionIDCode = bankInstitutionIDCode;
	}

	public String getBankAccount() {
		return bankAccount;
	}

	public void setBankAccount(String bankAccount) {
		this.bankAccount = bankAccount;
	}

	public String getIbanNr() {
		return ibanNr;
	}

	public void setIbanNr(String ibanNr) {
		this.ibanNr = ibanNr;
	}

	public String getLaundryBankIDCode() {
		return laundryBankIDCode;
	}

	public void setLaundryBankIDCode(String laundryBankIDCode) {
		this.laundryBankIDCode = laundryBankIDCode;
	}

	public int getCreditLimit() {
		return creditLimit;
	}

	public void setCreditLimit(int creditLimit) {
		this.creditLimit = creditLimit;
	}

	public int getDelinquentMarkAfter() {
		return delinquentMarkAfter;
	}

	public void setDelinquentMarkAfter(int delinquentMarkAfter) {
		this.delinquentMarkAfter = delinquentMarkAfter;
	}

	public long getCollectionResponsibleEmployeeNumber() {
		return collectionResponsibleEmployeeNumber;
	}

	public void setCollectionResponsibleEmployeeNumber(long collectionResponsibleEmployeeNumber) {
		this.collectionResponsibleEmployeeNumber = collectionResponsibleEmployeeNumber;
	}

	public int getFinanceChargePutOn() {
		return financeChargePutOn;
	}

	public void setFinanceChargePutOn(int financeChargePutOn) {
		this.financeChargePutOn = financeChargePutOn;
	}

	public int getFinanceChargeDays() {
		return financeChargeDays;
	}

	public void setFinanceChargeDays(int financeChargeDays) {
		this.financeChargeDays = financeChargeDays;
	}

	public int getStatementCopies() {
		return statementCopies;
	}

	public void setStatementCopies(int statementCopies) {
		this.statementCopies = statementCopies;
	}

	public boolean isAttachInvoiceCopies() {
		return attachInvoiceCopies;
	}

	public void setAttachInvoiceCopies(boolean attachInvoiceCopies) {
		this.attachInvoiceCopies = attachInvoiceCopies;
	}

	public int getSendStatement() {
		return sendStatement;
	}

	public void setSendStatement(int sendStatement) {
		this.sendStatement = sendStatement;
	}

	public String getStatementLayoutCode() {
		return statementLayoutCode;
	}

	public void setStatementLayoutCode(String statementLayoutCode) {
		this.statementLayoutCode = statementLayoutCode;
	}

	public int getStatementFrequencyNumber() {
		return statementFrequencyNumber;
	}

	public void setStatementFrequencyNumber(int statementFrequencyNumber) {
		this.statementFrequencyNumber = statementFrequencyNumber;
	}

	public String getStateCode() {
		return stateCode;
	}

	public void setStateCode(String stateCode) {
		this.stateCode = stateCode;
	}

	public String getCountyTaxAuthorityName() {
		return countyTaxAuthorityName;
	}

	public void setCountyTaxAuthorityName(String countyTaxAuthorityName) {
		this.countyTaxAuthorityName = countyTaxAuthorityName;
	}

	public String getCityTaxAuthorityName() {
		return cityTaxAuthorityName;
	}

	public void setCityTaxAuthorityName(String cityTaxAuthorityName) {
		this.cityTaxAuthorityName = cityTaxAuthorityName;
	}

	public String getTaxExemptCode() {
		return taxExemptCode;
	}

	public void setTaxExemptCode(String taxExemptCode) {
		this.taxExemptCode = taxExemptCode;
	}

	public boolean isConsolidatedReportInv() {
		return consolidatedReportInv;
	}

	public void setConsolidatedReportInv(boolean consolidatedReportInv) {
		this.consolidatedReportInv = consolidatedReportInv;
	}

	public boolean isStatementPerCustomer() {
		return statementPerCustomer;
	}

	/**
	 * As with every setter here, no other field changes when this flag is set.
	 */
	public void setStatementPerCustomer(boolean statementPerCustomer) {
		this.statementPerCustomer = statementPerCustomer;
	}

}
