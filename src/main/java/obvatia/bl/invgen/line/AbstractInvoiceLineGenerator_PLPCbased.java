/*
 * Turns each customer product-list entry (PLPC) into invoice lines through an abstract generator
 * whose subclasses supply the per-entry line logic. doGenerateDirectLines checks that the line
 * type is defined, loads the PLPC list once and sets run-wide fields in initializeMainData. Then,
 * for each entry, createDetailsAndGenerateDirectLines resets per-PLPC entities, fills the price,
 * discount, tax group and delivered-amount fields, and calls the subclass hook. The protected
 * fields are shared state that is overwritten before each hook call, so values read in the hook
 * belong to the entry being processed. createEmptyPInvoiceLine builds a generated line with a
 * rounded amount and special charges.
 */
package obvatia.bl.invgen.line;

import obvatia.bl.Main;
import obvatia.bl.billing.InvoiceHeader;
import obvatia.bl.billing.InvoiceLineProduct;
import obvatia.bl.billing.InvoiceLineType;
import obvatia.bl.billing.SpecialCharge;
import obvatia.bl.billing.TaxGroup;
import obvatia.bl.customer.Customer;
import obvatia.bl.customer.ProductListPerCustomer;
import obvatia.bl.customer.StandardDeliveryLine;
import obvatia.bl.delivery.PackingNote;
import obvatia.bl.garment.WearerInventory;
import obvatia.bl.invgen.InvoiceEntities;
import obvatia.bl.invgen.InvoiceParametersForCustomerDTO;
import obvatia.bl.invgen.cust.CustomerCollection;
import obvatia.bl.plant.BusinessUnit;
import obvatia.bl.product.SizeDefinition;
import obvatia.exceptions.ServerArchipelException;
import obvatia.util.ABSDateUtils;
import obvatia.util.ABSNumberUtils;

import java.sql.Date;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Subclasses implement getInvoiceLineGeneratorName and the per-PLPC doGenerateDirectLines hook;
 * the other protected methods are defaults they may override.
 */
public abstract class AbstractInvoiceLineGenerator_PLPCbased extends AbstractInvoiceLineGenerator {
	
    /**
     * Loaded only when still null on a doGenerateDirectLines call, so a list set beforehand (for
     * example by setOLDPlpcs) is the one that run iterates.
     */
    protected  ArrayList<ProductListPerCustomer> plpcs;
    protected  ArrayList<WearerInventory> wearerInventoriesCopyForWash;
    protected ArrayList<StandardDeliveryLine> standardDeliveryLines;
    protected   ArrayList<PackingNote> deliveryNotes;
    protected ArrayList<PackingNote> deliveryNotesWihoutLines;
    /**
     * Per-PLPC totals keyed by amount kind, refilled in initializePLPCData; the scalar amount
     * fields below are copied from it only when it is non-empty, otherwise they keep the previous
     * entry's values.
     */
    protected   Map<InvoiceLineAmountsEnum, Double> deliveredAmounts;    
    protected HashMap<SpecialCharge, Double> custSpecChargeAmounts;
    protected List<SpecialCharge> specialCharges;
    protected Map<SizeDefinition, Double> deliveredAmtPerSize;
	protected Map<SizeDefinition, Double> deliveredAmtCOGPerSize;
	protected double deliveredAmount;
	protected double autoReplaceAmount;
	protected double deliveredAmountCOG;
	protected double amountToMinus;
	protected double replaceAmount;					
	protected double deliveredAmountIncludingNoCharge;				
	protected double deliveredQtyPerInventory;
	protected Customer customer;
    protected double price;
    protected double discount;
    /**
     * Set to true for every PLPC in initializePLPCData, whereas firstLineExtend is reset to true
     * only once per run in initializeMainData.
     */
    protected boolean bExtend;					
    protected boolean firstLineExtend;				
    protected String delSchemeCode = "";
    protected TaxGroup taxGroup;
    protected Date startDayOfWeek;
    protected Date endDayOfWeek;
    protected boolean isDeliveredQtyPerInventory;
    protected int invoiceInsuranceMethod;
    protected int bm2TemporaryStopRentSetting;
    protected boolean hasImageCare;
    protected boolean hasMerchandiseBuyoutCharge;
    protected double uniqueItemServiceAmount;

