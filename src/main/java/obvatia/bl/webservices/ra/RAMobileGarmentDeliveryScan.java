/*
 * Records on-site garment deliveries sent by the Route Assistant mobile device and can also write
 * a per-device log of them. A caller may call startLogging first, then
 * processGarmentDeliveryTransaction once per delivered garment, then stopLogging to write the
 * totals. Without startLogging the deliveries are still processed but nothing is logged. Each
 * garment is looked up by its ID code. A found garment gets a route transaction, an updated stay
 * on its unique item and a new scan row, plus an extra-info row where a PDA delivery scan still
 * lacks on-site info. The scanned and processed counters build up across calls on one instance and
 * are reported only by stopLogging.
 */
package obvatia.bl.webservices.ra;

import obvatia.bl.applicationaccess.ContextScheduleProcessLog;
import obvatia.bl.applicationaccess.ScheduledProcessLogFile;
import obvatia.bl.billing.RouteControl;
import obvatia.bl.billing.RouteTransaction;
import obvatia.bl.billing.RouteTransactionType;
import obvatia.bl.billing.Stop;
import obvatia.bl.customer.CustomerLink;
import obvatia.bl.customer.DistributionPointLink;
import obvatia.bl.delivery.Route;
import obvatia.bl.garment.Stay;
import obvatia.bl.garment.Wearer;
import obvatia.bl.garment.WearerEmploymentLink;
import obvatia.bl.garment.WearerInventory;
import obvatia.bl.product.ProductLink;
import obvatia.bl.product.SizeDefinitionLink;
import obvatia.bl.scan.DeliveryScan;
import obvatia.bl.scan.DeliveryScanExtraInfo;
import obvatia.bl.scan.Scan;
import obvatia.bl.scan.TransactionType;
import obvatia.bl.scan.UniqueItemLink;
import obvatia.bl.scan.UniqueItemNonPool;
import obvatia.dal.AbsPropagation;
import obvatia.dal.AbsTransactional;
import obvatia.dal.scan.IPDDeliveryScan;
import obvatia.dal.scan.IPDDeliveryScanExtraInfo;
import obvatia.dto.ra.TransactionDTO;
import obvatia.exceptions.ServerArchipelException;
import obvatia.proxy.MobileAppCode;
import obvatia.util.ABSDateUtils;
import obvatia.util.ABSFolders;
import obvatia.util.ABSMobileUtils;
import obvatia.util.ABSStringUtils;

import java.io.File;
import java.sql.Timestamp;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;

import org.springframework.context.annotation.Scope;
import org.springframework.stereotype.Service;

/**
 * <p>Title: RAMobileGarmentDeliveryScan</p>
 * <p>Description: Processes on site garment delivery scans sent by the Route Assistant mobile device.</p>
 */
@Service
@Scope("prototype")
@AbsTransactional
public class RAMobileGarmentDeliveryScan extends RouteAssistantMobileBasicWS {

    /**
     * DAO used by updateDeliveryScan to find a delivery scan for the item and route control that
     * has no extra-info row yet.
     */
    protected IPDDeliveryScan pdDeliveryScan;
    /**
     * DAO that stores the extra-info row linking that delivery scan to the on-site scan time and
     * the device.
     */
    protected IPDDeliveryScanExtraInfo pdDeliveryScanExtraInfo;
    
    /**
     * Stays null until startLogging runs; every write to it is guarded by a null check, so logging
     * is optional.
     */
    private ScheduledProcessLogFile logProcessing = null;
    
    /**
     * Counts every call to processGarmentDeliveryTransaction, including garments skipped with a
     * warning.
     */
    private int totalTransactions;
    /**
     * Counts only calls that reached the end of processing, so the difference from
     * totalTransactions is the number of skipped garments.
     */
    private int totalProcessedTransactions;
    
