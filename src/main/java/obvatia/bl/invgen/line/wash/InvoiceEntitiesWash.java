/*
 * Holds the working state for building wash invoice lines in one invoice run: flags and quantities
 * set by callers, customer price and discount lists fetched on first use, price lists looked up
 * per week-end date, and many HashMaps that group cost-center report lines, invoice lines and
 * activities by price, size or category. Callers create each group of maps with its initialize
 * method, fill it through the getters (which return the stored objects, not copies), and empty it
 * with the matching reset method between passes. initializeSalesWashPriceDates must run before the
 * per-date price-list getters return anything, and resetAllPriceListFor_PLPC drops those maps
 * again. All price and discount lists come from InvoiceLineWashUtilityBean, obtained through
 * Main.getBean.
 */
package obvatia.bl.invgen.line.wash;

import obvatia.bl.Main;
import obvatia.bl.billing.InvoiceHeader;
import obvatia.bl.billing.ObjectKeyValueForSDL;
import obvatia.bl.customer.CostCenter;
import obvatia.bl.customer.DiscountListPerCustomer;
import obvatia.bl.customer.OveruseHistory;
import obvatia.bl.customer.PriceListPerCustomer;
import obvatia.bl.customer.ProductListPerCustomer;
import obvatia.bl.delivery.OnSiteInventoryAdjustment;
import obvatia.bl.delivery.PackingNote;
import obvatia.bl.invgen.cust.InvoiceSettingAndModulesReader;
import obvatia.exceptions.ServerArchipelException;
import obvatia.util.ABSDateUtils;
import obvatia.util.ABSServerUtils;

import java.sql.Date;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

/**
 * No field access is synchronized; every field is plain mutable state shared by whoever holds this
 * instance.
 */
public class InvoiceEntitiesWash {

    /**
     * Lazy caches: each list stays null until its getter first runs, then keeps the bean's result
     * for the header passed on that call, because nothing in this class clears these five fields.
     */
    private List<PriceListPerCustomer> washPriceList;
    private List<DiscountListPerCustomer> washDiscountPriceList;
    private List<PriceListPerCustomer> salesPriceList;
    private List<PriceListPerCustomer> rentPriceList;
    private List<DiscountListPerCustomer> rentDiscountPriceList;
    /**
     * Date-keyed price maps; created only by resetInvoiceEntitiesWASHFor_PLPC and
     * resetInvoiceEntitiesSALESFor_PLPC, and set back to null by resetAllPriceListFor_PLPC.
     */
    private HashMap<Date, ArrayList<?>> allActiveWASHPricesPerDate;
    private HashMap<Date, ArrayList<?>> allActiveSALESPricesPerDate;
    /**
     * Rebuilt by each initializeSalesWashPriceDates call, with one entry per date in
     * salesWashPriceDates except dates for which the bean returned null.
     */
    private HashMap<Date, List<?>> allActiveWASHPriceListsPerDate;
    private HashMap<Date, List<?>> allActiveSALESPriceListsPerDate;
    /**
     * Raw list of java.sql.Date built by initializeSalesWashPriceDates; its order after that
     * method is set by one sort followed by appends and a reverse.
     */
    private ArrayList salesWashPriceDates;
    
    /**
     * Raw maps, each null until its category's initialize method runs; this class never puts
     * entries into them, it only creates, clears and hands them out.
     */
    private HashMap costCenterReportLinesPerPricePerSize;
    private HashMap costCenterReportLinesOveruse;
    private HashMap costCenterInvoiceLinesPerPricePerSize;
    private HashMap costCenterInvoiceLinesOveruse;
    private HashMap costCenterReportLinesCOGPerPrice;
    private HashMap costCenterInvoiceLinesCOGPerPrice;
    private HashMap costCenterReportLinesHeavySoilPerPrice;
    private HashMap costCenterInvoiceLinesHeavySoilPerPrice;
    private HashMap costCenterReportLinesSoldPerPrice;
    private HashMap costCenterInvoiceLinesSoldPerPrice;
    private HashMap costCenterReportLinesFreeCleanChange;
    private HashMap costCenterInvoiceLinesFreeCleanChange;
    
