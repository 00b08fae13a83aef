package obvatia.bl.invgen.line;

import obvatia.bl.ABSModules;
import obvatia.bl.Main;
import obvatia.bl.billing.CostCenterInvoiceLine;
import obvatia.bl.billing.CostCenterReport;
import obvatia.bl.billing.InvoiceHeader;
import obvatia.bl.billing.InvoiceLine;
import obvatia.bl.billing.InvoiceLineProduct;
import obvatia.bl.customer.CostCenter;
import obvatia.bl.customer.GenericPrice;
import obvatia.bl.customer.PriceListPerCustomer;
import obvatia.bl.customer.ProductListPerCustomer;
import obvatia.bl.delivery.PackingNote;
import obvatia.bl.delivery.PackingNoteLine;
import obvatia.bl.invgen.costcenter.CostCenterInvoiceLineProcess;
import obvatia.bl.invgen.costcenter.CostCenterReportProcess;
import obvatia.bl.invgen.cust.AbstractCustomerInvoiceGenerator;
import obvatia.bl.invgen.cust.CustomerCollection;
import obvatia.dal.customer.IPricesPDHelper;
import obvatia.exceptions.ServerArchipelException;
import obvatia.util.ABSNumberUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Optional;
import java.util.stream.Collectors;

import org.springframework.context.annotation.Scope;
import org.springframework.stereotype.Service;

@Service
@Scope("prototype")
public class InvoiceLineAutoReplace extends AbstractInvoiceLineGenerator_PLPCbased {

	InvoiceLineAutoReplace(){
		super(
				8,
				0
		);
	}
	
