/*
 * Holds one invoice header as a persistent object and builds credit invoices from it.
 * fillDefaultValues, called by both constructors, starts numbers at 0, references and the line
 * list at null, flags at false and the parent ID at -999. makeCreditCopy copies the header with
 * its money totals negated and, when asked, passes the lines to makeCreditInvoiceLines, which
 * credits each line and, through creditDetail, its details. makeCreditInvoiceLineDetails credits a
 * bare detail list, rounding to the decimals of the header currency. Equality and hashing rest on
 * the ID alone.
 */
package obvatia.bl.billing;

import obvatia.bl.PersistentObject;
import obvatia.bl.customer.Address;
import obvatia.bl.customer.ContactPerson;
import obvatia.bl.customer.CostCenter;
import obvatia.bl.customer.Currency;
import obvatia.bl.customer.Customer;
import obvatia.bl.customer.Debtor;
import obvatia.bl.delivery.RouteStop;
import obvatia.bl.delivery.Status;
import obvatia.bl.plant.BusinessUnit;
import obvatia.util.ABSNumberUtils;

import java.sql.Date;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * An invoice (or credit invoice, statement, revenue document) of a customer: its number, dates and
 * period, the customer it is delivered to, billed to and its debtor, the invoicing business unit,
 * currency and frequency, its totals and status, and its lines. A consolidated invoice is the
 * parent of the invoices it sums (parentInvoiceHeaderID, -999 when none).
 */
public class InvoiceHeader extends PersistentObject {

	private static final long serialVersionUID = 1L;

	private long invoiceNumber;

	private Date invoiceDate;

	private Date startDate;

	private Date endDate;

	private int startYear;

	private int startMonth;

	private int startWeek;

	private int endYear;

	private int endMonth;

	private int endWeek;

	private Date nextPeriodStartDate;

	private Date nextPeriodEndDate;

	private Customer customer;

	private Customer billToCustomer;

	private Debtor debtor;

	private Customer DTOCustomer;

	private Customer DTODebtor;

	private Address address;

	private Address deliveryAddress;

	private ContactPerson contactPerson;

	private String houseNumber;

	private BusinessUnit invoiceBusinessUnit;

	private Currency currency;

	private InvoiceFrequency invoiceFrequency;

	private Status status;

	private int documentType;

	private int invoiceType;

	private int EDIMethod;

	private int realCollectionType;

	/**
	 * Defaults to -999 in fillDefaultValues, the value that marks a header with no consolidated
	 * parent; makeCreditCopy does not copy it, so a credit copy starts at -999 too.
	 */
	private long parentInvoiceHeaderID;

	private double totalAmountExclVAT;

	private double payThisAmount;

	private double preBilledAmount;

	private double paidAmount;

	private double cashCollected;

	private String checkNumber;

	private double paymentDiscount;

	private int paymentDiscountDays;

	private Date paymentTermsDueDate;

	private String requisitionNumber;

	private String formLayoutCode;

	private String accountingString;

	private String invoiceComments;

	private CostCenter costCenter;

	private RouteControl routeControl;

	private Stop stop;

	private RouteStop routeStop;

	private int containResidentialService;

	private InvoiceHeaderClient invoiceHeaderClient;

	private boolean alreadyExportedToBookeepingSystem;

	private boolean alreadyPaid;

	private boolean notLastFinalInvoice;

	private boolean statementGenerated;

	/**
	 * Raw list; getSumInvoiceLineAmounts and makeCreditCopy cast each element to InvoiceLine, so
	 * any other element type fails with a ClassCastException. Null, the default, is treated as no
	 * lines by both methods.
	 */
	private ArrayList invoiceLines;

	public InvoiceHeader() {
		super();
		fillDefaultValues();
	}

	public InvoiceHeader(long ID) {
		super(ID);
		fillDefaultValues();
	}