    private HashMap costCenterReportLinesPerPrice2;
    private HashMap costCenterInvoiceLinesPerPrice2;
    private HashMap invoicelineActivitiesPerProcBU_COGPerPrice;
    private HashMap invoicelineActivitiesPerProcBU_HeavySoilPerPrice;
    private HashMap invoicelineActivitiesPerProcBU_SoldPerPrice;
    /**
     * The only map here with typed keys: ObjectKeyValueForSDL maps to an inner raw HashMap.
     */
    private HashMap<ObjectKeyValueForSDL, HashMap> invoicelineActivitiesPerProcBU_PerPricePerSize;
    private HashMap invoicelineActivitiesPerProcBU_FreeCleanChange;
    private HashMap invoicelineActivitiesPerProcBUOveruse;

    /**
     * There is no setter, so callers add to the list returned by the getter after the matching
     * initialize method has created it.
     */
    private ArrayList cProcessedCDNLines;
    
    private ArrayList arrayKeyValueForSDL;
    /**
     * Either replaced whole by the setter or started empty by initializeDistinctCostCenters; the
     * getter returns whichever list was stored last.
     */
    private ArrayList<CostCenter> distinctCostCenters;
    private boolean invoiceLineBasedOnSoil;
    /**
     * resetOnSiteInventoryForUpdate empties this list in place, so a reference taken from the
     * getter stays valid but loses its entries.
     */
    private ArrayList<OnSiteInventoryAdjustment> onSiteInventoryForUpdate;
    
    private boolean invoiceLineCreated;
    
    private boolean createWashCOGLine;
    
    private boolean checkFreeOfCharge;
    private ArrayList<PackingNote> deliveryNotes;
    
    private ArrayList cdnLines;
    
    private ArrayList custActivities;
    
    private boolean checkDeliveryDate;
    
    private boolean createWashNoDelivery;
    
    private long processBU_ID;
    
    private boolean createWashLOGLine;
    
    /**
     * Plain counters that start at 0; this class only stores them for callers.
     */
    private int qtySoiled;
    private int deliveredQty;
    
    /**
     * Keyed by a Long ID and supplied whole through the setter; null until then.
     */
    private HashMap<Long, OveruseHistory> allOveruseHistory;
    
    public long getProcessBU_ID() {
        return processBU_ID;
    }

    public void setProcessBU_ID(long processBU_ID) {
        this.processBU_ID = processBU_ID;
    }

    public boolean isCreateWashNoDelivery() {
        return createWashNoDelivery;
    }

    public void setCreateWashNoDelivery(boolean createWashNoDelivery) {
        this.createWashNoDelivery = createWashNoDelivery;
    }

    public boolean isCheckDeliveryDate() {
        return checkDeliveryDate;
    }

    public void setCheckDeliveryDate(boolean checkDeliveryDate) {
        this.checkDeliveryDate = checkDeliveryDate;
    }

    public ArrayList getCustActivities() {
        return custActivities;
    }

    public void setCustActivities(ArrayList custActivities) {
        this.custActivities = custActivities;
    }

    public ArrayList getCdnLines() {
        return cdnLines;
    }

    public void setCdnLines(ArrayList cdnLines) {
        this.cdnLines = cdnLines;
    }
    
    public void setDeliveryNotes(ArrayList<PackingNote> deliveryNotes) {
        this.deliveryNotes = deliveryNotes;
    }
        
    public boolean isCheckFreeOfCharge() {
        return checkFreeOfCharge;
    }

    public void setCheckFreeOfCharge(boolean checkFreeOfCharge) {
        this.checkFreeOfCharge = checkFreeOfCharge;
    }

    /**
     * Returns the same list given to setDeliveryNotes, typed here as a raw ArrayList.
     */
    public ArrayList getDeliveryNotes() {
        return deliveryNotes;
    }
    
    public int getQtySoiled() {
        return qtySoiled;
    }

    public void setQtySoiled(int qtySoiled) {
        this.qtySoiled = qtySoiled;
    }

    public int getDeliveredQty() {
        return deliveredQty;
    }

    public void setDeliveredQty(int deliveredQty) {
        this.deliveredQty = deliveredQty;
    }
    