	@Override
	public void doGenerateDirectLines(ProductListPerCustomer productListPerCustomer, InvoiceHeader invoiceHeader) throws ServerArchipelException{
		// Returns without a line when type 8 is not set up for this customer invoice, or when the
		// source method is 4; nothing is logged in either case.
		if(!custInvGen.isInvoiceLineTypeDefined(8) || productListPerCustomer.getSrcMethod() == 4){
			//Auto replacement invoice line type is not defined or not used with this type of invoicing method
			return;
		}

		// All three must hold: a non-zero auto replacement amount, a non-zero price of type 3, and
		// type 8 enabled for invoicing on this product list per customer. Otherwise the method
		// ends silently.
		if(autoReplaceAmount != 0 && !productListPerCustomer.isPriceZero(3) && productListPerCustomer.shouldInvoice(8,0)) {
			// Only merchandise type 1 can carry an auto replacement line. Any other type is only
			// logged as a warning.
			if(productListPerCustomer.getProduct().getTypeOfMerchandise() != 1){
				custInvGen.writeWarningLOG("\t\t\tCustomer "+invoiceHeader.getCustomer().getNumber()+": Auto replacement ignored. This is not linen. Quantity = "+autoReplaceAmount);
			}else if(!invoiceLineUtilityBean.existsWashOrRentLine(productListPerCustomer, invoiceHeader)){
				custInvGen.writeWarningLOG("\t\t\tCustomer "+invoiceHeader.getCustomer().getNumber()+": Auto Replacement ignored. Neither rent nor wash created.");
			}else{
				if(custInvGen.getSettingOrModule().isModuleUNFCustom()){
					//CHECK IF TEMPORARY RENT STOP-FOR DELIVERY IS DEFINED IN THIS PERIOD
					boolean tempDelStopDefined = false;
					// The temporary stop check runs only when billing method 2, stop setting 1 and
					// US delivery days all apply. A stop found for the invoice date drops the
					// whole auto replacement for this product.
					if(productListPerCustomer.getBillingMethod() == 2 && custInvGen.getSettingOrModule().getBm2TemporaryStopRentSetting() == 1 && custInvGen.getSettingOrModule().isDeliveryDaysUS()) {
						tempDelStopDefined = pdTemporaryDeliveryStop.hasTempDelStopForRent(customer.getID(), productListPerCustomer.getProduct().getID(), productListPerCustomer.getSizeDefinition().getID(), productListPerCustomer.getFinishingMethod().getID(), -1l, invoiceHeader.getInvoiceDate());
						if(tempDelStopDefined) {
							custInvGen.writeWarningLOG("\t\t\tCustomer "+invoiceHeader.getCustomer().getNumber()+": Auto Replacement ignored for module UNFCUSTOM.");	
							return;
						}
					}
				}

				// Starts from the current price of type 3, which the source percentage module may
				// scale below.
				double price = productListPerCustomer.getCurrentPriceValue(3);
				//price is recalculated based on module SRCHARGEPERCENTAGE
				price = recalculatePriceBasedOnSrcPercentage(productListPerCustomer, price);
				double discount = productListPerCustomer.getCurrentDiscountValue(3);
				if(invoiceLineUtilityBean.checkInvoiceLineData(custInvGen, productListPerCustomer.getProduct(), productListPerCustomer.getSizeDefinition(),
						productListPerCustomer.getFinishingMethod(), price, autoReplaceAmount, "Replace", invoiceHeader.getCustomer().getNumber())){

					InvoiceLineProduct autoReplaceInvoiceLine = createProductInvoiceLineUS(invoiceHeader, productListPerCustomer.getProduct(), 
							productListPerCustomer.getSizeDefinition(), productListPerCustomer.getFinishingMethod(), productListPerCustomer.getCustomCode(), 
							productListPerCustomer.getCustomDescription(), productListPerCustomer.getBillingMethod(), productListPerCustomer.getSoilCountMethod(), price, discount,
							productListPerCustomer.isAutoReplacementDifference()||productListPerCustomer.isDeliverReplaceQty()?autoReplaceAmount:0d, 
									autoReplaceAmount, 0,true,null,(List)invoiceEntities.getInvLineTypeCustSpecCharges(customer).get(Integer.valueOf(8)),custSpecChargeAmounts, price, true,
									productListPerCustomer.getProcessBU_ID(), productListPerCustomer, false);

					// Takes the next shared line number and advances the counter, so every
					// generated line on the invoice gets its own number.
					autoReplaceInvoiceLine.setLineNumber(invoiceEntities.getAndIncrementLastLineNumber());
					autoReplaceInvoiceLine.setDelayedEvenExchange(productListPerCustomer.getDelayedEvenExchange());
					//sets the special size group price
					setSpecialSizeGroupPrice(autoReplaceInvoiceLine, productListPerCustomer, invoiceHeader, 3);
					//add invoice line to invoice
					invoiceHeader.getInvoiceLines().add(autoReplaceInvoiceLine);
					//check if a rent line is created for this product list per customer
					boolean rentLineCreated = invoiceHeader.getInvoiceLines().stream()
							.filter(t-> ((InvoiceLine)t).getInvoiceLineType().getType() == 1)
							.filter(t-> ((InvoiceLineProduct)t).getProductListPerCustomer() != null)
							.anyMatch(t->((InvoiceLineProduct)t).getProductListPerCustomer().getID() == productListPerCustomer.getID());
					// The parent type is 1 when a type 1 line exists for this same product list
					// per customer, and 2 otherwise. The line was already added above, but it is
					// type 8, so it never matches itself.
					if(rentLineCreated)
						autoReplaceInvoiceLine.setParentInvoiceLineType(invoiceEntities.getInvoiceLineTypes().get(1));
					else
						autoReplaceInvoiceLine.setParentInvoiceLineType(invoiceEntities.getInvoiceLineTypes().get(2));
					
					// Matches line types by reference, so it relies on the line types coming from
					// the same invoiceEntities map.
					Optional<InvoiceLineProduct> ilp = invoiceHeader.getInvoiceLines().stream()
					.filter(t-> ((InvoiceLine)t).getInvoiceLineType() == autoReplaceInvoiceLine.getParentInvoiceLineType())
					.filter(t-> ((InvoiceLineProduct)t).getProductListPerCustomer() != null)
					.filter(t->((InvoiceLineProduct)t).getProductListPerCustomer().getID() == productListPerCustomer.getID())
					.findFirst();
					
					// Copies the extend flag from the first parent-type line of this product list
					// per customer. It is false when there is no such line.
					autoReplaceInvoiceLine.setExtend(ilp.isPresent() && ilp.get().isExtend());
					
				}
			}
		}
	}

	/**
	 * Recalculate Price If Source Percentage IS defined
	 */
	private double recalculatePriceBasedOnSrcPercentage(
			ProductListPerCustomer productListPerCustomer, double price) throws ServerArchipelException {
		// Without the module the price is returned unchanged.
		if(settingsAndModules.hasModule(ABSModules.SRCHARGEPERCENTAGE)){
			double percentageLoss = productListPerCustomer.getSrChargePercentage();
			// A value of -999 on the product list per customer means unset, so the system setting
			// is used instead.
			if(percentageLoss==-999)
				percentageLoss = settingsAndModules.getIntSystemSetting("SRCHARGEPERCENTAGE");
			//an undefined price (-999) is kept as it is
			if(price!=-999)
				price=(percentageLoss*price)/100;
		}
		return price;
	}


