/*
 * Records a customer as lost: it stores one residual value record per garment still out, works out
 * a weekly lost revenue amount, writes both to a log file, and can build a test invoice carrying a
 * residual value line and a lost revenue line. recordLostCustomer_calcResValAndCreateInvoice reads
 * the request and picks a residual value scheme and revenue percentage from the contract's active
 * date. It then runs step1_recordLostCustomer unless the user chose a reprint, and runs
 * step2_GenerateTestInvoice when the action is 2. It returns the log file name and the invoice
 * header, and the caller hands these back to recordLostCust_FinalizeInvAndRagGarments. That second
 * call finalizes the invoice, reopens the same log and runs ragGarments over the stored residual
 * value records. Progress goes through a listener sized to each call's steps, and messages go both
 * to that listener and to the log.
 */
package obvatia.bl.customer;

import obvatia.bl.HelperService;
import obvatia.bl.Main;
import obvatia.bl.billing.InvoiceFinalization;
import obvatia.bl.billing.InvoiceHeader;
import obvatia.bl.billing.InvoiceLineProduct;
import obvatia.bl.billing.InvoiceLineType;
import obvatia.bl.billing.InvoiceLineVarious;
import obvatia.bl.billing.InvoiceManualMaintenance;
import obvatia.bl.billing.PlantInvoiceLineType;
import obvatia.bl.contract.ContractsPerCustomer;
import obvatia.bl.garment.Flag;
import obvatia.bl.garment.ReasonCode;
import obvatia.bl.garment.SQItemInCirculation;
import obvatia.bl.product.SizeDefinition;
import obvatia.bl.scan.RagReason;
import obvatia.bl.scan.ReturnToStockUIPO;
import obvatia.bl.scan.ScanProcedures;
import obvatia.bl.scan.UniqueItemFixedInfo;
import obvatia.bl.scan.UniqueItemNonPool;
import obvatia.bl.session.AppServerCache;
import obvatia.bl.session.ServerSessionMgr;
import obvatia.callback.CallbackObject;
import obvatia.dal.customer.IPDProductListPerDistributionPoint;
import obvatia.dal.customer.IPDResidualValueLostCustomer;
import obvatia.dal.customer.IPDResidualValueScheme;
import obvatia.dal.customer.IPricesPDHelper;
import obvatia.dal.customer.PricesPDHelper;
import obvatia.dal.product.IPDFinishingMethod;
import obvatia.dal.scan.IPDUniqueItemFixedInfo;
import obvatia.dal.scan.IPDUniqueItemNonPool;
import obvatia.exceptions.ExceptionHandlerServer;
import obvatia.exceptions.ServerArchipelException;
import obvatia.util.ABSDateUtils;
import obvatia.util.ABSNumberUtils;
import obvatia.util.ABSResourceBundle;
import obvatia.util.ABSServerUtils;
import obvatia.util.ABSStringUtils;
import obvatia.util.FileEncodingWriter;
import obvatia.util.ProxyCallbackProgressListener;
import obvatia.util.SelectionCriteria;

import java.io.File;
import java.io.FileWriter;
import java.sql.Date;
import java.text.NumberFormat;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;

import org.springframework.stereotype.Service;

@Service
public class RecordLostCustomerProcedures extends AbstractTransferProcedures {

	/**
	 * Supplies the auto flags that ragGarments reads once and passes into every rag call.
	 */
	private AppServerCache appServerCache;
	
	/**
	 * Holds the per-garment residual value records: step1 creates them, the first call deletes
	 * them on a re-record, and ragGarments reads them back by customer.
	 */
	protected IPDResidualValueLostCustomer pdResidualValueLostCustomer;
	protected IPDResidualValueScheme pdResidualValueScheme;
	protected IPDProductListPerDistributionPoint pdProductListPerDistributionPoint;
	protected IPDUniqueItemNonPool pdUniqueItemNonPool;
	protected IPDUniqueItemFixedInfo pdUniqueItemFixedInfo;
	protected IPDFinishingMethod pdFinishingMethod;