    public boolean isCreateWashLOGLine() {
        return createWashLOGLine;
    }

    public void setCreateWashLOGLine(boolean createWashLOGLine) {
        this.createWashLOGLine = createWashLOGLine;
    }
    
    public boolean isCreateWashCOGLine() {
        return createWashCOGLine;
    }

    public void setCreateWashCOGLine(boolean createWashCOGLine) {
        this.createWashCOGLine = createWashCOGLine;
    }
    
    public void initializeDistinctCostCenters() {
        distinctCostCenters = new ArrayList<CostCenter>();
    }
    
    public ArrayList<CostCenter> getDistinctCostCenters() {
        return distinctCostCenters;
    }

    public void setDistinctCostCenters(ArrayList<CostCenter> distinctCostCenters) {
        this.distinctCostCenters = distinctCostCenters;
    }
    
    public boolean isInvoiceLineBasedOnSoil() {
        return invoiceLineBasedOnSoil;
    }

    public void setInvoiceLineBasedOnSoil(boolean invoiceLineBasedOnSoil) {
        this.invoiceLineBasedOnSoil = invoiceLineBasedOnSoil;
    }
    
    public ArrayList<OnSiteInventoryAdjustment> getOnSiteInventoryForUpdate() {
        return onSiteInventoryForUpdate;
    }

    public void setOnSiteInventoryForUpdate(ArrayList<OnSiteInventoryAdjustment> onSiteInventoryForUpdate) {
        this.onSiteInventoryForUpdate = onSiteInventoryForUpdate;
    }

    public boolean isInvoiceLineCreated() {
        return invoiceLineCreated;
    }

    public void setInvoiceLineCreated(boolean invoiceLineCreated) {
        this.invoiceLineCreated = invoiceLineCreated;
    }
    
    /**
     * Null until initializeArrayKeyValueForSDL runs.
     */
    public ArrayList getArrayKeyValueForSDL() {
        return arrayKeyValueForSDL;
    }
    
    public ArrayList getcProcessedCDNLines() {
        return cProcessedCDNLines;
    }
    /**
     * Assigns a new list rather than clearing the old one, so a list obtained earlier from the
     * getter keeps its old entries and is no longer the one stored here.
     */
    public void initializecProcessedCDNLines(){
        this.cProcessedCDNLines = new  ArrayList<>();
    }

    /**
     * Same replace-not-clear behaviour as initializecProcessedCDNLines.
     */
    public void initializeArrayKeyValueForSDL(){
        this.arrayKeyValueForSDL = new  ArrayList();
    }
    /**
     * These map getters return the stored map itself, or null if its initialize method has not
     * run, so entries put through the result land directly in this object's state.
     */
    public HashMap getCostCenterReportLinesPerPricePerSize() {
        return costCenterReportLinesPerPricePerSize;
    }

    public HashMap getCostCenterInvoiceLinesPerPricePerSize() {
        return costCenterInvoiceLinesPerPricePerSize;
    }

    public HashMap getCostCenterReportLinesCOGPerPrice() {
        return costCenterReportLinesCOGPerPrice;
    }

    public HashMap getCostCenterInvoiceLinesCOGPerPrice() {
        return costCenterInvoiceLinesCOGPerPrice;
    }

    public HashMap getCostCenterReportLinesHeavySoilPerPrice() {
        return costCenterReportLinesHeavySoilPerPrice;
    }

    public HashMap getCostCenterInvoiceLinesHeavySoilPerPrice() {
        return costCenterInvoiceLinesHeavySoilPerPrice;
    }

    public HashMap getCostCenterReportLinesSoldPerPrice() {
        return costCenterReportLinesSoldPerPrice;
    }

    public HashMap getCostCenterInvoiceLinesSoldPerPrice() {
        return costCenterInvoiceLinesSoldPerPrice;
    }

    public HashMap getCostCenterReportLinesFreeCleanChange() {
        return costCenterReportLinesFreeCleanChange;
    }

    public HashMap getCostCenterInvoiceLinesFreeCleanChange() {
        return costCenterInvoiceLinesFreeCleanChange;
    }

    public HashMap getInvoicelineActivitiesPerProcBU_COGPerPrice() {
        return invoicelineActivitiesPerProcBU_COGPerPrice;
    }

