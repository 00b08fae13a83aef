/*
 * Holds one customer's master data and the settings of its billing, garment and delivery services,
 * as a bean with a single piece of logic: the delivery-day checks. Both constructors run
 * fillDefaultValues after the superclass constructor, so every reference starts null, every flag
 * false and every code 0. The lists filled for an invoice run or a web-service answer stay null
 * until a loader sets them. isBilledGarmOnDate and isBilledLinenOnDate both pass their list to
 * isDeliveryDay, which matches the day number of a date against the IDs of the Day entries.
 * Equality and hashing rest on the ID once it is above 0; until then a customer equals only
 * itself.
 */
package obvatia.bl.customer;

import obvatia.bl.PersistentObject;
import obvatia.bl.billing.CityCounty;
import obvatia.bl.billing.CreditCardChargeSchedule;
import obvatia.bl.billing.CustomerBillingComment;
import obvatia.bl.billing.CustomerSpecialCharge;
import obvatia.bl.billing.InvoiceFrequency;
import obvatia.bl.billing.States;
import obvatia.bl.garment.LabelLayout;
import obvatia.bl.garment.StockRoom;
import obvatia.bl.plant.BusinessUnit;
import obvatia.bl.plant.Employee;
import obvatia.bl.pwb.CustomerResidentialSettings;
import obvatia.util.ABSDateUtils;

import java.sql.Date;
import java.util.List;

/**
 * A customer of the laundry (table CUSTOMER): its number and names, addresses, the debtor that
 * pays its invoices and its master account, its defaults (business units, currency, language,
 * country) and the settings of its billing, garment and delivery services. Two customers are the
 * same when they have the same ID.
 */
public class Customer extends PersistentObject {

	private static final long serialVersionUID = 1L;

	/**
	 * The customer number the users know the customer by (CUSTOMERNUMBER).
	 */
	private long number;

	private String name;

	private String searchName;

	private String legalName;

	private String extraname1;

	private String extraname2;

	private String legacyCustomerNumber;

	private String phoneNo;

	private String faxNo;

	private String eMail;

	private String vatNumber;

	private boolean taxable;

	/**
	 * fillDefaultValues sets this to false, so a Customer made in code is inactive until
	 * setActive(true) is called.
	 */
	private boolean active;

	/**
	 * Both dates are JDBC dates and stay null until set.
	 */
	private Date dateActive;

	private Date dateInactive;

	/**
	 * The kind of customer; type 1 is always invoiced at the invoice address of its debtor, type 3
	 * takes its stock from a truck.
	 */
	private int customerType;

	/**
	 * To whom the items the customer owns are related: 0 none, 1 the customer itself, 2 its debtor,
	 * 3 its master account, 4 its common customer, 5 its other customer.
	 */
	private int customerRelated;

	/**
	 * The visit address and the invoice address are separate objects; nothing in this class falls
	 * back from one to the other when one is null.
	 */
	private Address visitAddress;

	private Address invoiceAddress;

	private Country country;

	/**
	 * Null by default; this class does not fall back to the default currency of the country when
	 * it is not set.
	 */
	private Currency currency;

	private Language language;

	/**
	 * The customer that pays the invoices (itself when it pays its own).
	 */
	private Debtor debtor;

	/**
	 * 1 when the customer has no master account of its own.
	 */
	private int useMasterAccount;

	private MasterAccount masterAccount;

	private int associationType;

	private Chain chain;

	/**
	 * References to other Customer objects. Because equals compares IDs, a reference loaded
	 * separately still equals the same customer loaded elsewhere, as long as both have a positive
	 * ID.
	 */
	private Customer commonCustomer;

	private Customer otherCustomer;

	private MarketSegment marketSegment;

	private SalesArea salesArea;

	private Employee salesEmployee1;

	private CustomerRanking customerRanking;

	private BusinessUnit defaultBU;

	private BusinessUnit defaultInvoiceBU;

	private CustomerBillingInfo customerBillingInfo;

	private CreditCardChargeSchedule creditCardChargeSchedule;

	/**
	 * The payment method; with 1 the lines of the invoices are charged (extended) and cash delay
	 * lines are made.
	 */
	private int paymentMethod;