	@Override
	public void fillDefaultValues() {
		invoiceNumber = 0;
		invoiceDate = null;
		startDate = null;
		endDate = null;
		startYear = 0;
		startMonth = 0;
		startWeek = 0;
		endYear = 0;
		endMonth = 0;
		endWeek = 0;
		nextPeriodStartDate = null;
		nextPeriodEndDate = null;
		customer = null;
		billToCustomer = null;
		debtor = null;
		DTOCustomer = null;
		DTODebtor = null;
		address = null;
		deliveryAddress = null;
		contactPerson = null;
		houseNumber = null;
		invoiceBusinessUnit = null;
		currency = null;
		invoiceFrequency = null;
		status = null;
		documentType = 0;
		invoiceType = 0;
		EDIMethod = 0;
		realCollectionType = 0;
		parentInvoiceHeaderID = -999;
		totalAmountExclVAT = 0;
		payThisAmount = 0;
		preBilledAmount = 0;
		paidAmount = 0;
		cashCollected = 0;
		checkNumber = null;
		paymentDiscount = 0;
		paymentDiscountDays = 0;
		paymentTermsDueDate = null;
		requisitionNumber = null;
		formLayoutCode = null;
		accountingString = null;
		invoiceComments = null;
		costCenter = null;
		routeControl = null;
		stop = null;
		routeStop = null;
		containResidentialService = 0;
		invoiceHeaderClient = null;
		alreadyExportedToBookeepingSystem = false;
		alreadyPaid = false;
		notLastFinalInvoice = false;
		statementGenerated = false;
		invoiceLines = null;
	}

	public long getInvoiceNumber() {
		return invoiceNumber;
	}

	public void setInvoiceNumber(long invoiceNumber) {
		this.invoiceNumber = invoiceNumber;
	}

	public Date getInvoiceDate() {
		return invoiceDate;
	}

	public void setInvoiceDate(Date invoiceDate) {
		this.invoiceDate = invoiceDate;
	}

	public Date getStartDate() {
		return startDate;
	}

	public void setStartDate(Date startDate) {
		this.startDate = startDate;
	}

	public Date getEndDate() {
		return endDate;
	}

	public void setEndDate(Date endDate) {
		this.endDate = endDate;
	}

	public int getStartYear() {
		return startYear;
	}

	public void setStartYear(int startYear) {
		this.startYear = startYear;
	}

	public int getStartMonth() {
		return startMonth;
	}

	public void setStartMonth(int startMonth) {
		this.startMonth = startMonth;
	}

	public int getStartWeek() {
		return startWeek;
	}

	public void setStartWeek(int startWeek) {
		this.startWeek = startWeek;
	}

	public int getEndYear() {
		return endYear;
	}

	public void setEndYear(int endYear) {
		this.endYear = endYear;
	}

	public int getEndMonth() {
		return endMonth;
	}

	public void setEndMonth(int endMonth) {
		this.endMonth = endMonth;
	}

	public int getEndWeek() {
		return endWeek;
	}

	public void setEndWeek(int endWeek) {
		this.endWeek = endWeek;
	}

	public Date getNextPeriodStartDate() {
		return nextPeriodStartDate;
	}

	public void setNextPeriodStartDate(Date nextPeriodStartDate) {
		this.nextPeriodStartDate = nextPeriodStartDate;
	}

	public Date getNextPeriodEndDate() {
		return nextPeriodEndDate;
	}

	public void setNextPeriodEndDate(Date nextPeriodEndDate) {
		this.nextPeriodEndDate = nextPeriodEndDate;
	}

	public Customer getCustomer() {
		return customer;
	}

	public void setCustomer(Customer customer) {
		this.customer = customer;
	}

	public Customer getBillToCustomer() {
		return billToCustomer;
	}

	public void setBillToCustomer(Customer billToCustomer) {
		this.billToCustomer = billToCustomer;
	}

	public Debtor getDebtor() {
		return debtor;
	}

	public void setDebtor(Debtor debtor) {
		this.debtor = debtor;
	}

	public Customer getDTOCustomer() {
		return DTOCustomer;
	}

	public void setDTOCustomer(Customer DTOCustomer) {
		this.DTOCustomer = DTOCustomer;
	}

	public Customer getDTODebtor() {
		return DTODebtor;
	}

	public void setDTODebtor(Customer DTODebtor) {
		this.DTODebtor = DTODebtor;
	}