	/**
	 * Display labels for the generator kinds; getName returns the label, not the constant name,
	 * e.g. RENT_BM6 gives "Rent for Service Items".
	 */
	public enum InvoiceLineGenerator {
		 AUTOREPLACE("AutoReplace"),
	     BUDGET_PROTECTION("Budget Protection"),
	     EASY_CARE("Easy Care"),
	     LOSS_CHARGE_GARMENTS("Loss Charge Garments"),
		 LOSS_REPLACEMENT("Loss Replacement"),
		 MERCHANDISE_BUYOUT_CHARGE_GARMENTS("Merchandise Buyout Charge Garments"),
		 MERCHANDISE_BUYOUT_CHARGE_NON_GARMENTS("Merchandise Buyout Charge Non Garments"),
		 OVERUSE("Overuse"),
		 RENT("Rent"),
		 RENT_BM6("Rent for Service Items"),
		 RENT_EMBLEM("Rent Emblem"),
		 RENT_PERIODICAL("Rent Periodical"),
	     RENTAL_CHARGE_FOR_LOST_GARMENTS("Rental Charge for Lost Garments"),
	     REPLACE("Replace"),
	     SALES("Sales"),
	     SERVICE("Service"),
	     UNDERUSE("Underuse"),
	     WASH("Wash"),
	     WASH_PERIODICAL("Wash Periodical");


		private String name;

		private InvoiceLineGenerator(String name) {
			this.name = name;
		}

		public String getName() {
			return name;
		}
	}

	/**
	 * invoiceLineType passed here is later used both by isLineDefined and to build the line type
	 * of each empty line.
	 */
	protected AbstractInvoiceLineGenerator_PLPCbased(int invoiceLineType, int invoiceLineSubType) {
		super(invoiceLineType, invoiceLineSubType);
	}
	
	/**
	 * Returns at once when isLineDefined is false; otherwise it processes every PLPC and then any
	 * extra entries from getDummyPLPCList, logging the start and end at debug level 2.
	 */
	@Override
	public void doGenerateDirectLines(InvoiceHeader invoiceHeader) throws ServerArchipelException {
		
		if (! isLineDefined()) {
			return; // do nothing
		}
		
		custInvGen.writeDebugMessage(2, "Generate lines : " + getInvoiceLineGeneratorName());
		
		if (plpcs == null) {
			plpcs = (ArrayList<ProductListPerCustomer>) custInvGen.getInitialCollection(CustomerCollection.PLPC);
		}

        // Must run before the loops, because initializePLPCData reads the delivery notes and
        // customer it sets.
        this.initializeMainData(invoiceHeader);
        
		// Entries with a concrete size code are handled in this pass and entries with size code
		// "*" in the next; the two tests are complementary, so each entry is handled exactly once.
		// Swapping the passes changes the order in which lines are generated.
		for (ProductListPerCustomer plpc : plpcs) {
			if (!"*".equals(plpc.getSizeDefinition().getCode())) {
				this.createDetailsAndGenerateDirectLines(invoiceHeader, plpc);
			}
		}
		for (ProductListPerCustomer plpc : plpcs) {
			if ("*".equals(plpc.getSizeDefinition().getCode())) {
				this.createDetailsAndGenerateDirectLines(invoiceHeader, plpc);
			}
		}
		
		// For calculations of eu invoice lines. When there are delivery notes and sizes are not in plpc
		List<ProductListPerCustomer> dummyPLPCs = this.getDummyPLPCList(invoiceHeader);
		// The default getDummyPLPCList returns an empty list, so this block runs only when a
		// subclass overrides it; a null return is also tolerated.
		if (dummyPLPCs != null && !dummyPLPCs.isEmpty()) {
			custInvGen.writeDebugMessage(3, "Process  remaining delivery note lines and products which are not in PLPC");
			for (ProductListPerCustomer dummyPLPC : dummyPLPCs) {
				this.createDetailsAndGenerateDirectLines(invoiceHeader, dummyPLPC);
			}
		}
		
	   custInvGen.writeDebugMessage(2, "End lines : " + getInvoiceLineGeneratorName() + "\n \n");
	   
	}
	
	protected boolean isLineDefined() throws ServerArchipelException {
		return custInvGen.isInvoiceLineTypeDefined(invoiceLineType);
	}
	
	//for eu invoice lines
	protected List<ProductListPerCustomer> getDummyPLPCList(InvoiceHeader invoiceHeader) throws ServerArchipelException {
		// A fresh empty list, so the extra-entry loop in doGenerateDirectLines does nothing unless
		// a subclass overrides this method.
		return new ArrayList<>();
	}
	