	/**
	 * How the customer pays, e.g. by credit card or (4) by e-invoice.
	 */
	private int paymentType;

	private InvoiceFrequency invoiceFrequency;

	private boolean splitInvoicesPerActivity;

	/**
	 * 0 when the invoices of the customer are not split.
	 */
	private int splitInvoices;

	private boolean directInvDeliveries;

	private boolean directInvCleanWeights;

	private boolean directInvSoilWeights;

	private boolean cashDelayCharge;

	/**
	 * The comment printed on the invoices, loaded for the invoice run.
	 */
	private CustomerBillingComment invoiceComment;

	/**
	 * The special charges of the customer, loaded for the invoice run.
	 */
	private List<CustomerSpecialCharge> allSpecialCharges;

	/**
	 * The activities of the customer, loaded for the invoice run.
	 */
	private List<CustomerActivities> allCustomerActivities;

	private States states;

	private CityCounty cityTaxAuthority;

	private CityCounty countyTaxAuthority;

	/**
	 * The days of the week (1 Monday to 7 Sunday) on which garments are delivered and billed.
	 */
	private List<Day> garmentDeliveryDays;

	/**
	 * The days of the week (1 Monday to 7 Sunday) on which linen is delivered and billed.
	 */
	private List<Day> linenDeliveryDays;

	/**
	 * The garment insurance of the customer: 1 to 7 an insurance type; under budget protection a
	 * code of eight positions, one per protected risk (11111111 none selected).
	 */
	private int garmentInsurance;

	private int garmentRentSpecification;

	private CustomerGeneral customerGeneral;

	private CustomerExtraInfo customerExtraInfo;

	private CustomerBudgetProtection customerBudgetProtection;

	private CustomerResidentialSettings customerResidentialSettings;

	private LabelLayout codeLabelLayout;

	private LabelLayout nameLabelLayout;

	private StockRoom orderingStockRoom;

	private boolean lockerManagement;

	/**
	 * The lockerManagement flag and this settings object are set independently; fillDefaultValues
	 * clears both of them.
	 */
	private CustomerLockerManagement customerLockerManagement;

	private boolean usesGarmentDispenser;

	private boolean wearerGarmentsBudget;

	/**
	 * Whether work orders are delivered in phases: 0 not unless the order says so, 1 yes unless the
	 * order says otherwise, 2 never.
	 */
	private int phasedDeliveryWO;

	private int allocationMethod;

	private boolean bulkDelivery;

	private boolean usesBundles;

	private boolean correctShortages;

	private boolean correctOverDeliveries;

	/**
	 * The level consignment notes are made at; 2 per department.
	 */
	private int consignmentNoteLevel;

	private boolean suppressPrintDelNoteBatch;

	private boolean importOccupancyHHT;

	private int ownedContainer;

	/**
	 * The delivery schemes (contracts per customer) collected for a web-service answer.
	 */
	private List<?> allDeliverySchemes;

	/**
	 * The date the customer was recorded as lost.
	 */
	private Date lostDate;

	/**
	 * The weeks the contract still ran when the customer was lost.
	 */
	private long contractWeeksLeft;

	/**
	 * The revenue per week lost with the customer.
	 */
	private double lostRevenueAmount;

	/**
	 * Whether the customer has reason codes of its own (filled by the lists that count them).
	 */
	private boolean hasReasonCodes;

	/**
	 * A text a query returns with the customer, e.g. which of its addresses (VISIT, MAIL, INVOICE)
	 * a row is about.
	 */
	private String dummyString;

	/**
	 * The ID comes from the superclass constructor, and it decides equality: at 0 or below, the
	 * customer equals only itself.
	 */
	public Customer() {
		super();
		fillDefaultValues();
	}

	/**
	 * Called with the ID of a stored customer, this gives a lightweight key: with an ID above 0 it
	 * equals and hashes like any other Customer with that ID, whatever its other fields hold.
	 */
	public Customer(long ID) {
		super(ID);
		fillDefaultValues();
	}