	public Address getAddress() {
		return address;
	}

	public void setAddress(Address address) {
		this.address = address;
	}

	public Address getDeliveryAddress() {
		return deliveryAddress;
	}

	public void setDeliveryAddress(Address deliveryAddress) {
		this.deliveryAddress = deliveryAddress;
	}

	public ContactPerson getContactPerson() {
		return contactPerson;
	}

	public void setContactPerson(ContactPerson contactPerson) {
		this.contactPerson = contactPerson;
	}

	public String getHouseNumber() {
		return houseNumber;
	}

	public void setHouseNumber(String houseNumber) {
		this.houseNumber = houseNumber;
	}

	public BusinessUnit getInvoiceBusinessUnit() {
		return invoiceBusinessUnit;
	}

	public void setInvoiceBusinessUnit(BusinessUnit invoiceBusinessUnit) {
		this.invoiceBusinessUnit = invoiceBusinessUnit;
	}

	public Currency getCurrency() {
		return currency;
	}

	public void setCurrency(Currency currency) {
		this.currency = currency;
	}

	public InvoiceFrequency getInvoiceFrequency() {
		return invoiceFrequency;
	}

	public void setInvoiceFrequency(InvoiceFrequency invoiceFrequency) {
		this.invoiceFrequency = invoiceFrequency;
	}

	public Status getStatus() {
		return status;
	}

	public void setStatus(Status status) {
		this.status = status;
	}

	public int getDocumentType() {
		return documentType;
	}

	public void setDocumentType(int documentType) {
		this.documentType = documentType;
	}

	public int getInvoiceType() {
		return invoiceType;
	}

	public void setInvoiceType(int invoiceType) {
		this.invoiceType = invoiceType;
	}

	public int getEDIMethod() {
		return EDIMethod;
	}

	public void setEDIMethod(int EDIMethod) {
		this.EDIMethod = EDIMethod;
	}

	public int getRealCollectionType() {
		return realCollectionType;
	}

	public void setRealCollectionType(int realCollectionType) {
		this.realCollectionType = realCollectionType;
	}

	public long getParentInvoiceHeaderID() {
		return parentInvoiceHeaderID;
	}

	public void setParentInvoiceHeaderID(long parentInvoiceHeaderID) {
		this.parentInvoiceHeaderID = parentInvoiceHeaderID;
	}

	public double getTotalAmountExclVAT() {
		return totalAmountExclVAT;
	}

	public void setTotalAmountExclVAT(double totalAmountExclVAT) {
		this.totalAmountExclVAT = totalAmountExclVAT;
	}

	public double getPayThisAmount() {
		return payThisAmount;
	}

	public void setPayThisAmount(double payThisAmount) {
		this.payThisAmount = payThisAmount;
	}

	public double getPreBilledAmount() {
		return preBilledAmount;
	}

	public void setPreBilledAmount(double preBilledAmount) {
		this.preBilledAmount = preBilledAmount;
	}

	public double getPaidAmount() {
		return paidAmount;
	}

	public void setPaidAmount(double paidAmount) {
		this.paidAmount = paidAmount;
	}

	public double getCashCollected() {
		return cashCollected;
	}

	public void setCashCollected(double cashCollected) {
		this.cashCollected = cashCollected;
	}

	public String getCheckNumber() {
		return checkNumber;
	}

	public void setCheckNumber(String checkNumber) {
		this.checkNumber = checkNumber;
	}

	public double getPaymentDiscount() {
		return paymentDiscount;
	}

	public void setPaymentDiscount(double paymentDiscount) {
		this.paymentDiscount = paymentDiscount;
	}

	public int getPaymentDiscountDays() {
		return paymentDiscountDays;
	}

	public void setPaymentDiscountDays(int paymentDiscountDays) {
		this.paymentDiscountDays = paymentDiscountDays;
	}

	public Date getPaymentTermsDueDate() {
		return paymentTermsDueDate;
	}

	public void setPaymentTermsDueDate(Date paymentTermsDueDate) {
		this.paymentTermsDueDate = paymentTermsDueDate;
	}