	/**
	 * Record lost customer and generate test invoice
	 */
	public SelectionCriteria recordLostCustomer_calcResValAndCreateInvoice(CallbackObject pl, SelectionCriteria sc) throws Exception{
		// The resource bundle and the log-writing error text are set up before the try, because
		// both the catch and the finally blocks use them.
		ABSResourceBundle res = ABSResourceBundle.getBundle("RecordLostCustomer_Res");
		String folderName = "RecordLostCustomer";
		String loggingError = ABSResourceBundle.getBundle("ServerMessages_Res").getString("Cannot_write_into_log");
		ProxyCallbackProgressListener proxyPL = new ProxyCallbackProgressListener(pl);
		FileWriter logProcessing = null; //FileWriter to log file of this process
		SelectionCriteria scToReturn = new SelectionCriteria();
		try{
			proxyPL.startProcess();
			//1 - retrieve and pick up linked data
			Customer customer = (Customer)sc.getConditionForField("customer").value;
			int action = ((Integer)sc.getConditionForField("action").value).intValue();
			java.sql.Date contractEndDate = (java.sql.Date)sc.getConditionForField("contractEndDate").value;
			java.sql.Date lostDate = (java.sql.Date)sc.getConditionForField("lostDate").value;
			long weeksLeft = ((Integer)sc.getConditionForField("weeksLeft").value).intValue();
			// The bar has ten units, and every path must spend all of them. Units 1 to 3 and 9 to
			// 10 come from this method, and units 4 to 8 come either from the five increments
			// inside step1 or from the filler increments below.
			proxyPL.setNoOfUnitsBar(10);
			ContractsPerCustomer contractspercust = (ContractsPerCustomer)sc.getConditionForField("contractspercust").value;
			int selectedAnswer = (Integer) sc.getConditionForField("selectedAnswer").value;
			//1a - fetch and lock common info
			pdCustomer.load(customer);
			pdCustomer.loadCustomerInfoForInvoice(customer);
			pdCustomer.lockAndGetUpdateInfo(customer);
			proxyPL.incrementBar();	// 1		
			//2 - create log file and show results
			File file = createLogFile("RecordLostCustomer_" + customer.getNumber(), folderName);
			logProcessing = new FileEncodingWriter(file);
			ABSServerUtils.showMessage(res.getString("msgProcDateTime") + ": " + DateTimeFormatter.ofPattern("dd-MM-yyyy' 'HH':'mm':'ss").format(LocalDateTime.now()), proxyPL, logProcessing, loggingError);
			ABSServerUtils.showMessage(res.getString("msgUser") + ": " + getCurrentSystemUser().getName(), proxyPL, logProcessing, loggingError);
			ABSServerUtils.showMessage(res.getString("lblCustomer_Text") +": " + customer.getNumber() + " " + customer.getName(), proxyPL, logProcessing, loggingError);
			ABSServerUtils.showMessage(res.getString("msgEndContractEndDate") +": " +contractEndDate, proxyPL, logProcessing, loggingError);
			ABSServerUtils.showMessage(res.getString("dfLostDate") +": " + lostDate + " " +res.getString("msgWeeksLeft")+" :"+ weeksLeft, proxyPL, logProcessing, loggingError);
			// Contracts whose active date falls before this threshold use the BEFORE settings, and
			// all others use the AFTER settings.
			Date firstOfJune2003 = ABSDateUtils.getDateFromYearMonthDay(2003,5,2);
			
			String residualValueCode ="";
			double revenuePerc = 0;
			// Starts at -1 so that a failed lookup is never used. Any exception in the block below
			// returns null before step1 can run.
			long residualValueSchemeID = -1;
			try{				
				// A negative comparison result means the contract became active before the
				// threshold date.
				if(ABSDateUtils.compareSQLDates(contractspercust.getDateActive(),firstOfJune2003) < 0){
					residualValueCode = getStringSettingValue("RESVALUEBEFORE");	
					revenuePerc = getIntSettingValue("LOSTREVENUEPERCBEFORE");
				}else{
					residualValueCode = getStringSettingValue("RESVALUEAFTER");	
					revenuePerc = getIntSettingValue("LOSTREVENUEPERCAFTER");
				}
				// The scheme ID is found by matching the configured code in the
				// RESIDUALVALUESCHEME table. A missing code lands in the catch, which logs the
				// code it tried.
				residualValueSchemeID = HelperService.getIDByCode("RESIDUALVALUESCHEME", "CODE", "RESIDUALVALUESCHEME_ID", residualValueCode);
			}catch(Exception e){
				ABSServerUtils.showErrorMessage( res.getString("msgNotDefRvs") + " " + residualValueCode +  " " + res.getString("msgForLostCust"), proxyPL, logProcessing, loggingError);
				ExceptionHandlerServer.handle(e);
				// The return happens inside the try, so the finally block still closes the log and
				// ends the progress listener. The caller gets null instead of a result.
				return null;}

			//2a - check that the plant has the necessary invoice line types defined when an invoice is to be generated
			if (action == 2) {
				SelectionCriteria scILT = new SelectionCriteria();
				scILT.addCondition("plant", 1, getCurrentPlant().getID(), 9);
				ArrayList plantInvoiceLineTypes = pdPlantInvoiceLineType.getCollection(scILT);
				if (plantInvoiceLineTypes == null || plantInvoiceLineTypes.isEmpty()) {
					ABSServerUtils.showErrorMessage(res.getString("msgWrongILT"), proxyPL, logProcessing, loggingError);
					return null;
				}
				// 24 = customer residual value, 25 = lost revenue charge
				if (!(plantInvoiceLineTypes.contains(new PlantInvoiceLineType(24L))
						&& plantInvoiceLineTypes.contains(new PlantInvoiceLineType(25L)))) {
					ABSServerUtils.showErrorMessage(res.getString("msgWrongILT"), proxyPL, logProcessing, loggingError);
					return null;
				}
			}
			
			// 1 = indication report, 2 = invoice and rag garments, otherwise reprint report
			String msgStr="";
			if (action==1){
				msgStr = res.getString("rbGenerateIndicationReport");
			}else if (action == 2 ){
				msgStr=res.getString("rbGenerateInvAndRagGarments");
			}else {
				msgStr = res.getString("rbReprintReport");
			}
			ABSServerUtils.showMessage(res.getString("lblAction") +": " + msgStr, proxyPL, logProcessing, loggingError);
			proxyPL.incrementBar();	// 2
			
			//3 - rest of actions
			if (action == 1 || action == 2){
				boolean skipStep1 = false;
				// A stored lost date, read by the load above, means this customer was recorded
				// before. The answer the user gave to that case decides what happens next.
				if (customer.getLostDate() != null){ // record lost before, ask user to re-record or reprint report				
					if (selectedAnswer == 2) { // 2 => reprint report
						// In reprint mode the stored lost date and weeks left replace the request
						// values, so the invoice below is priced from the earlier recording.
						lostDate = customer.getLostDate();
						weeksLeft = customer.getContractWeeksLeft();
						skipStep1 = true;
					}else{ 
						// A re-record first removes this customer's old residual value records, so
						// step1 does not add a second set next to them.
						pdResidualValueLostCustomer.deleteRecordsForCustomer(customer.getID());
					}
				}
				proxyPL.incrementBar();	// 3
				if (!skipStep1) step1_recordLostCustomer(proxyPL, logProcessing, customer, lostDate, weeksLeft, residualValueSchemeID, revenuePerc,res);				
				else {
					proxyPL.incrementBar(); // 4
					proxyPL.incrementBar(); // 5
					proxyPL.incrementBar(); // 6
					proxyPL.incrementBar(); // 7
					proxyPL.incrementBar(); // 8
				}
				
			} else {
				proxyPL.incrementBar(); // 3
				proxyPL.incrementBar(); // 4
				proxyPL.incrementBar(); // 5
				proxyPL.incrementBar(); // 6
				proxyPL.incrementBar(); // 7
				proxyPL.incrementBar(); // 8
			}
			//step 3: if we have to generate an invoice
			InvoiceHeader ih = null;
			if (action == 2){
				// The residual value line is the sum of the stored per-garment records, rounded to
				// the currency's decimals. Because of that, a reprint reuses the earlier records.
				double il_CustResValPrice = pdResidualValueLostCustomer.getCustomerResidualValue(customer.getID(), customer.getCurrency().getDecimals());
				// The customer carries a weekly amount, which is multiplied by the weeks left
				// here. For example, 90.00 per week with 10 weeks left gives a lost revenue line
				// of 900.00. After step1 these are the new values set on this same object; on a
				// reprint they are the loaded ones.
				double il_LostRevenuePrice = customer.getLostRevenueAmount() * customer.getContractWeeksLeft();
				ih = step2_GenerateTestInvoice(customer, il_CustResValPrice, il_LostRevenuePrice);
			}
			
			proxyPL.incrementBar();	// 9

			String logFileName = file.getName();
			// ih stays null for actions other than 2, so the returned criteria then hold a null
			// invoice header.
			scToReturn.addCondition("logFileName", 1, logFileName, 9);
			scToReturn.addCondition("generatedInvoiceHeader", 1, ih, 9);
			proxyPL.incrementBar(); // 10
			
		}catch(Exception ex){
			// The error is shown and logged, then rethrown so the caller sees the failure. The
			// finally block still runs afterwards.
			proxyPL.setErrorMessage(res.getString("msgErrorRecL") + ex.getMessage());
			ExceptionHandlerServer.handleWithLogOnly(ex, res.getString("msgErrorRecL"));
			throw ex;
		}finally{
			try{
				if (logProcessing != null){
					logProcessing.flush();
					logProcessing.close();
				}
			}catch(Exception ex){
				ExceptionHandlerServer.handleWithLogOnly(ex, res.getString("Error_closing_log"));				
			}
			// Runs on every exit, whether normal, null or exception, so the client's progress
			// display is always closed.
			proxyPL.endProcess(ServerSessionMgr.getCurrentSession());
		}
		return scToReturn;
	}