    public HashMap getInvoicelineActivitiesPerProcBU_HeavySoilPerPrice() {
        return invoicelineActivitiesPerProcBU_HeavySoilPerPrice;
    }

    public HashMap getInvoicelineActivitiesPerProcBU_SoldPerPrice() {
        return invoicelineActivitiesPerProcBU_SoldPerPrice;
    }
        
    /**
     * Keys are ObjectKeyValueForSDL; values are raw inner maps whose contents this class never
     * inspects.
     */
    public HashMap<ObjectKeyValueForSDL, HashMap> getInvoicelineActivitiesPerProcBU_PerPricePerSize() {
        return invoicelineActivitiesPerProcBU_PerPricePerSize;
    }

    public HashMap getInvoicelineActivitiesPerProcBU_FreeCleanChange() {
        return invoicelineActivitiesPerProcBU_FreeCleanChange;
    }
    
    public HashMap getInvoicelineActivitiesPerProcBUOveruse() {
        return invoicelineActivitiesPerProcBUOveruse;
    }

    public HashMap getCostCenterReportLinesPerPrice2() {
        return costCenterReportLinesPerPrice2;
    }

    public HashMap getCostCenterInvoiceLinesPerPrice2() {
        return costCenterInvoiceLinesPerPrice2;
    }

    /**
     * Null before initializeSalesWashPriceDates and after resetAllPriceListFor_PLPC.
     */
    public HashMap getAllActiveWASHPriceListsPerDate() {
        return allActiveWASHPriceListsPerDate;
    }

    public HashMap getAllActiveSALESPriceListsPerDate() {
        return allActiveSALESPriceListsPerDate;
    }

    /**
     * Creates the three maps of one category together; calling it again discards entries already
     * collected, whereas resetCostCenterLOG clears these same three maps in place.
     */
    public void initializePerPricePerSizeHashMaps(){
    	this.costCenterReportLinesPerPricePerSize = new HashMap<>();
        this.costCenterInvoiceLinesPerPricePerSize = new HashMap<>(); 
        this.invoicelineActivitiesPerProcBU_PerPricePerSize = new HashMap<>();
    }
    
    /**
     * Paired with resetCostCenterHeavySoil, which clears these three maps without replacing them.
     */
    public void initializeHeavySoilHashMaps(){
        this.costCenterReportLinesHeavySoilPerPrice = new HashMap<>();
        this.costCenterInvoiceLinesHeavySoilPerPrice = new HashMap<>(); 
        this.invoicelineActivitiesPerProcBU_HeavySoilPerPrice = new HashMap<>();
    }
    
    /**
     * Paired with resetCostCenterFreeCleanCharge, which clears these three maps without replacing
     * them.
     */
    public void initializeFreeCleanChangeHashMaps(){
    	this.costCenterReportLinesFreeCleanChange = new HashMap<>();
        this.costCenterInvoiceLinesFreeCleanChange = new HashMap<>(); 
        this.invoicelineActivitiesPerProcBU_FreeCleanChange = new HashMap<>();
    }
    
    /**
     * Replaces any list set through setOnSiteInventoryForUpdate with a new empty one.
     */
    public void initializeOnSiteInventoryForUpdate() {
        this.onSiteInventoryForUpdate = new ArrayList<>();
    }
    
    /**
     * Paired with resetCostCenterCOG, which clears these three maps without replacing them.
     */
    public void initializeCOGHashMaps(){
    	this.costCenterReportLinesCOGPerPrice = new HashMap<>();
        this.costCenterInvoiceLinesCOGPerPrice = new HashMap<>();
        this.invoicelineActivitiesPerProcBU_COGPerPrice = new HashMap<>(); 
    }
    
    /**
     * Paired with resetCostCenterSold, which clears these three maps without replacing them.
     */
    public void initializeSoldHashMaps(){
    	this.costCenterReportLinesSoldPerPrice = new HashMap<>();
        this.costCenterInvoiceLinesSoldPerPrice = new HashMap<>();
        this.invoicelineActivitiesPerProcBU_SoldPerPrice = new HashMap<>(); 
    }