	public String getRequisitionNumber() {
		return requisitionNumber;
	}

	public void setRequisitionNumber(String requisitionNumber) {
		this.requisitionNumber = requisitionNumber;
	}

	public String getFormLayoutCode() {
		return formLayoutCode;
	}

	public void setFormLayoutCode(String formLayoutCode) {
		this.formLayoutCode = formLayoutCode;
	}

	public String getAccountingString() {
		return accountingString;
	}

	public void setAccountingString(String accountingString) {
		this.accountingString = accountingString;
	}

	public String getInvoiceComments() {
		return invoiceComments;
	}

	public void setInvoiceComments(String invoiceComments) {
		this.invoiceComments = invoiceComments;
	}

	public CostCenter getCostCenter() {
		return costCenter;
	}

	public void setCostCenter(CostCenter costCenter) {
		this.costCenter = costCenter;
	}

	public RouteControl getRouteControl() {
		return routeControl;
	}

	public void setRouteControl(RouteControl routeControl) {
		this.routeControl = routeControl;
	}

	public Stop getStop() {
		return stop;
	}

	public void setStop(Stop stop) {
		this.stop = stop;
	}

	public RouteStop getRouteStop() {
		return routeStop;
	}

	public void setRouteStop(RouteStop routeStop) {
		this.routeStop = routeStop;
	}

	public int getContainResidentialService() {
		return containResidentialService;
	}

	public void setContainResidentialService(int containResidentialService) {
		this.containResidentialService = containResidentialService;
	}

	public InvoiceHeaderClient getInvoiceHeaderClient() {
		return invoiceHeaderClient;
	}

	public void setInvoiceHeaderClient(InvoiceHeaderClient invoiceHeaderClient) {
		this.invoiceHeaderClient = invoiceHeaderClient;
	}

	public boolean isAlreadyExportedToBookeepingSystem() {
		return alreadyExportedToBookeepingSystem;
	}

	public void setAlreadyExportedToBookeepingSystem(boolean alreadyExportedToBookeepingSystem) {
		this.alreadyExportedToBookeepingSystem = alreadyExportedToBookeepingSystem;
	}

	public boolean isAlreadyPaid() {
		return alreadyPaid;
	}

	public void setAlreadyPaid(boolean alreadyPaid) {
		this.alreadyPaid = alreadyPaid;
	}

	public boolean isNotLastFinalInvoice() {
		return notLastFinalInvoice;
	}

	public void setNotLastFinalInvoice(boolean notLastFinalInvoice) {
		this.notLastFinalInvoice = notLastFinalInvoice;
	}

	public boolean isStatementGenerated() {
		return statementGenerated;
	}

	public void setStatementGenerated(boolean statementGenerated) {
		this.statementGenerated = statementGenerated;
	}

	public ArrayList getInvoiceLines() {
		return invoiceLines;
	}

	public void setInvoiceLines(ArrayList invoiceLines) {
		this.invoiceLines = invoiceLines;
	}

	/**
	 * Invoice headers are equal when they have the same ID.
	 */
	@Override
	public boolean equals(Object obj) {
		// Compares only getID(), so two headers with the same ID are equal whatever their number,
		// totals or lines. hashCode uses the same ID, which keeps the pair consistent for hash
		// sets and maps. An ID that changes while the header sits in such a collection leaves it
		// filed under the old hash.
		return obj instanceof InvoiceHeader && ((InvoiceHeader) obj).getID() == getID();
	}

	@Override
	public int hashCode() {
		// Long.hashCode folds the 64-bit ID into an int, matching equals, which also looks only at
		// the ID.
		return Long.hashCode(getID());
	}

	/**
	 * @return the sum of the amounts of the lines, 0 without lines
	 */
	public double getSumInvoiceLineAmounts() {
		// Adds the raw line amounts in double arithmetic without rounding. For lines of 10.50 and
		// -2.50 the result is 8.0, and a null or empty list gives 0.
		double sum = 0;
		if (invoiceLines != null) {
			for (Object line : invoiceLines) {
				sum += ((InvoiceLine) line).getAmount();
			}
		}
		return sum;
	}