	@Override
	protected String getInvoiceLineGeneratorName() {
		return InvoiceLineGenerator.AUTOREPLACE.getName();
	}


	/********************************************************************************************/
	/*    	EULINE
	/********************************************************************************************/
	
	public void doGenerateEULines(ProductListPerCustomer productListPerCustomer,
			AbstractCustomerInvoiceGenerator<?> custInvGen,
			InvoiceHeader invoiceHeader,
			HashMap<?,?> allActiveREPLACEMENTPricesPerDate) throws ServerArchipelException{

		//get delivery notes in current examined period - if not already collected
		if(deliveryNotes == null) {
			// Delivery notes are fetched once and kept in the field, so later calls for other
			// product lists per customer reuse the same notes and their line flags.
			deliveryNotes = (ArrayList<PackingNote>) custInvGen.getInitialCollection(CustomerCollection.DELIVERYNOTE);
		}
		//if deliveryNotes are null or empty, return 
		if(deliveryNotes == null || deliveryNotes.isEmpty())
			return;
		
		//create local variables
		HashMap costCenterReportLinesReplacePerPrice = new HashMap();
		// Each map is keyed by price. Report lines, invoice lines and activities for one price end
		// up under the same key in all three maps for their kind.
		HashMap costCenterInvoiceLinesReplacePerPrice = new HashMap();
		HashMap costCenterReportLinesAutoPerPrice = new HashMap();
		HashMap costCenterInvoiceLinesAutoPerPrice = new HashMap();
		HashMap invoiceLineActivitiesReplacePerPrice = new HashMap();
		HashMap invoiceLineActivitiesAutoPerPrice = new HashMap();
		double replacementPrice;
		PackingNote packingNote;
		PackingNoteLine pnLine;
		Iterator itLines;
		Iterator it = deliveryNotes.iterator();
		while(it.hasNext()){
			packingNote = (PackingNote)it.next();
			//Packing note with free of charge reason shows that is for free distribution
			//so no invoice lines should be created from them
			if(packingNote.getFreeOfChargeReason() != null){
				//release packing note lines in order to avoid processing if in the packing note there are other lines in the view
				packingNote.setAllPackingNoteLines(null);
				// Setting the lines to null makes every later pass skip this note, including the
				// systematic replacement filter.
				continue;
			}

			//checks if product list per customer is active for this date
			if(productListPerCustomer.isActive(packingNote.getDeliveryDate()) && packingNote.getAllPackingNoteLines() != null){
				// A note is used only when the product list per customer is active on its delivery
				// date and the note has lines.
				itLines = packingNote.getAllPackingNoteLines().iterator();
				while(itLines.hasNext()){
					// Lines flagged 'D' are skipped, including lines consumed by an earlier call.
					pnLine = (PackingNoteLine)itLines.next();
					//if packing note line is deleted, continue
					if(pnLine.getDbFlag() == 'D')
						continue;

					//checks if product exists in packing note line
					if(productListPerCustomer.getProduct().getID() == pnLine.getProduct().getID() && 
							(productListPerCustomer.getSizeDefinition().getID() == pnLine.getSizeDefinition().getID() ||
							productListPerCustomer.getSizeDefinition().getCode().equals("*"))  &&
							productListPerCustomer.getFinishingMethod().getID() == pnLine.getFinishingMethod().getID()){

						//get price of replacement at weekend if used pricing by week
						replacementPrice = invoiceLineRentUtilityBean.getPriceAtWeekend(
								packingNote.getDeliveryDate(), allActiveREPLACEMENTPricesPerDate, false);
						
						//browse through report and invoice lines, update them and update quantity activities
						updateReplaceAndAuto(productListPerCustomer, packingNote, pnLine, costCenterReportLinesReplacePerPrice, 
								costCenterInvoiceLinesReplacePerPrice, costCenterReportLinesAutoPerPrice, costCenterInvoiceLinesAutoPerPrice, 
								replacementPrice, invoiceLineActivitiesReplacePerPrice, invoiceLineActivitiesAutoPerPrice);

						// Flags the matched line as 'D' after use, so a later product list per
						// customer with a "*" size cannot count the same line again.
						pnLine.setDbFlag('D');
					}
				}
			}
		}

		//create replace and auto line
		createReplaceAndAutoReplaceInvoiceLines(productListPerCustomer, invoiceHeader, 
				costCenterReportLinesReplacePerPrice, costCenterInvoiceLinesReplacePerPrice, 
				costCenterReportLinesAutoPerPrice, costCenterInvoiceLinesAutoPerPrice, 
				invoiceLineActivitiesReplacePerPrice, invoiceLineActivitiesAutoPerPrice);

		//release AUTO and REPLACE data structures
		releaseReplaceDataStructures(costCenterReportLinesReplacePerPrice, costCenterInvoiceLinesReplacePerPrice);
		releaseAutoReplaceDataStructures(costCenterReportLinesAutoPerPrice, costCenterInvoiceLinesAutoPerPrice);
	}