    /**
     * Each map is cleared before being nulled so a caller still holding it sees it empty;
     * afterwards the getters return null until initializeSalesWashPriceDates rebuilds the list
     * maps or the two For_PLPC reset methods rebuild the price maps. salesWashPriceDates is only
     * nulled, not cleared.
     */
    public void resetAllPriceListFor_PLPC() {
        if(allActiveWASHPriceListsPerDate != null){
            allActiveWASHPriceListsPerDate.clear();
        }
        allActiveWASHPriceListsPerDate = null;
        
        if(allActiveSALESPriceListsPerDate != null){
            allActiveSALESPriceListsPerDate.clear();
        }
        allActiveSALESPriceListsPerDate = null;
        
        if(allActiveWASHPricesPerDate != null){
            allActiveWASHPricesPerDate.clear();
        }
        allActiveWASHPricesPerDate = null;
        
        if(allActiveSALESPricesPerDate != null){
            allActiveSALESPricesPerDate.clear();
        }
        allActiveSALESPricesPerDate = null;
        
        salesWashPriceDates = null;
    }
    
    /**
     * Empties the old map for anyone holding it, then installs a new empty one, so the getter
     * never returns null right after this call.
     */
    public void resetInvoiceEntitiesWASHFor_PLPC() {
        if(allActiveWASHPricesPerDate != null){
            allActiveWASHPricesPerDate.clear();
            allActiveWASHPricesPerDate = null;
        }
        allActiveWASHPricesPerDate = new HashMap();
    }
    
    /**
     * Same clear-then-replace sequence for the SALES prices map.
     */
    public void resetInvoiceEntitiesSALESFor_PLPC() {
        if(allActiveSALESPricesPerDate != null){
            allActiveSALESPricesPerDate.clear();
            allActiveSALESPricesPerDate = null;
        }
        allActiveSALESPricesPerDate = new HashMap();
    }

    public HashMap getAllActiveWASHPricesPerDate() {
        return allActiveWASHPricesPerDate;
    }

    public HashMap getAllActiveSALESPricesPerDate() {
        return allActiveSALESPricesPerDate;
    }

    /**
     * Clears only the maps that exist; a category never initialized stays null and this call
     * leaves it so.
     */
    public void resetCostCenterHeavySoil() {
        if(costCenterReportLinesHeavySoilPerPrice != null){
            costCenterReportLinesHeavySoilPerPrice.clear();
        }
        if(costCenterInvoiceLinesHeavySoilPerPrice != null){
            costCenterInvoiceLinesHeavySoilPerPrice.clear();
        }
        if(invoicelineActivitiesPerProcBU_HeavySoilPerPrice != null){
            invoicelineActivitiesPerProcBU_HeavySoilPerPrice.clear();
        }
        
    }
    
    /**
     * Clears in place, so references handed out earlier stay valid and become empty.
     */
    public void resetCostCenterSold() {
        if(costCenterReportLinesSoldPerPrice != null){
            costCenterReportLinesSoldPerPrice.clear();
        }
        if(costCenterInvoiceLinesSoldPerPrice != null){
            costCenterInvoiceLinesSoldPerPrice.clear();
        }
        if(invoicelineActivitiesPerProcBU_SoldPerPrice != null) {
            invoicelineActivitiesPerProcBU_SoldPerPrice.clear();
        }
    }
    
    /**
     * Clears the three FreeCleanChange maps created by initializeFreeCleanChangeHashMaps.
     */
    public void resetCostCenterFreeCleanCharge() {
        if(costCenterReportLinesFreeCleanChange != null){
            costCenterReportLinesFreeCleanChange.clear();
        }
        if(costCenterInvoiceLinesFreeCleanChange != null){
            costCenterInvoiceLinesFreeCleanChange.clear();
        }
        if(invoicelineActivitiesPerProcBU_FreeCleanChange != null){
            invoicelineActivitiesPerProcBU_FreeCleanChange.clear();
        }
        
    }
    
