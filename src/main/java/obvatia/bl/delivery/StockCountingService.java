/*
 * Turns customer stock counts and orders into delivery variations, rental quantity adjustments and
 * on-site inventory records, and builds the order lists that screens show. Counted inventory lines
 * are applied in one pass to circulating inventory, real inventory, or both. Internet orders are
 * loaded, locked and given a delivery date, then turned line by line into new or updated delivery
 * variations and stored with status 3. Web orders that pass a deadline check become origin-6
 * delivery variations. Plant system settings steer each run, and the list readers remove status
 * conditions from the caller's criteria and apply them in memory.
 */
package obvatia.bl.delivery;

import obvatia.bl.ABSModules;
import obvatia.bl.GenericService;
import obvatia.bl.HelperService;
import obvatia.bl.Main;
import obvatia.bl.PersistentObject;
import obvatia.bl.applicationaccess.PlantProcess;
import obvatia.bl.customer.Customer;
import obvatia.bl.customer.CustomerInventoryCount;
import obvatia.bl.customer.CustomerSurveyType;
import obvatia.bl.customer.Day;
import obvatia.bl.customer.DeliverySchemeProcedures;
import obvatia.bl.customer.DistributionPoint;
import obvatia.bl.customer.Language;
import obvatia.bl.customer.ProductListPerCustomer;
import obvatia.bl.customer.ProductListPerDistributionPoint;
import obvatia.bl.customer.RentalQuantityAdjustment;
import obvatia.bl.customer.SurveyScore;
import obvatia.bl.customer.SurveyTypeQuestion;
import obvatia.bl.customer.WEBUser;
import obvatia.bl.garment.ReasonCode;
import obvatia.bl.plant.Plant;
import obvatia.bl.product.ProductService;
import obvatia.bl.product.WebOrder;
import obvatia.bl.product.WebOrderLine;
import obvatia.bl.session.ServerSessionMgr;
import obvatia.callback.CallbackObject;
import obvatia.dal.Transaction;
import obvatia.dal.customer.IPDCustomer;
import obvatia.dal.customer.IPDCustomerDeliveryScheme;
import obvatia.dal.customer.IPDCustomerInventoryCount;
import obvatia.dal.customer.IPDCustomerSurveyType;
import obvatia.dal.customer.IPDDepartment;
import obvatia.dal.customer.IPDDistributionPoint;
import obvatia.dal.customer.IPDProductListPerCustomer;
import obvatia.dal.customer.IPDProductListPerDistributionPoint;
import obvatia.dal.customer.IPDRentalQuantityAdjustment;
import obvatia.dal.customer.IPDStandardDelivery;
import obvatia.dal.customer.IPDSurveyScore;
import obvatia.dal.customer.IPDSurveyTypeQuestion;
import obvatia.dal.customer.IPDTemporaryDeliveryStop;
import obvatia.dal.customer.IPDWEBUser;
import obvatia.dal.delivery.IPDDeliveryVariations;
import obvatia.dal.delivery.IPDInternetOrder;
import obvatia.dal.delivery.IPDOnSiteInventoryAdjustment;
import obvatia.dal.delivery.IPDOrderDeadLine;
import obvatia.dal.delivery.IPDStockCountSchedule;
import obvatia.dal.delivery.IPDStockCountScheduleDist;
import obvatia.dal.garment.IPDQualityGrade;
import obvatia.dal.garment.IPDReasonCode;
import obvatia.dal.product.IPDFinishingMethod;
import obvatia.dal.product.IPDProduct;
import obvatia.dal.product.IPDSizeDefinition;
import obvatia.dal.product.IPDWebOrder;
import obvatia.dal.product.IPDWebOrderLine;
import obvatia.dto.applicationaccess.abswebportal.WebLanguagesDTO;
import obvatia.exceptions.ExceptionHandlerServer;
import obvatia.exceptions.NoDataFoundException;
import obvatia.exceptions.ServerArchipelException;
import obvatia.exceptions.UniqueConstrainedException;
import obvatia.server.SystemSettingsAndModulesMgr;
import obvatia.util.ABSDateUtils;
import obvatia.util.ABSResourceBundle;
import obvatia.util.ABSStringUtils;
import obvatia.util.ProxyCallbackProgressListenerWithLogger;
import obvatia.util.SelectionCriteria;

import java.io.PrintWriter;
import java.sql.Date;
import java.sql.SQLException;
import java.sql.Time;
import java.sql.Timestamp;
import java.time.LocalDateTime;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.stream.Collectors;

import org.springframework.stereotype.Service;

/**
 * Spring service bean. Its data-access fields are used directly by the methods below. The
 * long-running methods wrap an optional callback in a progress proxy and close that proxy in a
 * finally block.
 */
@Service
public class StockCountingService extends GenericService {

	private ProductService productService;
	private IPDProductListPerDistributionPoint pdProductListPerDistributionPoint;
	private IPDInternetOrder pdInternetOrder;
	private IPDDeliveryVariations pdDeliveryVariations;
	private IPDWEBUser pdWEBUser;
	private IPDCustomer pdCustomer;
	private IPDCustomerInventoryCount pdCustomerInventoryCount;
	private IPDOnSiteInventoryAdjustment pdOnSiteInventoryAdjustment;
	private IPDQualityGrade pdQualityGrade;
	private IPDRentalQuantityAdjustment pdRentalQuantityAdjustment;
	private IPDCustomerSurveyType pdCustomerSurveyType;
	private IPDSurveyTypeQuestion pdSurveyTypeQuestion;
	private IPDSurveyScore pdSurveyScore;
	private IPDReasonCode pdReasonCode;
	private IPDStockCountScheduleDist pdStockCountScheduleDist;
	private IPDWebOrder pdWebOrder;
	private IPDWebOrderLine pdWebOrderLine;
	private IPDOrderDeadLine pdOrderDeadLine;
	private IPDDistributionPoint pdDistributionPoint;
	private IPDProduct pdProduct;
	private IPDSizeDefinition pdSizeDefinition;
	private IPDFinishingMethod pdFinishingMethod;
	private IPDStockCountSchedule pdStockCountSchedule;
	private IPDStandardDelivery pdStandardDelivery;
	private IPDTemporaryDeliveryStop pdTemporaryDeliveryStop;
	private IPDCustomerDeliveryScheme pdCustomerDeliveryScheme;
	private IPDProductListPerCustomer pdProductListPerCustomer;
	private SystemSettingsAndModulesMgr systemSettingsAndModulesMgr;
	private IPDDepartment pdDepartment;
	