	private void releaseReplaceDataStructures(HashMap<Double, List<CostCenterReport>> costCenterReportLinesReplacePerPrice,
			HashMap<Double, List<CostCenterInvoiceLine>> costCenterInvoiceLinesReplacePerPrice) {
		// Empties the maps once their contents have been handed to the invoice lines.
		costCenterReportLinesReplacePerPrice.clear();
		costCenterInvoiceLinesReplacePerPrice.clear();
		costCenterReportLinesReplacePerPrice = null;
		costCenterInvoiceLinesReplacePerPrice = null;
	}


	private void releaseAutoReplaceDataStructures(
			HashMap<Double, List<CostCenterReport>> costCenterReportLinesAutoPerPrice,
			HashMap<Double, List<CostCenterInvoiceLine>> costCenterInvoiceLinesAutoPerPrice) {
		costCenterReportLinesAutoPerPrice.clear();
		costCenterInvoiceLinesAutoPerPrice.clear();
		costCenterReportLinesAutoPerPrice = null;
		costCenterInvoiceLinesAutoPerPrice = null;
	}


	public void updateReplaceAndAuto(ProductListPerCustomer productListPerCustomer,
			PackingNote packingNote,
			PackingNoteLine pnLine,
			HashMap costCenterReportLinesReplacePerPrice,
			HashMap costCenterInvoiceLinesReplacePerPrice,
			HashMap costCenterReportLinesAutoPerPrice,
			HashMap costCenterInvoiceLinesAutoPerPrice,
			double price,
			HashMap invoiceLineActivitiesReplacePerPrice,
			HashMap invoiceLineActivitiesAutoPerPrice) {
		
		// The process beans are looked up from the application context on every call.
		CostCenterReportProcess ccrp = Main.getBean(CostCenterReportProcess.class);
		CostCenterInvoiceLineProcess ccil = Main.getBean(CostCenterInvoiceLineProcess.class);
		InvoiceLineActivityProcess ilpr = Main.getBean(InvoiceLineActivityProcess.class);
		
		//if replacement should be invoiced, get list of packing note lines replacement price and update lists
		if(productListPerCustomer.shouldInvoice(7,0) && pnLine.getReplacementQty() != 0){

			//process of cost center report
			ccrp.insertOrUpdateCostCenterReportHT(costCenterReportLinesReplacePerPrice,
					packingNote.getDistributionPoint().getCostCenter(),
					packingNote.getDeliveryDate(), 
					pnLine.getReplacementQty(), 
					price, 
					false, 
					0);

			//process of cost center invoice lines
			ccil.insertOrUpdateCostCenterInvoiceHT(costCenterInvoiceLinesReplacePerPrice,
					packingNote.getDistributionPoint().getCostCenter(),
					pnLine.getReplacementQty(), 
					price);

			//process of invoice line activities per process bu
			ilpr.insertOrUpdateInvoiceLineActivitiesPerProcBU_HT(invoiceLineActivitiesReplacePerPrice,
					packingNote.getProcessBU(),
					null, 
					packingNote.getDeliveryDate(), 
					pnLine.getReplacementQty(), 
					price); 
		}

		// Auto replacement is collected only when type 8 is enabled and the line carries a
		// non-zero auto replacement quantity. A line can feed both the replace maps and the auto
		// maps.
		if(productListPerCustomer.shouldInvoice(8,0) && pnLine.getAutoReplacementQty() != 0){

			//process of cost center report
			ccrp.insertOrUpdateCostCenterReportHT(costCenterReportLinesAutoPerPrice,
					packingNote.getDistributionPoint().getCostCenter(),
					packingNote.getDeliveryDate(), 
					pnLine.getAutoReplacementQty(), 
					price, 
					false, 
					0);

			//process of cost center invoice lines
			ccil.insertOrUpdateCostCenterInvoiceHT(costCenterInvoiceLinesAutoPerPrice,
					packingNote.getDistributionPoint().getCostCenter(),
					pnLine.getAutoReplacementQty(), 
					price);

			//process of invoice line activities per process bu
			ilpr.insertOrUpdateInvoiceLineActivitiesPerProcBU_HT(invoiceLineActivitiesAutoPerPrice,
					packingNote.getProcessBU(),
					null, 
					packingNote.getDeliveryDate(), 
					pnLine.getAutoReplacementQty(), 
					price);
		}
	}