    /**
     * Builds the folder chain log folder, RouteAssistantAndroid, plant code, device code and, when
     * set, username, creating each missing level in turn. mkdir creates one level only, so each
     * parent must exist before its child is made. It then opens the log file in the deepest folder
     * and writes the title, device and column header lines.
     */
    public void startLogging() throws ServerArchipelException {
		/* create base directory */
		String path = ABSFolders.getInstance().getLogFolder() + File.separatorChar + "RouteAssistantAndroid";
		File dir = new File(path);
		if (!dir.isDirectory())
			dir.mkdir();
		/* create directory to store plant only log file placement */
		path = path + File.separatorChar + plant.getCode();
		dir = new File(path);
		if (!dir.isDirectory())
			dir.mkdir();
		/* create directory to store plant and device only log file placement */
		path = path + File.separatorChar + mobileDevice.getCode();
		dir = new File(path + File.separatorChar);
		if (!dir.isDirectory())
			dir.mkdir();
		/* if a username is provided, then also create also a directory with the username */
		if (username != null) {			
			path = path + File.separatorChar + username;
			dir = new File(path + File.separatorChar);
			if (!dir.isDirectory())
				dir.mkdir();
		}
		path = dir.getPath();
			
		// The run is stamped with the current local time to the minute, and the folder is passed
		// with a trailing separator.
		ContextScheduleProcessLog context = 
				new ContextScheduleProcessLog("OnSiteDeliveryScan",
											  DateTimeFormatter.ofPattern("yyyyMMdd'_'HH'h'mm").format(LocalDateTime.now()),
											  "",
											  -1,
											  path + File.separatorChar,
											  session, 
											  plant, 
											  "", 
											  true,
											  mobileDevice.getCode());

		logProcessing = new ScheduledProcessLogFile(context);
		logProcessing.addMessageLinePlusNewLine("On Site Delivery Scan");
		logProcessing.addMessageLinePlusNewLine("Mobile Device : " + mobileDevice.getCode() + " " + mobileDevice.getDescription());
		logProcessing.addMessageLinePlusNewLine(getLogHeader());
		// The dash line matches the header width: the padded columns 9+7+11+27+24 give 78
		// characters, plus 7 for "Message" makes 85.
		logProcessing.addMessageLinePlusNewLine(ABSStringUtils.rightPad("", 85, '-'));
	}
    
    /**
     * Column widths here must match the ones used for each OK line in
     * processGarmentDeliveryTransaction, or the log columns will not line up; the unlabelled
     * 27-wide column holds the customer name.
     */
    private String getLogHeader() {
    	return ABSStringUtils.rightPad("Route", 9, ' ') +    			
    		   ABSStringUtils.rightPad("Stop", 7, ' ') +    			
	           ABSStringUtils.rightPad("Customer", 11, ' ') + 
	           ABSStringUtils.rightPad("", 27, ' ') +	           
	           ABSStringUtils.rightPad("ID Code", 24, ' ') + 	           
	           "Message";		
	}

