/*
 * Builds rent invoice lines for a customer's product lines (PLPCs), either directly for one PLPC
 * or periodically across a whole invoice header. The direct path picks a processing hook from the
 * merchandise type, billing method and inventory billing type; in this class those hooks return 0
 * or do nothing, so subclasses supply the real work. The periodical path first reads module flags
 * through initializeSSforEU, then checks helper dates and correction periods, then builds per-date
 * price and discount lists and wearer rent. After that, for each PLPC it resets the per-PLPC
 * entities, derives cut-off and prices, and calls the per-PLPC hook. The date-keyed maps, helper
 * dates and flags are shared fields filled in that order, and previous in-advance invoices may be
 * credited onto the current header at the end.
 */
package obvatia.bl.invgen.line;

import obvatia.bl.ABSModules;
import obvatia.bl.Main;
import obvatia.bl.PersistentObject;
import obvatia.bl.billing.InvoiceHeader;
import obvatia.bl.billing.InvoiceLine;
import obvatia.bl.billing.SpecialCharge;
import obvatia.bl.customer.CustomerCode;
import obvatia.bl.customer.DiscountListPerCustomer;
import obvatia.bl.customer.PriceListPerCustomer;
import obvatia.bl.customer.ProductListPerCustomer;
import obvatia.bl.delivery.PackingNote;
import obvatia.bl.invgen.InvoiceEntities;
import obvatia.bl.invgen.InvoiceParametersForCustomerDTO;
import obvatia.bl.invgen.cust.CustomerCollection;
import obvatia.bl.invgen.line.rent.InvoiceLineRentInvoiceEntities;
import obvatia.bl.invgen.line.rent.InvoiceLineRentUtilityBean;
import obvatia.bl.invgen.line.rent.InvoiceLineRentWearer;
import obvatia.dto.invgen.InvoiceParametersForPeriodicalInvoiceDTO;
import obvatia.exceptions.ServerArchipelException;
import obvatia.util.ABSDateUtils;
import obvatia.util.ABSStringUtils;
import obvatia.util.SelectionCriteria;