	public void createReplaceAndAutoReplaceInvoiceLines(ProductListPerCustomer productListPerCustomer,
			InvoiceHeader invoiceHeader,
			HashMap costCenterReportLinesReplacePerPrice,
			HashMap costCenterInvoiceLinesReplacePerPrice,
			HashMap costCenterReportLinesAutoPerPrice,
			HashMap costCenterInvoiceLinesAutoPerPrice, 
			HashMap invoiceLineActivitiesReplacePerPrice,
			HashMap invoiceLineActivitiesAutoPerPrice) throws ServerArchipelException{

		// Replace lines are always created before auto replace lines, so their line order on the
		// invoice follows that.
		createReplaceInvoiceLines(productListPerCustomer, invoiceHeader, costCenterReportLinesReplacePerPrice, 
				costCenterInvoiceLinesReplacePerPrice, invoiceLineActivitiesReplacePerPrice);
		createAutoReplaceInvoiceLines(productListPerCustomer, invoiceHeader, costCenterReportLinesAutoPerPrice, 
				costCenterInvoiceLinesAutoPerPrice, invoiceLineActivitiesAutoPerPrice);

	}


	/**
	 * Builds one product line per price key. It returns early when type 8 is not defined or when
	 * no report lines were collected.
	 */
	private void createAutoReplaceInvoiceLines(
			ProductListPerCustomer productListPerCustomer,
			InvoiceHeader invoiceHeader,
			HashMap costCenterReportLinesAutoPerPrice,
			HashMap costCenterInvoiceLinesAutoPerPrice,
			HashMap invoiceLineActivitiesAutoPerPrice) throws ServerArchipelException {

		//checks if auto replacement invoice line type is defined
		if(!isInvoiceLineTypeDefined(8) ||
				costCenterReportLinesAutoPerPrice == null || costCenterReportLinesAutoPerPrice.isEmpty())
			return;

		CostCenterReportProcess ccrp = Main.getBean(CostCenterReportProcess.class);
		CostCenterInvoiceLineProcess ccil = Main.getBean(CostCenterInvoiceLineProcess.class);
		InvoiceLineActivityProcess ilpr = Main.getBean(InvoiceLineActivityProcess.class);

		//Key: Price / Value: Cost center report and cost center invoice lines
		ArrayList costCenterReportLinesAuto;
		ArrayList costCenterInvoiceLinesAuto;
		ArrayList invoiceLineActivitiesAuto;
		Iterator itCostCenterReportLinesAutoPerPrice;
		Double dPrice;
		double price;
		itCostCenterReportLinesAutoPerPrice = costCenterReportLinesAutoPerPrice.keySet().iterator();
		double billQuantity;
		double notRoundedAmount;
		boolean hasMoreBU;
		while(itCostCenterReportLinesAutoPerPrice.hasNext()){
			dPrice = (Double)itCostCenterReportLinesAutoPerPrice.next();
			price = dPrice.doubleValue();
			costCenterReportLinesAuto = (ArrayList)costCenterReportLinesAutoPerPrice.get(dPrice);
			// These lookups use the report map's key, so they assume the other two maps hold the
			// same prices.
			costCenterInvoiceLinesAuto = (ArrayList)costCenterInvoiceLinesAutoPerPrice.get(dPrice);
			invoiceLineActivitiesAuto = (ArrayList)invoiceLineActivitiesAutoPerPrice.get(dPrice);

			//process all cost center report lines
			billQuantity = ccrp.processCostCenterReport(costCenterReportLinesAuto, price, 0, invoiceHeader.getCurrency().getInvoiceAmountDecimals() + 2, true, productListPerCustomer.getFinishingMethod().getPriceFactor(),1);
			notRoundedAmount = 0;
			// For an undefined price (-999), the amount stays 0 and no cost center invoice amount
			// is computed.
			if(price != -999)
				notRoundedAmount = ccil.processCostCenterInvoice(costCenterInvoiceLinesAuto, price, 0, invoiceHeader.getCurrency().getInvoiceAmountDecimals() + 2, productListPerCustomer.getFinishingMethod().getPriceFactor(),1);
			//process all invoice line activities per process bu lines
			ilpr.processInvoiceLineActivitiesPerProc(invoiceLineActivitiesAuto, price, 0, invoiceHeader.getCurrency().getInvoiceAmountDecimals(), productListPerCustomer.getFinishingMethod().getPriceFactor(),1);

			InvoiceLineProduct invLine = createProductInvoiceLine(invoiceHeader, productListPerCustomer.getProduct(), productListPerCustomer.getSizeDefinition(), productListPerCustomer.getFinishingMethod(), 
					productListPerCustomer.getCustomCode(), productListPerCustomer.getCustomDescription(), productListPerCustomer.getBillingMethod(), productListPerCustomer.getSoilCountMethod(), 
					price, 0, 
					billQuantity,
					productListPerCustomer.isDeliverReplaceQty() ? (int)billQuantity : 0, 0, notRoundedAmount, productListPerCustomer.getProcessBU_ID(), 0,"",productListPerCustomer,0,0d);

			// Systematic replacement lines (source method 5) get no parent line type.
			if(productListPerCustomer.getSrcMethod() != 5)
				//set parent invoice line type
				invLine.setParentInvoiceLineType(invoiceEntities.getInvoiceLineTypes().get(1));
			// The line takes ownership of the lists that were stored in the maps. Clearing the
			// maps afterwards leaves these lists in place.
			invLine.setAllCostCenterReportLines(costCenterReportLinesAuto);
			invLine.setAllCostCenterInvoiceLines(costCenterInvoiceLinesAuto);

			//create invoice line activities per process bu lines
			hasMoreBU = hasMoreBU(invoiceLineActivitiesAuto);
			// Per business unit activity rows are attached only when more than one business unit
			// is involved.
			if(hasMoreBU)
				ilpr.createInvoiceLineActivitiesPerProcBU(invoiceLineActivitiesAuto, invLine);
		}
	}