	/**
	 * Step 1 of record lost customer process: residual values and lost revenue
	 */	
	protected void step1_recordLostCustomer(ProxyCallbackProgressListener proxyPL, FileWriter logProcessing, Customer customer, java.sql.Date lostDate, long weeksLeft, long residualValueSchemeID, double revenuePerc, ABSResourceBundle res) throws ServerArchipelException{
		// Computes the residual value record for every issued garment of the customer. It also
		// sums four weekly lost revenue sources: rent for garments in circulation, fixed rent
		// quantities, on-site inventory, and average weekly wash invoicing. Finally it stores the
		// resulting weekly amount, the weeks left and the lost date on the customer, and spends
		// exactly five progress units.
		String loggingError = ABSResourceBundle.getBundle("ServerMessages_Res").getString("Cannot_write_into_log");
		// Both running totals are per week. The weeks left are applied only to the printed line
		// amounts and later to the invoice line.
		double lostRevenueRent = 0; //the total lost revenue per week for this customer due to renting garments
		double lostRevenueWash = 0; //the total lost revenue per week for this customer due to washing garments
		int noOfItemsInCirculation = 0;
		double totalResidualValue = 0;
		ResidualValueScheme rvs = new ResidualValueScheme(residualValueSchemeID);
		pdResidualValueScheme.load(rvs);
		// The size-star definition stands in for garments without a size, and it is always used
		// for the in-circulation rent prices below.
		long sizeStarID = pdSizeDefinition.getSizeStarID();
		SizeDefinition specialSize = new SizeDefinition(sizeStarID);
		//find price lists for customer (3 = replacement, 2 = rent)
		IPricesPDHelper pdPrices = Main.getBean(PricesPDHelper.class);
		List<PriceListPerCustomer> priceListsREPLACEMENT = pdPrices.getAllActivePriceLists(customer, 3, lostDate, PriceListPerCustomer.class);
		List<PriceListPerCustomer> priceListsRENT = pdPrices.getAllActivePriceLists(customer, 2, lostDate, PriceListPerCustomer.class);
		//	1 - get the items of this customer for record lost customer
		ArrayList outOfCircRecords = pdUniqueItem.getItemsForRecordLostCustomer(customer.getID());
		Iterator it = outOfCircRecords.iterator();
		while(it.hasNext()){
			UniqueItemNonPool uinp = (UniqueItemNonPool)it.next();
			// A garment with no first issue date is reported and skipped. It gets no residual
			// value record and is not counted in the total.
			if (uinp.getUniqueItemFixedInfo().getFirstIssueDate() == null){
				ABSServerUtils.showErrorMessage(res.getString("msgUniqueItem") + " " + uinp.getPrimaryID() + " " + res.getString("msgHAsNoIssueDate") , proxyPL, logProcessing, loggingError);
				continue;
			}
			noOfItemsInCirculation++;
			// 1.1 create residual value record through garment
			ResidualValueLostCustomer rvspc = uinp.makeResidualValueLostCustomer();
			rvspc.setCustomer(customer); 
			// The scheme turns the lost date, the days in circulation before the last issue, the
			// last issue date and the total washes into a list. Element 1 of that list is the
			// residual percentage used here.
			ArrayList normValueAndResValue = rvs.determineResidualValue(lostDate, 
					uinp.getUniqueItemFixedInfo().getDaysInCircPrevIssue(), uinp.getUniqueItemFixedInfo().getLastIssueDate(), uinp.getWashesTotal());
			double resValuePercentage = ((Double)normValueAndResValue.get(1)).doubleValue();
			rvspc.setResidualValuePercentage(resValuePercentage);
			ProductListPerCustomer plpc = new ProductListPerCustomer();
			plpc.setCustomerID(customer.getID());
			plpc.setProduct(uinp.getProduct());
			plpc.setSizeDefinition(uinp.getSizeDefinition() == null ? specialSize : uinp.getSizeDefinition());
			GenericPrice price = pdPrices.findPriceForPriceLists(3, priceListsREPLACEMENT, plpc, lostDate, false);
			// The residual value is the replacement price times the percentage over 100, rounded
			// per garment. For example, a price of 40.00 at 25 gives 10.00. Without a price only a
			// warning is logged, the record keeps no price, and nothing is added to the total.
			if (price != null) {
				rvspc.setPrice(price.getPrice());
				double residualValue = (price.getPrice()*resValuePercentage)/100.0;
	 			residualValue = ABSNumberUtils.round(residualValue, customer.getCurrency().getDecimals());
				totalResidualValue+= residualValue;
			} else {
				ABSServerUtils.showWarningMessage( res.getString("msgNoPriceRepl") + " " + uinp.getProduct().getCode() , proxyPL, logProcessing, loggingError);
			}	
			//2 save custreslost (rvspc)
			pdResidualValueLostCustomer.create(rvspc);					
		}
		proxyPL.incrementBar();

		ABSServerUtils.showMessage(res.getString("msgResidualvalue") +":", proxyPL, logProcessing, loggingError);
		ABSServerUtils.showMessage( res.getString("msgTotal") +" " + noOfItemsInCirculation + " " + res.getString("msggarmentsincirc") , proxyPL, logProcessing, loggingError);
		ABSServerUtils.showMessage( res.getString("msgTotalResidualV") + ": " + ABSNumberUtils.round(totalResidualValue, customer.getCurrency().getDecimals()), proxyPL, logProcessing, loggingError);

		//If there are lost weeks left
		//	2 - lost revenue - RENT - garments in circulation
		if (weeksLeft > 0){
			ABSServerUtils.showMessage("\r\n", proxyPL, logProcessing, loggingError);
			ABSServerUtils.showMessage(res.getString("msgLostRev") + " - "+res.getString("msgRent") + " - "+res.getString("msggarmentsincirc"), proxyPL, logProcessing, loggingError);
			ABSServerUtils.showMessage(res.getString("msgProduct") + ABSStringUtils.rightPad("", 8, ' ') + res.getString("msgItems") + ABSStringUtils.rightPad("", 5, ' ') +  
											res.getString("msgPrice") + ABSStringUtils.rightPad("", 5, ' ') +  res.getString("msgLeftweeks") + ABSStringUtils.rightPad("", 7, ' ') +  res.getString("msgAmount"), proxyPL, logProcessing, loggingError);
			ABSServerUtils.showMessage(ABSStringUtils.rightPad("_", 80, '_'), proxyPL, logProcessing, loggingError);
			// Lines are read as of the current date, while their rent prices are looked up at the
			// lost date.
			ArrayList<SQItemInCirculation> sqItemsInCirculation = pdSQItemInCirculation.getLinesToRecordLostCustomer(customer.getID(), Date.valueOf(LocalDate.now()));
			Iterator<SQItemInCirculation> itx = sqItemsInCirculation.iterator();
			long items = 0;
			while(itx.hasNext()){
				SQItemInCirculation sqItemInCirculation = itx.next();
				items = sqItemInCirculation.getQtyRentedPerPiece();
				double price = 0;
				ProductListPerCustomer plpc = new ProductListPerCustomer();
				plpc.setCustomerID(customer.getID());
				plpc.setProduct(sqItemInCirculation.getProduct());
				plpc.setSizeDefinition(specialSize);
				// A missing rent price leaves the price at 0, so the line prints NULL and its
				// amount becomes 0.
				GenericPrice gPrice = pdPrices.findPriceForPriceLists(2, priceListsRENT, plpc, lostDate, false);
				if (gPrice != null){
					price = gPrice.getPrice();
				}
				// The printed amount is weeks left × price × items, rounded to currency decimals.
				// For example, 10 weeks × 2.50 × 4 items gives 100.00.
				double amount = ABSNumberUtils.round(weeksLeft*price*items, customer.getCurrency().getDecimals());
				String str = ABSStringUtils.rightPad(sqItemInCirculation.getProduct().getCode(), 12, ' ') + " " + ABSStringUtils.LeftPad("" + items, 8, ' ') + " " +
						ABSStringUtils.LeftPad(gPrice != null ? ""+gPrice.getPrice() : "NULL", 9, ' ') + " " + ABSStringUtils.LeftPad("" + weeksLeft, 14, ' ')
						+ " " + ABSStringUtils.LeftPad(""+amount, 12, ' ');
				ABSServerUtils.showMessage(str, proxyPL, logProcessing, loggingError);
				// Only the unrounded weekly value, price × items, is added to the rent total.
				lostRevenueRent += price * items;
			}
		}
		proxyPL.incrementBar();
		//	3 lost revenue - RENT - fixed quantities
		if (weeksLeft > 0){
			ABSServerUtils.showMessage("\r\n", proxyPL, logProcessing, loggingError);
			ABSServerUtils.showMessage(res.getString("msgLostRev") + " - "+res.getString("msgRent") + " - "+res.getString("msgFixedQuantities"), proxyPL, logProcessing, loggingError);
			ABSServerUtils.showMessage(res.getString("msgProduct") + ABSStringUtils.rightPad("", 8, ' ') + res.getString("msgItems") + ABSStringUtils.rightPad("", 5, ' ') + 
										res.getString("msgPrice") + ABSStringUtils.rightPad("", 5, ' ') +  res.getString("msgLeftweeks") + ABSStringUtils.rightPad("", 7, ' ') +  res.getString("msgAmount"), proxyPL, logProcessing, loggingError);
			ABSServerUtils.showMessage(ABSStringUtils.rightPad("_", 80, '_'), proxyPL, logProcessing, loggingError);
			ArrayList standardDeliveryLines = pdStandardDeliveryLine.getLinesToRecordLostCustomer(customer.getID(), lostDate);
			Iterator itx = standardDeliveryLines.iterator();
			int items = 0;
			while(itx.hasNext()){
				StandardDeliveryLine standardDeliveryLine = (StandardDeliveryLine)itx.next();
				// For standard delivery lines the item count is the fixed rent quantity, and the
				// price uses that line's own product and size.
				items = standardDeliveryLine.getFixedRentQuantity();
				double price = 0;
				ProductListPerCustomer plpc = new ProductListPerCustomer();
				plpc.setCustomerID(customer.getID());
				plpc.setProduct(standardDeliveryLine.getProductListPerDistrPoint().getProduct());
				plpc.setSizeDefinition(standardDeliveryLine.getProductListPerDistrPoint().getSizeDefinition());
				GenericPrice gPrice = pdPrices.findPriceForPriceLists(2, priceListsRENT, plpc, lostDate, false);
				if (gPrice != null){
					price = gPrice.getPrice();
				}
				double amount = ABSNumberUtils.round(weeksLeft*price*items, customer.getCurrency().getDecimals());
				String str = ABSStringUtils.rightPad(standardDeliveryLine.getProductListPerDistrPoint().getProduct().getCode(), 12, ' ') + " " + ABSStringUtils.LeftPad("" + items, 8, ' ') + " " + 
						ABSStringUtils.LeftPad(gPrice != null ?("" + gPrice.getPrice()) : "NULL", 9, ' ')	+ " " + ABSStringUtils.LeftPad("" + weeksLeft, 14, ' ') + " " 
						+ ABSStringUtils.LeftPad("" + amount, 12, ' ');
				ABSServerUtils.showMessage(str, proxyPL, logProcessing, loggingError);
				lostRevenueRent += price * items;
			}
		}
		proxyPL.incrementBar();			
		//4 lost revenue - RENT - circulating inventory
		if (weeksLeft > 0){
			ABSServerUtils.showMessage("\r\n", proxyPL, logProcessing, loggingError);
			ABSServerUtils.showMessage(res.getString("msgLostRev") + " - "+res.getString("msgRent")+ " - "+res.getString("msgCirculatingInventory"), proxyPL, logProcessing, loggingError);
			ABSServerUtils.showMessage(res.getString("msgProduct") + ABSStringUtils.rightPad("", 8, ' ') +res.getString("msgItems") + ABSStringUtils.rightPad("", 5, ' ') +  
										res.getString("msgPrice") + ABSStringUtils.rightPad("", 5, ' ') +  res.getString("msgLeftweeks") + ABSStringUtils.rightPad("", 7, ' ') +  res.getString("msgAmount"), proxyPL, logProcessing, loggingError);
			ABSServerUtils.showMessage(ABSStringUtils.rightPad("_", 80, '_'), proxyPL, logProcessing, loggingError);
			ArrayList productListPerDistributionPoints = pdProductListPerDistributionPoint.getLinesToRecordLostCustomer(customer.getID(), lostDate);
			Iterator itx = productListPerDistributionPoints.iterator();
			int items = 0;
			while(itx.hasNext()){
				ProductListPerDistributionPoint plpdp = (ProductListPerDistributionPoint)itx.next();
				// For distribution-point inventory the item count is the on-site quantity.
				items = plpdp.getOnSiteQuantity();
				double price = 0;
				ProductListPerCustomer plpc = new ProductListPerCustomer();
				plpc.setCustomerID(customer.getID());
				plpc.setProduct(plpdp.getProduct());
				plpc.setSizeDefinition(plpdp.getSizeDefinition());
				GenericPrice gPrice = pdPrices.findPriceForPriceLists(2, priceListsRENT, plpc, lostDate, false);
				if (gPrice != null){
					price = gPrice.getPrice();
				}
				double amount = ABSNumberUtils.round(weeksLeft*price*items, customer.getCurrency().getDecimals());
				String str = ABSStringUtils.rightPad(plpdp.getProduct().getCode(), 12, ' ') + " " + ABSStringUtils.LeftPad("" + items, 8, ' ') + " " +
						ABSStringUtils.LeftPad(gPrice != null ? ("" + gPrice.getPrice()) : "NULL", 9, ' ') + " " + ABSStringUtils.LeftPad("" + weeksLeft, 14, ' ') + " " + ABSStringUtils.LeftPad("" + amount, 12, ' ');
		
				ABSServerUtils.showMessage(str, proxyPL, logProcessing, loggingError);
				lostRevenueRent += price * items;
			}
		}
		proxyPL.incrementBar();
		//5 lost revenue - REWASH
		if (weeksLeft > 0){
			ABSServerUtils.showMessage("\r\n", proxyPL, logProcessing, loggingError);
			ABSServerUtils.showMessage(res.getString("msgLostRev") + " - " +res.getString("msgWashings"), proxyPL, logProcessing, loggingError);
			ABSServerUtils.showMessage(res.getString("msgProduct") +ABSStringUtils.LeftPad("", 17, ' ') + res.getString("msgTotal") +ABSStringUtils.rightPad("", 6, ' ') +res.getString("msgTotal")+ABSStringUtils.rightPad("", 6, ' ')
										+ res.getString("msgAverage") +ABSStringUtils.rightPad("", 6, ' ')+res.getString("msgLeft")+ ABSStringUtils.LeftPad("", 16, ' ') + res.getString("msgAmount"), proxyPL, logProcessing, loggingError);
														  
			ABSServerUtils.showMessage(ABSStringUtils.rightPad("", 6, ' ') + ABSStringUtils.LeftPad("", 15, ' ') +res.getString("msgInvoiced") + ABSStringUtils.rightPad("", 6, ' ')
												+ res.getString("msgweeks") +  ABSStringUtils.rightPad("", 5, ' ')  + res.getString("msgPerWeek") +  ABSStringUtils.rightPad("", 5, ' ') +  res.getString("msgweeks"), proxyPL, logProcessing, loggingError);
			ABSServerUtils.showMessage(ABSStringUtils.rightPad("_", 90, '_'), proxyPL, logProcessing, loggingError);
			// Each returned line is cast to InvoiceLineProduct and treated as one product's
			// invoiced washing over a span of weeks.
			ArrayList invoiceLines = pdInvoiceLine.getLinesToRecordLostCustomer(customer.getID());
			Iterator itx = invoiceLines.iterator();
			while(itx.hasNext()){
				InvoiceLineProduct invoiceLine = (InvoiceLineProduct)itx.next();
				double totalInvoiced = ABSNumberUtils.round(invoiceLine.getAmount(), customer.getCurrency().getInvoiceAmountDecimals());
				// the first and last year/week (yyyyww) are carried in these fields
				long minYearWeek = invoiceLine.getAbusedQuantity();
				long maxYearWeek = invoiceLine.getBillingMethod();
				// Each year-week value is split by integer division: the quotient by 100 gives the
				// year and the remainder gives the week number.
				int weeksTotal = ABSDateUtils.getNoWeeksInBetween((int) (minYearWeek/100), (int) (minYearWeek%100), (int) (maxYearWeek/100), (int) (maxYearWeek%100));
				double averagePerWeek = totalInvoiced;
				// If the span counts no weeks, the whole invoiced total is used as the weekly
				// average. This also avoids dividing by zero.
				if (weeksTotal > 0){
					averagePerWeek = ABSNumberUtils.round(totalInvoiced/weeksTotal, customer.getCurrency().getInvoiceAmountDecimals());
				}
				// For example, 520.00 invoiced over 52 weeks averages 10.00 per week, and with 8
				// weeks left the printed amount is 80.00. Wash amounts are rounded to the invoice
				// amount decimals, not the currency decimals.
				double amount = ABSNumberUtils.round(averagePerWeek*weeksLeft, customer.getCurrency().getInvoiceAmountDecimals());
				String str = ABSStringUtils.rightPad(invoiceLine.getProduct().getCode(), 12, ' ') 
								+ " "+ ABSStringUtils.LeftPad(""+totalInvoiced, 16, ' ') 
								+ " "+ ABSStringUtils.LeftPad(""+weeksTotal, 10, ' ') 
								+ " "+ ABSStringUtils.LeftPad(""+averagePerWeek, 12, ' ') 
								+ " "+ ABSStringUtils.LeftPad(""+weeksLeft , 10, ' ')
								+ " "+ ABSStringUtils.LeftPad(NumberFormat.getInstance().format(amount), 20, ' ');  
		
				ABSServerUtils.showMessage(str, proxyPL, logProcessing, loggingError);
				// Only the weekly average is added to the wash total. The weeks left are applied
				// later, on the invoice.
				lostRevenueWash += averagePerWeek;
			}
		}
		proxyPL.incrementBar();
		//6 update customer
		if(weeksLeft == 0){// no weeks left, so no lost revenue
			customer.setLostRevenueAmount(0);
		}else{
			// The revenue percentage applies to rent only. For example, a rent total of 120.00 at
			// 50 plus a wash total of 30.00 gives a weekly amount of 60.00 + 30.00 = 90.00.
			// Negative weeks left also lead here and give 0, since the totals stayed zero.
			double lostRevAmt = ABSNumberUtils.round(((lostRevenueRent * revenuePerc ) /100 + lostRevenueWash), customer.getCurrency().getDecimals()); 
			customer.setLostRevenueAmount(lostRevAmt);
		}
		customer.setContractWeeksLeft(weeksLeft);
		customer.setLostDate(lostDate);
		// The weeks left and the lost date are saved together with the amount. A later run uses
		// the stored lost date to offer a reprint.
		pdCustomer.updateCustomerForRecordLost(customer);
	}	
	