    /**
     * Runs each garment in its own new, committed transaction, so a garment that fails is kept
     * apart from garments already processed.
     */
    @AbsTransactional (doCommit = true, propagation = AbsPropagation.REQUIRES_NEW)
	public void processGarmentDeliveryTransaction(TransactionDTO garmentTrans, Stop stop, String versionPDA) throws ServerArchipelException {
		
		this.versionPDA = versionPDA;
	
		// Counted before any check, so garments skipped below still appear in the scanned total.
		totalTransactions++;
		/* check if the garment to be delivered exists */
		UniqueItemNonPool uniqueItemNonPool = pdUniqueItem.getUniqueItemInfoForOnsiteDeliveryScan(garmentTrans.getString1(), garmentTrans.getRouteID());
		if(uniqueItemNonPool == null) {
			writeWarning(garmentTrans.getString1() + "     ID Code not found!");
			return;
		}
		// A found item whose wearer employment ID is 0 is skipped with a warning, and nothing is
		// written for it.
		if(uniqueItemNonPool.getWearerEmployment().getID() == 0) {
			writeWarning("Delivery scan was not processed for ID Code " + garmentTrans.getString1() + " because no related unique item non pool record was found!");
			return;
		}
		// The route transaction is created first because its ID is needed for the processed
		// timestamp below. The unique item is updated before the scan is built, so the scan copies
		// the new stay and the stay it replaced.
		RouteTransaction rt = createRouteTransaction(garmentTrans, uniqueItemNonPool);
		updateUniqueItemNonPool(garmentTrans, uniqueItemNonPool);
		createScan(garmentTrans, uniqueItemNonPool);
		updateDeliveryScan(uniqueItemNonPool.getID(), garmentTrans.getRouteID(), garmentTrans.getLongDate1());
		
		// Marks the route transaction as processed only after all the writes above have succeeded;
		// an exception earlier leaves this timestamp unset.
		pdRouteTransaction.updateColumn("ROUTETRANSACTION", "processedtimestamp", rt.getID(), new Timestamp(System.currentTimeMillis()));
		/* update log if log processing is not null */
		if (logProcessing != null) {
			// The widths repeat the header's; for example route number 12 and stop 3 give "12"
			// padded to 9 characters, then "3" padded to 7.
			logProcessing.addMessageLinePlusNewLine(ABSStringUtils.rightPad(String.valueOf(stop.getRouteControl().getRoute().getRouteNumber()), 9, ' ') +    			
					   ABSStringUtils.rightPad(String.valueOf(stop.getStopNumber()), 7, ' ') +    			
			           ABSStringUtils.rightPad(String.valueOf(stop.getCustomer().getNumber()), 11, ' ') + 
			           ABSStringUtils.rightPad(stop.getCustomer().getName(), 27, ' ') +	           
			           ABSStringUtils.rightPad(garmentTrans.getString1(), 24, ' ') + 	           
			           "OK");
		}
		// Reached only when nothing above returned early or threw.
		totalProcessedTransactions++;
	}
    
    /**
     * Update the delivery scan table.
     * @param uniqueItemID
     * @param routeControlID
     * @param scanTimestamp
     * @throws ServerArchipelException
     */
    private void updateDeliveryScan(long uniqueItemID, long routeControlID, long scanTimestamp) throws ServerArchipelException {
		// Only a delivery scan for this item and route control that still lacks extra info is
		// used; when none exists, nothing is written.
		DeliveryScan deliveryScan = pdDeliveryScan.getDeliveryScanWithNoExtraInfo(uniqueItemID, routeControlID);
		if(deliveryScan != null) {
			// there is an existing PDA delivery scan without On Site info. 
			DeliveryScanExtraInfo deliveryScanExtraInfo = new DeliveryScanExtraInfo();
			// Business unit, item link and original scan time are copied from the PDA delivery
			// scan, while the on-site time comes from the device's delivery time.
			deliveryScanExtraInfo.setBusinessUnit(deliveryScan.getBusinessUnit());
			deliveryScanExtraInfo.setUniqueItemLink(deliveryScan.getUniqueItemLink());
			deliveryScanExtraInfo.setScanTimeStamp(deliveryScan.getScanTimeStamp());
			deliveryScanExtraInfo.setOnSiteScanTimestamp(fromLongToTimestampForRA(scanTimestamp));
			deliveryScanExtraInfo.setMobileDevice(mobileDevice);
			
			pdDeliveryScanExtraInfo.create(deliveryScanExtraInfo);  
		}
    }
    