	/**
	 * This mirrors the auto replacement path but uses line type 7 explicitly, the finishing
	 * method's price factor is not applied, and the parent type is always 1.
	 */
	private void createReplaceInvoiceLines(ProductListPerCustomer productListPerCustomer,
			InvoiceHeader invoiceHeader, 
			HashMap costCenterReportLinesReplacePerPrice,
			HashMap costCenterInvoiceLinesReplacePerPrice,
			HashMap invoiceLineActivitiesReplacePerPrice) throws ServerArchipelException {

		//checks if replace invoice line type is defined
		if(!isInvoiceLineTypeDefined(7) ||
				costCenterReportLinesReplacePerPrice == null || costCenterReportLinesReplacePerPrice.isEmpty())
			return;

		CostCenterReportProcess ccrp = Main.getBean(CostCenterReportProcess.class);
		CostCenterInvoiceLineProcess ccil = Main.getBean(CostCenterInvoiceLineProcess.class);
		InvoiceLineActivityProcess ilpr = Main.getBean(InvoiceLineActivityProcess.class);

		//Key: Price / Value: Cost center report and cost center invoice lines
		ArrayList costCenterReportLinesReplace;
		ArrayList costCenterInvoiceLinesReplace;
		ArrayList invoiceLineActivitiesReplace;
		Iterator itCostCenterReportLinesPerPrice;
		Double dPrice;
		double price;
		itCostCenterReportLinesPerPrice = costCenterReportLinesReplacePerPrice.keySet().iterator();
		double replacementQty;
		double notRoundedAmount;
		boolean hasMoreBU;
		while(itCostCenterReportLinesPerPrice.hasNext()){
			dPrice = (Double)itCostCenterReportLinesPerPrice.next();
			price = dPrice.doubleValue();
			costCenterReportLinesReplace = (ArrayList)costCenterReportLinesReplacePerPrice.get(dPrice);
			costCenterInvoiceLinesReplace = (ArrayList)costCenterInvoiceLinesReplacePerPrice.get(dPrice);
			invoiceLineActivitiesReplace = (ArrayList)invoiceLineActivitiesReplacePerPrice.get(dPrice);

			//process all cost center report lines
			replacementQty = ccrp.processCostCenterReport(costCenterReportLinesReplace, price, 0, invoiceHeader.getCurrency().getInvoiceAmountDecimals() + 2);
			notRoundedAmount = 0;
			if(price != -999)
				notRoundedAmount = ccil.processCostCenterInvoice(costCenterInvoiceLinesReplace, price, 0, invoiceHeader.getCurrency().getInvoiceAmountDecimals() + 2, 1,1);
			//process all invoice line activities per process bu lines
			ilpr.processInvoiceLineActivitiesPerProc(invoiceLineActivitiesReplace, price, 0, invoiceHeader.getCurrency().getInvoiceAmountDecimals() + 2, 1,1);

			InvoiceLineProduct invLine = createProductInvoiceLine(invoiceEntities.getInvoiceLineTypes().get(Integer.valueOf(7)), invoiceHeader, productListPerCustomer.getProduct(), productListPerCustomer.getSizeDefinition(), productListPerCustomer.getFinishingMethod(), 
					productListPerCustomer.getCustomCode(), productListPerCustomer.getCustomDescription(), productListPerCustomer.getBillingMethod(), productListPerCustomer.getSoilCountMethod(), 
					price, 0,
					replacementQty,
					(int)replacementQty,
					0, notRoundedAmount, productListPerCustomer.getProcessBU_ID(), 0,"",productListPerCustomer,0,0d);

			//set parent InvoiceLine type
			invLine.setParentInvoiceLineType(invoiceEntities.getInvoiceLineTypes().get(1));
			invLine.setAllCostCenterReportLines(costCenterReportLinesReplace);
			invLine.setAllCostCenterInvoiceLines(costCenterInvoiceLinesReplace);

			//create invoice line activities per process bu lines
			hasMoreBU = hasMoreBU(invoiceLineActivitiesReplace);
			if(hasMoreBU)
				ilpr.createInvoiceLineActivitiesPerProcBU(invoiceLineActivitiesReplace, invLine);
		}
	}

