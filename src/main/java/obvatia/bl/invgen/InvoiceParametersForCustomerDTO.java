/*
 * Holds the inputs for generating invoices for one customer: the customer and its route and stop
 * context, a date window, the documents and cost centres to bill, and a set of boolean switches.
 * Apart from the constructor, every method is a plain getter or setter, and no method reads one
 * field to compute another. A caller fills the object through its setters and then hands it on.
 * Construction turns on minimum-amount, special-charge and tax lines and tax attachment, and
 * leaves transaction creation off. Lists and sets are stored and returned by reference, so later
 * changes a caller makes to a collection it passed in are visible to later readers.
 */
package obvatia.bl.invgen;

import obvatia.bl.billing.RouteControl;
import obvatia.bl.billing.Stop;
import obvatia.bl.customer.Address;
import obvatia.bl.customer.Cluster;
import obvatia.bl.customer.CostCenter;
import obvatia.bl.customer.Customer;
import obvatia.bl.customer.Language;
import obvatia.bl.customer.PaymentTerms;
import obvatia.bl.delivery.PackingNote;
import obvatia.bl.delivery.Route;
import obvatia.bl.delivery.RouteStop;
import obvatia.bl.garment.WorkOrder;
import obvatia.bl.invgen.line.rent.InvoiceLineRentInvoiceEntities;
import obvatia.bl.plant.BusinessUnit;

import java.sql.Date;
import java.util.ArrayList;
import java.util.HashSet;

public class InvoiceParametersForCustomerDTO {


  /**
   * Fields without an initializer start as null, 0 or false, and no getter substitutes a default.
   * Readers must allow for a null customer, null dates, null lists and other null references when
   * the matching setter was never called.
   */
  private Customer      customer;
  
  private Stop stop;

  private RouteControl routeControl;
    
  private RouteStop routeStop;
  
  private Route route;

  private boolean sampleInvoice;

  /**
   * startDate and endDate are set independently, and nothing here requires both to be present or
   * startDate to come before endDate.
   */
  private Date startDate;
  private Date endDate;

  private Address address;
  /**
   * Any int is accepted unchanged, with no range check, and a fresh object reports 0.
   */
  private int invoiceType;
  private Cluster cluster;
  private String extraName1;
  private String extraName2;
  private BusinessUnit invoiceBU;

  private ArrayList<WorkOrder> workOrders;
  private boolean param1Boolean;
  private CostCenter defaultCostCenter;

  /**
   * deliveryNotes, deliveryNotesIDs and deliveryNotesExcludingTrade are separate fields. Setting
   * one neither fills nor filters the others, so a caller that needs them to agree has to set each
   * one.
   */
  private ArrayList<PackingNote>deliveryNotes;

  private ArrayList<Long> deliveryNotesIDs;

  private boolean forSalesOrder;

  private ArrayList<PackingNote>deliveryNotesExcludingTrade;
  
  private Language plantLanguage;

  private PaymentTerms paymentTerms; 
  
  private ArrayList<Date> helperDates;
  //Number of deliveries
  private int noOfDeliveries;

  private boolean direct;
  
  /**
   * This is a raw HashSet, so element types are not checked at compile time. The setter stores the
   * given set, and the getter returns that same instance.
   */
  private HashSet deliveryDates;
  
  //Parameters for customer invoice generation
  private boolean createSpecialChargeLines = false;
  /**
   * These false initializers run before the constructor body, which then sets
   * createSpecialChargeLines, createMinInvAmountLines and createTaxInvoiceLines to true. Only
   * createTransactions stays false on a new object.
   */
  private boolean createMinInvAmountLines = false;
  private boolean createTaxInvoiceLines = false;
  private boolean createTransactions = false;
  
  /**
   * This field and the five flags after it have no access modifier, so any class in
   * obvatia.bl.invgen can read or write them directly without going through the setters.
   */
  boolean settingStoreTestInvoiceJob = true;
  

  boolean generateRevenueInvoices = false;
  
  boolean alwaysAttachTaxes = false;
  