	/**
	 * A credit invoice of this one, not stored yet: the same customer, period and data with the
	 * totals negated, nothing paid, not consolidated; with lines, the lines are credited too.
	 */
	public InvoiceHeader makeCreditCopy(boolean withLines) {
		// Built with the no-argument constructor, so every field not set below keeps its default.
		// Status, check number, due date, comments, house number, next-period dates, route data,
		// DTOCustomer and DTODebtor stay null. Paid amount, cash collected, payment discount and
		// discount days stay 0, the flags stay false and the parent ID stays -999.
		InvoiceHeader credit = new InvoiceHeader();
		// Keeps the original invoice number rather than drawing a new one. Referenced objects such
		// as the customer, addresses and currency are shared with the original by reference, not
		// copied.
		credit.setInvoiceNumber(invoiceNumber);
		credit.setInvoiceDate(invoiceDate);
		credit.setStartDate(startDate);
		credit.setEndDate(endDate);
		credit.setStartYear(startYear);
		credit.setStartMonth(startMonth);
		credit.setStartWeek(startWeek);
		credit.setEndYear(endYear);
		credit.setEndMonth(endMonth);
		credit.setEndWeek(endWeek);
		credit.setCustomer(customer);
		credit.setBillToCustomer(billToCustomer);
		credit.setDebtor(debtor);
		credit.setAddress(address);
		credit.setDeliveryAddress(deliveryAddress);
		credit.setContactPerson(contactPerson);
		credit.setInvoiceBusinessUnit(invoiceBusinessUnit);
		credit.setCurrency(currency);
		credit.setInvoiceFrequency(invoiceFrequency);
		credit.setDocumentType(documentType);
		credit.setInvoiceType(invoiceType);
		credit.setEDIMethod(EDIMethod);
		credit.setRealCollectionType(realCollectionType);
		// Only these three totals are negated. For example, a total of 120.00 excluding VAT
		// becomes -120.00, while dates, types and codes carry over unchanged.
		credit.setTotalAmountExclVAT(-totalAmountExclVAT);
		credit.setPayThisAmount(-payThisAmount);
		credit.setPreBilledAmount(-preBilledAmount);
		credit.setRequisitionNumber(requisitionNumber);
		credit.setFormLayoutCode(formLayoutCode);
		credit.setAccountingString(accountingString);
		credit.setCostCenter(costCenter);
		credit.setInvoiceHeaderClient(invoiceHeaderClient);
		credit.setContainResidentialService(containResidentialService);
		// Without withLines, or when this header has no lines, the copy keeps invoiceLines null.
		if (withLines && invoiceLines != null) {
			// Credits the lines with their details, then points each credit line at the new
			// header, so the credit lines belong to the copy and not to this invoice.
			ArrayList creditLines = makeCreditInvoiceLines(invoiceLines, true);
			for (Object line : creditLines) {
				((InvoiceLine) line).setInvoiceHeader(credit);
			}
			credit.setInvoiceLines(creditLines);
		}
		return credit;
	}

	/**
	 * The credit lines of the lines (see {@link InvoiceLine#makeCreditCopy()}); with details, the
	 * details of each line are credited with it.
	 */
	public static ArrayList makeCreditInvoiceLines(List<InvoiceLine> invoiceLines, boolean withDetails) {
		// Delegates with skipWeek false, so the week argument 0 is never looked at and every
		// detail is credited.
		return makeCreditInvoiceLines(invoiceLines, withDetails, false, 0);
	}