	/**
	 * Step 2 of record lost customer process: generate the test invoice
	 */	
	protected InvoiceHeader step2_GenerateTestInvoice(Customer customer, double il_CustResValPrice, double il_LostRevenuePrice) throws ServerArchipelException{
		InvoiceHeader invoiceHeader = new InvoiceHeader();
		invoiceHeader.setCustomer(customer);
		InvoiceManualMaintenance invoiceManualMaintenance = Main.getBean(InvoiceManualMaintenance.class);
		// The manual-maintenance bean's database info is refreshed before it fills the header, and
		// that same bean fills both lines below.
		invoiceManualMaintenance.refreshDBInfoForManualIH();
		invoiceManualMaintenance.fillManualInvoiceHeaderInfo(invoiceHeader);
		invoiceHeader.setDocumentType(1);
		invoiceHeader.setInvoiceDate(Date.valueOf(LocalDate.now()));
		invoiceHeader.setInvoiceType(5);
		invoiceHeader.setStartDate(Date.valueOf(LocalDate.now()));
		invoiceHeader.setEndDate(Date.valueOf(LocalDate.now()));
		invoiceHeader.setRouteControl(null);
		invoiceHeader.setInvoiceLines(new ArrayList<>());
		// The header is created first, so the returned ID exists before the lines that point to it
		// are inserted.
		invoiceHeader.setID(pdInvoiceHeader.create(invoiceHeader));

		//1 create invoice lines for invoice
		InvoiceLineVarious il_CustomerResidualValue = new InvoiceLineVarious();
		il_CustomerResidualValue.setDbFlag('I');
		il_CustomerResidualValue.setInvoiceHeader(invoiceHeader);
		il_CustomerResidualValue.setInvoiceLineType(new InvoiceLineType(24L));
		il_CustomerResidualValue.setPrice(il_CustResValPrice);
		// With a billed quantity of 1, each line's amount equals its price.
		il_CustomerResidualValue.setBilledQty(1);
		il_CustomerResidualValue.setAmount(il_CustResValPrice);
		invoiceManualMaintenance.fillManualMiscellaneousInvoiceLineInfo(il_CustomerResidualValue, invoiceHeader.getInvoiceBusinessUnit());
		il_CustomerResidualValue.setSubjectToMinimum(false);
		il_CustomerResidualValue.setExtend(true);
		il_CustomerResidualValue.setLineNumber(1);
		// The lines are added to the in-memory header and persisted separately further down. Their
		// order sets the line numbers 1 and 2.
		invoiceHeader.getInvoiceLines().add(il_CustomerResidualValue);

		InvoiceLineVarious il_LostRevenueCharge = new InvoiceLineVarious();
		il_LostRevenueCharge.setDbFlag('I');
		il_LostRevenueCharge.setInvoiceHeader(invoiceHeader);
		il_LostRevenueCharge.setInvoiceLineType(new InvoiceLineType(25L));
		il_LostRevenueCharge.setPrice(il_LostRevenuePrice);
		il_LostRevenueCharge.setBilledQty(1);
		il_LostRevenueCharge.setAmount(il_LostRevenuePrice);
		invoiceManualMaintenance.fillManualMiscellaneousInvoiceLineInfo(il_LostRevenueCharge, invoiceHeader.getInvoiceBusinessUnit());
		il_LostRevenueCharge.setSubjectToMinimum(false);
		il_LostRevenueCharge.setExtend(true);
		il_LostRevenueCharge.setLineNumber(2);
		invoiceHeader.getInvoiceLines().add(il_LostRevenueCharge);
		
		pdInvoiceLine.create(il_CustomerResidualValue);
		pdInvoiceLine.create(il_LostRevenueCharge);
		boolean updateCreditSqueeze = true;
		// Tax group lines are only created or updated when the plant defines a tax invoice line
		// type. The header totals are recalculated afterwards in either case.
		boolean updateTaxLines = invoiceManualMaintenance.isTaxInvoiceLineTypeDefinedForPlant();
		if (updateTaxLines) { /*Update taxes and tax lines*/
			invoiceManualMaintenance.createOrUpdateTaxGroupLines(il_CustomerResidualValue, true, true);
			invoiceManualMaintenance.createOrUpdateTaxGroupLines(il_LostRevenueCharge, true, true);
		}
		// This runs after both lines and any tax lines exist, so the header amounts include them.
		pdInvoiceHeader.updateInvoiceHeaderAmounts(invoiceHeader,true,true,true,updateCreditSqueeze);
		
		// The header is reread by ID, so the caller gets the persisted state rather than the
		// object built here.
		invoiceHeader = billingService.getInvoiceHeader(invoiceHeader.getID());
		return invoiceHeader;
	}