    /**
     * Clears in place; null maps are skipped.
     */
    public void resetCostCenterCOG() {
        if(costCenterReportLinesCOGPerPrice != null){
            costCenterReportLinesCOGPerPrice.clear();
        }
        if(costCenterInvoiceLinesCOGPerPrice != null){
            costCenterInvoiceLinesCOGPerPrice.clear();
        }
        if(invoicelineActivitiesPerProcBU_COGPerPrice != null){
            invoicelineActivitiesPerProcBU_COGPerPrice.clear();
        }
    }

    /**
     * Does nothing if the list was never created or set.
     */
    public void resetOnSiteInventoryForUpdate() {
        if(onSiteInventoryForUpdate != null) {
            onSiteInventoryForUpdate.clear();
        }
    }
    
    /**
     * Clears the three PerPricePerSize maps created by initializePerPricePerSizeHashMaps.
     */
    public void resetCostCenterLOG() {
        if(costCenterReportLinesPerPricePerSize != null){
            costCenterReportLinesPerPricePerSize.clear();
        }
        if(costCenterInvoiceLinesPerPricePerSize != null){
            costCenterInvoiceLinesPerPricePerSize.clear();
        }
        if(invoicelineActivitiesPerProcBU_PerPricePerSize != null){
            invoicelineActivitiesPerProcBU_PerPricePerSize.clear();
        }
        
    }
    
    /**
     * Queries the bean once with code 1 at the invoice end date; if the bean returns null the
     * cache stays null and the next call queries again.
     */
    public List<PriceListPerCustomer> getWashPriceList(InvoiceHeader invoiceHeader) throws ServerArchipelException {
        if(washPriceList == null) {
            InvoiceLineWashUtilityBean utilityBean = Main.getBean(InvoiceLineWashUtilityBean.class);
            washPriceList = utilityBean.getAllActivePriceLists(invoiceHeader, 1, invoiceHeader.getEndDate());
        }
        return washPriceList;
    }
    
    /**
     * Discount lists for code 1, cached the same way as the price lists.
     */
    public List<DiscountListPerCustomer> getWashDiscountPriceList(InvoiceHeader invoiceHeader) throws ServerArchipelException {
        if(washDiscountPriceList == null) {
            InvoiceLineWashUtilityBean utilityBean = Main.getBean(InvoiceLineWashUtilityBean.class);
            washDiscountPriceList = utilityBean.getAllActiveDiscountLists(invoiceHeader, 1, invoiceHeader.getEndDate());
        }
        return washDiscountPriceList;
    }
    
    /**
     * Uses code 4, the same code initializeSalesWashPriceDates uses when filling its SALES map.
     */
    public List<PriceListPerCustomer> getSalesPriceList(InvoiceHeader invoiceHeader) throws ServerArchipelException {
        if(salesPriceList == null) {
            InvoiceLineWashUtilityBean utilityBean = Main.getBean(InvoiceLineWashUtilityBean.class);
            salesPriceList = utilityBean.getAllActivePriceLists(invoiceHeader, 4, invoiceHeader.getEndDate());
        }
        return salesPriceList;
    }
    
    /**
     * Uses code 2 and the invoice end date, cached on first non-null result.
     */
    public List<PriceListPerCustomer> getRentPriceList(InvoiceHeader invoiceHeader) throws ServerArchipelException {
        if(rentPriceList == null) {
            InvoiceLineWashUtilityBean utilityBean = Main.getBean(InvoiceLineWashUtilityBean.class);
            rentPriceList = utilityBean.getAllActivePriceLists(invoiceHeader, 2, invoiceHeader.getEndDate());
        }
        return rentPriceList;
    }
    
    /**
     * Discount lists for code 2, cached the same way.
     */
    public List<DiscountListPerCustomer> getRentDiscountPriceList(InvoiceHeader invoiceHeader) throws ServerArchipelException {
        if(rentDiscountPriceList == null) {
            InvoiceLineWashUtilityBean utilityBean = Main.getBean(InvoiceLineWashUtilityBean.class);
            rentDiscountPriceList = utilityBean.getAllActiveDiscountLists(invoiceHeader, 2, invoiceHeader.getEndDate());
        }
        return rentDiscountPriceList;
    }
    