	/**
	 * The credit lines of the lines, with their details credited when withDetails is set. With
	 * skipWeek, the details of the week weekToSkip are not credited and the quantity and amount of
	 * the credit line are those of the details credited; a line left without details is dropped.
	 */
	public static ArrayList makeCreditInvoiceLines(List<InvoiceLine> invoiceLines, Boolean withDetails, boolean skipWeek, int weekToSkip) {
		// Lines are processed in list order and the result keeps that order, minus any line
		// dropped below.
		ArrayList creditLines = new ArrayList();
		for (InvoiceLine line : invoiceLines) {
			// The line itself comes from InvoiceLine.makeCreditCopy; the code below only replaces
			// its details and, with skipWeek, its quantity and amount.
			InvoiceLine credit = line.makeCreditCopy();
			// Boolean.TRUE.equals treats a null withDetails as false, so neither null nor false
			// credits details. A line whose details list is null is also kept as makeCreditCopy
			// returned it. weekToSkip therefore only takes effect when details are credited.
			if (Boolean.TRUE.equals(withDetails) && line.getAllInvoiceLineDetails() != null) {
				ArrayList details = new ArrayList();
				double quantity = 0;
				double amount = 0;
				for (Object o : line.getAllInvoiceLineDetails()) {
					InvoiceLineDetail detail = (InvoiceLineDetail) o;
					// Only the week number is compared, not the year, so details of that week in
					// any year are left out.
					if (skipWeek && detail.getWeek() == weekToSkip) {
						continue;
					}
					// Decimals -1 negates the amount without rounding. The credit detail is
					// attached to the credit line, not to the original.
					InvoiceLineDetail creditDetail = creditDetail(detail, -1);
					creditDetail.setInvoiceLine(credit);
					// The sums use the already negated values. For details of week 5 with quantity
					// 3 and amount 30 and of week 6 with quantity 2 and amount 20, skipping week 6
					// leaves quantity -3 and amount -30.
					quantity += creditDetail.getQuantity();
					amount += creditDetail.getAmount();
					details.add(creditDetail);
				}
				// Without skipWeek the sums go unused, and the credit line keeps the quantity and
				// amount that makeCreditCopy gave it.
				if (skipWeek) {
					if (details.isEmpty()) {
						// With skipWeek, a line whose details all fall in the skipped week, or
						// whose details list is empty, yields no credit line at all.
						continue;
					}
					credit.setBilledQty(quantity);
					credit.setAmount(amount);
				}
				// Replaces the details of the credit line with the new credit details, including
				// an empty list when the line had no details and skipWeek is off.
				credit.setAllInvoiceLineDetails(details);
			}
			creditLines.add(credit);
		}
		return creditLines;
	}

	/**
	 * The credits of the line details, amounts rounded to the invoice decimals of the currency of
	 * the header.
	 */
	public static ArrayList makeCreditInvoiceLineDetails(ArrayList invoiceLineDetails, InvoiceHeader invoiceHeader) {
		// Without a currency the decimals are -1, which creditDetail reads as no rounding. A null
		// invoiceHeader is not handled and throws a NullPointerException here.
		int decimals = invoiceHeader.getCurrency() != null ? invoiceHeader.getCurrency().getInvoiceAmountDecimals() : -1;
		ArrayList credits = new ArrayList();
		for (Iterator it = invoiceLineDetails.iterator(); it.hasNext();) {
			// Unlike makeCreditInvoiceLines, these credit details get no invoice line set and stay
			// unlinked. The result keeps the input order.
			credits.add(creditDetail((InvoiceLineDetail) it.next(), decimals));
		}
		return credits;
	}

	/**
	 * Builds a new detail with the period fields and the price copied unchanged and the quantity
	 * negated, so price times quantity turns negative while the price stays positive. The invoice
	 * line and any fields not listed are left at the new detail's defaults.
	 */
	private static InvoiceLineDetail creditDetail(InvoiceLineDetail detail, int decimals) {
		InvoiceLineDetail credit = new InvoiceLineDetail();
		credit.setYear(detail.getYear());
		credit.setWeek(detail.getWeek());
		credit.setStartDate(detail.getStartDate());
		credit.setEndDate(detail.getEndDate());
		credit.setPrice(detail.getPrice());
		credit.setQuantity(-detail.getQuantity());
		// A negative decimals value negates the amount as is. A value of 0 or more rounds the
		// negated amount with ABSNumberUtils.round to that many decimals, so with 2 decimals an
		// amount of 12.5 becomes -12.5 and only longer fractions change.
		credit.setAmount(decimals < 0 ? -detail.getAmount() : ABSNumberUtils.round(-detail.getAmount(), decimals));
		return credit;
	}
}