	/**
	 * Applies each selected inventory count line. With isAction2, lines with action 2, 4 or 9
	 * adjust circulating inventory. With isAction3, lines with action 3, 4 or 8 create a
	 * real-inventory delivery variation. Other lines only advance the progress bar. Each processed
	 * line is marked processed, given its follow-up action code and stored. After the loop, the
	 * customer's survey dates move forward and one stock-take score is recorded. A
	 * ServerArchipelException stops the loop and is shown and logged, and the method then returns
	 * normally.
	 */
	public void processCustomerInventoryCountTrans(CallbackObject pl,
								long customerId,
								ArrayList lines,
								boolean isAction2,
								boolean isAction3,
								ReasonCode circRC,
								ReasonCode realRC,
								String reference,
								String dialogCode,
								LALogFile logFile)
	 										throws ServerArchipelException
	 {
	ProxyCallbackProgressListenerWithLogger proxyPL = null;
	
	// The caller's list is used as given. Each element is cast to CustomerInventoryCount without a
	// check, so every element must be of that type.
	ArrayList cicToProcess = lines; 
	// Holds the count date of the first processed line and feeds the survey dates after the loop.
	// It stays null when no line is processed.
	Date countDate = null; 
	// Amount of the soil-control delivery variation made for the current line in the circulating
	// branch. It is reset per line so that the real-inventory variation below subtracts only what
	// this same line already booked.
	int dvAmountAlreadyIn = 0;
	 try {
				if (pl != null)
				{
					// The proxy exists only when a callback is supplied, so every progress call
					// below is guarded by a null check.
					proxyPL = new ProxyCallbackProgressListenerWithLogger(pl,
							dialogCode,
							"ProcessCustomerInventory",
							getSession(),
							true);
				}
				if (logFile != null)
					logFile.write("Process Customer Inventory");
				
				if (proxyPL!= null) {
					proxyPL.startProcess();
					proxyPL.setNoOfUnitsBar(cicToProcess.size());
				}
				
				Iterator it = cicToProcess.iterator();
				while (it.hasNext())
				{
					CustomerInventoryCount cic = (CustomerInventoryCount) it.next();
					dvAmountAlreadyIn = 0;
					// A line is handled when at least one enabled mode accepts its action code.
					// Action 4 belongs to both modes, so with both flags set it runs both
					// branches. For example, action 9 with only isAction3 set is skipped here.
					if ( (cic.getAction() == 2 ||
					 	cic.getAction() == 4 ||
					 	cic.getAction() == 9 ) && isAction2 || 
					 	(cic.getAction() == 3 ||
					  	cic.getAction() == 4 ||
					  	cic.getAction() == 8) && isAction3) {
						if (isAction2 &&
							(cic.getAction() == 2 ||
							 cic.getAction() == 4 ||
							 cic.getAction() == 9)) {
							long nominalQty = 0;
							
							// Loads the product list entry so that its distribution point,
							// product, size and finishing method IDs are available for the two
							// lookups below.
							pdProductListPerDistributionPoint.loadInfo(cic.getProductListPerDistributionPoint());
														
							// Sums the existing rental quantity adjustments for this product at
							// this distribution point on the count date into nominalQty, the
							// current circulating quantity.
							ArrayList rqaNominal = 
                                               pdRentalQuantityAdjustment.getCircInventoryPerProductDip(
                                                           cic.getProductListPerDistributionPoint().getDistributionPoint().getID(),
													cic.getProductListPerDistributionPoint().getProduct().getID(),
													cic.getProductListPerDistributionPoint().getSizeDefinition().getID(),
													cic.getProductListPerDistributionPoint().getFinishingMethod().getID(),
													cic.getCountDate(),
													1);
														
							Iterator itCirc = rqaNominal.iterator();
							while (itCirc.hasNext()) {
								RentalQuantityAdjustment rqaNominalValue = (RentalQuantityAdjustment) itCirc.next();
								nominalQty = nominalQty + rqaNominalValue.getQuantity(); 
							}

							// Adds up the amounts of future delivery variations for the same
							// product key. Circulating inventory is judged as nominal plus these
							// pending amounts.
							ArrayList deliveryVars = 
							                 pdDeliveryVariations.getFutureAdjustments(cic.getProductListPerDistributionPoint().getDistributionPoint().getID(),
							                		 cic.getProductListPerDistributionPoint().getProduct().getID(),
							                		 cic.getProductListPerDistributionPoint().getSizeDefinition().getID(),
							                		 cic.getProductListPerDistributionPoint().getFinishingMethod().getID(), 
							                		 1);
							int deliveryVarQty = 0;
							Iterator itDV = deliveryVars.iterator();
							while (itDV.hasNext()) {
								DeliveryVariations dv = (DeliveryVariations) itDV.next();
								deliveryVarQty = deliveryVarQty + dv.getAmount();
							}
								
							// Chooses between booking the full counted difference and capping
							// circulating inventory at zero. Example: nominal 10, pending 2 and
							// adjustmentCPL -5 sum to 7, which is not negative, so an adjustment
							// of -5 is recorded.
							if (nominalQty + deliveryVarQty + cic.getAdjustmentCPL() >= 0) {
								RentalQuantityAdjustment rqa = new RentalQuantityAdjustment(-1);
								rqa.setProductListPerDistributionPoint(cic.getProductListPerDistributionPoint());
								rqa.setAdjustmentDate(cic.getCountDate());
								// The long difference is passed through its decimal text into an
								// int. A value outside int range makes parseInt throw
								// NumberFormatException.
								rqa.setQuantity(Integer.parseInt(String.valueOf(cic.getAdjustmentCPL())));
								rqa.setReasonCode(circRC);
								rqa.setRemark(reference);
								rqa.setSampleItem(true);
								rqa.setOrigin(0);
								rqa.setQualityGrade(pdQualityGrade.getQualityGradeForHighPriority(true, false));
									
								// getUnique returns a negative ID when no matching adjustment
								// exists, and a new one is created. Otherwise the stored record is
								// loaded and the difference is added to its quantity, so repeated
								// counts on one day accumulate in a single record.
								long rqaId = pdRentalQuantityAdjustment.getUnique(rqa);
						 		if (rqaId < 0) 
									pdRentalQuantityAdjustment.create(rqa);
								else {
									rqa.setID(rqaId);
									pdRentalQuantityAdjustment.load(rqa);
									rqa.setQuantity(rqa.getQuantity() + Integer.parseInt(String.valueOf(cic.getAdjustmentCPL())));
									rqa.setRemark(reference);
									pdRentalQuantityAdjustment.store(rqa);										
								}
								// Refreshes the automatic soil data for the product list entry
								// after its circulating quantity changed. Both branches do this.
								productService.updateAutosoilForPLPC(rqa.getProductListPerDistributionPoint().getID());
							} 
							else {
								// Negative branch. Example: nominal 10, pending 2 and
								// adjustmentCPL -15 sum to -3. Circulating inventory is reduced
								// only by 12, to zero, and the remaining 3 go into a soil-control
								// delivery variation below.
								RentalQuantityAdjustment rqa = new RentalQuantityAdjustment(-1);
								rqa.setProductListPerDistributionPoint(cic.getProductListPerDistributionPoint());
								rqa.setAdjustmentDate(cic.getCountDate());
								
								// The quantity is the negated sum of nominal and pending amounts:
								// -(10 + 2) = -12 in the example.
								rqa.setQuantity(0 - Integer.parseInt(nominalQty + deliveryVarQty +""));
								
								rqa.setReasonCode(circRC);
								rqa.setRemark(reference);
								rqa.setSampleItem(true);
								rqa.setOrigin(0);
								rqa.setQualityGrade(pdQualityGrade.getQualityGradeForHighPriority(true, false));
								
								long rqaId = pdRentalQuantityAdjustment.getUnique(rqa);
								if (rqaId < 0) {
									// When no record exists and nominalQty is 0, no adjustment is
									// created. The delivery variation below is still created.
									if (nominalQty != 0) {
										pdRentalQuantityAdjustment.create(rqa);
									}
								} else {
									rqa.setID(rqaId);
									pdRentalQuantityAdjustment.load(rqa);
									rqa.setQuantity(rqa.getQuantity() - Integer.parseInt(nominalQty + deliveryVarQty +""));
									rqa.setRemark(reference);
									pdRentalQuantityAdjustment.store(rqa);										
								}
								
								productService.updateAutosoilForPLPC(rqa.getProductListPerDistributionPoint().getID());
								
								// Looks up the reason code for the soil-control variation:
								// inventory trigger 11 with the excess-charge exclusion set. Only
								// the first match is used, and rcSoilCont stays null when nothing
								// matches.
								SelectionCriteria sc = new SelectionCriteria();
								sc.addCondition("inventoryTrigger", 1, Integer.valueOf(11), 9);
								sc.addCondition("excludeExcessCharge", 1, Boolean.TRUE, 9);
				
								ReasonCode rcSoilCont = null;
								ArrayList rcList = pdReasonCode.getCollection(sc);
								if (rcList != null && ! rcList.isEmpty()) {
									rcSoilCont = (ReasonCode) rcList.get(0);
								}
								// create del var
								DeliveryVariations dv = new DeliveryVariations(-1);
								dv.setDistributionPoint(cic.getDistributionPoint());
								dv.setProduct(cic.getProduct());
								dv.setSizeDefinition(cic.getSizeDefinition());
								dv.setFinishingMethod(cic.getFinishingMethod());
								// The amount is minus the negative sum. In the example, -(10 + 2 -
								// 15) = 3, the part of the shortfall that circulating inventory
								// could not absorb.
								dv.setAmount(Integer.parseInt(-(nominalQty + deliveryVarQty + cic.getAdjustmentCPL()) +"" ));
								// The maximum system date is used as the delivery date, and origin
								// 3 marks this variation as created by the count.
								dv.setDeliveryDate(ABSDateUtils.getABSMaxDate());
								dv.setOrigin(3);
								dv.setProcessed(false);
								dv.setReference(reference);
								dv.setReasonCode(rcSoilCont);
								dv.setAdjustmentReason(realRC);
								// The rent quantity is updated only when the found reason code has
								// inventory trigger 1, 2 or 3. A null reason code leaves it off.
								if (rcSoilCont != null &&
									(rcSoilCont.getInventoryTrigger() == 1 ||
									 rcSoilCont.getInventoryTrigger() == 2 ||	
									 rcSoilCont.getInventoryTrigger() == 3)) {
									dv.setUpdateRentQty(true);
								} else {
									dv.setUpdateRentQty(false);
								}
								pdDeliveryVariations.create(dv);
								
								// Remembers the booked amount (3 in the example) so that a
								// real-inventory variation for the same line does not count it
								// twice.
								dvAmountAlreadyIn = dv.getAmount();
								
							}
										
							OnSiteInventoryAdjustment osia = null;				
							// An on-site inventory record for the count date is created only when
							// none exists yet. An existing record keeps its quantity and is not
							// updated with this line's difference.
							osia = pdOnSiteInventoryAdjustment.getOnSiteInventoryLinePerPLPDP(
									cic.getProductListPerDistributionPoint().getID(), cic.getCountDate());
							if (osia == null) {
								osia = new OnSiteInventoryAdjustment(-1);
								osia.setProductListPerDistribPoint(cic.getProductListPerDistributionPoint());
								osia.setOrigin(7);
								osia.setInventoryDate(cic.getCountDate());
								osia.setReference(reference);
								osia.setQuantity(Integer.parseInt(String.valueOf(cic.getDifference())));
								pdOnSiteInventoryAdjustment.create(osia);
							}
						}
						// Real-inventory branch for actions 3, 4 and 8. It creates an origin-2
						// delivery variation for the counted difference, less any amount already
						// booked above.
						if (isAction3 &&
							(cic.getAction() == 3 ||
							 cic.getAction() == 4 ||
							 cic.getAction() == 8)) {
							// create delivery variation
							DeliveryVariations dv = new DeliveryVariations(-1);
							dv.setDistributionPoint(cic.getDistributionPoint());
							dv.setProduct(cic.getProduct());
							dv.setSizeDefinition(cic.getSizeDefinition());
							dv.setFinishingMethod(cic.getFinishingMethod());
							// Example: adjustmentDV 5 with 3 already booked gives 2. Without the
							// circulating branch, dvAmountAlreadyIn is 0 and the full 5 is used.
							dv.setAmount(Integer.parseInt( (cic.getAdjustmentDV() - dvAmountAlreadyIn) + ""));
							// A zero amount gets the maximum system date. Any other amount is due
							// on the count date.
							dv.setDeliveryDate(dv.getAmount() == 0 ? ABSDateUtils.getABSMaxDate() : cic.getCountDate());
							dv.setOrigin(2);
							dv.setProcessed(false);
							dv.setReference(reference);
							dv.setReasonCode(realRC);
							dv.setAdjustmentReason(null);
							if (realRC != null && 
								(realRC.getInventoryTrigger() == 1 ||
								 realRC.getInventoryTrigger() == 2 ||	
								 realRC.getInventoryTrigger() == 3)) {
								dv.setUpdateRentQty(true);
							} else {
								dv.setUpdateRentQty(false);
							}
							pdDeliveryVariations.create(dv);
						}
						// Only the first processed line sets countDate. Later lines with other
						// dates do not change the survey dates.
						if (countDate == null)
							countDate = cic.getCountDate();
						cic.setProcessed(true);
						
						// The follow-up codes are checked in sequence, so a 4 set to 8 or 9 here
						// is rewritten to 7 by the check below. Every processed 4 is therefore
						// stored as 7. Likewise 2 becomes 5, 3 becomes 6, and 8 and 9 become 7.
						if (cic.getAction() == 4) {
							if (isAction2) {
								if (!isAction3) 
									cic.setAction(8);
								else
									cic.setAction(7);
							} else 
								cic.setAction(9);
						}
						
						if (cic.getAction() == 2)
							cic.setAction(5);

						if (cic.getAction() == 3)
							cic.setAction(6);

						if (cic.getAction() == 9 || 
							cic.getAction() == 8 )
							cic.setAction(7);
													
						pdCustomerInventoryCount.store(cic);
						
						// Builds the progress and log message. It uses getActionInCombo because
						// getAction has already been rewritten above.
						String message = 
								"Department: " + cic.getDistributionPoint().getDepartment().getNumber() +
								", Consumption_Point: " + cic.getDistributionPoint().getDistributionPointNumber() +
								", Product: " + cic.getProduct().getCode() + 
								", Size: " + cic.getSizeDefinition().getCode()  +
								", Count Date: " + ABSDateUtils.getDefaultDateFormat().format(cic.getCountDate()) +
								", Action: ";
						// Combo action 2, or 4 without isAction3, reports circulating. Combo
						// action 3, or 4 without isAction2, reports real. Combo action 4 with both
						// flags falls to "Both".
						if (cic.getActionInCombo() == 2  || 
							(cic.getActionInCombo() == 4 && !isAction3))
							message += "Adjusted Circulating Inventory";
						else if (cic.getActionInCombo() == 3 || 
								 (cic.getActionInCombo() == 4 && !isAction2))
							message += "Adjusted Real Inventory"; 
						else
							message += "Adjusted Both inventories";
						if (proxyPL != null)
							proxyPL.setMessage(message);
						if (logFile != null)
							logFile.write(message);
					}
					// Runs for every line, handled or skipped, so the bar reaches the size set
					// before the loop.
					if (proxyPL != null)
						proxyPL.incrementBar();
				}
				// Looks up one survey type for the customer. Without one, no survey dates or
				// scores change.
				CustomerSurveyType csvt = pdCustomerSurveyType.getCustomerSurveyTypeForSurveyType(
					customerId, null, null, true, true);
				if (csvt != null) {
					csvt.setLastSurveyDate(countDate);
					// The survey interval is in weeks. For example, an interval of 2 sets the next
					// survey date 14 days after the first processed count date.
					csvt.setNextSurveyDate(ABSDateUtils.getDatePlusDays(countDate, 7 * csvt.getSurveyInterval()));
					pdCustomerSurveyType.store(csvt);
					SurveyTypeQuestion svtq = pdSurveyTypeQuestion.getSurveyTypeQuestionForStockTake(
							csvt.getSurveyType().getID(), 1);
					if (svtq != null) {
						SurveyScore svs = new SurveyScore(-1);
						svs.setSurveyDate(countDate);
						svs.setCustomer(new Customer(customerId));
						svs.setSurveyTypeQuestion(svtq);
						svs.setScore(1);
						// Stores the current system user's full name as the contact person, with
						// the reference as the remark. A fixed score of 1 records that the stock
						// take happened.
						svs.setRandomSurveyContactPerson(getSession().getSysUserProfile().getFullName());
						svs.setRemark(reference);
						pdSurveyScore.create(svs);
					}
				}
	} catch (ServerArchipelException ex) {
		if (proxyPL != null)
			proxyPL.setErrorMessage(ex.getMessage());
		if (logFile != null)
			logFile.write(ex.getMessage());
		ExceptionHandlerServer.handle(ex, "", "", proxyPL == null, true);
		return;
	} finally {
		if (proxyPL != null) {
			proxyPL.endProcess(getSession());			
		}
	}
 }

/**
 * Delegates the whole import to the EasyMobiDik bean fetched from the application context for each
 * call.
 */
public void importStockCountsFromEasyMobiDik(PlantProcess plantprocess) throws Exception {
	EasyMobiDikImportExport easyMobiDik = Main.getBean(EasyMobiDikImportExport.class);
	easyMobiDik.importStockCountsFromEasyMobiDik(plantprocess);
	
}

/**
 * Uses -1 for both department bounds. The next overload adds -1 as the report run ID.
 */
public void generateInternetOrders(ArrayList<Date> dates,
									long customerID,
									long stockCountScheduleID,
									long languageID1,
									long languageID2,
									long webUserID) throws ServerArchipelException{
	generateInternetOrders(dates, customerID, stockCountScheduleID, languageID1, languageID2,
							webUserID,-1,-1);
}

/**
 * Adds -1 as the report run ID.
 */
public void generateInternetOrders(ArrayList<Date> dates,
									long customerID,
									long stockCountScheduleID,
									long languageID1,
									long languageID2,
									long webUserID,
									long fromDepartmentNo,
									long toDepartmentNo) throws ServerArchipelException{		
	generateInternetOrders(dates, customerID, stockCountScheduleID, languageID1, languageID2,
			webUserID,fromDepartmentNo,toDepartmentNo, -1);
}

/**
 * All generation is done by the data layer for each date in the list.
 */
public void generateInternetOrders(ArrayList<Date> dates,
									long customerID,
									long stockCountScheduleID,
									long languageID1,
									long languageID2,
									long webUserID,
									long fromDepartmentNo,
									long toDepartmentNo,
									long reportRunID) throws ServerArchipelException {
	pdInternetOrder.generateInternetOrders(
			dates, customerID, stockCountScheduleID, languageID1, languageID2,
			webUserID,fromDepartmentNo,toDepartmentNo,reportRunID);
}

/**
 * Returns the value produced by the data layer for one customer, department and distribution point
 * on one date.
 */
public long generateInternetOrder(long custNumber,long depNumber,long dpNumber,Date date) throws ServerArchipelException {
	return pdInternetOrder.generateInternetOrder(custNumber,depNumber,dpNumber,date);
}

/**
 * Converts the epoch-style long into a date and generates orders for that single date before
 * reading them, so the read sees freshly generated orders.
 */
public ArrayList<InternetOrder> getAllInternetOrders(long ldate,long customerID,long stockCountScheduleID,long languageID1,long languageID2,long webUserID) throws ServerArchipelException {
Date date = ABSDateUtils.fromLongToDate(ldate);
try {
	// generate the orders first so they can be retrieved
	ArrayList<InternetOrder> internetOrders = null;
	ArrayList<Date> dates = new ArrayList<Date>();
	dates.add(date);
	generateInternetOrders(dates, customerID, stockCountScheduleID, languageID1, languageID2, webUserID);
	 // A schedule ID of -1 reads by customer and web user. Any other value reads by stock count
	 // schedule.
	 if (stockCountScheduleID == -1) { 
		 internetOrders = pdInternetOrder.getCollection(date, customerID, webUserID);
	 } else {
		 internetOrders = pdInternetOrder.getCollectionForSCS(date, stockCountScheduleID, webUserID);
	 }
	return internetOrders;
} catch (Exception ex) {
	ExceptionHandlerServer.handle(ex);
	return null;
	}
}

/**
 * Passes a null date, which the next overload turns into a call with androidLA false.
 */
public ArrayList<InternetOrder> processInternetOrdersWithTrans(CallbackObject pl,
								long customerID,
								String reference,
								long webUserID,
								boolean deleteFirst,
								String dialogCode,
								LALogFile logFile,
								ArrayList<InternetOrder> notProcessedOrders) throws ServerArchipelException{
	return processInternetOrdersWithTrans(pl,customerID,reference,webUserID,deleteFirst,dialogCode,logFile,notProcessedOrders,null);
	
}

/**
 * Sets a delivery variation's amount from one internet order line. It reloads the variation first
 * when loadDelVar is true, so the existing amount is added to rather than replaced. Any failure is
 * passed to the handler and not rethrown.
 */
public void setDelVarFromInternetOrderLine(DeliveryVariations delVar, InternetOrder iorder, InternetOrderLine ioLine, boolean loadDelVar) throws ServerArchipelException {
	try {
		if (loadDelVar)
			pdDeliveryVariations.load(delVar);
		// The amount before this line is applied. It is 0 for a fresh variation unless the
		// constructor sets it otherwise.
		int amountOld = delVar.getAmount();
		// Type 1 is a stock count. The norm stock for the order's weekday becomes minStock, and
		// the shortfall is added. Example: old 0, norm 20, counted 14 gives 0 + 20 - 14 = 6.
		if (ioLine.getType() == 1) {
			ioLine.setMinStock(pdProductListPerDistributionPoint.getNormStockAmount(iorder.getDistributionPoint().getID(), ioLine.getProduct().getID(), 
					ioLine.getSizeDefinition().getID(), ioLine.getFinishingMethod().getID(), ABSDateUtils.getABSDayOfWeek(iorder.getDate())));
			// Status -1 zeroes the amount instead of adding to it, for both line types.
			if (ioLine.getStatus() == -1) {
				delVar.setAmount(0);
			} else {
				delVar.setAmount(amountOld + ioLine.getMinStock() - ioLine.getQuantity());
			}
		} else {
			if (ioLine.getStatus() == -1) {
				delVar.setAmount(0);
			} else {
				// For other line types, a fixed-amount line replaces the amount with the ordered
				// quantity, and otherwise the quantity is added. For example, old 4 plus ordered 3
				// gives 7, or 3 when fixed.
				if (ioLine.isFixedAmount())
					delVar.setAmount(ioLine.getQuantity());
				else
					delVar.setAmount(amountOld + ioLine.getQuantity());
			}
			ioLine.setMinStock(0);
		}
		// Copies the fixed-amount flag in every case, including the zeroed status -1 case.
		delVar.setFixedAmount(ioLine.isFixedAmount());
	} catch (Exception e) {
		ExceptionHandlerServer.handle(e);
	}
	
}

/**
 * Passes androidLA false, so an empty order fetch raises NoDataFoundException.
 */
public ArrayList<InternetOrder> processInternetOrdersWithTrans(CallbackObject pl,
		long customerID,
		String reference,
		long webUserID,
		boolean deleteFirst,
		String dialogCode,
		LALogFile logFile,
		ArrayList<InternetOrder> notProcessedOrders,
		Date date) throws ServerArchipelException{
	return processInternetOrdersWithTrans(pl, customerID, reference, webUserID, deleteFirst, dialogCode,
										logFile, notProcessedOrders, date, false);
}

/**
 * Fetches the lines of all given orders with one batch query keyed by order ID, then fills each
 * order from that map.
 */
private void loadAdditionalInfo(ArrayList<InternetOrder> internetOrders, boolean isShowCountDeadlinesToCust) throws ServerArchipelException {
	// The orders are expected to be persisted, since their IDs key the batch line query.
	List<Long> ioIDs = internetOrders.stream().map(PersistentObject::getID).collect(Collectors.toList());
	Map<Long, List<InternetOrderLine>> internetOrdersLinesMap = pdInternetOrder.getIOLsForMultipleIOs(ioIDs);
	internetOrders.forEach(io -> loadInfoForInternetOrder(isShowCountDeadlinesToCust, internetOrdersLinesMap, io));
}

private void loadInfoForInternetOrder(boolean isShowCountDeadlinesToCust,
									Map<Long, List<InternetOrderLine>> internetOrdersLinesMap,
									InternetOrder io) {
	// An order with no lines in the map gets null as its line list.
	io.setInternetOrderLines(internetOrdersLinesMap.get(io.getID()));
	try {
		// Replaces the department's customer with a minimal load of the same ID.
		long customerId = io.getDistributionPoint().getDepartment().getCustomer().getID();
		Customer customer = pdCustomer.getCustomerMinimalInfo(customerId);
		io.getDistributionPoint().getDepartment().setCustomer(customer);
		
		// The ordering deadline is looked up for the order's weekday and distribution point only
		// when the plant shows count deadlines to customers.
		if (isShowCountDeadlinesToCust) {
			Time orderingDeadlineTimeForInternetOrder = pdInternetOrder.getOrderingDeadlineTimeForInternetOrder(
								customerId,
								ABSDateUtils.getABSDayOfWeek(io.getDate()),
								io.getDistributionPoint().getID());
			io.setOrderingDeadlineTime(orderingDeadlineTimeForInternetOrder);
		}
	} catch (ServerArchipelException e) {
		// A lookup failure is logged only, so the remaining orders are still filled.
		ExceptionHandlerServer.handleWithLogOnly(e, e.getMessage());
	}
}

/**
 * The plant comes from the web user when the ID is above -1, and from the session's business unit
 * otherwise. The user ID is replaced by -1 when that user has no departments for this customer.
 */
public ArrayList<InternetOrder> getNotProcessedForCustomerFromWeb(long customerID,long webUserID)
		throws ServerArchipelException {
	Plant plant = webUserID > -1 ? pdWEBUser.getWEBUserPlant(webUserID) : getSession().getCurrentBusinessUnit().getPlant();
	if (webUserID != -1 && !pdWEBUser.existsDepartmentsForWEBUserAndCustomer(webUserID,customerID)) {
		webUserID = -1;
	}
	return getNotProcessedIOForCustomer(webUserID,plant,customerID,true, null);
}

/**
 * Reads the unprocessed orders and, only when there are any, loads their lines and customer data
 * in one batch.
 */
private ArrayList<InternetOrder> getNotProcessedIOForCustomer(long webUserID, Plant plant, long customerID, 
												boolean newWeb, Date date)
		throws ServerArchipelException {
	ArrayList<InternetOrder> notProcessedOrders = pdInternetOrder.getNotProcessedForCustomer(customerID,webUserID, newWeb, date);
	if (!notProcessedOrders.isEmpty()) {
		// The deadline setting is read per plant, so orders of a web user use that user's plant.
		boolean isShowCountDeadlinesToCust = systemSettingsAndModulesMgr.getBooleanSettingValue(plant, "SHOWCOUNTDEADLINESTOCUST");
		loadAdditionalInfo(notProcessedOrders, isShowCountDeadlinesToCust);
	}
	return notProcessedOrders;
}

/**
 * Core order run. For each order not yet at status 3, it locks the order, picks a delivery date,
 * and settles older delivery variations of the same products. It then creates or updates one
 * delivery variation per line and stores the order as status 3. Returns the list it worked on, or
 * null after any failure, which is reported and not rethrown.
 */
public ArrayList<InternetOrder> processInternetOrdersWithTrans(CallbackObject pl,
								long customerID,
								String reference,
								long webUserID,
								boolean deleteFirst,
								String dialogCode,
								LALogFile logFile,
								ArrayList<InternetOrder> notProcessedOrders,
								Date date,
								boolean androidLA) throws ServerArchipelException{
	
	ProxyCallbackProgressListenerWithLogger proxyPL = null;
	// Same plant rule as in getNotProcessedForCustomerFromWeb. It is chosen before any order is
	// read and used for every plant setting below.
	Plant plant = webUserID > -1 ? pdWEBUser.getWEBUserPlant(webUserID) : getSession().getCurrentBusinessUnit().getPlant();
	boolean ssReplenishDelCanBeToday = true;
	try {
		// If the setting cannot be read, the run behaves as if same-day delivery is allowed.
		ssReplenishDelCanBeToday = systemSettingsAndModulesMgr.getBooleanSettingValue("REPLENISHDELCANBETODAY"); 
	} catch (Exception e) {
		ssReplenishDelCanBeToday = true;
		ExceptionHandlerServer.addToLog("Error when retrieving system setting REPLENISHDELCANBETODAY");
	}
	
	ArrayList<InternetOrder> ordersToProcess = null;
	
	try {
		// A caller-supplied list skips the fetch, the obsolete-data cleanup and the empty-list
		// check.
		if (notProcessedOrders == null) {
			if (webUserID != -1 && !pdWEBUser.existsDepartmentsForWEBUserAndCustomer(webUserID,customerID)) {
				webUserID = -1;
			}
			// Obsolete data is deleted and committed before the fetch, so the fetch cannot return
			// what was just removed.
			if (deleteFirst) {
				pdInternetOrder.deleteObsoleteData(customerID);
				Transaction.commit();
			}
			ordersToProcess = getNotProcessedIOForCustomer(webUserID,plant,customerID,false, date);
	
			// With nothing to process, orders already processed for the customer are written to
			// the log file when it tracks an order list. Android callers then get an empty list
			// back instead of an exception.
			if (ordersToProcess.isEmpty()) {
				if (logFile != null && logFile.getOrderList() != null && ! logFile.getOrderList().isEmpty() ) {
					pdInternetOrder.getProcessedOrdersForCustomer(customerID,logFile);
				}
				if (!androidLA) {
					// This is thrown before the proxy exists, so the outer handler is told to show
					// the message itself.
					throw new NoDataFoundException(getResourceBundle().getString("msgNo_internet_orders"),
						getResourceBundle().getString("msgNo_internet_orders"));
				}
			}
		} else {
			ordersToProcess = notProcessedOrders;
		}
		// The proxy is created only now, after the fetch, and the bar is sized by the number of
		// orders.
		if (pl != null)
			proxyPL = new ProxyCallbackProgressListenerWithLogger(
										pl,
										dialogCode,
										"ProcessInternetOrders",
										getSession(),
										true);
		
		
		if (logFile != null) 
			logFile.write("Process Internet Orders");
		if (proxyPL!= null) {
			proxyPL.startProcess();
			proxyPL.setNoOfUnitsBar(ordersToProcess.size());
		}
		Iterator<InternetOrder> it = ordersToProcess.iterator();
		
		while (it.hasNext()) {
			InternetOrder iorder = it.next();
			// Reloads each order, since a supplied list may hold stale or partly loaded objects,
			// then skips orders already at status 3.
			pdInternetOrder.load(iorder);
			if (iorder.getStatus() == 3) {
				// already processed
				continue;
			}
			// Locks the order row and refreshes its update info before anything is written for it.
			pdInternetOrder.lockAndGetUpdateInfo(iorder);			
			// The delivery-day determination is read per order for its weekday and distribution
			// point, and decides between automatic and manual dating.
			int deliveryDayDetermination = pdStockCountScheduleDist.getDeliveryDayDetermination(
					customerID,
					ABSDateUtils.getABSDayOfWeek(iorder.getDate()),
					iorder.getDistributionPoint().getID());
			Date deliveryDateVar;
			// Same-day replenishment off with an order dated today moves delivery one week after
			// the order date. Every other case uses calculateDeliveryDate. For example, an order
			// counted on a Monday that is today delivers the next Monday.
			if (ssReplenishDelCanBeToday || ABSDateUtils.compareSQLDates(iorder.getDate(), ABSDateUtils.getTruncSysdate()) != 0) {
				deliveryDateVar = calculateDeliveryDate(logFile, customerID, iorder, deliveryDayDetermination, iorder.getDate());
			} else {
				deliveryDateVar = ABSDateUtils.getDatePlusDays(iorder.getDate(), 7);
			}
			int noOfDelVars = 0;
			// Reads the customer's allocation method from the customer table. Method 2 widens the
			// set of older variations settled below.
			int customerAllocationMethod = (int) HelperService.getObjectByCode("CUSTOMER", "allocationmethod", 
					1, new String[] {"CUSTOMER_ID"}, new Object[] {customerID }, Integer.class);
			// Older variations for the same products are marked processed and handed to the data
			// layer before the new amounts are written, so they do not add to this order's
			// amounts.
			ArrayList<DeliveryVariations> delVars = getDVToSetToProcess(iorder,customerAllocationMethod);
			if (delVars != null && ! delVars.isEmpty()) {
				Iterator<DeliveryVariations> itdelVars = delVars.iterator();
				while (itdelVars.hasNext()) {
					DeliveryVariations delVar = itdelVars.next();
					delVar.setProcessed(true);
					pdDeliveryVariations.updateOtherDVAmountAndDeleteDVORStoreDV(delVar, true);
				}
			}
			
			
			// Orders without lines still reach the status update below, with zero variations
			// counted.
			if (iorder.getInternetOrderLines() != null && ! iorder.getInternetOrderLines().isEmpty()) {
				Iterator<InternetOrderLine> itOrderLines = iorder.getInternetOrderLines().iterator();
				InternetOrderLine ioLine = null;
				int spreadLargeStockcountDV = 0; 
				try {
					// If the setting cannot be read, it becomes 0, which disables splitting.
					// Unlike this one, ALWAYSCONSIDERDELSTOPCPL has no fallback, and a failure
					// there ends the run.
					spreadLargeStockcountDV = systemSettingsAndModulesMgr.getIntSettingValue(plant, "SPREADLARGESTOCKCOUNTDV"); 
				} catch (Exception e) {
					spreadLargeStockcountDV = 0;
					ExceptionHandlerServer.addToLog("Error when retrieving system setting SPREADLARGESTOCKCOUNTDV");
				}
				int ssAlwaysConsiderDelStopCPL = systemSettingsAndModulesMgr.getIntSettingValue(plant, "ALWAYSCONSIDERDELSTOPCPL"); 
				 
				while (itOrderLines.hasNext()) {
					ioLine = itOrderLines.next();
					if (ioLine == null) { 
						continue;
					}
					// Records negated on-site inventory for this line when the plant settings
					// allow it, before the delivery variation is written.
					createOnSiteInventoryAdjustmentForIO(reference, iorder, ioLine, plant);

					DeliveryVariations delVar = null;
					// Stock count lines (type 1) use origin 2, and all other types use origin 6.
					// The origin also keys the existing-variation lookup.
					int originLine = 1 == ioLine.getType() ? 2 : 6;
					ArrayList arrayDelVar = null;
					try {
						// Looks for an existing variation for this product key, delivery date and
						// origin. A failed lookup is handled and leaves the list null, so a new
						// variation is created instead.
						arrayDelVar = pdDeliveryVariations.getDeliveryVariationsQtyForCompleteSettlement(iorder.getDistributionPoint().getID(),
																						 	ioLine.getProduct().getID(),
																							ioLine.getSizeDefinition().getID(),
																							ioLine.getFinishingMethod().getID(),
																							deliveryDateVar,
																							originLine,
																							false);
					} catch (Exception ex) {
						if (logFile != null) {
							logFile.write(ex,"Error when GetDeliveryVariationsQtyForCompleteSettlement");
						}	
						ExceptionHandlerServer.handle(ex, "", "", proxyPL == null, true);
						
					}
					// The first ID returned is updated in place. setDelVarFromInternetOrderLine
					// reloads it and adds the line's amount to what it already holds.
					if (arrayDelVar != null && ! arrayDelVar.isEmpty()) {
						long delVarID = ((Long) arrayDelVar.get(0)).longValue();
						delVar = new DeliveryVariations(delVarID);
						setDelVarFromInternetOrderLine(delVar, iorder, ioLine, true);
						delVar.setReference(reference);
						// Only stock count lines carry the counted quantity, norm level and count
						// date. Other lines clear them.
						if (ioLine.getType() == 1) {
							delVar.setStockCountQty(ioLine.getQuantity());
							delVar.setNormStockLevel(ioLine.getNormStockAmount() != null ? ioLine.getNormStockAmount().intValue() : 0 );
							delVar.setStockCountDate(iorder.getDate());
						} else {
							delVar.setStockCountQty(0);
							delVar.setNormStockLevel(0);
							delVar.setStockCountDate(null);
						}
						
						// Marks the variation processed when a temporary delivery stop applies,
						// see isProcessedAccordingToTempStop.
						delVar.setProcessed(isProcessedAccordingToTempStop(ssAlwaysConsiderDelStopCPL, delVar));
						try {
							pdDeliveryVariations.store(delVar);
						} catch (Exception ex) {
							// A failed store is written to the log file when there is one.
							// Otherwise it is rethrown, which ends the whole run, except for
							// Android callers, where it is only logged.
							if (logFile == null) {
								if (! androidLA) 
									throw ex;
								else 
									ExceptionHandlerServer.addToLog(ex.getMessage());
							} else {
								logFile.write(ex,"Delivery Variation is not OK saved for InternetOrder ID = " + iorder.getID() +
																" and internet order line id= " + 
																ioLine.getID() + 
																"amount is not saved = " + ioLine.getQuantity());
							}
						}
					} else {
						try {
							// A new variation is created for the line's product key with the
							// computed delivery date. Its amount starts from the line alone, since
							// no existing variation is loaded.
							delVar = new DeliveryVariations();
							delVar.setDistributionPoint(iorder.getDistributionPoint());
							delVar.setProduct(ioLine.getProduct());
							delVar.setSizeDefinition(ioLine.getSizeDefinition());
							delVar.setFinishingMethod(ioLine.getFinishingMethod());
							delVar.setOrigin(originLine);
							delVar.setDeliveryDate(deliveryDateVar);
							// Because loadDelVar is false, the amount comes only from this line.
							// For example, a stock count of 14 against norm 20 gives 6.
							setDelVarFromInternetOrderLine(delVar, iorder, ioLine, false);
							delVar.setAdjustmentReason(null);
							delVar.setCauseNote(null);
							delVar.setPackingNote(null);
							delVar.setProcessed(false);
							delVar.setReference(reference);
							delVar.setUpdateRentQty(false);
							if (ioLine.getType() == 1) {
								delVar.setStockCountQty(ioLine.getQuantity());
								delVar.setNormStockLevel(ioLine.getNormStockAmount() != null ? ioLine.getNormStockAmount().intValue() : 0 );
								delVar.setStockCountDate(iorder.getDate());
							} else {
								delVar.setStockCountQty(0);
								delVar.setNormStockLevel(0);
								delVar.setStockCountDate(null);
							}
							if (logFile != null) {
								logFile.write("\t\tCreate Delivery Variation for Department: " 
										    + iorder.getDistributionPoint().getDepartment().getNumber() +
										    				" Product " + 
													delVar.getProduct().getCode() + 
													" Size " + delVar.getSizeDefinition().getCode() +
													" Finishing Method " + delVar.getFinishingMethod().getCode() +
													"||" + 
													delVar.getSoilCountSubType() + 
													", " + delVar.getNetQty() + ", "
													+ delVar.getOrigin() + 
													 ",  Del Var id = " + delVar.getID() + 
													" qty = " + delVar.getAmount());
							}
							// spread large stockcount
							if (spreadLargeStockcountDV > 0 && ioLine.getType() == 1) {
								// Splitting applies only to stock count lines when the setting is
								// positive, and only for customers with more than one delivery
								// day.
								ArrayList<Day> delDays = pdCustomerDeliveryScheme.loadAllDeliveryDays(customerID);
								//if customer is delivering less than twice a week dont split the delivery var
								if (delDays.size() > 1) { 
									// The standard delivery amount for the delivery weekday is the
									// base of the split threshold.
									int standardAmount = pdStandardDelivery.getStandardDeliveryAmountForIOL(iorder.getDistributionPoint().getID(), ABSDateUtils.getABSDayOfWeek(deliveryDateVar), ioLine);
									int delVarAmountToBeSplit = delVar.getAmount(); 
									// The threshold is setting times standard divided by 100, in
									// integer arithmetic. Example: setting 150 and standard 20
									// give 30. An amount of 45 exceeds it, so 22 moves to a copy
									// and 23 stays on the original.
									if (delVar.getAmount() > (spreadLargeStockcountDV * standardAmount/100)) {
										int splittedAmount = delVar.getAmount() / 2;
										delVar.setAmount(delVarAmountToBeSplit - splittedAmount); //Splitting the orginal delivery var value.
										DeliveryVariations delVar1 = delVar.makeCopy();
										delVar1.setAmount(splittedAmount);
										DeliverySchemeProcedures deliverySchemeProcedures = Main.getBean(DeliverySchemeProcedures.class);
										// The copy is due on the next delivery day after the
										// computed delivery date, which is why the search starts
										// one day later.
										Date nextDeliveryDate = deliverySchemeProcedures.getNextDeliveryDate(ABSDateUtils.getDatePlusDays(deliveryDateVar, 1),
																					customerID, 
																					iorder.getDistributionPoint().getDepartment().getID(),
																					ioLine.getProduct().getTypeOfMerchandise(), false, false);
										delVar1.setDeliveryDate(nextDeliveryDate);
										// The copy gets its own temporary-stop check for its later
										// date and is created before the original. It is
										// remembered on the line as the secondary variation.
										delVar1.setProcessed(isProcessedAccordingToTempStop(ssAlwaysConsiderDelStopCPL, delVar1));
										pdDeliveryVariations.create(delVar1); 
										ioLine.setSecondaryDeliveryVar(delVar1);
									}
								}
							}
							// The stop check runs after any split, so it uses the original's final
							// date and amount.
							delVar.setProcessed(isProcessedAccordingToTempStop(ssAlwaysConsiderDelStopCPL, delVar));
							pdDeliveryVariations.create(delVar);
						} catch (UniqueConstrainedException uex) {
							if (logFile != null) {
								logFile.write("UniqueConstrainedException");
							}
							//update instead of create
							ArrayList al = pdDeliveryVariations.getDeliveryVariationsQtyForCompleteSettlement(delVar.getDistributionPoint().getID(),
																							 	delVar.getProduct().getID(),
																								delVar.getSizeDefinition().getID(),
																								delVar.getFinishingMethod().getID(),
																								delVar.getDeliveryDate(),
																								delVar.getOrigin(),
																								delVar.isUpdateRentQty());
							// After a unique-key conflict, the colliding variation is found again
							// by its key and updated with this line's amount instead. When none is
							// found, nothing is stored for the line.
							if (al != null && ! al.isEmpty()) {
								delVar = new DeliveryVariations(((Long) al.get(0)).longValue());
								setDelVarFromInternetOrderLine(delVar, iorder, ioLine, true);
						
								delVar.setReference(reference);
								delVar.setTimestamp(new Timestamp(System.currentTimeMillis()));
								delVar.setSystemUserID(ServerSessionMgr.getCurrentSysUserID());
								delVar.setAdjustmentReason(null);
								delVar.setCauseNote(null);
								delVar.setPackingNote(null);
								delVar.setProcessed(false);
								delVar.setReference(reference);
								delVar.setUpdateRentQty(false);
								if (ioLine.getType() == 1) {
									delVar.setStockCountQty(ioLine.getQuantity());
									delVar.setNormStockLevel(ioLine.getNormStockAmount() != null ? ioLine.getNormStockAmount().intValue() : 0 );
									delVar.setStockCountDate(iorder.getDate());
								} else {
									delVar.setStockCountQty(0);
									delVar.setNormStockLevel(0);
									delVar.setStockCountDate(null);
								}
								if (logFile != null) {
									logFile.write("\t\tUpdate Delivery Variation for Department: " 
									    + iorder.getDistributionPoint().getDepartment().getNumber() + 
									    				" Product " + 
														delVar.getProduct().getCode() + 
														" Size " + delVar.getSizeDefinition().getCode() +
														" Finishing Method " + delVar.getFinishingMethod().getCode() +
														"||" +
														delVar.getSoilCountSubType() + 
														", " + delVar.getNetQty() + ", "
														+ delVar.getOrigin() + 
														 ",  Del Var id = " + delVar.getID() + 
														" qty = " + delVar.getAmount());
								}
								delVar.setProcessed(isProcessedAccordingToTempStop(ssAlwaysConsiderDelStopCPL, delVar));
								pdDeliveryVariations.storeInfo(delVar);	
							}
								
						} catch (Exception e ) {
							// Deadlocks are retried up to five times, one second apart. Any other
							// failure goes straight to the logging or rethrow rule used elsewhere
							// in this method.
							if (e instanceof SQLException 
									&& ((SQLException) e).getErrorCode() == ExceptionHandlerServer.DEADLOCK_DETECTED) {
								boolean createOK = false;
								int times = 0;
								// Each retry swallows its own exception. Only the original
								// exception is logged or thrown when all five fail.
								while (times < 5 && ! createOK) {
									try {
										Thread.sleep(1000);
									} catch (Exception e1) {
									}
	
									times = times + 1;
									try {
										pdDeliveryVariations.create(delVar);
										createOK = true;
									} catch (Exception e1) { 
										
									}					
								}
								
								if (! createOK) {
									if (logFile == null) {
										if (! androidLA) 
											throw e;
									} else {
										logFile.write(e,"Delivery Variation is not created for IO ID = " + iorder.getID() +
																				" and internet order line id= " + 
																				ioLine.getID() + 
																				" amount is not saved = " + ioLine.getQuantity());
									}
								}
	
							} else {
								// Non-deadlock failures are logged when there is a log file,
								// rethrown for non-Android callers, and dropped silently for
								// Android callers without a log file.
								if (logFile == null) {
									if (! androidLA) 
										throw e;
								} else {
									logFile.write(e,"Delivery Variation is not created for IO ID = " + iorder.getID() +
																		" and internet order line id= " + 
																		ioLine.getID() + 
																		" amount is not saved = " + ioLine.getQuantity());
								}
							}
						}
					}
					// Links the line to its variation's ID and counts the line. The count covers
					// every non-null line that reaches this point.
					ioLine.setDeliveryVariationID(delVar.getID());
					noOfDelVars++;
				}
			} 
			
			// Status 3 marks the order processed, which makes later runs skip it. A web user is
			// recorded only for IDs above -1.
			iorder.setStatus(3);
			iorder.setConfirmationTimestamp(new Timestamp(System.currentTimeMillis()));
			if(webUserID > -1) {
				iorder.setWebUser(new WEBUser(webUserID));				
			}
			// The order store uses the same deadlock retry pattern as the variation create, with
			// five attempts only one millisecond apart.
			try {
				pdInternetOrder.store(iorder);
			} catch (Exception exx) {
				if (exx instanceof SQLException 
					&& ((SQLException) exx).getErrorCode() == ExceptionHandlerServer.DEADLOCK_DETECTED) {
					boolean storeOK = false;
					int times = 0;
					while (times < 5 && ! storeOK) {
						try {
							Thread.sleep(1);
						} catch (Exception e5) {
						}
	
						times = times + 1;
						try {
							pdInternetOrder.store(iorder);
							storeOK = true;
						} catch (Exception e6) { 
							
						}					
					}
							
					if (! storeOK) {
						if (logFile == null) {
							if (! androidLA) 
								throw exx;
						} else {
							logFile.write(exx,"InternetOrder is not updated, " +
												"internetOrder with ID = " + 
												iorder.getID());
						}
					}
				} else {
					if (logFile == null) {
						if (! androidLA) 
							throw exx;
					} else {
						logFile.write(exx,"InternetOrder is not updated, " +
											"internetOrder with ID = " + 
											iorder.getID());
					}
					
				}
			}
						
			// Reports department, consumption point, date and variation count in the session's
			// resource bundle language, to the proxy and, below, to the log file.
			if (proxyPL != null)
				proxyPL.setMessage(getResourceBundle().getString("Department") + " " + iorder.getDistributionPoint().getDepartment().getNumber() +
									", " + 
									getResourceBundle().getString("Consumption_Point") + " " + 
									iorder.getDistributionPoint().getDistributionPointNumber() +
									", " + 
									getResourceBundle().getString("Date") + " " + 
									ABSDateUtils.getDefaultDateFormat().format(iorder.getDate()) + 
									", " + noOfDelVars + " " + 
									getResourceBundle().getString("Delivery_Variations"));
			if (logFile != null)
				logFile.write(getResourceBundle().getString("Department") + " " + iorder.getDistributionPoint().getDepartment().getNumber() +
						", " + 
						getResourceBundle().getString("Consumption_Point") + " " + 
						iorder.getDistributionPoint().getDistributionPointNumber() +
						", " + 
						getResourceBundle().getString("Date") + " " + 
						ABSDateUtils.getDefaultDateFormat().format(iorder.getDate()) + 
						", " + noOfDelVars + " " + 
						getResourceBundle().getString("Delivery_Variations"));
			if (proxyPL != null)
				proxyPL.incrementBar();
		}
		return ordersToProcess;
	} catch (Exception ex) {
		// Any exception in the run reaches this point and is reported. The caller gets null
		// instead of a list and no exception.
		if (proxyPL != null)
			proxyPL.setErrorMessage(ex.getMessage());
		if (logFile != null)
			logFile.write(ex.getMessage());
		ExceptionHandlerServer.handle(ex, "", "", proxyPL == null, true);
		return null;
	} finally {
		// Closes the progress process whether the run returned a list, returned null or threw
		// before the proxy existed.
		if (proxyPL != null) {
			proxyPL.endProcess(getSession());			
		}
	}
}

/**
 * True only when ALWAYSCONSIDERDELSTOPCPL equals 2 and a temporary stop exists for the product,
 * size, finishing method and distribution point on the variation's delivery date. With any other
 * setting value, no stop lookup is made.
 */
private boolean isProcessedAccordingToTempStop(int ssAlwaysConsiderDelStopCPL, DeliveryVariations delVar) throws ServerArchipelException {
	return ssAlwaysConsiderDelStopCPL == 2 && 
			pdTemporaryDeliveryStop.hasTemporaryDeliveryStop(
					delVar.getProduct().getID(), 
					delVar.getSizeDefinition().getID(), 
					delVar.getFinishingMethod().getID(), 
					delVar.getDistributionPoint().getID(),
					delVar.getDeliveryDate());
}

/**
 * Records negated on-site inventory for one internet order line. It acts only when both on-site
 * settings are on, the line is type 2, and the customer's product list entry asks for on-site
 * counts.
 */
private void createOnSiteInventoryAdjustmentForIO(
						String reference,
						InternetOrder iorder,
						InternetOrderLine ioLine,
						Plant plant) throws ServerArchipelException {
	// Both settings are read again for every line, since this method is called once per line.
	boolean ssRecordOnSiteInventory = systemSettingsAndModulesMgr.getBooleanSettingValue(plant, "RECORDONSITEINVENTORY");
	boolean ssAutoCreateOnSiteInventory = systemSettingsAndModulesMgr.getBooleanSettingValue(plant, "AUTOCREATEONSITEINV");
	if (ssRecordOnSiteInventory && ssAutoCreateOnSiteInventory) { 
		// Type 1 stock count lines never create on-site records here.
		if (ioLine.getType() == 2 &&
					iorder.getDistributionPoint() != null) {
			Long customerID = pdDistributionPoint.getCustomerOfDistributionPoint(iorder.getDistributionPoint().getID());
			ProductListPerCustomer plpc = pdProductListPerCustomer.getProductListPerCustomer(
																			iorder.getDate(), 
																			customerID.longValue(), 
																			ioLine.getProduct().getID(), 
																			ioLine.getSizeDefinition().getID(),
																			ioLine.getFinishingMethod().getID());
			// The customer's product list entry is looked up for the order date. The same key at
			// the distribution point gives the entry the record is attached to.
			if (plpc.isOnSiteInventoryCount()) {
				ProductListPerDistributionPoint plpd = pdProductListPerDistributionPoint.getPLPD(iorder.getDistributionPoint().getID(), 
													ioLine.getProduct().getID(),
													ioLine.getSizeDefinition().getID(),
													ioLine.getFinishingMethod().getID());
				OnSiteInventoryAdjustment osia = new OnSiteInventoryAdjustment(-1);
				osia.setProductListPerDistribPoint(plpd);
				osia.setOrigin(14);
				osia.setInventoryDate(iorder.getDate());
				osia.setReference(reference);
				osia.setInternetOrder(iorder);
				// The ordered quantity is booked as a reduction. For example, a line of 5 gives
				// -5, with origin 14 and a link to the order.
				osia.setQuantity(-1 * ioLine.getQuantity());
				genericCreate(osia);
			}
		}
	}	
}

/**
 * Determination 0 asks the schedule for an automatic delivery date. If that throws, the failure is
 * logged and the manual date is used. Any other determination uses the manual date directly.
 */
private Date calculateDeliveryDate(LALogFile logFile,
				long customerID,
				InternetOrder iorder,
				int deliveryDayDetermination,
				Date orderDate) throws ServerArchipelException {
	Date deliveryDateVar;
	// The order date is passed separately from the order, though the caller passes the order's own
	// date.
	if (deliveryDayDetermination == 0) {
		try {
			deliveryDateVar = pdStockCountScheduleDist.getDeliveryVarAutomaticalDetermination(
														customerID,
														1,
														orderDate,
														iorder.getDistributionPoint().getDepartment().getID(),
														iorder.getDistributionPoint().getID());
		} catch (Exception e) {
			if (logFile != null) {
				logFile.write(e,e.getMessage());
			} else {
				ExceptionHandlerServer.handleWithLogOnly(e, "");
			}
			deliveryDateVar = pdStockCountScheduleDist.getDeliveryDateVarManualDetermination(
																iorder.getDistributionPoint(),orderDate);
		}
	} else {
		deliveryDateVar = pdStockCountScheduleDist.getDeliveryDateVarManualDetermination(
															iorder.getDistributionPoint(),orderDate);
	}

	return deliveryDateVar;
}

/**
 * Delegates the whole import to the handheld-terminal bean fetched from the application context.
 */
public void importCountsFromHHt(PlantProcess plantprocess) throws Exception {
	HHTImportExport hhtImportExport = Main.getBean(HHTImportExport.class);
	hhtImportExport.importCountsFromHHt(plantprocess);
}

/**
 * Creates delivery variations with no mail log and no language.
 */
public void processWebOrders(long customerID, long webUserID, ArrayList<WebOrder> ordersToProcess) throws ServerArchipelException {
	processWebOrders(customerID, webUserID, ordersToProcess, true, null, null);
}

/**
 * Turns web orders into origin-6 delivery variations, one per active line, and marks each
 * successful order status 1. Orders past their deadline are skipped unchanged. When both a
 * PrintWriter and a language are given, a column-aligned summary of the lines is printed per
 * order.
 */
public void processWebOrders(long customerID,long webUserID,ArrayList<WebOrder> ordersToProcess,
								boolean createDeliveryVariations,PrintWriter logpw,Language language)
								throws ServerArchipelException{

	ABSResourceBundle res = null;
	// The language code is split into lower-case language and upper-case country around its third
	// character. For example, "en_GB" becomes language en and country GB. A code shorter than
	// three characters makes substring throw.
	if(language!=null){
		Locale locale = new Locale(language.getCode().substring(0,2).toLowerCase(),
								   language.getCode().substring(3).toUpperCase());
		res = ABSResourceBundle.getBundle("WebApplicationResources_Res",locale);
	}
	boolean ssAddORSToExistingPN = systemSettingsAndModulesMgr.getBooleanSettingValue("ADDORSTOEXISTINGPN");
	// The first order's origin chooses the plant for every order. Origin 0 uses the web user's
	// plant, and any other origin uses the session plant. An empty list makes get(0) throw
	// IndexOutOfBoundsException.
	Plant plant = ordersToProcess.get(0).getOrigin()==0 ? pdWEBUser.getWEBUserPlant(webUserID) : getSession().getCurrentBusinessUnit().getPlant();

	Customer customer = new Customer(customerID);
	pdCustomer.loadCustomerNumberAndName(customer);

	int orderAppGraceTimeSetting = 0;
	try {
		orderAppGraceTimeSetting = systemSettingsAndModulesMgr.getIntSettingValue(plant, "ORDERAPPGRACETIME");				
	} catch (Exception e) {
		orderAppGraceTimeSetting = 0;
		ExceptionHandlerServer.addToLog("Error when retrieving system setting ORDERAPPGRACETIME");
	}
	
	for (Iterator<WebOrder> it = ordersToProcess.iterator(); it.hasNext();) {
		boolean insertHeaderForLog = true;
		WebOrder webOrder = it.next();
		// The caller's customer reference is kept across the reload below and put back when it is
		// not null, so a reference set before the call survives the load.
		String customerReference = webOrder.getCustomerReference();
		pdWebOrder.load(webOrder);
		if (customerReference != null) {
			webOrder.setCustomerReference(customerReference);
		}
		
		// Lines are fetched by web order ID only when the order came without any.
		if (webOrder.getWebOrderLines() == null || webOrder.getWebOrderLines().isEmpty()) {
			SelectionCriteria sc = new SelectionCriteria();
			sc.addCondition("WEBORDER_ID", 1, Long.valueOf(webOrder.getID()), 9);
			webOrder.setWebOrderLines(pdWebOrderLine.getCollection(sc));
		}
		
		Date today = new Date(System.currentTimeMillis());
		// The deadline check uses the web user's plant ID together with the grace time read above.
		// A failed check skips the order with no variation and no status change.
		boolean cheackDeadLine = pdOrderDeadLine.checkDeadLine(webOrder.getDeliveryDate(),today, pdWEBUser.getWEBUserPlantID(webUserID), orderAppGraceTimeSetting);
		if(cheackDeadLine==false){
			continue;
		}
		
		int noOfDelVars = 0;
		if (webOrder.getWebOrderLines() != null && ! webOrder.getWebOrderLines().isEmpty()) {
			Iterator webOrderLines = webOrder.getWebOrderLines().iterator();
			while (webOrderLines.hasNext()) {
				WebOrderLine webOrderLine = (WebOrderLine) webOrderLines.next();
				// Lines with status -1 create no variation and are not printed.
				if (webOrderLine.getStatus() == -1) {
					continue;
				}
				DeliveryVariations delVar = null;
				if (createDeliveryVariations) {
					try {
						delVar = new DeliveryVariations();
						delVar.setProduct(webOrderLine.getProduct());
						delVar.setPackingNote(null);
						delVar.setCauseNote(null);
						delVar.setDeliveryDate(webOrder.getDeliveryDate());
						delVar.setOrigin(6);
						delVar.setAmount(webOrderLine.getQuantityOrdered());
						delVar.setFinishingMethod(webOrderLine.getFinishingMethod());
						// The variation amount is fixed only when the order's overrule flag is
						// "Y", compared without regard to case.
						delVar.setFixedAmount("Y".equalsIgnoreCase(webOrder.getOverruleDelStd()));
						delVar.setDistributionPoint(webOrderLine.getDistributionPoint());
						delVar.setSizeDefinition(webOrderLine.getSizeDefinition());
						delVar.setReference(webOrder.getCustomerReference());
						delVar.setSystemUserID(getSession().getSysUserProfile().getID());
						delVar.setProcessed(false);
						delVar.setTimestamp(new Timestamp(System.currentTimeMillis()));
						delVar.setUpdateRentQty(false);
						delVar.setAdjustmentReason(null);
						delVar.setEndDate(null);
						delVar.setSoilCountSubType(0);
						delVar.setDeliveryScheme(null);
						delVar.setWebOrderLine(webOrderLine);
						if (ssAddORSToExistingPN) {
							delVar.setAddToExistingPN(true);
						}
						// Creates the variation or stores over an existing one. A failure is
						// passed to the handler, and the line is then not counted, which can keep
						// the order from status 1.
						pdDeliveryVariations.createOrStoreDV(delVar, true);
						noOfDelVars++;
					} catch (Exception e) {
						ExceptionHandlerServer.handle(e);
					}
				}
				// Replaces the line's distribution point with one carrying its department, so the
				// log below can print department number and description.
				DistributionPoint distributionPoint = new DistributionPoint(webOrderLine.getDistributionPoint().getID());
				pdDistributionPoint.loadDepartmentInfo(distributionPoint);
				webOrderLine.setDistributionPoint(distributionPoint);
				// Mail log output needs both a writer and a bundle, and the bundle exists only
				// when a language was given.
				if (logpw != null && res != null) {
					if (insertHeaderForLog) {
						insertHeaderForLog = false;
						// The header is printed once per order, before its first printed line.
						// Each value is padded to 35 minus its label length, so labels and values
						// line up in a fixed width.
						logpw.println(res.getString("orscanning.mail.customer")+ ABSStringUtils.LeftPad(String.valueOf(customer.getNumber()),35-res.getString("orscanning.mail.customer").length(),' ')+"   "+customer.getName());
						logpw.println(res.getString("orscanning.mail.department")+ ABSStringUtils.LeftPad(String.valueOf(webOrderLine.getDistributionPoint().getDepartment().getNumber()),35-res.getString("orscanning.mail.department").length(),' ')+"   "+webOrderLine.getDistributionPoint().getDepartment().getDescription());
						logpw.println(res.getString("orscanning.mail.consumptionpoint")+ABSStringUtils.LeftPad(String.valueOf(webOrderLine.getDistributionPoint().getDistributionPointNumber()),35-res.getString("orscanning.mail.consumptionpoint").length(),' ')+"   "+webOrderLine.getDistributionPoint().getDescription());
						logpw.println(res.getString("orscanning.mail.ordernumber")+ABSStringUtils.LeftPad(String.valueOf(webOrder.getWebOrderNumber()),35-res.getString("orscanning.mail.ordernumber").length(),' ')+"   "+ res.getString("orscanning.mail.deliverydate")+" "+webOrder.getDeliveryDate());
						logpw.println();
						// Column widths are 60, 25, 25 and 60, each less its header label's
						// length. The data rows below use the same widths so that values sit under
						// their headers.
						logpw.println(ABSStringUtils.RightPad(res.getString("orscanning.mail.product"),60-res.getString("orscanning.mail.product").length(),' ')+
							 ABSStringUtils.RightPad(res.getString("orscanning.mail.size"),25-res.getString("orscanning.mail.size").length(),' ')+
							 ABSStringUtils.RightPad(res.getString("orscanning.mail.finmethod"),25-res.getString("orscanning.mail.finmethod").length(),' ')+
							 ABSStringUtils.RightPad(res.getString("orscanning.mail.dip"),60-res.getString("orscanning.mail.dip").length(),' ')+
							 res.getString("column.orscanning.quantity")	);
				
						// The dash row is 152 characters wide.
						logpw.println(ABSStringUtils.LeftPad("",152,'-'));
					}
					pdProduct.loadInfo(webOrderLine.getProduct());
					pdSizeDefinition.loadInfo(webOrderLine.getSizeDefinition());
					pdFinishingMethod.loadInfo(webOrderLine.getFinishingMethod());
					String prodCode = webOrderLine.getProduct().getCode();
					// Uses the product description in the requested language, falling back to the
					// product code and then to an empty string.
					String prodDesc = webOrderLine.getProduct().getDescription(language)!=null ? webOrderLine.getProduct().getDescription(language).getDescription() : webOrderLine.getProduct().getCode();	
					if(prodDesc==null){  prodDesc="";  }
					String product= prodCode+"  "+prodDesc;
					String sizeDesc=webOrderLine.getSizeDefinition().getCode();
					String fmDesc=webOrderLine.getFinishingMethod().getCode();
					String dipDesc=webOrderLine.getDistributionPoint().getDescription();
					logpw.println(
						ABSStringUtils.RightPad(
							product,
							60-res.getString("orscanning.mail.product").length(),' ')+
						ABSStringUtils.RightPad(sizeDesc, 25-res.getString("orscanning.mail.size").length(),' ')+
						ABSStringUtils.RightPad(fmDesc, 25-res.getString("orscanning.mail.finmethod").length(),' ')+
						ABSStringUtils.RightPad(dipDesc, 60-res.getString("orscanning.mail.dip").length(),' ')+
						String.valueOf(webOrderLine.getQuantityOrdered()));
				}
			}
		}
		// Status 1 is stored when the order has lines and at least one variation was created, or
		// when creation is turned off. An order whose every line failed stays as it was.
		if (webOrder.getWebOrderLines() != null && (noOfDelVars != 0 || ! createDeliveryVariations)) {
			webOrder.setStatus(1);
			webOrder.setWebUser(new WEBUser(webUserID));
			webOrder.setSystemUserID(getSession().getSysUserProfile().getID());
			pdWebOrder.storeInfo(webOrder);
		}
	}
}

/**
 * Asks the data layer once per order to e-mail future delivery quantities for its distribution
 * point. The catch sits outside the loop, so the first failure stops the remaining orders.
 */
public void emailFutureDeliveryQty(ArrayList<InternetOrder> internetOrders) throws ServerArchipelException {
	try {
		for (InternetOrder io : internetOrders) {
			pdInternetOrder.emailFutureDeliveryQty(io.getDistributionPoint().getID());
		}
	} catch (Exception e) {
		ExceptionHandlerServer.handle(e);
	}
}

public void updateOrdersPendingRequest(long plantID, String mobileDeviceCode, Date orderDate)
                throws ServerArchipelException {
	// Inserts the pending internet orders first, then updates existing ones for the same plant,
	// device code and date.
	pdStockCountSchedule.updateOrdersPendingRequestInsertInternetOrders(plantID, mobileDeviceCode, orderDate);
	pdStockCountSchedule.updateOrdersPendingRequestUpdateInternetOrders(plantID, mobileDeviceCode, orderDate);
}

/**
 * Marks the given orders as skipped, then runs the normal order processing per customer so their
 * lines become delivery variations.
 */
public void skipOrders(List<Long> internetOrderIDs, long webUserId) throws ServerArchipelException {
	pdInternetOrder.skipOrders(internetOrderIDs);
	
	// group the skipped orders per customer and process them
	Map<Long, List<InternetOrder>> ios = internetOrderIDs.stream().filter(p -> p > 0)
            .map(p -> {
				// IDs of zero or less are dropped before loading. A load failure is logged and
				// yields null for that ID.
				try {
					return genericLoad(p, InternetOrder.class);
				} catch (ServerArchipelException e) {
					ExceptionHandlerServer.handleWithLogOnly(e, e.getMessage());
				}
				return null;
			})
            .collect(Collectors.groupingBy(p -> p.getDistributionPoint().getDepartment().getCustomer().getID()));
	
	for (Map.Entry<Long, List<InternetOrder>> io : ios.entrySet()) {
		ArrayList<InternetOrder> val = (ArrayList<InternetOrder>) io.getValue();
		Long key = io.getKey();
		// Each customer's orders are processed as a supplied list, with no listener, reference or
		// log file and no cleanup first. No NoDataFoundException is raised, and orders already at
		// status 3 are skipped.
		stockCountingService.processInternetOrdersWithTrans(null, key, null, webUserId, false, null, null, val);
	}
}

/**
 * 
 * @param webOrderID - web order id
 * @throws ServerArchipelException
 */
public void resetWebOrder(long webOrderID) throws ServerArchipelException {
	// reset quantity values
	pdWebOrderLine.resetWebOrderLinesQuantity(webOrderID);
	// delete del vars linked to web order
	pdDeliveryVariations.deleteDeliveryVariationsLinkedToWebOrder(webOrderID);
	// reset status
	pdWebOrder.resetWebOrderStatus(webOrderID);
}

/**
 * Builds the stock count grid from several queries chosen by checkbox keys 1 to 7. The status
 * conditions are removed from sc first and applied in memory at the end. Every key from 1 to 7
 * must be present, since a missing key unboxes null.
 */
public List<StockCountOrder> getStockCountOrders(SelectionCriteria sc, Date date, Map<Integer, Boolean> checkboxesState) throws ServerArchipelException {
	boolean hasPDAPERLInterfaceModule = systemSettingsAndModulesMgr.hasModule(ABSModules.PDAPERLINTERFACE);
	List<StockCountOrder> data = new ArrayList<>();
	// Removes the STATUS conditions from the caller's criteria in place, so none of the queries
	// below filter on status.
	List<SelectionCriteria.ConditionObject> statusFilters = getStatusFilters(sc, "STATUS");
	SelectionCriteria scCopy = null;
	
	// Key 1 adds PDA orders only when the PDA interface module is licensed.
	if (hasPDAPERLInterfaceModule && checkboxesState.get(1)) {
		data.addAll(pdStockCountSchedule.getPDAPERLStockCountOrders(sc, date));
	}
	
	// skip expected orders when filtering on TIME
	scCopy = (sc != null) ? sc.makeCopy() : null;
	// Expected orders use a copy of the criteria. shouldReturnEmptyList may remove a TIME
	// condition from that copy, while the original keeps it for the later queries.
	if (checkboxesState.get(1) && !shouldReturnEmptyList(scCopy)) {
		data.addAll(pdStockCountSchedule.getExpectedStockCountOrders(scCopy, date));
	}
	
	// Key 3 takes precedence. With key 3 set, the received-and-not-expected query runs once with
	// false, and otherwise runs with true for key 2.
	if (checkboxesState.get(2) && !checkboxesState.get(3)) {
		data.addAll(pdStockCountSchedule.getReceivedAndNotExpectedStockCountOrders(sc, date, true));
	}
	if (checkboxesState.get(3)) {
		data.addAll(pdStockCountSchedule.getReceivedAndNotExpectedStockCountOrders(sc, date, false));
	}
	if (checkboxesState.get(4)) {
		data.addAll(pdStockCountSchedule.getReceivedWrongDay(sc, date));
	}
	// Same as expected, skip soiled counts when filtering on TIME
	scCopy = (sc != null) ? sc.makeCopy() : null;
	// Soiled counts follow the same TIME rule as the expected orders, each on a fresh copy.
	if (checkboxesState.get(5) && !shouldReturnEmptyList(scCopy)) {
		data.addAll(pdStockCountSchedule.getSoiledCounts(scCopy, date));
	}
	// Key 6 drops skipped orders from what has been gathered so far. Orders added by key 7 below
	// are not filtered. The result is a new ArrayList, so addAll still works.
	if (checkboxesState.get(6)) {
		data = data.stream().filter(sco -> sco.getSkippedOrder() == 0)
                .collect(Collectors.toCollection(ArrayList::new));
	}
	// Reuses the last criteria copy, which may have lost its TIME condition and is null when sc is
	// null.
	if (checkboxesState.get(7)) {
		data.addAll(pdStockCountSchedule.getAllProcessedInternetOrders(scCopy, date));
	}
	
	// Every removed status condition must match, see matchesStatusGridFilters.
	if (!data.isEmpty() && !statusFilters.isEmpty()) {
		data = data.stream().filter(sco -> matchesStatusGridFilters(sco.getStatus(), statusFilters)).collect(Collectors.toList());
	}
	return data;
}

/**
 * Decides whether a TIME filter excludes a query. There is no exclusion when sc has no TIME
 * conditions. A single TIME condition with operator 13 is removed from sc and there is no
 * exclusion. Any other TIME filtering excludes the query.
 */
private boolean shouldReturnEmptyList(SelectionCriteria sc) {
	if (sc != null && sc.getNoConditions() > 0) {
		List<SelectionCriteria.ConditionObject> timeFilters = sc.getConditionsForField("TIME");
		if (timeFilters.isEmpty()) {
			return false;
		}
		// This call changes the criteria passed in, which is why callers pass a copy.
		if (timeFilters.size() == 1 && timeFilters.get(0).relOperator == 13) {
			sc.removeCondition(timeFilters.get(0));
			return false;
		}
		return true;
	}
	return false;
}

/**
 * Takes the conditions on the given field out of sc and returns them. It returns an empty list
 * when sc is null or has no conditions.
 */
private List<SelectionCriteria.ConditionObject> getStatusFilters(SelectionCriteria sc, String statusColumnProperty) {
	List<SelectionCriteria.ConditionObject> statusFilters = new ArrayList<>();
	if (sc != null && sc.getNoConditions() > 0) {
		statusFilters = sc.getConditionsForField(statusColumnProperty);
		if (!statusFilters.isEmpty()) {
			// Each returned condition is removed from the caller's criteria, so the data-layer
			// query no longer sees it.
			statusFilters.forEach(co -> sc.removeCondition(co));
		}
	}
	return statusFilters;
}

/**
 * A status matches only when it passes every condition. An empty list matches everything.
 */
private boolean matchesStatusGridFilters(int status, List<SelectionCriteria.ConditionObject> statusFilters) {
	for (SelectionCriteria.ConditionObject co : statusFilters) {
		if (!statusMatchesFilter(co, status)) {
			return false;
		}
	}
	return true;
}

/**
 * Compares a status with one grid condition whose value must be a String holding an integer. A
 * non-String value fails the cast, and non-numeric text makes parseInt throw.
 */
private boolean statusMatchesFilter(SelectionCriteria.ConditionObject co, int status) {
	switch (co.relOperator) {
		// All of these operator codes are treated as equality. For example, operator 1 with value
		// "3" matches status 3 only.
		case 1:
		case 4:
		case 5:
		case 7:
		case 8:
		case 11:
		case 12:
		case 15:
		case 16:
			return status == Integer.parseInt((String) co.value);
		case 2:
			return status != Integer.parseInt((String) co.value);
		// Operators 3, 6 and 14 always match. Operator 13 and any unlisted code never match.
		case 3:
		case 6:
			return true;
		case 13:
			return false;
		case 14:
			return true;
		default:
			return false;
	}
}


/**
 * Reads web order lines per distribution point and filters them in memory by the status of each
 * line's web order, after removing the STATUS conditions from sc.
 */
public List<WebOrderLinesPerDistribPoint> getWebOrderLinesPerDistribPointForReferenceDate(SelectionCriteria sc,
                                                                                          boolean isDeliveryDateSelected,
                                                                                          Date referenceDate,
                                                                                          boolean isOrderEntryInProgress,
                                                                                          boolean isOrderReceived,
                                                                                          boolean isOrderProcessed) throws ServerArchipelException {
	List<SelectionCriteria.ConditionObject> statusFilters = getStatusFilters(sc, "STATUS");
	List<WebOrderLinesPerDistribPoint> data = pdWebOrderLine.getWebOrderLinesPerDistribPointForReferenceDate(
                    sc, isDeliveryDateSelected, referenceDate, isOrderEntryInProgress, isOrderReceived, isOrderProcessed);
	if (!data.isEmpty() && !statusFilters.isEmpty()) {
		data = data.stream().filter(wolDp -> matchesStatusGridFilters(wolDp.getWebOrder().getStatus(), statusFilters)).collect(Collectors.toList());
	}
	return data;
}

/**
 * Collects existing delivery variations at the order's distribution point for the product keys of
 * the stock count lines. These are the variations the caller marks processed before writing new
 * amounts.
 */
private ArrayList<DeliveryVariations> getDVToSetToProcess(InternetOrder iorder,int customerAllocationMethod) throws ServerArchipelException {
	String ORIGIN = "origin";
	ArrayList<DeliveryVariations> delVars = new ArrayList<DeliveryVariations>();
	// Without lines, an empty list is returned and no query runs.
	if (iorder.getInternetOrderLines() != null && !iorder.getInternetOrderLines().isEmpty()) {
		SelectionCriteria scInit = new SelectionCriteria();
		scInit.addCondition("distributionpoint_id", 1, Long.valueOf(iorder.getDistributionPoint().getID()), 9);
		// Origins 1, 3, 6 and 7 are added with operator code 2, which statusMatchesFilter treats
		// as not-equal.
		scInit.addCondition(ORIGIN, 2, Integer.valueOf(1), 9);
		scInit.addCondition(ORIGIN, 2, Integer.valueOf(3), 9);
		scInit.addCondition(ORIGIN, 2, Integer.valueOf(6), 9);
		scInit.addCondition(ORIGIN, 2, Integer.valueOf(7), 9);
		
		// Allocation method 2 also adds origin 2 to the operator-2 origin conditions.
		if (customerAllocationMethod == 2) {
			scInit.addCondition(ORIGIN, 2, Integer.valueOf(2), 9);
		}
		
		for (InternetOrderLine iol : iorder.getInternetOrderLines()) {
			// Type 2 lines are skipped, so only stock count lines settle older variations.
			if (iol.getType() == 2) {
				continue;
			}
			// Each line starts from a fresh criteria joined with the base conditions, so one
			// line's product conditions are not carried into the next. A query failure is logged
			// and the line contributes nothing.
			SelectionCriteria sc = new SelectionCriteria();
			sc = sc.concatWithSC(scInit);
			sc.addCondition("product", 1, Long.valueOf(iol.getProduct().getID()), 9);
			sc.addCondition("sizeDefinition", 1, Long.valueOf(iol.getSizeDefinition().getID()), 9);
			sc.addCondition("finishingMethod", 1, Long.valueOf(iol.getFinishingMethod().getID()), 9);
			try {
				delVars.addAll(pdDeliveryVariations.getCollection(sc));				
			} catch (ServerArchipelException e) {
				ExceptionHandlerServer.handleWithLogOnly(e, "");
			}
		}
		return delVars;
	}
	return delVars;
}

/**
 * Loads the customer's web orders with their lines. Orders still at status 0 are checked against
 * their deadline.
 */
public ArrayList<WebOrder> getAllWebOrders(long customerID, WebLanguagesDTO webLanguagesDTO, long webPlantID) throws ServerArchipelException {
	ArrayList<WebOrder> webOrderList = pdWebOrder.getAllWebOrders(customerID, webLanguagesDTO);
	for (WebOrder webOrder : webOrderList) {
		SelectionCriteria sc = new SelectionCriteria();
        sc.addCondition("WEBORDER_ID", 1, Long.valueOf(webOrder.getID()), 9);
		webOrder.setWebOrderLines(genericGetAll(sc, WebOrderLine.class));
		// Only status 0 orders can be shown as expired, and the status is changed in memory only.
		if (webOrder.getStatus() == 0) {
			setDeadLineStatus(webPlantID, webOrder);
		}
	}
	return webOrderList;
}

/**
 * Sets status 5 when the current time is later than the plant's order deadline for the delivery
 * date. A null deadline leaves the status unchanged.
 */
private void setDeadLineStatus(long webPlantID, WebOrder webOrder) throws ServerArchipelException {
	Timestamp deadline = pdOrderDeadLine.getOrderDeadLine(webPlantID, webOrder.getDeliveryDate());
	// A positive comparison of now against the deadline means the deadline has passed.
	if (deadline != null && (ABSDateUtils.compareTimestamps(Timestamp.valueOf(LocalDateTime.now()), deadline, false) > 0 )){
		webOrder.setStatus(5);
	}
}

/**
 * Returns the internet order for one distribution point and date, or null when none exists. A
 * found order is filled with its customer, the department's delivery days and its lines.
 */
public InternetOrder getInternetOrderForDistributionPoint(Date date, long customerID, long distributionID, String tom, int deliveryDayDetermination,
															WebLanguagesDTO webLanguagesDTO, long webUserId) throws ServerArchipelException {
	// Nothing else is loaded when the data layer returns null.
	InternetOrder internetOrder = pdInternetOrder.getInternetOrderForDistributionPoint(date,distributionID);
	if (internetOrder != null) {
		
		Customer cust = genericLoadInfo(customerID, Customer.class);
		// Attaches the customer loaded by ID and the department's delivery days to the order's
		// department.
		internetOrder.getDistributionPoint().getDepartment().setCustomer(cust);				
		ArrayList<Day> days = pdDepartment.loadDeliveryDays(internetOrder.getDistributionPoint().getDepartment().getID());
		internetOrder.getDistributionPoint().getDepartment().setAllDeliveryDays(days);
		
		// Loads the lines using the tom value, the delivery-day determination, the web languages,
		// the web user and the customer given by the caller.
		internetOrder.setInternetOrderLines(
				pdInternetOrder.getInternetOrderLines(internetOrder, tom, deliveryDayDetermination, webLanguagesDTO, webUserId, customerID));
	}
	return internetOrder;
}
}