	/**
	 * Finalizes the generated test invoice and rags the garments of the lost customer
	 */	
	public InvoiceHeader recordLostCust_FinalizeInvAndRagGarments(CallbackObject pl, SelectionCriteria sc) throws Exception{
		ABSResourceBundle res = ABSResourceBundle.getBundle("RecordLostCustomer_Res");
		String folderName = "RecordLostCustomer";
		String loggingError = ABSResourceBundle.getBundle("ServerMessages_Res").getString("Cannot_write_into_log");
		ProxyCallbackProgressListener proxyPL = new ProxyCallbackProgressListener(pl);
		FileWriter logProcessing = null; //FileWriter to log file of this process
		try{
			SelectionCriteria.ConditionObject co = sc.getConditionForField("generatedInvoiceHeader"); 
			InvoiceHeader invoiceHeader = (InvoiceHeader)co.value;
			co = sc.getConditionForField("logFileName");
			String logFileName = (String)co.value;
			co = sc.getConditionForField("reasonCode");
			ReasonCode reasonCode = (ReasonCode)co.value;
			co = sc.getConditionForField("ragReason");
			RagReason ragReason = (RagReason)co.value;
			// The finalizer takes a list of invoice IDs, and here that list holds only the
			// generated header's ID.
			ArrayList oneInvoice = new ArrayList();	oneInvoice.add(Long.valueOf(invoiceHeader.getID()));
			InvoiceFinalization invoiceFinalization = Main.getBean(InvoiceFinalization.class);
			proxyPL.startProcess();
			// The bar has one unit, spent after finalization succeeds. The ragging that follows
			// reports only messages.
			proxyPL.setNoOfUnitsBar(1);	// one step for the invoice finalization
			ArrayList result = invoiceFinalization.finalizeInvoices(proxyPL, oneInvoice, -1, -1, -1, -1, invoiceHeader.getInvoiceDate(), true, true);
			// When finalization returns nothing, no log is opened and no garments are ragged. The
			// finally block still ends the progress listener.
			if (result == null || result.isEmpty()) return null;
			// The log named by the first call is reopened only after finalization. An error before
			// this point therefore reaches only the progress listener, because the writer is still
			// null.
			File file = createLogFile(logFileName, false, folderName);
			logProcessing = new FileEncodingWriter(file, true);
			proxyPL.incrementBar();
			InvoiceHeader finalizedInvoiceHeader = (InvoiceHeader)result.get(0);
			// The finalized header is loaded in full before its invoice number and pay amount are
			// logged.
			pdInvoiceHeader.loadInfo(finalizedInvoiceHeader);
			ABSServerUtils.showMessage("\r\n", proxyPL, logProcessing, loggingError);
			// Ragging runs only after a successful finalization, so a rejected invoice leaves the
			// garments as they are.
			ragGarments(proxyPL, logProcessing, finalizedInvoiceHeader, reasonCode, ragReason,res);
			ABSServerUtils.showMessage("\r\n", proxyPL, logProcessing, loggingError);	
			ABSServerUtils.showMessage(res.getString("msgCreatedInvoice") +": " + finalizedInvoiceHeader.getInvoiceNumber() , proxyPL, logProcessing, loggingError);
			ABSServerUtils.showMessage(res.getString("msgTotal") + " "+res.getString("msgAmount")+": " + finalizedInvoiceHeader.getPayThisAmount(), proxyPL, logProcessing, loggingError);
			return finalizedInvoiceHeader;
		}catch(Exception ex){
			ExceptionHandlerServer.handleWithLogOnly(ex, res.getString("msgErrorRecL"));
			ABSServerUtils.showErrorMessage(res.getString("msgErrorRecL") +": " + ex.getMessage(), proxyPL, logProcessing, loggingError);
			throw ex;			
		}finally{
			try{
				if (logProcessing != null){
					logProcessing.flush();
					logProcessing.close();
				}
			}catch(Exception ex){
				ExceptionHandlerServer.handleWithLogOnly(ex, res.getString("Error_closing_log"));				
			}
			proxyPL.endProcess(ServerSessionMgr.getCurrentSession());
		}
	}