    /**
     * Builds salesWashPriceDates and, for each of its dates, the WASH and SALES price lists; it
     * works from the deliveryNotes and cdnLines arguments, not from this object's fields of the
     * same names.
     */
    public void initializeSalesWashPriceDates(ArrayList plpcLines, InvoiceSettingAndModulesReader settings, InvoiceHeader invoiceHeader, ArrayList deliveryNotes, ArrayList cdnLines, boolean directInvoiceAllServices) throws ServerArchipelException {
        int invoicePriceDeterminationMethod = settings.getInvoicePriceDeterminationMethod();
        
        boolean forCompanyLLG = settings.isForCompanyLLG();
        
        // New maps on every call, so dates from an earlier call never mix with these.
        allActiveWASHPriceListsPerDate = new HashMap<Date, List<?>>();
        allActiveSALESPriceListsPerDate = new HashMap<Date, List<?>>();
        InvoiceLineWashUtilityBean ilUtility = Main.getBean(InvoiceLineWashUtilityBean.class);

        // Starts from the bean's distinct end-of-week delivery dates; the rest of the method
        // appends to this returned list.
        salesWashPriceDates = ilUtility.getDistinctEndOfWeeksDeliveryDates(deliveryNotes, cdnLines, settings);
            
        if(plpcLines != null && !plpcLines.isEmpty()) {
            Iterator plpcIt = plpcLines.iterator();
            
            while(plpcIt.hasNext()) {
                ProductListPerCustomer plpc = (ProductListPerCustomer) plpcIt.next();
                
                // Only soil-based products with billing method 3 add dates: each on-site inventory
                // adjustment's date, moved to the last day of its week.
                if(plpc.isInvWashBasedOnSoil() && plpc.getBillingMethod() == 3) {
                    ArrayList onSiteInventoryAdjustments = plpc.getOnSiteInventoryAdjustmentLines();
                    if(onSiteInventoryAdjustments != null && !onSiteInventoryAdjustments.isEmpty()) {
                        Iterator onSiteInventoryIt = onSiteInventoryAdjustments.iterator();
                        
                        while(onSiteInventoryIt.hasNext()) {
                            Date dateReceiving = ((OnSiteInventoryAdjustment) onSiteInventoryIt.next()).getInventoryDate();
                            
                            Date endOfWeekDateReceiving = ABSDateUtils.getDateLastDayOfWeek(dateReceiving);
                            
                            // contains relies on Date.equals, which compares exact millisecond
                            // values, so only dates with the same value count as duplicates.
                            if(!salesWashPriceDates.contains(endOfWeekDateReceiving)) {
                                salesWashPriceDates.add(endOfWeekDateReceiving);
                            }
                        }
                    }
                }
            }
        }
        
        // Only for price determination method 2 with a frequency ID other than 0; the return value
        // is ignored, so the call takes effect only through the list it is given.
        if(invoicePriceDeterminationMethod == 2 && invoiceHeader.getInvoiceFrequency().getID() != 0L) {
            //Also add all distinct delivery dates
            ilUtility.getDistinctDeliveryDates(deliveryNotes, cdnLines, salesWashPriceDates);
        }
        
        // The ascending sort runs before the two week-end dates below are appended, so those land
        // after the sorted entries whatever their value.
        Collections.sort(salesWashPriceDates);
        
        //The end of the week of the end date should always be present in the array
        Date endOfWeek = ABSDateUtils.getDateLastDayOfWeek(invoiceHeader.getEndDate());
        //Subtract 1 day for Company LLG
        if(forCompanyLLG) {
            // Example: a week ending on the 21st becomes the 20th for LLG.
            endOfWeek = ABSDateUtils.getDatePlusDays(endOfWeek, -1);
        }

        if(!salesWashPriceDates.contains(endOfWeek)){
            salesWashPriceDates.add(endOfWeek);
        }
        
        //If the end of week does not match with the end date, then 
        //subtract 1 week as well for the wash prices to determine on the
        //SDL of the previous week.
        if(ABSDateUtils.compareSQLDates(endOfWeek, invoiceHeader.getEndDate()) != 0){
            // Example: end date the 17th, week ending the 21st; they differ, so the 14th, passed
            // through getDateClear, is added too. When the end date is itself the week end,
            // nothing changes and the check below finds the date already present.
            endOfWeek = ABSServerUtils.getDateClear(ABSDateUtils.getDatePlusDays(endOfWeek, -7));
        }
        if(!salesWashPriceDates.contains(endOfWeek)){
            salesWashPriceDates.add(endOfWeek);
        }
        
        // Example: sorted [3rd, 10th] plus appended 21st and 14th gives [3rd, 10th, 21st, 14th],
        // which reverses to [14th, 21st, 10th, 3rd]; the sorted part runs newest first and the
        // appended dates come before it.
        Collections.reverse(salesWashPriceDates);

        //Take the active price lists per date
        if(invoicePriceDeterminationMethod != 0 && 
          invoiceHeader.getInvoiceFrequency().getID() != 115L &&
         (invoiceHeader.getInvoiceFrequency().getID() != 0L || directInvoiceAllServices)) {

            // Reached when the determination method is not 0, the frequency ID is not 115, and the
            // frequency ID is not 0 unless directInvoiceAllServices is set; each date gets its own
            // lookups with codes 1 and 4 at that date.
            Iterator itHelperDates = salesWashPriceDates.iterator();
            while(itHelperDates.hasNext()) {
                Date salesWashPriceDate = (Date) itHelperDates.next();
                
                List<PriceListPerCustomer> activePriceLists = ilUtility.getAllActivePriceLists(invoiceHeader, 1, salesWashPriceDate);

                // A null result leaves the date out of the map, so a later get for that date
                // returns null rather than an empty list.
                if(activePriceLists != null) {
                    allActiveWASHPriceListsPerDate.put(salesWashPriceDate, activePriceLists);
                }
                
                activePriceLists = ilUtility.getAllActivePriceLists(invoiceHeader, 4, salesWashPriceDate);
                
                if(activePriceLists != null) {
                    allActiveSALESPriceListsPerDate.put(salesWashPriceDate, activePriceLists);
                }
            }
        }
        else {
            //Otherwise use the price lists valid on the invoice end date for every date
            if (!salesWashPriceDates.isEmpty()) {
                // Every date maps to the same cached list objects from getWashPriceList and
                // getSalesPriceList, fetched at the invoice end date, so a change to one entry's
                // list shows under every date.
                Iterator itHelperDates = salesWashPriceDates.iterator();
                while(itHelperDates.hasNext()) {
                    Date lastDayOfWeek = (Date) itHelperDates.next();

                    allActiveWASHPriceListsPerDate.put(lastDayOfWeek, getWashPriceList(invoiceHeader));
                    allActiveSALESPriceListsPerDate.put(lastDayOfWeek, getSalesPriceList(invoiceHeader));
                }
            }
        }
    }