  /**
   * The field keeps the is prefix, but its accessors are isEndOfYearInvoicing() and
   * setEndOfYearInvoicing(), so bean-style tools see a property named endOfYearInvoicing.
   */
  boolean isEndOfYearInvoicing = false;

  boolean fromDeliveryNote = false;

  boolean customerChanged = false;

  //Parameter check free of charge service
  private boolean checkFreeOfCharge = false;

  /**
   * False until set, because the constructor does not touch it.
   */
  private boolean excludeSPforSplitByReference;


  /**
   * costCenters and defaultCostCenter are stored independently, and nothing checks that the
   * default appears in the list.
   */
  private ArrayList<CostCenter> costCenters;
  
  private InvoiceLineRentInvoiceEntities invoiceLineRentInvoiceEntities;

  private long plantID;
  
  private boolean differentInvoiceForSalesFromRSC;
  
  /**
   * This is a raw ArrayList, like deliveryDates. getWeighingTickets returns it untyped, so its
   * elements come back as Object and a caller must cast them before using them as a specific type.
   */
  private ArrayList weighingTickets;

  
  
  private boolean customerWithSalesNotesNotVisited;

  
  /**
   * The accessor pair spells the property differentInvoiceFromSalesFromRSC, while the field uses
   * For. Bean-style lookups therefore have to use the accessor spelling.
   */
  public boolean isDifferentInvoiceFromSalesFromRSC() {
    return differentInvoiceForSalesFromRSC;
  }
  

  /**
   * The parameter secondInvoiceFromSalesFromRSC is written unchanged to
   * differentInvoiceForSalesFromRSC, which is the value isDifferentInvoiceFromSalesFromRSC
   * returns.
   */
  public void setDifferentInvoiceFromSalesFromRSC(
      boolean secondInvoiceFromSalesFromRSC) {
    this.differentInvoiceForSalesFromRSC = secondInvoiceFromSalesFromRSC;
  }


  /**
   * @return the excludeSPforSplitByReference
   */
  public boolean isExcludeSPforSplitByReference() {
    return excludeSPforSplitByReference;
  }
  

  /**
   * @param excludeSPforSplitByReference the excludeSPforSplitByReference to set
   */
  public void setExcludeSPforSplitByReference(boolean excludeSPforSplitByReference) {
    this.excludeSPforSplitByReference = excludeSPforSplitByReference;
  }
  
  
  public ArrayList getWeighingTickets() {
    return weighingTickets;
  }

  public void setWeighingTickets(ArrayList weighingTickets) {
    this.weighingTickets = weighingTickets;
  }
  public Route getRoute() {
    return route;
  }

  public void setRoute(Route route) {
    this.route = route;
  }
  /**
   * False on a new object, because the constructor leaves it at its initializer. Only a call to
   * setCreateTransactions(true) changes it.
   */
  public boolean isCreateTransactions() {
    return createTransactions;
  }

  public void setCreateTransactions(boolean createTransactions) {
    this.createTransactions = createTransactions;
  }

  /**
   * This starts true twice over: once from the field initializer and again from the constructor.
   */
  public boolean isSettingStoreTestInvoiceJob() {
    return settingStoreTestInvoiceJob;
  }

  public void setSettingStoreTestInvoiceJob(boolean settingStoreTestInvoiceJob) {
    this.settingStoreTestInvoiceJob = settingStoreTestInvoiceJob;
  }

  public boolean isAlwaysAttachTaxes() {
    return alwaysAttachTaxes;
  }

  public void setAlwaysAttachTaxes(boolean alwaysAttachTaxes) {
    this.alwaysAttachTaxes = alwaysAttachTaxes;
  }

  public boolean isEndOfYearInvoicing() {
    return isEndOfYearInvoicing;
  }

  public void setEndOfYearInvoicing(boolean isEndOfYearInvoicing) {
    this.isEndOfYearInvoicing = isEndOfYearInvoicing;
  }

  public ArrayList<CostCenter> getCostCenters() {
    return costCenters;
  }

  public void setCostCenters(ArrayList<CostCenter> costCenters) {
    this.costCenters = costCenters;
  }