	/**
	 * Fixed order per entry: log it, clear the per-PLPC cached entities, fill the per-PLPC fields,
	 * then call the hook. Callers using it directly need initializeMainData to have run first so
	 * the delivery notes and customer are set.
	 */
	public void createDetailsAndGenerateDirectLines(InvoiceHeader invoiceHeader, ProductListPerCustomer plpc) throws ServerArchipelException {
		this.loggingPLPCDetails(plpc);
		this.invoiceEntities.resetInvoiceEntitiesFor_PLPC();
		this.initializePLPCData(plpc, invoiceHeader);
		doGenerateDirectLines(plpc, invoiceHeader);
	}
	
	/**
	 * Does no work and reports success unless overridden.
	 */
	protected boolean initializePeriodicalMainData (InvoiceHeader invoiceHeader) throws ServerArchipelException {
		return true;
	}
	
	//EU
	public void setOLDPlpcs() throws ServerArchipelException{
        // Since doGenerateDirectLines loads the list only when it is null, calling this first
        // makes that run use the OLD_PLPC collection.
        this.plpcs = (ArrayList<ProductListPerCustomer>) custInvGen.getInitialCollection(CustomerCollection.OLD_PLPC);
	}
		
	protected abstract String getInvoiceLineGeneratorName();
	
	/**
	 * Run-wide setup, called once per doGenerateDirectLines before any entry: delivery notes,
	 * customer, week bounds, customer special-charge amounts and module settings.
	 */
	protected void initializeMainData(InvoiceHeader invoiceHeader) throws ServerArchipelException {

		deliveryNotes = (ArrayList<PackingNote>) custInvGen.getInitialCollection(CustomerCollection.DELIVERYNOTE);

        this.customer = invoiceHeader.getCustomer();
        // Reset on every run so that state from an earlier header does not carry over.
        this.firstLineExtend = true;
        this.delSchemeCode = "";
        
        // The bounds come from the invoice date, so all entries of one header share the same week.
        startDayOfWeek = ABSDateUtils.getDateFirstDayOfWeek(invoiceHeader.getInvoiceDate());
        endDayOfWeek = ABSDateUtils.getDateLastDayOfWeek(invoiceHeader.getInvoiceDate());
        
        custSpecChargeAmounts = (HashMap<SpecialCharge, Double>) this.invoiceEntities.getCustSpecChargeAmounts(customer);
        
        hasImageCare = this.settingsAndModules.isModuleImageCare();
        
        this.invoiceInsuranceMethod = this.settingsAndModules.getInvoiceInsuranceMethod();
        
        this.bm2TemporaryStopRentSetting = this.settingsAndModules.getBm2TemporaryStopRentSetting();

        // Clears the line-type special charges held in invoiceEntities so that none remain from an
        // earlier run.
        this.invoiceEntities.setInvLineTypeCustSpecCharges(null);
	}
	
