/*
 * Holds the values used to invoice one client: the invoice date and period, address, client and
 * contact person, cluster, invoice business unit and integer type codes. It also holds the price
 * and discount lists and raw lists of delivery notes, charges, labels and batches. Every getter
 * returns the stored reference and every setter stores the given one, so a caller that changes a
 * list it received changes what this object holds. Two getters create an empty list on first
 * access; the others can return null.
 */
package obvatia.bl.invgen;

import obvatia.bl.customer.Address;
import obvatia.bl.customer.Cluster;
import obvatia.bl.customer.CostCenter;
import obvatia.bl.customer.DiscountListPerCustomer;
import obvatia.bl.customer.PriceListPerCustomer;
import obvatia.bl.plant.BusinessUnit;
import obvatia.bl.pwb.Client;
import obvatia.bl.pwb.ClientContactPerson;

import java.sql.Date;
import java.util.ArrayList;
import java.util.List;

/**
 * A plain mutable holder with no validation. Nothing checks that the dates are ordered or that the
 * lists agree with each other.
 */
public class InvoiceParametersForClientDTO {
    
    /**
     * Raw lists are used throughout. Element types are not declared, so readers must cast, and the
     * compiler cannot catch an element of the wrong type.
     */
    private ArrayList clientDeliveryNotesPerClient;
    
    /**
     * java.sql.Date rather than java.util.Date, the type JDBC uses for date-only values.
     */
    private Date invoiceDate;
    private Address address;
    private boolean generateRevenueInvoices;
    /**
     * A plain int code with no range check here. Its meaning comes from the code that reads it.
     */
    private int invoiceType;
    private Cluster cluster;
    private String extraName1;
    private String extraName2;
    private ClientContactPerson clientContactPerson;
    private Client client;
    private BusinessUnit invoiceBU;
    private int clientInvoiceType;
    private Date startDate;
    private Date endDate;  
    
    /**
     * Package-private, unlike the fields above, so classes in this package can read and write
     * these directly without going through the getters.
     */
    ArrayList plpcLines;
    ArrayList wcpcLines;
    /**
     * These two are the only lists in the class with a declared element type.
     */
    List<PriceListPerCustomer> wPriceLists;
    List<DiscountListPerCustomer> wDiscountLists;
    ArrayList printResidentialLabelLines;
    ArrayList batchesNotInvoiced;
    /**
     * Stays 0 when never set.
     */
    long clientCategoryID;
    CostCenter defaultCostCenter;
    
    //client delivery notes for a client
     ArrayList cdnLines;
     ArrayList cdnHeaders;
    
    /**
     * When read directly as fields, this one and clientDelNoteForLabels can still be null. Only
     * their getters guarantee a list.
     */
    ArrayList clientDelNoteForSpCharges;
    ArrayList clientDelNoteForLabels;
    ArrayList clientDelNoteSpCharges;
    
    ArrayList spChargesPerInvCategory;
    
    
    public ArrayList getClientDelNoteSpCharges() {
        return clientDelNoteSpCharges;
    }

    public void setClientDelNoteSpCharges(ArrayList clientDelNoteSpCharges) {
        this.clientDelNoteSpCharges = clientDelNoteSpCharges;
    }

    /**
     * Creates and keeps an empty list on the first call, so callers can add to it without a null
     * check. Later calls return that same list.
     */
    public ArrayList getClientDelNoteForSpCharges() {
        if (clientDelNoteForSpCharges == null) {
            clientDelNoteForSpCharges = new ArrayList();
        }
        return clientDelNoteForSpCharges;
    }

    /**
     * Setting null here is undone by the next get, which creates a fresh empty list.
     */
    public void setClientDelNoteForSpCharges(ArrayList clientDelNoteForSpCharges) {
        this.clientDelNoteForSpCharges = clientDelNoteForSpCharges;
    }

    /**
     * Returns the stored list itself, so changes made by the caller show up here.
     */
    public ArrayList getClientDeliveryNotesPerClient() {
        return clientDeliveryNotesPerClient;
    }

    public void setClientDeliveryNotesPerClient(ArrayList clientDeliveryNotesPerClient) {
        this.clientDeliveryNotesPerClient = clientDeliveryNotesPerClient;
    }

    
    