	/**
	 * Rags the garments recorded for the lost customer of the finalized invoice
	 */	
	protected void ragGarments(ProxyCallbackProgressListener proxyPL, FileWriter logProcessing, InvoiceHeader finalizedInvoiceHeader, ReasonCode reasonCode, RagReason ragReason,ABSResourceBundle res) throws ServerArchipelException{
		// Loads every residual value record stored for the invoice's customer. For each one it
		// fully loads the garment, writes a log line, works out its residual value as of now, and
		// rags it against the finalized invoice with the given reason code, rag reason and cached
		// auto flags.
		String loggingError = ABSResourceBundle.getBundle("ServerMessages_Res").getString("Cannot_write_into_log");
		SelectionCriteria sc = new SelectionCriteria();
		// Records are selected by customer ID alone, so every record of this customer is ragged,
		// including ones from any earlier recording.
		sc.addCondition("customer", 1, Long.valueOf(finalizedInvoiceHeader.getCustomer().getID()), 9);
		ArrayList resValueLostCustomers = pdResidualValueLostCustomer.getCollection(sc);		
		Iterator it = resValueLostCustomers.iterator();
		if (!resValueLostCustomers.isEmpty()) ABSServerUtils.showMessage(res.getString("msgRagGarments"), proxyPL, logProcessing, loggingError);
		//fetch the auto flags once and pass them into the rag method
		ScanProcedures scanProcedures = Main.getBean(ScanProcedures.class);
		// The scan bean is initialized once before the loop, and every garment reuses it.
		scanProcedures.initialize(null);
		// The three auto flags are read once from the cache instead of once per garment, and the
		// same list goes to every rag call.
		List<Flag> flagsFromCache = Arrays.asList(
				appServerCache.getAutoFlag(4),
				appServerCache.getAutoFlag(7),
				appServerCache.getAutoFlag(16)
				);
		while (it.hasNext()){
			ResidualValueLostCustomer residualValueLostCustomer = (ResidualValueLostCustomer)it.next();
			// The garment is rebuilt from its ID and then filled by several loads: item, product,
			// size, non-pool data and wearer employment. The fields read below come from these
			// loads.
			UniqueItemNonPool uniqueItem = new UniqueItemNonPool(residualValueLostCustomer.getUniqueItem().getID());
			pdUniqueItem.loadInfo(uniqueItem);
			pdProduct.loadInfo(uniqueItem.getProduct());
			pdSizeDefinition.loadInfo(uniqueItem.getSizeDefinition());
			pdUniqueItemNonPool.loadInfo(uniqueItem);
			pdWearerEmployment.loadRelatedInfo(uniqueItem.getWearerEmployment());
			// A fresh fixed-info object is attached before it is loaded, so the end date in the
			// log line and the reason code below both act on loaded data.
			UniqueItemFixedInfo uniqueItemFixedInfo = new UniqueItemFixedInfo(uniqueItem.getID());
			uniqueItem.setUniqueItemFixedInfo(uniqueItemFixedInfo);
			pdUniqueItemFixedInfo.load(uniqueItem.getUniqueItemFixedInfo());
			String productDesc = "";
			// When the product has no description in the current language, an empty description is
			// logged instead.
			if (uniqueItem.getProduct().getDescription(getCurrentLanguage()) != null){
				productDesc = uniqueItem.getProduct().getDescription(getCurrentLanguage()).getDescription();
			}
			ABSServerUtils.showMessage("    " + ABSStringUtils.rightPad(uniqueItem.getPrimaryID(), 20, ' ') + " " + ABSStringUtils.rightPad(uniqueItem.getProduct().getCode(), 8, ' ') + " "
					+ ABSStringUtils.rightPad(productDesc, 30, ' ') + " " + ABSStringUtils.rightPad(uniqueItem.getSizeDefinition().getCode(), 8, ' ')
					+ " " + ABSDateUtils.getDefaultDateFormat().format(uniqueItem.getUniqueItemFixedInfo().getEndDateFullRent()), proxyPL, logProcessing, loggingError);
			// The residual value used for ragging is worked out at the current time, not at the
			// lost date.
			ArrayList normValueAndResValue = scanProcedures.determineResidualValue(uniqueItem, new java.sql.Date(System.currentTimeMillis()));			
			// The reason code is set both on the garment's fixed info and on the transfer object
			// that the rag call receives.
			uniqueItem.getUniqueItemFixedInfo().setReasonCode(reasonCode);
			ReturnToStockUIPO dto = scanProcedures.fillReturntoStockUIPoMinimal(uniqueItem, normValueAndResValue);
			dto.setReasonCode(reasonCode);
			// The finalized invoice's ID is passed with each rag, linking every ragged garment to
			// that invoice.
			scanProcedures.ragUniqueItem(false,true, dto,ragReason,finalizedInvoiceHeader.getID(),false,flagsFromCache );
		}
	}
}