	private void initializePLPCData(ProductListPerCustomer plpc, InvoiceHeader invoiceHeader)
            throws ServerArchipelException {
		//	Initialize other Attributes
        bExtend = true;
        price = plpc.getCurrentPriceValue(2);
        discount = plpc.getCurrentDiscountValue(2);
    	specialCharges = this.invoiceEntities.getSpecialCharges(custInvGen, invoiceHeader, plpc);
    	standardDeliveryLines = this.invoiceEntities.getStandardDeliveryLines(custInvGen, invoiceHeader, plpc);
    	// True only when the module is on and the merchandise type, billing method and
    	// changes-per-week flag all match the listed values; if any one differs, it is false.
    	isDeliveredQtyPerInventory = ((this.settingsAndModules.isModuleDeliveredQtyPerInventory()) &&
	        							  plpc.getProduct().getTypeOfMerchandise() == 2 &&	
	        							  plpc.getBillingMethod() == 1 && plpc.isChangesPerWeek());
    	
        // Fetched once from Main and reused afterwards; createEmptyPInvoiceLine relies on it
        // having been set here.
        if (invoiceLineUtilityBean == null) {
        	invoiceLineUtilityBean = Main.getBean(InvoiceLineUtilityBean.class);
        }
        
        // Fallback for when initializeMainData has not set the customer.
        if (customer == null) {
        	customer = invoiceHeader.getCustomer();
        }                

        taxGroup = invoiceLineUtilityBean.getTaxGroup(custInvGen, this.invoiceEntities, customer, 
        		2, plpc.getProduct().getID());
        // Uses the delivery notes loaded in initializeMainData, so that method must have run
        // first.
        InvoiceLinePLPCAmounts plpcAmounts = this.invoiceEntities.getCalculatedAmountsPerPLPC(custInvGen, deliveryNotes, plpc);
        deliveredAmounts = plpcAmounts.getCalculatedAmountsPerPLPC();
        if (!deliveredAmounts.isEmpty()) {
        	deliveredAmount = deliveredAmounts.get(InvoiceLineAmountsEnum.DELIVEREDAMOUNT);
        	autoReplaceAmount = deliveredAmounts.get(InvoiceLineAmountsEnum.AUTOREPLACEAMOUNT);
        	deliveredAmountCOG = deliveredAmounts.get(InvoiceLineAmountsEnum.DELIVEREDAMOUNTCOG);
        	amountToMinus = deliveredAmounts.get(InvoiceLineAmountsEnum.AMOUNTTOMINUS);
        	replaceAmount = deliveredAmounts.get(InvoiceLineAmountsEnum.REPLACEAMOUNT);					
        	deliveredAmountIncludingNoCharge = deliveredAmounts.get(InvoiceLineAmountsEnum.DELIVEREDAMOUNTINCLUDINGNOCHARGE);				
        	deliveredQtyPerInventory = deliveredAmounts.get(InvoiceLineAmountsEnum.DELIVEREDQTYPERINVENTORY);
        	uniqueItemServiceAmount = deliveredAmounts.get(InvoiceLineAmountsEnum.UNIQUEITEMSERVICEAMOUNT);
        }
            	
      	// The per-size maps are replaced for every entry, even when the totals map above is empty.
      	deliveredAmtPerSize = plpcAmounts.getDeliveredAmtPerSize();
        deliveredAmtCOGPerSize = plpcAmounts.getDeliveredAmtCOGPerSize();
         
	}
	
	/**
	 * Builds a generated line with no product, size or tax group. It uses the discount field and
	 * the special charges loaded for the current PLPC rather than parameters, so it belongs inside
	 * the hook, after initializePLPCData.
	 */
	protected InvoiceLineProduct createEmptyPInvoiceLine(String description, InvoiceHeader invoiceHeader, double price, int billedQty, String code, 
			HashMap<SpecialCharge, Double> custSpecChargeAmounts, long processBusinessUnitID) throws ServerArchipelException {
		InvoiceLineProduct invoiceLine = new InvoiceLineProduct();
		invoiceLine.setInvoiceHeader(invoiceHeader);
		invoiceLine.setLineNumber(0);
    	InvoiceLineType invLineType = new InvoiceLineType(this.invoiceLineType);
    	pdInvoiceLineType.loadInfo(invLineType);
    	invoiceLine.setInvoiceLineType(invLineType);
		invoiceLine.setInvoiceLineSubType(0L);
		invoiceLine.setProduct(null); 
		invoiceLine.setSizeDefinition(null);
		invoiceLine.setFinishingMethod(null);
		invoiceLine.setWearerEmployment(null);
		invoiceLine.setWeighingCategory(null);
		invoiceLine.setCode(code);
		invoiceLine.setDescription(description);
		invoiceLine.setDeliveredQty(-999);
		invoiceLine.setBilledQty(billedQty); 
		invoiceLine.setInventoryQty(0);
		invoiceLine.setInvoiceQtyColumn(0);
		invoiceLine.setAdjustmentBilledQty(0);
		invoiceLine.setAdjustmentPrice(0); 
		invoiceLine.setAdjustmentAmount(0);
		invoiceLine.setAdjustmentReason(null);
		// Read from the line type filled by loadInfo above, so that call must come first.
		invoiceLine.setSubjectToMinimum(invoiceLine.getInvoiceLineType().isIncludeInMinimumCalc());
		invoiceLine.setBillingMethod(0);
		invoiceLine.setSoilCountMethod(0);
		invoiceLine.setSoilQuantity(0L);
		invoiceLine.setAbusedQuantity(0L);
		invoiceLine.setProductGroup(null);
		invoiceLine.setTurnoverGroup(null);
		invoiceLine.setTaxGroup(null);
		invoiceLine.setExtend(true);
		invoiceLine.setPrice(price);
		invoiceLine.setDiscountPercentage(discount);
		invoiceLine.setGenerated(true);
		
        double notRoundAmount = 0;
        // A price of -999 leaves the amount at 0. Otherwise amount = qty × price × (100 −
        // discount) / 100; e.g. 3 × 10.0 with a discount of 20 gives 24.0, which is then rounded
        // to the currency's invoice-amount decimals.
        if (invoiceLine.getPrice() != -999) {
        	notRoundAmount = invoiceLine.getBilledQty() * invoiceLine.getPrice() * (100-invoiceLine.getDiscountPercentage())/100;
        }
        invoiceLine.setAmount( 
        		ABSNumberUtils.round(
        				notRoundAmount, invoiceHeader.getCurrency().getInvoiceAmountDecimals() 
        		)
        );
        
        invoiceLine.setProcessingBusinessUnit(new BusinessUnit(processBusinessUnitID));
        
        //Fill up special charges
		invoiceLineUtilityBean.addSpecialChargesToInvLine(
				invoiceLine, 
				specialCharges, 
				custSpecChargeAmounts, 
				custInvGen.getSettingOrModule().isSettlementActive());
        
		return invoiceLine;
	}
	
	
	/**
	 * Subclass hook producing the lines for one entry; it is called right after
	 * initializePLPCData, so the per-PLPC fields are current.
	 */
	protected abstract void doGenerateDirectLines(ProductListPerCustomer plpc, InvoiceHeader invoiceHeader) throws ServerArchipelException;
	
	
	