  public boolean isCreateSpecialChargeLines() {
    return createSpecialChargeLines;
  }

  public void setCreateSpecialChargeLines(boolean createSpecialChargeLines) {
    this.createSpecialChargeLines = createSpecialChargeLines;
  }

  public boolean isCreateMinInvAmountLines() {
    return createMinInvAmountLines;
  }

  public void setCreateMinInvAmountLines(boolean createMinInvAmountLines) {
    this.createMinInvAmountLines = createMinInvAmountLines;
  }

  public boolean isCreateTaxInvoiceLines() {
    return createTaxInvoiceLines;
  }

  public void setCreateTaxInvoiceLines(boolean createTaxInvoiceLines) {
    this.createTaxInvoiceLines = createTaxInvoiceLines;
  }

  public HashSet getDeliveryDates() {
    return deliveryDates;
  }

  public void setDeliveryDates(HashSet deliveryDates) {
    this.deliveryDates = deliveryDates;
  }

  public ArrayList<Date> getHelperDates() {
    return helperDates;
  }

  public void setHelperDates(ArrayList<Date> helperDates) {
    this.helperDates = helperDates;
  }

  /**
   * This is a stored count, not derived from deliveryDates or helperDates, so it changes only
   * through setNoOfDeliveries.
   */
  public int getNoOfDeliveries() {
    return noOfDeliveries;
  }

  public void setNoOfDeliveries(int noOfDeliveries) {
    this.noOfDeliveries = noOfDeliveries;
  }

  public boolean isDirect() {
    return direct;
  }

  public void setDirect(boolean direct) {
    this.direct = direct;
  }

  public Language getPlantLanguage() {
    return plantLanguage;
  }

  public void setPlantLanguage(Language plantLanguage) {
    this.plantLanguage = plantLanguage;
  }

  public ArrayList<PackingNote> getDeliveryNotesExcludingTrade() {
    return deliveryNotesExcludingTrade;
  }

  public void setDeliveryNotesExcludingTrade(ArrayList<PackingNote> deliveryNotesExcludingTrade) {
    this.deliveryNotesExcludingTrade = deliveryNotesExcludingTrade;
  }

  public boolean isForSalesOrder() {
    return forSalesOrder;
  }

  public void setForSalesOrder(boolean forSalesOrder) {
    this.forSalesOrder = forSalesOrder;
  }

  public ArrayList<Long> getDeliveryNotesIDs() {
    return deliveryNotesIDs;
  }

  public void setDeliveryNotesIDs(ArrayList<Long> deliveryNotesIDs) {
    this.deliveryNotesIDs = deliveryNotesIDs;
  }

  public CostCenter getDefaultCostCenter() {
    return defaultCostCenter;
  }

  public void setDefaultCostCenter(CostCenter defaultCostCenter) {
    this.defaultCostCenter = defaultCostCenter;
  }

  public boolean isParam1Boolean() {
    return param1Boolean;
  }

  public void setParam1Boolean(boolean param1Boolean) {
    this.param1Boolean = param1Boolean;
  }

  /**
   * The matching setter, setInvoiceBU, is declared further down and takes its argument under the
   * name businessUnit.
   */
  public BusinessUnit getInvoiceBU() {
    return invoiceBU;
  }

  public Customer getCustomer() {
    return customer;
  }

  public void setCustomer(Customer customer) {
    this.customer = customer;
  }

  public Stop getStop() {
    return stop;
  }

  public void setStop(Stop stop) {
    this.stop = stop;
  }

  public RouteControl getRouteControl() {
    return routeControl;
  }

  public void setRouteControl(RouteControl routeControl) {
    this.routeControl = routeControl;
  }

  public RouteStop getRouteStop() {
    return routeStop;
  }

  public void setRouteStop(RouteStop routeStop) {
    this.routeStop = routeStop;
  }

  public boolean isSampleInvoice() {
    return sampleInvoice;
  }