	@Override
	public void fillDefaultValues() {
		number = 0;
		name = null;
		searchName = null;
		legalName = null;
		extraname1 = null;
		extraname2 = null;
		legacyCustomerNumber = null;
		phoneNo = null;
		faxNo = null;
		eMail = null;
		vatNumber = null;
		taxable = false;
		active = false;
		dateActive = null;
		dateInactive = null;
		customerType = 0;
		customerRelated = 0;
		visitAddress = null;
		invoiceAddress = null;
		country = null;
		currency = null;
		language = null;
		debtor = null;
		useMasterAccount = 0;
		masterAccount = null;
		associationType = 0;
		chain = null;
		commonCustomer = null;
		otherCustomer = null;
		marketSegment = null;
		salesArea = null;
		salesEmployee1 = null;
		customerRanking = null;
		defaultBU = null;
		defaultInvoiceBU = null;
		customerBillingInfo = null;
		creditCardChargeSchedule = null;
		paymentMethod = 0;
		paymentType = 0;
		invoiceFrequency = null;
		splitInvoicesPerActivity = false;
		splitInvoices = 0;
		directInvDeliveries = false;
		directInvCleanWeights = false;
		directInvSoilWeights = false;
		cashDelayCharge = false;
		// The invoice-run data is cleared along with everything else; after a reset, these getters
		// return null until a loader sets them again.
		invoiceComment = null;
		allSpecialCharges = null;
		allCustomerActivities = null;
		states = null;
		cityTaxAuthority = null;
		countyTaxAuthority = null;
		// With null delivery-day lists, isBilledGarmOnDate and isBilledLinenOnDate return false
		// for every date.
		garmentDeliveryDays = null;
		linenDeliveryDays = null;
		// 0 is none of the insurance types 1 to 7.
		garmentInsurance = 0;
		garmentRentSpecification = 0;
		customerGeneral = null;
		customerExtraInfo = null;
		customerBudgetProtection = null;
		customerResidentialSettings = null;
		codeLabelLayout = null;
		nameLabelLayout = null;
		orderingStockRoom = null;
		lockerManagement = false;
		customerLockerManagement = null;
		usesGarmentDispenser = false;
		wearerGarmentsBudget = false;
		phasedDeliveryWO = 0;
		allocationMethod = 0;
		bulkDelivery = false;
		usesBundles = false;
		correctShortages = false;
		correctOverDeliveries = false;
		consignmentNoteLevel = 0;
		suppressPrintDelNoteBatch = false;
		importOccupancyHHT = false;
		ownedContainer = 0;
		allDeliverySchemes = null;
		lostDate = null;
		contractWeeksLeft = 0;
		lostRevenueAmount = 0;
		hasReasonCodes = false;
		dummyString = null;
	}

	/**
	 * @return whether garments are delivered, and so billed, on the day of the week of the date
	 */
	public boolean isBilledGarmOnDate(java.util.Date date) {
		// A java.sql.Date is accepted here too, because it extends java.util.Date.
		return isDeliveryDay(garmentDeliveryDays, date);
	}

	/**
	 * @return whether linen is delivered, and so billed, on the day of the week of the date
	 */
	public boolean isBilledLinenOnDate(java.util.Date date) {
		// The same check as for garments, but against the linen list; a day can be a linen day
		// without being a garment day.
		return isDeliveryDay(linenDeliveryDays, date);
	}

	/**
	 * Shared by both billing checks. It is static, so it uses only the list and the date passed in
	 * and never reads this customer's fields.
	 */
	private static boolean isDeliveryDay(List<Day> deliveryDays, java.util.Date date) {
		// A null date or a null list means no delivery, so the result is false. An empty list also
		// ends in false, because the loop below finds no match.
		if (date == null || deliveryDays == null) {
			return false;
		}
		// This day number must use the same numbering as the Day IDs, or the match below never
		// hits.
		int dayOfWeek = ABSDateUtils.getABSDayOfWeek(date);
		// A linear scan that stops at the first matching ID, so duplicates in the list do no harm.
		// For example, with Day IDs 1, 3 and 5, a day number of 3 gives true and a day number of 4
		// gives false.
		for (Day day : deliveryDays) {
			// Null entries in the list are skipped, so they do not throw.
			if (day != null && day.getID() == dayOfWeek) {
				return true;
			}
		}
		return false;
	}

	/**
	 * The customer number users see is separate from the persistence ID that equals and hashCode
	 * use. Two objects with the same number but different IDs are not equal.
	 */
	public long getNumber() {
		return number;
	}