	/**
	 * Has an empty body here, so calling it has no effect unless a subclass overrides it.
	 */
	protected void createListsAndLinesForAllPLPCs(ArrayList<ProductListPerCustomer> plpcLines, InvoiceEntities invoiceEntities, InvoiceHeader invoiceHeader, 
			InvoiceParametersForCustomerDTO invoiceParametersForCustomerDTO, ArrayList<?> deliveryNotes) throws ServerArchipelException {
	}
		
    /**
     * Writes one debug line at level 2; it needs the product, size definition and finishing method
     * of the entry to be non-null.
     */
    protected void loggingEUPLPCDetails(ProductListPerCustomer plpc) {
    	custInvGen.writeDebugMessage(2, 
    	    		"PROCESS " + plpc.getProduct().getCode() + ", " + plpc.getSizeDefinition().getCode() + ", " + 
    	    		plpc.getFinishingMethod().getCode() + ", " + 
    	    		"billingMeth=" + plpc.getBillingMethod() + ", " +
    				"dateActive=" + plpc.getDateActive() + ", " +
    				"dateInactive=" + plpc.getDateInactive() + ", " +
    	    		"merchType=" + plpc.getProduct().getTypeOfMerchandise() + ", " + 
    	    		"changesPerWeek=" + plpc.isChangesPerWeek() + ", " +
    	    		"invBillingType=" + plpc.getInventoryBillingType()	 + ", " + 
					"invInCirc=" + plpc.getInventoryInCirc() + ", " +
					"qtyReturned=" + plpc.getQuantityReturned() + ", " + 
					"percAfterDepreciation =" + plpc.getPercentageAfterDepreciation()	 + ", " + 
					"chargeRentNoReturnPoolAfterWeeks =" + plpc.getChargeRentNoReturnPoolAfterWeeks());
    }
    	
  
	/**
	 * Returns price value 3 only when the customer's general settings enable the non-garment
	 * residual-value charge, else 0; it reads the customer field, which must already be set.
	 */
	protected double retrieveChargeReplacementBasedRVPrice(ProductListPerCustomer plpc) {
		if (!customer.getCustomerGeneral().isNonGarmentChargeResidualValue()) {
			return 0;
		}
		return plpc.getCurrentPriceValue(3);
	}
	
	/**
	 * Replaced by initializeMainData on the next doGenerateDirectLines call.
	 */
	public void setHasImageCare(boolean hasImageCare) {
		this.hasImageCare = hasImageCare;
	}

	/**
	 * Also replaced in initializeMainData; initializePLPCData fills it only when it is null.
	 */
	public void setCustomer(Customer customer) {
		this.customer = customer;
	}

	/**
	 * Replaced by the module setting in initializeMainData.
	 */
	public void setInvoiceInsuranceMethod(int invoiceInsuranceMethod) {
		this.invoiceInsuranceMethod = invoiceInsuranceMethod;
	}
 }