	/**
	 * Creates a Scan object
	 * 
	 * @param garmentTrans
	 * @param uniqueItemNonPool
	 * @throws ServerArchipelException 
	 */
	private void createScan(TransactionDTO garmentTrans, UniqueItemNonPool uniqueItemNonPool) throws ServerArchipelException {
		// Built from the unique item as it stands after updateUniqueItemNonPool, so stay is the
		// new on-site stay and prevStay is the stay before delivery.
		Scan scan = new Scan();
		scan.setBusinessUnit(uniqueItemNonPool.getBusinessUnit());
		scan.setPrimaryID(uniqueItemNonPool.getPrimaryID());
		scan.setUniqueItemLink(new UniqueItemLink(uniqueItemNonPool.getID()));
		scan.setScanTimestamp(fromLongToTimestampForRA(garmentTrans.getLongDate1()));
		scan.setSecondaryID(uniqueItemNonPool.getSecondaryID());
		scan.setCustomerLink(new CustomerLink(uniqueItemNonPool.getWearerEmployment().getWearer().getCustomer().getID()));
		scan.setWearerEmploymentLink(new WearerEmploymentLink(uniqueItemNonPool.getWearerEmployment().getID()));
		// A distribution point link is set only for a positive ID; otherwise the field stays
		// unset.
		if(uniqueItemNonPool.getWearerEmployment().getDistributionPoint().getID() > 0) {
			scan.setDistributionPointLink(new DistributionPointLink(uniqueItemNonPool.getWearerEmployment().getDistributionPoint().getID()));
		}
		scan.setProductLink(new ProductLink(uniqueItemNonPool.getProduct().getID()));
		scan.setSizeDefinitionLink(new SizeDefinitionLink(uniqueItemNonPool.getSizeDefinition().getID()));
		scan.setStay(uniqueItemNonPool.getStay());
		scan.setPrevStay(uniqueItemNonPool.getPrevStay());
		scan.setScanStation(session.getWorkstationCode());
		scan.setStatus(uniqueItemNonPool.getStatus());
		scan.setIssueDate(uniqueItemNonPool.getUniqueItemFixedInfo().getLastIssueDate());
		scan.setTransactionType(new TransactionType(546));	//deliver -> onsitedelivery
		scan.setDaysLate(0);
		// get routeID for the route control
		scan.setRoute(new Route(pdRouteControl.getRouteIDForRouteControl(garmentTrans.getRouteID())));
		scan.setCustomerOwned(uniqueItemNonPool.isCustomerOwned());
		// Year, week and day number all come from the same device delivery time as the scan
		// timestamp.
		scan.setYear(ABSDateUtils.getYearNumberOfWeek(fromLongToTimestampForRA(garmentTrans.getLongDate1())));				
		scan.setWeek(ABSDateUtils.getWeekNumber(fromLongToTimestampForRA(garmentTrans.getLongDate1())));	
		scan.setDayNo(ABSDateUtils.getABSDayOfWeek(fromLongToTimestampForRA(garmentTrans.getLongDate1())));
		// For example, stop ID 42 gives batch number ONSITE42, which is shared by all on-site
		// scans of that stop.
		scan.setBatchnumber("ONSITE"+garmentTrans.getStopID());
		
		pdScan.create(scan);
	}

	/**
	 * update unique item non pool
	 * 
	 * @param garmentTrans
	 * @param uniqueItemNonPool
	 * @throws ServerArchipelException 
	 */
	private void updateUniqueItemNonPool(TransactionDTO garmentTrans, UniqueItemNonPool uniqueItemNonPool) throws ServerArchipelException {
		// Current status and stay are copied to the previous fields before the stay is replaced;
		// the status itself is left unchanged.
		uniqueItemNonPool.setPrevStatus(uniqueItemNonPool.getStatus());
		uniqueItemNonPool.setPrevStay(uniqueItemNonPool.getStay());
		// The new stay ID is looked up in the application cache for the session locale.
		uniqueItemNonPool.setStay(new Stay(appServerCache.getStayID(1, 46, session.getLocale())));
		// Stay change date and last scan date both take the device's delivery time, not the server
		// time.
		uniqueItemNonPool.setStayChangeDate(fromLongToTimestampForRA(garmentTrans.getLongDate1()));
		uniqueItemNonPool.setLastScanDate(fromLongToTimestampForRA(garmentTrans.getLongDate1()));

		pdUniqueItemNonPool.updateUniqueItemNonPoolForOnSiteDelivery(uniqueItemNonPool);
	}