	/********************************************************************************************/
	/*    	SYSTEMATIC REPLACEMENT	
	/********************************************************************************************/
	public void createSystematicReplacementsForPLPCs(InvoiceHeader invoiceHeader) throws ServerArchipelException {
		
		//can be created only if there is new replacement line type
		if(!isInvoiceLineTypeDefined(8))
			return;
		
		//get delivery notes in current examined period - if not already collected
		if(deliveryNotes == null) {
			// Shares the same cached delivery notes as the EU line pass; lines flagged 'D' there
			// are skipped here as well.
			deliveryNotes = (ArrayList<PackingNote>) custInvGen.getInitialCollection(CustomerCollection.DELIVERYNOTE);
		}
		//if deliveryNotes are null or empty, return 
		if(deliveryNotes == null || deliveryNotes.isEmpty())
			return;

		//get product list per customers - if not already collected
		if(plpcs == null) {
			// The product list per customer collection is also cached in the field after the first
			// fetch.
			plpcs = (ArrayList<ProductListPerCustomer>) custInvGen.getInitialCollection(CustomerCollection.PLPC);
		}
		
		//we need to find only the product list per customers
		//that use the systematic replacement SrcMethod (5)
		//filter them using Java 8 streams
		ArrayList<ProductListPerCustomer> plpcSRCMethodSystematicRepl = (ArrayList<ProductListPerCustomer>)plpcs
				.stream()
				.filter(plpc-> plpc.getSrcMethod() ==  5)
				.collect(Collectors.toList());

		//if there are no such productListPerCustomer, return
		if(plpcSRCMethodSystematicRepl == null || plpcSRCMethodSystematicRepl.isEmpty() ) {
			// Nothing is created when no product list per customer uses source method 5.
			return;
		}
		
		// The price helper is looked up lazily and then kept.
		if(pdPrices == null) {
			pdPrices = Main.getBean(IPricesPDHelper.class);
		}
		
		// Fetches active price lists of type 3 once, valid at the invoice end date, and shares
		// them across all product lists per customer.
		ArrayList<PriceListPerCustomer> replacementPriceLists = (ArrayList<PriceListPerCustomer>)pdPrices.getAllActivePriceLists(invoiceHeader.getCustomer(), 3, invoiceHeader.getEndDate(), PriceListPerCustomer.class);
		//we need to create invoice line for each product list per customer
		custInvGen.writeDebugMessage(1,"Create AUTO_REPLACEMENT Invoice Lines");
		for(ProductListPerCustomer plpc: plpcSRCMethodSystematicRepl) {
			custInvGen.writeDebugMessage(2,"PROCESS PLPC "+plpc.getProduct().getCode()+","+plpc.getSizeDefinition().getCode()+","+plpc.getFinishingMethod().getCode()+" SrcPercentageDeliveredQty= "+plpc.getSrcPercentageDeliveredQty());
			createSystematicReplacement(plpc,invoiceHeader,replacementPriceLists);
		}
	
	}