import java.sql.Date;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public abstract class AbstractInvoiceLineRentGenerator extends AbstractInvoiceLineGenerator_PLPCbased{

	/**
	 * Price lists active on each date, filled by the utility bean in
	 * createListsAndLinesForAllPLPCs and read again per PLPC in doGenerateEULines; nothing in this
	 * class clears these maps, so entries stay for the life of the instance.
	 */
	protected HashMap <Date,List<?>> allActiveRENTPriceListsPerDate = new HashMap<Date,List<?>>();
	protected HashMap <Date,List<?>> allActiveREPLACEPriceListsPerDate = new HashMap<Date,List<?>>();
	/**
	 * Per-date prices derived for the current PLPC by constructPricesPerPLPC and then handed to
	 * iLR_InvoiceEntities.
	 */
	protected HashMap <Date,Double> allActiveRENTPricesPerDate = new HashMap<Date,Double>();
	protected HashMap <Date,Double> allActiveREPLACEMENTPricesPerDate = new HashMap<Date,Double>();
	
	/**
	 * Correction dates derived from currHelperDates for the PLPC being processed.
	 */
	protected ArrayList <Date> corrHelperDates;
	/**
	 * Price, discount and replacement price lists loaded once per header by
	 * constructPriceDiscountLists.
	 */
	protected List <PriceListPerCustomer> priceLists;
	protected List <DiscountListPerCustomer> discountLists;
	protected List <PriceListPerCustomer> replacementPriceLists;

	/**
	 * Set by initializeSSforEU to true when either the in-advance corrections module or the BDE
	 * module is present; it lets a run go on without helper dates and makes it load correction
	 * lines.
	 */
	protected boolean hasInvoiceSubscriptions = Boolean.FALSE;
	/**
	 * Taken lazily from invoiceEntities when null, then overwritten for each PLPC in
	 * doGenerateEULines.
	 */
	protected ArrayList<Date> helperDates=null;
	protected boolean isInvoicePerActivity; 
	protected boolean forCompanyLLG;
	protected boolean forCompanySGS;
	/**
	 * Passed to setRentBU; it stays false unless a subclass assigns it.
	 */
	protected boolean defaultBUisProcessBU;
	protected boolean calcInArrearRentForCorrPer = Boolean.FALSE;
	protected boolean hasBDE;
	protected boolean hasRENTBASEDONMAX;
	protected boolean hasBM2Excess;
	protected HashMap deliveredAmtIncludingNoChargePerPrice;
	protected HashMap deliveredAmtPerDelSchemePerPrice;
	protected boolean hasRELATEDLOANBILLING;
	protected int invoicePriceDeterminationMethod;
	
	protected InvoiceLineRentUtilityBean iLR_UtilityBean = Main.getBean(InvoiceLineRentUtilityBean.class);; 
	/**
	 * Created anew on each periodical run and published on the parameter DTO for the length of
	 * that run.
	 */
	protected InvoiceLineRentInvoiceEntities iLR_InvoiceEntities;
	
	/**
	 * Filled only when hasInvoiceSubscriptions is true.
	 */
	protected ArrayList correctionInvoiceLines;
	/**
	 * Cut-off date of the PLPC being processed; only helper dates after it are priced.
	 */
	protected Date cutOffDate;
	protected ArrayList<Date> currHelperDates;
	
	public AbstractInvoiceLineRentGenerator(int invoiceLineType,int invoiceLineSubType){
		super(invoiceLineType,invoiceLineSubType); 
	}
	
	@Override
	public void doGenerateDirectLines(ProductListPerCustomer plpc,InvoiceHeader invoiceHeader)throws ServerArchipelException{
		
		// Rent lines use line type 1; without it for this customer's generator nothing is
		// produced.
		if(!custInvGen.isInvoiceLineTypeDefined(1)){
			return;
		}
		
		InvoiceEntities invoiceEntities = custInvGen.getInvoiceEntities();
		
		// Special charges for line type 1 are merged into specialCharges only when the customer
		// has some; a null map or an empty slot leaves them as they are.
		Map <Integer,ArrayList<SpecialCharge>> custSpecialChargeRent = invoiceEntities.getInvLineTypeCustSpecCharges(customer); 
		if (custSpecialChargeRent==null || custSpecialChargeRent.get(1)==null);
		else
			specialCharges = PersistentObject.union(specialCharges, custSpecialChargeRent.get(1));
		
		// A PLPC qualifies when it should be invoiced for type 1 under the customer's garment rent
		// specification, when it has a delivery on the invoice date (checked only under one
		// company-specific setting), and when no other invoice is generated for this week.
		if(isInvoiceLineTypeDefined(1) && plpc.shouldInvoice(1,customer.getGarmentRentSpecification()) && 
				(((custInvGen.getSettingOrModule().isForCompanyARW())?plpc.isDeliveredOnDate(invoiceHeader.getInvoiceDate()):Boolean.TRUE)) &&
				!invoiceEntities.isOtherGenerateInvoiceForThisWeek()){
				// This branch takes merchandise type 1 with any billing method but 6, or type 2
				// with billing method 2 and inventory billing type other than 2. For example, type
				// 2 with method 2 and billing type 2 skips it and reaches the garment rent branch,
				// and type 1 with method 6 matches no branch at all.
				if((plpc.getProduct().getTypeOfMerchandise()==1 && plpc.getBillingMethod()!=6) || 
				   (plpc.getProduct().getTypeOfMerchandise()==2 && plpc.getBillingMethod()==2 && plpc.getInventoryBillingType()!=2)){
					if(plpc.getBillingMethod()==1){
						int billQuantity;
						// The billed quantity comes from the frequency hook when the rent price is
						// frequency-based, otherwise from doProcess_BM1.
						if(plpc.isRentPriceFrequency()){
							billQuantity=doProcess_BM1_Frecuency(invoiceHeader, invoiceEntities, custInvGen.getParam(),plpc);
						}else{
							billQuantity=doProcess_BM1(plpc, invoiceHeader, invoiceEntities);
						}
						
						// An overuse line is added only when the customer's budget protection has
						// a positive maintenance or loss percentage, the PLPC's own protection has
						// a specific percentage of -999 or above zero, the PLPC is billed on the
						// invoice date, and the billed quantity is nonzero. With the hooks here
						// returning 0, this never fires unless a subclass returns a quantity.
						if(invoiceHeader.getCustomer().getCustomerBudgetProtection()!=null && 
								((invoiceHeader.getCustomer().getCustomerBudgetProtection().getMaterialMaintenancePercentage()>0.0 || invoiceHeader.getCustomer().getCustomerBudgetProtection().getMaterialLossPercentage()>0.0)) &&
								(plpc.getPlpcBudgetProtection()!=null && (plpc.getPlpcBudgetProtection().getMmpSpecificPercentage()==-999 || plpc.getPlpcBudgetProtection().getMmpSpecificPercentage()>0.0 || plpc.getPlpcBudgetProtection().getMlpSpecificPercentage()>0.0)) &&
								(plpc.isBilledOnDate(invoiceHeader.getInvoiceDate()) && billQuantity != 0)){
							InvoiceLineOveruse invoiceLineOveruse=Main.getBean(InvoiceLineOveruse.class);
							// The overuse line is priced with the PLPC's current price value of
							// type 2.
							invoiceLineOveruse.doProcess(custInvGen,invoiceHeader,invoiceEntities,plpc,billQuantity,plpc.getCurrentPriceValue(2));
						}
					}else{ // billing methods other than 1
						doProcess_otherBM(plpc, invoiceHeader, invoiceEntities, custInvGen.getParam());
					}
				}else if(plpc.getProduct().getTypeOfMerchandise()==2 && plpc.getBillingMethod()==3 &&
						plpc.getInventoryBillingType()==3){
						doProcess_BM3(plpc, invoiceHeader, invoiceEntities, custInvGen.getParam());
				}else if(plpc.getProduct().getTypeOfMerchandise()==2 && invoiceEntities.isGarmentRentStop()==Boolean.FALSE && 
						(plpc.getBillingMethod()!=2 || 
						(plpc.getBillingMethod()==2 && plpc.getInventoryBillingType()==2))){
					doProcessGarmentRentInvLinesPerPLPC(invoiceEntities, invoiceHeader, plpc, custInvGen.getParam());
				}
		}
	}

	/**
	 * Hook that returns the billed quantity; 0 here, so no overuse line follows.
	 */
	protected int doProcess_BM1_Frecuency(InvoiceHeader invoiceHeader, InvoiceEntities invoiceEntities,
			InvoiceParametersForCustomerDTO invoiceParametersForCustomerDTO, ProductListPerCustomer plpc) throws ServerArchipelException {
		return 0;
	}

	protected void doProcess_otherBM(ProductListPerCustomer plpc, InvoiceHeader invoiceHeader, InvoiceEntities invoiceEntities, InvoiceParametersForCustomerDTO invoiceParametersForCustomerDTO) throws ServerArchipelException {
	}

	protected void doProcess_BM3(ProductListPerCustomer plpc,InvoiceHeader invoiceHeader, InvoiceEntities invoiceEntities,InvoiceParametersForCustomerDTO invoiceParametersForCustomerDTO) throws ServerArchipelException {
	}

	protected void doProcessGarmentRentInvLinesPerPLPC(InvoiceEntities invoiceEntities, InvoiceHeader invoiceHeader, ProductListPerCustomer plpc,
			InvoiceParametersForCustomerDTO param) throws ServerArchipelException {
	}

	/**
	 * Hook for billing method 1 without a rent frequency; returning 0 blocks the overuse line.
	 */
	protected int doProcess_BM1(ProductListPerCustomer plpc,InvoiceHeader invoiceHeader, InvoiceEntities invoiceEntities) throws ServerArchipelException {
		return 0;
	}
	
	/**
	 * Periodical rent lines are produced only for invoice type 1.
	 */
	public void doGeneratePeriodicalLines(InvoiceHeader invoiceHeader)throws ServerArchipelException {

		if ( ! custInvGen.isInvoiceLineTypeDefined(1) || !(invoiceHeader.getInvoiceType()==1)) {
			return;
		}
			// Fresh per-run entity bean, set on param so code that reads param during this run can
			// reach it; the last line of the method sets it back to null.
			iLR_InvoiceEntities=Main.getBean(InvoiceLineRentInvoiceEntities.class);
			InvoiceParametersForCustomerDTO param=custInvGen.getParam();
			param.setInvoiceLineRentInvoiceEntities(iLR_InvoiceEntities);
			
			custInvGen.writeDebugMessage(1,"Create RENT Invoice Lines");
			if(!custInvGen.isInvoiceLineTypeDefined(1)){
				return;
			}

			// Must run before the guard below, which reads hasInvoiceSubscriptions and the two
			// company flags that this call sets.
			initializeSSforEU();
			ArrayList<Date> helperDates=invoiceEntities.getHelperDates();
			if(!isInvoiceLineTypeDefined(1))
				return;
			else if (!(helperDates != null && !(helperDates.isEmpty()) || hasInvoiceSubscriptions || invoiceHeader.getCustomer().isSplitInvoicesPerActivity() || (forCompanyLLG) || (forCompanySGS))){
				return;
			}
			
			// PLPCs and delivery notes are loaded from the customer collection only when not
			// already present.
			if(plpcs==null) plpcs=(ArrayList<ProductListPerCustomer>)custInvGen.getInitialCollection(CustomerCollection.PLPC);
			if (plpcs==null || plpcs.isEmpty()) return;
			
			try {
				// A RuntimeException here means there is a gap between the previous invoice's
				// in-advance period and the current correction period. It is logged as not
				// invoiced unless the invoice-per-activity module is active, and the header is
				// then abandoned.
				iLR_UtilityBean.calculateStartEndDateCorrection(custInvGen,invoiceHeader.getStartDate(),invoiceHeader.getEndDate(),invoiceHeader,iLR_InvoiceEntities);
			} catch (RuntimeException r){
				if ( ! (settingsAndModules.hasModule(ABSModules.INVOICEPERACTIVITY))) {
				 	custInvGen.addToLog(custInvGen.getParentInvoiceGenerator().logNotInvoicedCustomers,invoiceHeader.getCustomer().getNumber()+","+invoiceHeader.getCustomer().getName()+",There is a gap between the in-advance period of the previous invoice and the standard correction period of the current invoice",3);
				}
				return;
			}
			
			if(deliveryNotes==null) deliveryNotes=(ArrayList<PackingNote>)custInvGen.getInitialCollection(CustomerCollection.DELIVERYNOTE);
			
			boolean rentInAdvanceSubscriptions=settingsAndModules.isRentInAdvanceSubscriptions(helperDates, invoiceEntities.getPreviousIH(), plpcs, invoiceHeader);

			// Without any end of week inside the invoice period no rent can be charged, so the run
			// stops with a warning.
			if (!iLR_UtilityBean.checkIfEndOfWeeksExistsInInvoicePeriod(custInvGen, helperDates, rentInAdvanceSubscriptions, isInvoicePerActivity, forCompanyLLG, forCompanySGS)) {
				 custInvGen.writeWarningLOG("No end of weeks in between");
				 return;
			}

			createListsAndLinesForAllPLPCs(plpcs,invoiceEntities,invoiceHeader,param,deliveryNotes);
			if (hasInvoiceSubscriptions) correctionInvoiceLines = pdInvoiceLine.getInvoiceLinesCorrection(invoiceHeader);
			// Per-PLPC entities are reset before each PLPC so that values from the previous PLPC
			// are not carried into its lines.
			for(ProductListPerCustomer plpc:plpcs){
				invoiceEntities.resetInvoiceEntitiesFor_PLPC();
				doGenerateEULines(plpc, invoiceHeader);
			}
			// When the global parameters describe a switch from in-advance to in-arrear invoicing,
			// the previous period's in-advance rent is credited on this header.
			if(custInvGen.getGlobalParam() instanceof InvoiceParametersForPeriodicalInvoiceDTO && ((InvoiceParametersForPeriodicalInvoiceDTO)(custInvGen.getGlobalParam())).isFromInAdvanceToInArrear()) {
				addCorrectionRentInvoiceLines(invoiceHeader,invoiceEntities.getCustomerActivities());
			}
			param.setInvoiceLineRentInvoiceEntities(null);
	}

	/**
	 * return the toDate
	 * @param invoiceHeader
	 * @param helperDates
	 * @param plpcLines 
	 */
	public Date getToDateWhenNoRentInAdvanceSubscription(InvoiceHeader invoiceHeader,ArrayList<Date> helperDates, ArrayList plpcLines){
		// Returns the last helper date when rent is not invoiced in advance and the list is not
		// empty, otherwise null. For example, with dates w1, w2, w3 and no in-advance subscription
		// it returns w3.
		Date toDate = null;
		if (!(settingsAndModules.isRentInAdvanceSubscriptions(helperDates,invoiceEntities.getPreviousIH(), plpcLines, invoiceHeader)) && !helperDates.isEmpty()) {
    		toDate=helperDates.get(helperDates.size() - 1);
    	}
		return toDate;
	}
	
	/**
	 * Copies module and company settings into the flags read by the periodical generation. Each
	 * company flag compares the company short name with a customer code, ignoring case.
	 */
	public void initializeSSforEU(){
		hasInvoiceSubscriptions = (custInvGen.getSettingOrModule().hasModule(ABSModules.CORRECTIONSINVOICESINADVANCE)) || (custInvGen.getSettingOrModule().hasModule(ABSModules.BDE));
		isInvoicePerActivity=custInvGen.getSettingOrModule().hasModule(ABSModules.INVOICEPERACTIVITY);
		forCompanyLLG = CustomerCode.LLG.getCode().equalsIgnoreCase(custInvGen.getSettingOrModule().getCompanyShortName());
		forCompanySGS = CustomerCode.SGS.getCode().equalsIgnoreCase(custInvGen.getSettingOrModule().getCompanyShortName());
		invoicePriceDeterminationMethod = custInvGen.getSettingOrModule().getInvoicePriceDeterminationMethod();
		hasBM2Excess = custInvGen.getSettingOrModule().isModuleBM2Excess();
		hasRENTBASEDONMAX = custInvGen.getSettingOrModule().hasModule(ABSModules.RENTBASEDONMAX);
		hasRELATEDLOANBILLING = custInvGen.getSettingOrModule().hasModule(ABSModules.RELATEDLOANBILLING);
	}
	
	@Override
	protected void createListsAndLinesForAllPLPCs(ArrayList<ProductListPerCustomer> plpcLines, InvoiceEntities invoiceEntities, InvoiceHeader invoiceHeader,
			InvoiceParametersForCustomerDTO invoiceParametersForCustomerDTO, ArrayList<?> deliveryNotes) throws ServerArchipelException {
		
			// Price and discount lists must exist before the week-end construction below, which
			// receives priceLists and replacementPriceLists.
			constructPriceDiscountLists(invoiceHeader);

			if (helperDates==null) helperDates=invoiceEntities.getHelperDates();

			Date toDate = getToDateWhenNoRentInAdvanceSubscription(invoiceHeader,helperDates, plpcs);
			boolean directInvoiceAllServices = custInvGen.getInvoiceEntities().isDirectInvoiceAllServices();
			boolean rentInAdvanceSubscriptions=settingsAndModules.isRentInAdvanceSubscriptions(helperDates, invoiceEntities.getPreviousIH(), plpcLines, invoiceHeader);
			// Fills allActiveRENTPriceListsPerDate and allActiveREPLACEPriceListsPerDate for each
			// week end up to toDate.
			iLR_UtilityBean.constructPriceListsAndDiscountsAtWeekEnds(custInvGen, invoiceHeader, invoiceEntities, forCompanyLLG, helperDates, plpcLines, toDate, directInvoiceAllServices, allActiveRENTPriceListsPerDate, allActiveREPLACEPriceListsPerDate, deliveryNotes, rentInAdvanceSubscriptions, replacementPriceLists, priceLists);
			
			createRentForWearers(invoiceHeader,invoiceEntities,rentInAdvanceSubscriptions);
	}
	
	/**
	 * Reloads the three list fields for the given header; the replacement lists depend on whether
	 * all services are invoiced directly.
	 */
	private void constructPriceDiscountLists(InvoiceHeader invoiceHeader)throws ServerArchipelException {
		
		discountLists = iLR_UtilityBean.getDiscountLists(invoiceHeader);
		priceLists = iLR_UtilityBean.getPriceLists(invoiceHeader);
		boolean directInvoiceAllServices = custInvGen.getInvoiceEntities().isDirectInvoiceAllServices();
		replacementPriceLists = iLR_UtilityBean.getReplacementPriceLists(invoiceHeader,directInvoiceAllServices);
	}
	
	protected void createRentForWearers(InvoiceHeader invoiceHeader, InvoiceEntities invoiceEntities, boolean rentInAdvanceSubscriptions) throws ServerArchipelException{
		boolean directInvoiceAllServices = custInvGen.getInvoiceEntities().isDirectInvoiceAllServices();
		// Wearer rent is created only when rent is not in advance, when the invoice frequency id
		// is nonzero or all services are invoiced directly, and when the customer's garment rent
		// specification is 6 or 7.
		if ((!(rentInAdvanceSubscriptions)) && (invoiceHeader.getInvoiceFrequency().getID()!=0 || directInvoiceAllServices) && (invoiceHeader.getCustomer().getGarmentRentSpecification()==6 || invoiceHeader.getCustomer().getGarmentRentSpecification()==7)) {
			InvoiceLineRentWearer iltw = Main.getBean(InvoiceLineRentWearer.class);
			iltw.doGenerateLinesEU(custInvGen, invoiceHeader, invoiceEntities);
		}
	}
	
	protected void doGenerateEULines(ProductListPerCustomer plpc, InvoiceHeader invoiceHeader) throws ServerArchipelException {
		
		// Here rent in advance needs both the in-advance corrections and BDE modules, whereas
		// hasInvoiceSubscriptions needs only one of them.
		boolean rentInAdvanceSubscriptions=custInvGen.getSettingOrModule().hasModule(ABSModules.CORRECTIONSINVOICESINADVANCE) && custInvGen.getSettingOrModule().hasModule(ABSModules.BDE);
		boolean directInvoiceAllServices=custInvGen.getInvoiceEntities().isDirectInvoiceAllServices();
		hasBDE=custInvGen.getSettingOrModule().hasModule(ABSModules.BDE);
		
		try{
			// The rent check is skipped for forecast generation; any RuntimeException from it
			// means no rent for this PLPC, and the method returns quietly.
			if(!(custInvGen.getGlobalParam() instanceof InvoiceParametersForPeriodicalInvoiceDTO) || !((InvoiceParametersForPeriodicalInvoiceDTO)(custInvGen.getGlobalParam())).isTgForecastGen())
				iLR_UtilityBean.checkIfRentShouldBeCreated(plpc, custInvGen, invoiceHeader, rentInAdvanceSubscriptions,directInvoiceAllServices);
		} catch(RuntimeException re){
			return;
		}
		
		iLR_UtilityBean.setRentBU(plpc,invoiceHeader,invoiceEntities,hasBDE, defaultBUisProcessBU);
		invoiceHeader.getCustomer().setAllCustomerActivities(invoiceEntities.getCustomerActivities());
		// The stored cut-off is cleared before getCutOffDate is asked for this PLPC's value.
		iLR_InvoiceEntities.setCutOffDate(null);
	    cutOffDate=iLR_InvoiceEntities.getCutOffDate(plpc,custInvGen,invoiceHeader);
	    // Without a cut-off the PLPC is skipped, except under BDE for a customer with direct
	    // invoicing of deliveries.
	    if (cutOffDate==null && !(hasBDE && invoiceHeader.getCustomer().isDirectInvDeliveries())) return;  
	    
	    helperDates=invoiceEntities.getHelperDates();
	    
	    // Only helper dates after the cut-off are kept, and the correction dates are derived from
	    // that reduced list.
	    currHelperDates=iLR_UtilityBean.obtainFromHelperDatesOnlyDatesBiggerThanCutOffDate(invoiceHeader, directInvoiceAllServices, cutOffDate, helperDates);
		corrHelperDates=iLR_UtilityBean.constructCorrectionHelperDates(invoiceHeader, invoiceEntities, currHelperDates);
		
	    //Obtain the two kind of prices for the correct dates
	    iLR_UtilityBean.constructPricesPerPLPC(custInvGen, plpc, invoiceHeader, directInvoiceAllServices, discountLists, allActiveRENTPriceListsPerDate, allActiveREPLACEPriceListsPerDate, allActiveRENTPricesPerDate, allActiveREPLACEMENTPricesPerDate, hasBDE);

		// The per-date maps are handed to the entity bean, and the lines are marked as
		// non-correction with origin 9.
		iLR_InvoiceEntities.setAllActiveRENTPricesPerDate(allActiveRENTPricesPerDate);
		iLR_InvoiceEntities.setAllActiveRENTPriceListsPerDate(allActiveRENTPriceListsPerDate);
		iLR_InvoiceEntities.setAllActiveREPLACEPriceListsPerDate(allActiveREPLACEPriceListsPerDate);
		iLR_InvoiceEntities.setAllActiveREPLACEMENTPricesPerDate(allActiveREPLACEMENTPricesPerDate);
		iLR_InvoiceEntities.setCorrection(Boolean.FALSE);
		iLR_InvoiceEntities.setOrigin(9);
		// Delivered-amount caches on the utility bean are cleared before the per-PLPC hook runs.
		iLR_UtilityBean.setDeliveredAmtIncludingNoChargePerPrice(null);
		iLR_UtilityBean.setDeliveredAmtPerDelSchemePerPrice(null);
		doGeneratePeriodicalLines(plpc,invoiceHeader);
	}
	
	/**
	 * Per-PLPC hook that produces the periodical lines; empty here.
	 */
	protected void doGeneratePeriodicalLines(ProductListPerCustomer plpc, InvoiceHeader invoiceHeader) throws ServerArchipelException {}
	
	protected void addCorrectionRentInvoiceLines(InvoiceHeader invoiceHeader, ArrayList custActivities) throws ServerArchipelException {
		
		// Activities filter the search only when the invoice-per-activity module is active and the
		// customer splits invoices per activity.
		boolean customerSplitPerActivity=isInvoicePerActivity && customer.isSplitInvoicesPerActivity();
		
		InvoiceHeader previousIH=invoiceEntities.getPreviousIH();
		
		// Without a previous invoice there is no in-advance period to credit, so nothing is
		// corrected.
		if (previousIH==null) return;
		// Finds invoices generated in advance for the previous invoice's next period, for this
		// customer and the session's current business unit.
		ArrayList<InvoiceHeader> invoiceHeaders=pdInvoiceHeader.getGeneratedInvoicesInAdvance(invoiceHeader.getCustomer().getID(),session.getCurrentBusinessUnit().getID(), previousIH.getNextPeriodStartDate(), previousIH.getNextPeriodEndDate(), customerSplitPerActivity ? custActivities:null);
		if (invoiceHeaders==null || invoiceHeaders.isEmpty()) return;
		writeDebugMessageInvoicesToBeCorrected(invoiceHeaders);
		for (InvoiceHeader invoiceHeaderToCredit : invoiceHeaders){
					
			List<InvoiceLine> invoiceLines = getInvoiceLinesToBeCorrected(invoiceHeaderToCredit);
			
			// Headers without matching rent lines add nothing.
			if (invoiceLines==null || invoiceLines.isEmpty()) continue;
			
			setInvoiceHeaderToInvoiceLines(invoiceHeader, invoiceLines);
			
			// Under BDE, when the previous invoice has a next period but the current one has none,
			// the previous invoice ends at or after the day that fromJavaToABSDayOfWeek(5) maps
			// to, and the current start falls in the same week number as the previous end, one
			// week is excluded from the credit.
			boolean extraCheckForBDE=hasBDE && previousIH!=null && previousIH.getNextPeriodStartDate()!=null && invoiceHeader.getNextPeriodStartDate()==null &&
					ABSDateUtils.getABSDayOfWeek(previousIH.getEndDate())>=ABSDateUtils.fromJavaToABSDayOfWeek(5) &&
					ABSDateUtils.getWeekNumber(invoiceHeader.getStartDate())==ABSDateUtils.getWeekNumber(previousIH.getEndDate());
			int weekToSkip=0;
			// The skipped week is the week number of the previous invoice's next-period start.
			if (extraCheckForBDE) weekToSkip=ABSDateUtils.getWeekNumber(previousIH.getNextPeriodStartDate());
			ArrayList<?> correctedInvoiceLines=InvoiceHeader.makeCreditInvoiceLines(invoiceLines, Boolean.TRUE,extraCheckForBDE, weekToSkip);
				// Credit lines are appended to existing lines, or become the header's line list
				// when it has none.
				if(invoiceHeader.getInvoiceLines()!=null) {
					invoiceHeader.getInvoiceLines().addAll((ArrayList<InvoiceLine>)correctedInvoiceLines);
				} else {
					invoiceHeader.setInvoiceLines((ArrayList<InvoiceLine>)correctedInvoiceLines);
				}
		}
	}
	
	
	
	/**
	 * Selects rent lines (line type 1) of the given header, with subtype 7, or subtype 8 when that
	 * header's invoice type is 6.
	 */
	private List<InvoiceLine> getInvoiceLinesToBeCorrected(InvoiceHeader invoiceHeaderToCredit)
			throws ServerArchipelException {
		
			List<InvoiceLine> invoiceLines;
			SelectionCriteria sc1 = new SelectionCriteria();
			sc1.addCondition("invoiceHeader",1,Long.valueOf(invoiceHeaderToCredit.getID()),9);
	    	sc1.addCondition("invoiceLineType_id",1,Long.valueOf(1L),9);
	    	if (invoiceHeaderToCredit.getInvoiceType()!=6){
	    		sc1.addCondition("invoiceLineSubType",1,Long.valueOf(7L),9);	
			}else{
				sc1.addCondition("invoiceLineSubType",1,Long.valueOf(8L),9);
			}
			
			invoiceLines = pdInvoiceLine.getCollectionSimple(sc1);
			return invoiceLines;
	}
	
	
	/**
	 * Writes one level-6 debug line listing the invoice numbers, each preceded by a slash. For
	 * example, invoices 101 and 102 give "Correcting invoices: /101/102".
	 */
	private void writeDebugMessageInvoicesToBeCorrected(List<InvoiceHeader> invoiceHeaders){
		
			StringBuilder builder = new StringBuilder();
			String strInvMsg = "Correcting invoices: "; 
			ABSStringUtils.concatenateStringsToStringBuilder(builder, new String[]{strInvMsg});
			for (InvoiceHeader invoiceHeaderToCredit : invoiceHeaders) {
					ABSStringUtils.concatenateStringsToStringBuilder(builder, new String[]{"/" + invoiceHeaderToCredit.getInvoiceNumber()});
			}
			strInvMsg=builder.toString();
			custInvGen.writeDebugMessage(6,strInvMsg);
	}
	
	/**
	 * Loads each line's details, cost center lines, report lines and additions, then moves it to
	 * the current header with subtype 8. The loaded line objects are changed in place and then
	 * used to build the credit lines.
	 */
	private void setInvoiceHeaderToInvoiceLines(InvoiceHeader invoiceHeader, List<InvoiceLine> invoiceLines) throws ServerArchipelException {
		
			for (InvoiceLine invLine : invoiceLines){
				
				pdInvoiceLine.loadInfo(invLine);
				pdInvoiceLineType.loadInfo(invLine.getInvoiceLineType());
				
				invLine.setAllCostCenterInvoiceLines(pdInvoiceLine.getCostCenterInvoiceLines(invLine.getID()));
				invLine.setAllCostCenterReportLines(pdInvoiceLine.getCostCenterReportLines(invLine.getID()));
				invLine.setAllInvoiceLineAdditions(pdInvoiceLine.getInvoiceLinesAddition(invLine.getID()));
				invLine.setInvoiceLineSubType(8L);
				invLine.setInvoiceHeader(invoiceHeader);
		}
	}

}