    /**
     * Null until initializeOveruseHashMaps runs.
     */
    public HashMap getCostCenterReportLinesOveruse() {
        return costCenterReportLinesOveruse;
    }

    public HashMap getCostCenterInvoiceLinesOveruse() {
        return costCenterInvoiceLinesOveruse;
    }

    /**
     * Returns the map given to setAllOveruseHistory, or null.
     */
    public HashMap<Long, OveruseHistory> getAllOveruseHistory() {
        return allOveruseHistory;
    }

    public void setAllOveruseHistory(HashMap<Long, OveruseHistory> allOveruseHistory) {
        this.allOveruseHistory = allOveruseHistory;
    }
    
    /**
     * Clears the three overuse maps in place; any that were never created are skipped.
     */
    public void resetCostCenterOveruse(){
        if(costCenterReportLinesOveruse != null){
            costCenterReportLinesOveruse.clear();
        }
        if(costCenterInvoiceLinesOveruse != null){
            costCenterInvoiceLinesOveruse.clear();
        }
        if(invoicelineActivitiesPerProcBUOveruse != null){
            invoicelineActivitiesPerProcBUOveruse.clear();
        }
        
    }

    /**
     * Replaces the three overuse maps, discarding entries already collected in them.
     */
    public void initializeOveruseHashMaps(){
        this.costCenterReportLinesOveruse = new HashMap<>();
        this.costCenterInvoiceLinesOveruse = new HashMap<>(); 
        this.invoicelineActivitiesPerProcBUOveruse = new HashMap<>();
    }
}