	/**
	 * create route transaction.
	 * 
	 * Stringvalue1 = Transaction.Stringvalue1 (idcode)
	 * DateValue1 = Transaction.LongDate1 (deliverydatetime)
	 * NumberValue1 = UniqueItemNonPool.ID (uniqeitemid)
	 * WearerInventory = Transaction.wearerInvID (WIID)
	 * Wearer = Transaction.wearerID (WID)
	 * type = 808	//deliver -> onsitedelivery
	 * 
	 * @param garmentTrans
	 * @param uniqueItemNonPool
	 * @throws ServerArchipelException 
	 */
	@AbsTransactional(doCommit = true)
	public RouteTransaction createRouteTransaction(TransactionDTO garmentTrans, UniqueItemNonPool uniqueItemNonPool) throws ServerArchipelException {
		// One server time is captured and reused, so the imported, approval and record timestamps
		// are identical.
		LocalDateTime nowTS = LocalDateTime.now();

		RouteTransaction rt = new RouteTransaction();
		rt.setDeviceTransaction_ID(garmentTrans.getTransactionDtoID());
		rt.setRouteControl(new RouteControl(garmentTrans.getRouteID()));
		rt.setStop(new Stop(garmentTrans.getStopID()));
		rt.setRouteTransactionType(new RouteTransactionType(808/* ONSITEDELIVERY */));
		rt.setWearer(new Wearer(garmentTrans.getWearerID()));
		rt.setWearerInventory(new WearerInventory(garmentTrans.getWearerInvID()));
		rt.setStringValue1(garmentTrans.getString1());
		// DateValue1 uses the no-time conversion of the delivery time, while the PDA creation
		// timestamp below uses the full conversion. Both conversions depend on the device's RA
		// version.
		rt.setDateValue1(ABSMobileUtils.fromLongToLocalDateTimeNoTimeForMobile(garmentTrans.getLongDate1(), MobileAppCode.RA, getRAVersion()));
		rt.setNumberValue1(uniqueItemNonPool.getID());
		rt.setApprovalStatus(1);
		rt.setCreationSystemUserID(garmentTrans.getCreationSystemUserID());
		rt.setApprovedBySystemUserID(-1);
		rt.setImportedTimestamp(nowTS);
		rt.setPdaCreationTimestamp(ABSMobileUtils.fromLongToLocalDateTimeForMobile(garmentTrans.getCreationTimestamp(), MobileAppCode.RA, getRAVersion()));
		rt.setApprovalTimestamp(nowTS);
		rt.setMobileDevice(mobileDevice);
		rt.setSystemUserID(garmentTrans.getCreationSystemUserID());
		rt.setTimestamp(Timestamp.valueOf(nowTS));
		rt.setProcessStatus(0);
		rt.setProcessErrorMessage(null);

		// The ID returned by create is stored on the object, because the caller needs it for the
		// processed timestamp update.
		rt.setID(pdRouteTransaction.create(rt));

		return rt;
	}
    
	/**
	 * Writes the closing line and totals, then ends the file. For example, 10 scanned with 2
	 * unknown ID codes gives "Items scanned: 10   Items successfully processed: 8". Does nothing
	 * if startLogging was never called.
	 */
	public void stopLogging() throws ServerArchipelException {
		if (logProcessing != null) {
			logProcessing.addMessageLinePlusNewLine(ABSStringUtils.rightPad("", 85, '-'));
			logProcessing.addMessageLinePlusNewLine("Items scanned: " + totalTransactions + "   Items successfully processed: " + totalProcessedTransactions);
			logProcessing.end();
		}
	}
}