	public void setNumber(long number) {
		this.number = number;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getSearchName() {
		return searchName;
	}

	public void setSearchName(String searchName) {
		this.searchName = searchName;
	}

	public String getLegalName() {
		return legalName;
	}

	public void setLegalName(String legalName) {
		this.legalName = legalName;
	}

	public String getExtraname1() {
		return extraname1;
	}

	public void setExtraname1(String extraname1) {
		this.extraname1 = extraname1;
	}

	public String getExtraname2() {
		return extraname2;
	}

	public void setExtraname2(String extraname2) {
		this.extraname2 = extraname2;
	}

	public String getLegacyCustomerNumber() {
		return legacyCustomerNumber;
	}

	public void setLegacyCustomerNumber(String legacyCustomerNumber) {
		this.legacyCustomerNumber = legacyCustomerNumber;
	}

	public String getPhoneNo() {
		return phoneNo;
	}

	public void setPhoneNo(String phoneNo) {
		this.phoneNo = phoneNo;
	}

	public String getFaxNo() {
		return faxNo;
	}

	public void setFaxNo(String faxNo) {
		this.faxNo = faxNo;
	}

	public String getEMail() {
		return eMail;
	}

	public void setEMail(String eMail) {
		this.eMail = eMail;
	}

	public String getVatNumber() {
		return vatNumber;
	}

	public void setVatNumber(String vatNumber) {
		this.vatNumber = vatNumber;
	}

	public boolean isTaxable() {
		return taxable;
	}

	public void setTaxable(boolean taxable) {
		this.taxable = taxable;
	}

	public boolean isActive() {
		return active;
	}

	public void setActive(boolean active) {
		this.active = active;
	}

	public Date getDateActive() {
		return dateActive;
	}

	public void setDateActive(Date dateActive) {
		this.dateActive = dateActive;
	}

	public Date getDateInactive() {
		return dateInactive;
	}

	public void setDateInactive(Date dateInactive) {
		this.dateInactive = dateInactive;
	}

	public int getCustomerType() {
		return customerType;
	}

	/**
	 * Stores any int as given; values outside the kinds listed in the field comment are not
	 * rejected here.
	 */
	public void setCustomerType(int customerType) {
		this.customerType = customerType;
	}

	public int getCustomerRelated() {
		return customerRelated;
	}

	public void setCustomerRelated(int customerRelated) {
		this.customerRelated = customerRelated;
	}

	public Address getVisitAddress() {
		return visitAddress;
	}

	public void setVisitAddress(Address visitAddress) {
		this.visitAddress = visitAddress;
	}

	public Address getInvoiceAddress() {
		return invoiceAddress;
	}

	public void setInvoiceAddress(Address invoiceAddress) {
		this.invoiceAddress = invoiceAddress;
	}

	public Country getCountry() {
		return country;
	}

	public void setCountry(Country country) {
		this.country = country;
	}

	public Currency getCurrency() {
		return currency;
	}

	public void setCurrency(Currency currency) {
		this.currency = currency;
	}

	public Language getLanguage() {
		return language;
	}

	public void setLanguage(Language language) {
		this.language = language;
	}

	public Debtor getDebtor() {
		return debtor;
	}

	public void setDebtor(Debtor debtor) {
		this.debtor = debtor;
	}

	public int getUseMasterAccount() {
		return useMasterAccount;
	}

	public void setUseMasterAccount(int useMasterAccount) {
		this.useMasterAccount = useMasterAccount;
	}

	public MasterAccount getMasterAccount() {
		return masterAccount;
	}

	public void setMasterAccount(MasterAccount masterAccount) {
		this.masterAccount = masterAccount;
	}

	public int getAssociationType() {
		return associationType;
	}

	public void setAssociationType(int associationType) {
		this.associationType = associationType;
	}

	public Chain getChain() {
		return chain;
	}

	public void setChain(Chain chain) {
		this.chain = chain;
	}

	public Customer getCommonCustomer() {
		return commonCustomer;
	}

	public void setCommonCustomer(Customer commonCustomer) {
		this.commonCustomer = commonCustomer;
	}

	public Customer getOtherCustomer() {
		return otherCustomer;
	}

	public void setOtherCustomer(Customer otherCustomer) {
		this.otherCustomer = otherCustomer;
	}

	public MarketSegment getMarketSegment() {
		return marketSegment;
	}

	public void setMarketSegment(MarketSegment marketSegment) {
		this.marketSegment = marketSegment;
	}

	public SalesArea getSalesArea() {
		return salesArea;
	}

	public void setSalesArea(SalesArea salesArea) {
		this.salesArea = salesArea;
	}

	public Employee getSalesEmployee1() {
		return salesEmployee1;
	}

	public void setSalesEmployee1(Employee salesEmployee1) {
		this.salesEmployee1 = salesEmployee1;
	}

	public CustomerRanking getCustomerRanking() {
		return customerRanking;
	}

	public void setCustomerRanking(CustomerRanking customerRanking) {
		this.customerRanking = customerRanking;
	}

	public BusinessUnit getDefaultBU() {
		return defaultBU;
	}

	public void setDefaultBU(BusinessUnit defaultBU) {
		this.defaultBU = defaultBU;
	}

	public BusinessUnit getDefaultInvoiceBU() {
		return defaultInvoiceBU;
	}

	public void setDefaultInvoiceBU(BusinessUnit defaultInvoiceBU) {
		this.defaultInvoiceBU = defaultInvoiceBU;
	}

	public CustomerBillingInfo getCustomerBillingInfo() {
		return customerBillingInfo;
	}

	public void setCustomerBillingInfo(CustomerBillingInfo customerBillingInfo) {
		this.customerBillingInfo = customerBillingInfo;
	}

	public CreditCardChargeSchedule getCreditCardChargeSchedule() {
		return creditCardChargeSchedule;
	}

	public void setCreditCardChargeSchedule(CreditCardChargeSchedule creditCardChargeSchedule) {
		this.creditCardChargeSchedule = creditCardChargeSchedule;
	}

	public int getPaymentMethod() {
		return paymentMethod;
	}

	public void setPaymentMethod(int paymentMethod) {
		this.paymentMethod = paymentMethod;
	}

	public int getPaymentType() {
		return paymentType;
	}

	public void setPaymentType(int paymentType) {
		this.paymentType = paymentType;
	}

	public InvoiceFrequency getInvoiceFrequency() {
		return invoiceFrequency;
	}

	public void setInvoiceFrequency(InvoiceFrequency invoiceFrequency) {
		this.invoiceFrequency = invoiceFrequency;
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

	public boolean isCashDelayCharge() {
		return cashDelayCharge;
	}

	public void setCashDelayCharge(boolean cashDelayCharge) {
		this.cashDelayCharge = cashDelayCharge;
	}

	public CustomerBillingComment getInvoiceComment() {
		return invoiceComment;
	}

	public void setInvoiceComment(CustomerBillingComment invoiceComment) {
		this.invoiceComment = invoiceComment;
	}

	public List<CustomerSpecialCharge> getAllSpecialCharges() {
		return allSpecialCharges;
	}

	/**
	 * Keeps the caller's list itself, not a copy, so later changes to that list show through
	 * getAllSpecialCharges.
	 */
	public void setAllSpecialCharges(List<CustomerSpecialCharge> allSpecialCharges) {
		this.allSpecialCharges = allSpecialCharges;
	}

	public List<CustomerActivities> getAllCustomerActivities() {
		return allCustomerActivities;
	}

	public void setAllCustomerActivities(List<CustomerActivities> allCustomerActivities) {
		this.allCustomerActivities = allCustomerActivities;
	}

	public States getStates() {
		return states;
	}

	public void setStates(States states) {
		this.states = states;
	}

	public CityCounty getCityTaxAuthority() {
		return cityTaxAuthority;
	}

	public void setCityTaxAuthority(CityCounty cityTaxAuthority) {
		this.cityTaxAuthority = cityTaxAuthority;
	}

	public CityCounty getCountyTaxAuthority() {
		return countyTaxAuthority;
	}

	public void setCountyTaxAuthority(CityCounty countyTaxAuthority) {
		this.countyTaxAuthority = countyTaxAuthority;
	}

	public List<Day> getGarmentDeliveryDays() {
		return garmentDeliveryDays;
	}

	/**
	 * Stores the list reference as given, so changing that list later changes what
	 * isBilledGarmOnDate answers.
	 */
	public void setGarmentDeliveryDays(List<Day> garmentDeliveryDays) {
		this.garmentDeliveryDays = garmentDeliveryDays;
	}

	public List<Day> getLinenDeliveryDays() {
		return linenDeliveryDays;
	}

	/**
	 * The same applies to the linen list and isBilledLinenOnDate.
	 */
	public void setLinenDeliveryDays(List<Day> linenDeliveryDays) {
		this.linenDeliveryDays = linenDeliveryDays;
	}

	public int getGarmentInsurance() {
		return garmentInsurance;
	}

	/**
	 * Accepts both forms in the field comment: a type from 1 to 7, or the eight-position code. The
	 * largest eight-digit code, 99999999, is below the int limit of 2147483647, so it fits.
	 */
	public void setGarmentInsurance(int garmentInsurance) {
		this.garmentInsurance = garmentInsurance;
	}

	public int getGarmentRentSpecification() {
		return garmentRentSpecification;
	}

	public void setGarmentRentSpecification(int garmentRentSpecification) {
		this.garmentRentSpecification = garmentRentSpecification;
	}

	public CustomerGeneral getCustomerGeneral() {
		return customerGeneral;
	}

	public void setCustomerGeneral(CustomerGeneral customerGeneral) {
		this.customerGeneral = customerGeneral;
	}

	public CustomerExtraInfo getCustomerExtraInfo() {
		return customerExtraInfo;
	}

	public void setCustomerExtraInfo(CustomerExtraInfo customerExtraInfo) {
		this.customerExtraInfo = customerExtraInfo;
	}

	public CustomerBudgetProtection getCustomerBudgetProtection() {
		return customerBudgetProtection;
	}

	public void setCustomerBudgetProtection(CustomerBudgetProtection customerBudgetProtection) {
		this.customerBudgetProtection = customerBudgetProtection;
	}

	public CustomerResidentialSettings getCustomerResidentialSettings() {
		return customerResidentialSettings;
	}

	public void setCustomerResidentialSettings(CustomerResidentialSettings customerResidentialSettings) {
		this.customerResidentialSettings = customerResidentialSettings;
	}

	public LabelLayout getCodeLabelLayout() {
		return codeLabelLayout;
	}

	public void setCodeLabelLayout(LabelLayout codeLabelLayout) {
		this.codeLabelLayout = codeLabelLayout;
	}

	public LabelLayout getNameLabelLayout() {
		return nameLabelLayout;
	}

	public void setNameLabelLayout(LabelLayout nameLabelLayout) {
		this.nameLabelLayout = nameLabelLayout;
	}

	public StockRoom getOrderingStockRoom() {
		return orderingStockRoom;
	}

	public void setOrderingStockRoom(StockRoom orderingStockRoom) {
		this.orderingStockRoom = orderingStockRoom;
	}

	public boolean isLockerManagement() {
		return lockerManagement;
	}

	public void setLockerManagement(boolean lockerManagement) {
		this.lockerManagement = lockerManagement;
	}

	public CustomerLockerManagement getCustomerLockerManagement() {
		return customerLockerManagement;
	}

	public void setCustomerLockerManagement(CustomerLockerManagement customerLockerManagement) {
		this.customerLockerManagement = customerLockerManagement;
	}

	public boolean isUsesGarmentDispenser() {
		return usesGarmentDispenser;
	}

	public void setUsesGarmentDispenser(boolean usesGarmentDispenser) {
		this.usesGarmentDispenser = usesGarmentDispenser;
	}

	public boolean isWearerGarmentsBudget() {
		return wearerGarmentsBudget;
	}

	public void setWearerGarmentsBudget(boolean wearerGarmentsBudget) {
		this.wearerGarmentsBudget = wearerGarmentsBudget;
	}

	public int getPhasedDeliveryWO() {
		return phasedDeliveryWO;
	}

	public void setPhasedDeliveryWO(int phasedDeliveryWO) {
		this.phasedDeliveryWO = phasedDeliveryWO;
	}

	public int getAllocationMethod() {
		return allocationMethod;
	}

	public void setAllocationMethod(int allocationMethod) {
		this.allocationMethod = allocationMethod;
	}

	public boolean isBulkDelivery() {
		return bulkDelivery;
	}

	public void setBulkDelivery(boolean bulkDelivery) {
		this.bulkDelivery = bulkDelivery;
	}

	public boolean isUsesBundles() {
		return usesBundles;
	}

	public void setUsesBundles(boolean usesBundles) {
		this.usesBundles = usesBundles;
	}

	public boolean isCorrectShortages() {
		return correctShortages;
	}

	public void setCorrectShortages(boolean correctShortages) {
		this.correctShortages = correctShortages;
	}

	public boolean isCorrectOverDeliveries() {
		return correctOverDeliveries;
	}

	public void setCorrectOverDeliveries(boolean correctOverDeliveries) {
		this.correctOverDeliveries = correctOverDeliveries;
	}

	public int getConsignmentNoteLevel() {
		return consignmentNoteLevel;
	}

	public void setConsignmentNoteLevel(int consignmentNoteLevel) {
		this.consignmentNoteLevel = consignmentNoteLevel;
	}

	public boolean isSuppressPrintDelNoteBatch() {
		return suppressPrintDelNoteBatch;
	}

	public void setSuppressPrintDelNoteBatch(boolean suppressPrintDelNoteBatch) {
		this.suppressPrintDelNoteBatch = suppressPrintDelNoteBatch;
	}

	public boolean isImportOccupancyHHT() {
		return importOccupancyHHT;
	}

	public void setImportOccupancyHHT(boolean importOccupancyHHT) {
		this.importOccupancyHHT = importOccupancyHHT;
	}

	public int getOwnedContainer() {
		return ownedContainer;
	}

	public void setOwnedContainer(int ownedContainer) {
		this.ownedContainer = ownedContainer;
	}

	/**
	 * The element type is left open as List<?>, so callers cast the elements themselves, and the
	 * setter accepts a list of any element type.
	 */
	public List<?> getAllDeliverySchemes() {
		return allDeliverySchemes;
	}

	public void setAllDeliverySchemes(List<?> allDeliverySchemes) {
		this.allDeliverySchemes = allDeliverySchemes;
	}

	public Date getLostDate() {
		return lostDate;
	}

	public void setLostDate(Date lostDate) {
		this.lostDate = lostDate;
	}

	public long getContractWeeksLeft() {
		return contractWeeksLeft;
	}

	public void setContractWeeksLeft(long contractWeeksLeft) {
		this.contractWeeksLeft = contractWeeksLeft;
	}

	public double getLostRevenueAmount() {
		return lostRevenueAmount;
	}

	public void setLostRevenueAmount(double lostRevenueAmount) {
		this.lostRevenueAmount = lostRevenueAmount;
	}

	public boolean isHasReasonCodes() {
		return hasReasonCodes;
	}

	public void setHasReasonCodes(boolean hasReasonCodes) {
		this.hasReasonCodes = hasReasonCodes;
	}

	public String getDummyString() {
		return dummyString;
	}

	public void setDummyString(String dummyString) {
		this.dummyString = dummyString;
	}

	@Override
	public boolean equals(Object obj) {
		// The same instance is always equal to itself, even when its ID is 0 or below.
		if (this == obj) {
			return true;
		}
		// A customer whose own ID is 0 or below never equals another object, and an object that is
		// not a Customer never equals one. Subclasses of Customer pass the instanceof test.
		if (!(obj instanceof Customer) || getID() <= 0) {
			return false;
		}
		// When this ID is positive, the two are equal only if the IDs match. For example, new
		// Customer(42) equals a fully loaded customer with ID 42, whatever its name. A positive ID
		// never matches one at or below 0, so equality stays symmetric.
		return getID() == ((Customer) obj).getID();
	}

	@Override
	public int hashCode() {
		// Matches equals: an ID at or below 0 hashes by identity, and a positive ID hashes by
		// Long.hashCode. A customer's hash changes when it gets a positive ID, so it should have
		// that ID before it is used as a key in a hash set or map.
		return getID() <= 0 ? System.identityHashCode(this) : Long.hashCode(getID());
	}
}