  public void setSampleInvoice(boolean sampleInvoice) {
    this.sampleInvoice = sampleInvoice;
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

  public Address getAddress() {
    return address;
  }

  public void setAddress(Address address) {
    this.address = address;
  }

  public boolean isGenerateRevenueInvoices() {
    return generateRevenueInvoices;
  }

  public void setGenerateRevenueInvoices(boolean generateRevenueInvoices) {
    this.generateRevenueInvoices = generateRevenueInvoices;
  }

  public int getInvoiceType() {
    return invoiceType;
  }

  public void setInvoiceType(int invoiceType) {
    this.invoiceType = invoiceType;
  }

  public Cluster getCluster() {
    return cluster;
  }

  public void setCluster(Cluster cluster) {
    this.cluster = cluster;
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

  public void setInvoiceBU(BusinessUnit businessUnit) {
    this.invoiceBU = businessUnit;
  }

  public ArrayList<WorkOrder> getWorkOrders() {
    return workOrders;
  }

  public void setWorkOrders(ArrayList<WorkOrder> workOrders) {
    this.workOrders = workOrders;
  }

  public ArrayList<PackingNote> getDeliveryNotes() {
    return deliveryNotes;
  }

  public void setDeliveryNotes(ArrayList<PackingNote> deliveryNotes) {
    this.deliveryNotes = deliveryNotes;
  }

  public PaymentTerms getPaymentTerms() {
    return paymentTerms;
  }

  public void setPaymentTerms(PaymentTerms paymentTerms) {
    this.paymentTerms = paymentTerms;
  }

  public boolean isFromDeliveryNote() {
    return fromDeliveryNote;
  }

  public void setFromDeliveryNote(boolean fromDeliveryNote) {
    this.fromDeliveryNote = fromDeliveryNote;
  }


  /**
   * @return the invoiceLineRentInvoiceEntities
   */
  public InvoiceLineRentInvoiceEntities getInvoiceLineRentInvoiceEntities() {
    return invoiceLineRentInvoiceEntities;
  }


  /**
   * @param invoiceLineRentInvoiceEntities the invoiceLineRentInvoiceEntities to set
   */
  public void setInvoiceLineRentInvoiceEntities(
      InvoiceLineRentInvoiceEntities invoiceLineRentInvoiceEntities) {
    this.invoiceLineRentInvoiceEntities = invoiceLineRentInvoiceEntities;
  }

  /**
   * The field is package-private, so code in obvatia.bl.invgen can change it without calling
   * setCustomerChanged.
   */
  public boolean isCustomerChanged() {
    return customerChanged;
  }

  public void setCustomerChanged(boolean customerChanged) {
    this.customerChanged = customerChanged;
  }

  public boolean isCheckFreeOfCharge() {
    return checkFreeOfCharge;
  }

  public void setCheckFreeOfCharge(boolean checkFreeOfCharge) {
    this.checkFreeOfCharge = checkFreeOfCharge;
  }


  /**
   * @return the plantID
   */
  public long getPlantID() {
    return plantID;
  }


  /**
   * @param plantID the plantID to set
   */
  public void setPlantID(long plantID) {
    this.plantID = plantID;
  }

  /**
   * Only these five switches are assigned here, and every other field keeps the value from its
   * declaration. As a result, createTransactions, generateRevenueInvoices and checkFreeOfCharge
   * remain false.
   */
  public InvoiceParametersForCustomerDTO() {
    super();
    setCreateMinInvAmountLines(true);
    setCreateSpecialChargeLines(true);
    setCreateTaxInvoiceLines(true);
    setAlwaysAttachTaxes(true);
    setSettingStoreTestInvoiceJob(true);
  }


  public boolean isCustomerWithSalesNotesNotVisited() {
    return customerWithSalesNotesNotVisited;
  }


  /**
   * Stores the argument unchanged, so passing true makes isCustomerWithSalesNotesNotVisited return
   * true.
   */
  public void setCustomerWithSalesNotesNotVisited(boolean customerVisitedWithSalesNotes) {
    this.customerWithSalesNotesNotVisited = customerVisitedWithSalesNotes;
  }
}