	/**
	 * Creates one auto replacement line from a percentage of the delivered quantity, charged
	 * entirely to the default cost center at the invoice end date.
	 */
	private void createSystematicReplacement(ProductListPerCustomer plpc, InvoiceHeader invoiceHeader, ArrayList<PriceListPerCustomer> replacementPriceLists) throws ServerArchipelException {
		
		//keep the charged delivery (packing) notes with lines on which this plpc is active
		List<PackingNote> packingNoteListForSystematicRepl = deliveryNotes
				.stream()
				.filter(dn-> dn.getAllPackingNoteLines() != null && dn.getFreeOfChargeReason() == null)
				.filter(dn-> plpc.isActive(dn.getDeliveryDate()))
				.collect(Collectors.toList());
		
		//prepare Map for system replacement line creation
		HashMap costCenterReportLinesAutoPerPrice = new HashMap();
		HashMap costCenterInvoiceLinesAutoPerPrice = new HashMap();
		HashMap invoiceLineActivitiesAutoPerPrice = new HashMap();
		
		CostCenterReportProcess ccrp = Main.getBean(CostCenterReportProcess.class);
		CostCenterInvoiceLineProcess ccil = Main.getBean(CostCenterInvoiceLineProcess.class);
		InvoiceLineActivityProcess ilpr = Main.getBean(InvoiceLineActivityProcess.class);
		
		int autoReplaceAmount = 0;
		int totalDeliveredQty = 0;
		
		//finds valid price for this plpc using the replacement price list
		GenericPrice gp = pdPrices.findPriceForPriceLists(3, replacementPriceLists, plpc, invoiceHeader.getEndDate(),false);
		// When no price is found, -999 marks the price as undefined. The line is still created,
		// but with a zero amount.
		double replacementPrice = (gp == null)? -999 : gp.getPrice();
		
		//we will calculate the total DeliveredAmount of the packing note lines
		for(PackingNote packingNote:packingNoteListForSystematicRepl) {
			// Counts delivered amounts only from matching lines that are not deleted and carry no
			// explicit auto replacement quantity. A "*" size matches every size.
			totalDeliveredQty += packingNote.getAllPackingNoteLines()
								.stream()
								.filter(pnLine-> pnLine.getDbFlag() != 'D' && pnLine.getAutoReplacementQty() == 0 && pnLine.getDeliveredAmount() != 0 && plpc.getProduct().getID() == pnLine.getProduct().getID() &&
									(plpc.getSizeDefinition().getID() == pnLine.getSizeDefinition().getID() || plpc.getSizeDefinition().getCode().equals("*")) &&
									plpc.getFinishingMethod().getID() == pnLine.getFinishingMethod().getID()		
								)
								.mapToInt(PackingNoteLine::getDeliveredAmount)
								.sum();
		}
		
		//get the default cost center of the customer
		CostCenter defaultCostCenter = custInvGen.getInvoiceEntities().getDefaultCostCenter(invoiceHeader.getCustomer().getID());
		// The float division keeps the fraction before rounding. For example, 15 percent of 37
		// delivered gives 5.55 before ABSNumberUtils.roundUp, and the result is then cast to an
		// int.
		autoReplaceAmount = (int)ABSNumberUtils.roundUp((plpc.getSrcPercentageDeliveredQty()*totalDeliveredQty)/100f);
		
		//process of cost center report
		ccrp.insertOrUpdateCostCenterReportHT(costCenterReportLinesAutoPerPrice,
				defaultCostCenter,
				invoiceHeader.getEndDate(),
				autoReplaceAmount,//SrcPercentageDeliveredQty percent of the delivered qty
				replacementPrice,
				false, 
				0);

		//process of cost center invoice lines
		ccil.insertOrUpdateCostCenterInvoiceHT(costCenterInvoiceLinesAutoPerPrice,
				defaultCostCenter,
				autoReplaceAmount,//SrcPercentageDeliveredQty percent of the delivered qty
				replacementPrice);

		//process of invoice line activities per process bu
		ilpr.insertOrUpdateInvoiceLineActivitiesPerProcBU_HT(invoiceLineActivitiesAutoPerPrice,
				invoiceHeader.getInvoiceBusinessUnit(),
				null, 
				invoiceHeader.getEndDate(), 
				autoReplaceAmount, 
				replacementPrice); 
				
		// A delivered total of 0 still produces a line with a quantity of 0.
		custInvGen.writeDebugMessage(4,"total DeliveredQty used to calculate autoReplace line= "+totalDeliveredQty);
		
		//create auto replace invoice line using the prepare structures
		createAutoReplaceInvoiceLines(plpc,invoiceHeader, costCenterReportLinesAutoPerPrice, 
				costCenterInvoiceLinesAutoPerPrice, invoiceLineActivitiesAutoPerPrice);
		
		// Each product list per customer gets fresh maps, so amounts never carry over between
		// them.
		releaseAutoReplaceDataStructures(costCenterReportLinesAutoPerPrice,costCenterInvoiceLinesAutoPerPrice);	
	}
}