    public Date getInvoiceDate() {
        return invoiceDate;
    }

    public void setInvoiceDate(Date invoiceDate) {
        this.invoiceDate = invoiceDate;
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

    public ClientContactPerson getClientContactPerson() {
        return clientContactPerson;
    }

    public void setClientContactPerson(ClientContactPerson clientContactPerson) {
        this.clientContactPerson = clientContactPerson;
    }

    public Client getClient() {
        return client;
    }

    public void setClient(Client client) {
        this.client = client;
    }

    public BusinessUnit getInvoiceBU() {
        return invoiceBU;
    }

    public void setInvoiceBU(BusinessUnit invoiceBU) {
        this.invoiceBU = invoiceBU;
    }

    public int getClientInvoiceType() {
        return clientInvoiceType;
    }

    public void setClientInvoiceType(int clientInvoiceType) {
        this.clientInvoiceType = clientInvoiceType;
    }

    /**
     * No check ties this to endDate. Callers must keep the two dates ordered themselves.
     */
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

    public ArrayList getPlpcLines() {
        return plpcLines;
    }

    public void setPlpcLines(ArrayList plpcLines) {
        this.plpcLines = plpcLines;
    }

    public ArrayList getWcpcLines() {
        return wcpcLines;
    }

    public void setWcpcLines(ArrayList wcpcLines) {
        this.wcpcLines = wcpcLines;
    }

    /**
     * The accessor names keep the lowercase w after get and set.
     */
    public List<PriceListPerCustomer> getwPriceLists() {
        return wPriceLists;
    }

    public void setwPriceLists(List<PriceListPerCustomer> wPriceLists) {
        this.wPriceLists = wPriceLists;
    }

    public List<DiscountListPerCustomer> getwDiscountLists() {
        return wDiscountLists;
    }

    public void setwDiscountLists(List<DiscountListPerCustomer> wDiscountLists) {
        this.wDiscountLists = wDiscountLists;
    }

    public long getClientCategoryID() {
        return clientCategoryID;
    }

    public void setClientCategoryID(long clientCategoryID) {
        this.clientCategoryID = clientCategoryID;
    }

    public CostCenter getDefaultCostCenter() {
        return defaultCostCenter;
    }

    public void setDefaultCostCenter(CostCenter defaultCostCenter) {
        this.defaultCostCenter = defaultCostCenter;
    }

    public ArrayList getPrintResidentialLabelLines() {
        return printResidentialLabelLines;
    }

    public void setPrintResidentialLabelLines(ArrayList printResidentialLabelLines) {
        this.printResidentialLabelLines = printResidentialLabelLines;
    }

    public ArrayList getBatchesNotInvoiced() {
        return batchesNotInvoiced;
    }

    public void setBatchesNotInvoiced(ArrayList batchesNotInvoiced) {
        this.batchesNotInvoiced = batchesNotInvoiced;
    }

    /**
     * Returns null if never set, unlike the two getters that create lists.
     */
    public ArrayList getCdnLines() {
        return cdnLines;
    }

    public void setCdnLines(ArrayList cdnLines) {
        this.cdnLines = cdnLines;
    }

    public ArrayList getCdnHeaders() {
        return cdnHeaders;
    }

    public void setCdnHeaders(ArrayList cdnHeaders) {
        this.cdnHeaders = cdnHeaders;
    }

    /**
     * Lazily creates an empty list, in the same way as getClientDelNoteForSpCharges.
     */
    public ArrayList getClientDelNoteForLabels() {
        if (clientDelNoteForLabels == null) {
            clientDelNoteForLabels = new ArrayList();
        }
        return clientDelNoteForLabels;
    }

    public void setClientDelNoteForLabels(ArrayList clientDelNoteForLabels) {
        this.clientDelNoteForLabels = clientDelNoteForLabels;
    }

    /**
     * Returns null when never set.
     */
    public ArrayList getSpChargesPerInvCategory() {
        return spChargesPerInvCategory;
    }

    public void setSpChargesPerInvCategory(ArrayList spChargesPerInvCategory) {
        this.spChargesPerInvCategory = spChargesPerInvCategory;
    }
    
    
}
