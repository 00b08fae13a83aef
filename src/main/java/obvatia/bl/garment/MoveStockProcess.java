/*
 * Moves garment stock from one stockroom location to another, for unique items (tracked one by
 * one) and for non-unique quantities, and writes a padded text log of every result. Three public
 * entry points drive the work: moveStock (selection by ranges), moveCWSStock (location to location
 * with an optional grade change) and moveStockQuickScan (scanned items sent to their stored
 * location). Each one creates a log file under the log folder's Processes directory, writes a
 * header, resets the shared counter fields, calls processUniqueStock and/or a non-unique
 * processor, and then writes those counters as a footer. A move posts a negative stock transaction
 * on the source reservation and a positive one on the target, adjusts StockQuantity rows and, in
 * some paths, FIFO valuation records.
 */
package obvatia.bl.garment;

import obvatia.bl.MethodObject;
import obvatia.bl.customer.Customer;
import obvatia.bl.scan.Scan;
import obvatia.bl.scan.UniqueItem;
import obvatia.bl.scan.UniqueItemFixedInfo;
import obvatia.bl.session.ServerSessionMgr;
import obvatia.bl.session.Session;
import obvatia.callback.CallbackObject;
import obvatia.dal.AbsPropagation;
import obvatia.dal.AbsTransactional;
import obvatia.dal.customer.IPDCustomer;
import obvatia.dal.garment.IPDQualityGrade;
import obvatia.dal.garment.IPDReasonCode;
import obvatia.dal.garment.IPDReceiveInStockHistory;
import obvatia.dal.garment.IPDStandardLocationPerProduct;
import obvatia.dal.garment.IPDStockDefinitionPerItem;
import obvatia.dal.garment.IPDStockQuantity;
import obvatia.dal.garment.IPDStockReservationPerGrade;
import obvatia.dal.garment.IPDStockRoom;
import obvatia.dal.garment.IPDStockRoomLocation;
import obvatia.dal.garment.IPDStockTransaction;
import obvatia.dal.product.IPDProduct;
import obvatia.dal.product.IPDSizeDefinition;
import obvatia.dal.product.IPDSupplier;
import obvatia.dal.scan.IPDScan;
import obvatia.dal.scan.IPDUniqueItem;
import obvatia.dal.scan.IPDUniqueItemFixedInfo;
import obvatia.exceptions.ExceptionHandlerServer;
import obvatia.exceptions.RecordChangedException;
import obvatia.exceptions.ServerArchipelException;
import obvatia.server.SystemSettingsAndModulesMgr;
import obvatia.util.ABSDateUtils;
import obvatia.util.ABSFolders;
import obvatia.util.ABSResourceBundle;
import obvatia.util.ABSStringUtils;
import obvatia.util.FileEncodingWriter;
import obvatia.util.ProcessCancelledException;
import obvatia.util.ProxyCallbackProgressListener;

import java.io.File;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.sql.Date;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;

import org.springframework.context.annotation.Scope;
import org.springframework.stereotype.Service;

/**
 * Prototype scope gives every lookup of this bean a new instance, which keeps the counters, the
 * result list and the session captured in fields apart between runs.
 */
@Service
@Scope("prototype")
public class MoveStockProcess implements IMoveStockProcess, MethodObject
{
	/**
	 * Messages for the range-based move and its preview come from this bundle; the constructor
	 * builds it for the session language.
	 */
	private ABSResourceBundle res;
	/**
	 * Messages for the location-to-location and quick-scan paths, and for the per-item result
	 * lines that writeUniqueItemToLog and writeNonUniqueItemToLog produce in every path.
	 */
	private ABSResourceBundle resCWS;
	
	private final static String SPACE = " ";

	/**
	 * Captured when the instance is created; the constructor reads its language right away, so the
	 * instance must be created on a thread that has a current session.
	 */
	private Session session = ServerSessionMgr.getCurrentSession();

	/**
	 * Creates or stores stock transactions, finds or creates stock definitions, and handles FIFO
	 * stock valuation records for the processing methods.
	 */
	private StockRoomService stockRoomService;

	/**
	 * Data-access objects used to load, store and create stock rooms, locations, definitions,
	 * reservations, quantities, items, scans and transactions.
	 */
	private IPDStockRoom pdStockRoom;
	private IPDStockRoomLocation pdStockRoomLocation;
	private IPDStockDefinitionPerItem pdStockDefinitionPerItem;
	private IPDStockQuantity pdStockQuantity;
	private IPDStockReservationPerGrade pdStockReservationPerGrade;
	private IPDSupplier pdSupplier;
	private IPDReasonCode pdReasonCode;
	private IPDUniqueItem pdUniqueItem;
	private IPDUniqueItemFixedInfo pdUniqueItemFixedInfo;
	private IPDScan pdScan;
	private IPDStockTransaction pdStockTransaction;
	private IPDCustomer pdCustomer;
	private IPDStandardLocationPerProduct pdStandardLocationPerProduct;
	private IPDQualityGrade pdQualityGrade;
	private IPDProduct pdProduct;
	private IPDSizeDefinition pdSizeDefinition;
	private IPDReceiveInStockHistory pdReceiveInStockHistory;
	
	private SystemSettingsAndModulesMgr systemSettingsAndModulesMgr;
	
	/**
	 * Name of the subfolder of the log folder where every move log is written; getOutputFilePath
	 * uses the same folder.
	 */
	public static final String PROCESSED_DIR = "Processes";
	/**
	 * Number of rejected items or failed rows in the current section; each entry point resets it
	 * to 0 before a section and prints it in the footer after.
	 */
	private long nrOfErrors;
	/**
	 * Number of items (or non-unique units) actually moved in the current section, printed in the
	 * section footer.
	 */
	private long nrItemsMoved;
	/**
	 * Number of items (or units) planned or moved in the current section; preview methods set it,
	 * and the processing loops reset it and count it again.
	 */
	private long nrItemToBeMoved;
	/**
	 * Items moved by the last processUniqueStock run that reached its main loop;
	 * moveStockQuickScan returns this list to its caller.
	 */
	private ArrayList receivedUniqueItems;

	/**
	 * Both bundles use the session language code in lower case plus the JVM's default country, so
	 * a language code "EN" on a JVM whose default country is "US" gives the locale en_US.
	 */
	public MoveStockProcess() throws ServerArchipelException {
		res = ABSResourceBundle.getBundle("ServerMessages_Res", new Locale(session.getCurrentLanguage().getCode().toLowerCase(), Locale.getDefault().getCountry()));
		resCWS = ABSResourceBundle.getBundle("MoveStockWithinStockroomForm_Res", new Locale(session.getCurrentLanguage().getCode().toLowerCase(), Locale.getDefault().getCountry()));
	}

	/**
	 * Preview of unique items for the range-based move: it treats getRepairsTotal as a status (0
	 * ok, 1 location error, 2 business-unit error), writes one line per item and returns false
	 * once any item fails. Exceptions go to the handler and end the loop, and the value reached so
	 * far is returned.
	 */
	private boolean writeProcessUniqueStock(final List uiArray, final OutputStreamWriter log) throws ServerArchipelException {
		Iterator it = uiArray.iterator();
		boolean processOk = true;
		String msgResult = "";
		long nrItems = 0;
		// The planned count restarts here, so it covers only this preview.
		nrItemToBeMoved = 0;
		try {
			while (it.hasNext()) {
				UniqueItem uinp = (UniqueItem) it.next();
				// Any non-zero status counts as an error and turns processOk false for the rest of
				// the list.
				if (uinp.getRepairsTotal() != 0) {
					processOk = false;
					nrOfErrors++;
				} //if
				if (uinp.getRepairsTotal() == 0) msgResult = res.getString("msgResultOk");
				if (uinp.getRepairsTotal() == 1) msgResult = res.getString("msgResultLocationErr_Unique");
				if (uinp.getRepairsTotal() == 2) msgResult = res.getString("msgResultBUErr");
				nrItems++;
				// processOk never becomes true again, so items after the first failure are not
				// counted; for statuses 0, 0, 1, 0 the count is 2, nrOfErrors rises by 1 and the
				// method returns false.
				if (processOk) nrItemToBeMoved++;
				// Only the first 300 items get a log line, while the counters still cover the
				// whole list.
				if (nrItems <= 300) {
					log.write(ABSStringUtils.rightPad(uinp.getProduct().getCode(), 15, ' ') + ABSStringUtils.rightPad(uinp.getSizeDefinition().getCode(), 15, ' ') + ABSStringUtils.rightPad(uinp.getPrimaryID(), 25, ' ') + msgResult);
				}
			}//while
		} catch (Exception ex) {
			ExceptionHandlerServer.handle(ex);
		}
		return processOk;
	}

	private void processUniqueStock(final ProxyCallbackProgressListener proxyPL, final long minStockroomID, final long maxStockroomID, final long minLocationID, final long maxLocationID, final String minProductCode, final String maxProductCode,
			final String minSizeCode, final String maxSizeCode, final int stockType, final int stockGrade, final boolean isStockCustRelated, final boolean isStockCustOwned, final long stockCustomerNo, final boolean isOverflowLocation,
			final boolean isChangeStockCustRelated, final boolean isChangeStockCustOwned, final boolean isGeneralStock, final long changeCustomerNo, final long reasonCodeID, final boolean testRun, final OutputStreamWriter log) throws ServerArchipelException {
	
		processUniqueStock(proxyPL, minStockroomID, maxStockroomID, minLocationID, maxLocationID, minProductCode, maxProductCode, minSizeCode, maxSizeCode, stockType, stockGrade, isStockCustRelated, isStockCustOwned, stockCustomerNo,
							isOverflowLocation, isChangeStockCustRelated, isChangeStockCustOwned, isGeneralStock, changeCustomerNo, reasonCodeID, testRun, log,
							false, false, null, null, false, null, false, false, 93L);
	}
	
	/**
	 * Moves unique items in one of two modes. With isCWS false it selects items by ranges,
	 * previews them and stops for a test run. With isCWS true it takes the items at one location
	 * (all of them, or only the given IDs) and checks each one. Every accepted item is removed
	 * from its source stock, relocated, given a target definition, reservation and StockQuantity,
	 * and recorded with transactions and a scan. A maxLocationID of -1 switches to quick-scan
	 * mode, where each item's destination comes from its own stored location.
	 */
	public void processUniqueStock(final ProxyCallbackProgressListener proxyPL, final long minStockroomID, final long maxStockroomID, 
			final long minLocationID, long maxLocationID, final String minProductCode, final String maxProductCode,
			final String minSizeCode, final String maxSizeCode, final int stockType, final int stockGrade, final boolean isStockCustRelated, 
			final boolean isStockCustOwned, long stockCustomerNoOrID, final boolean isOverflowLocation,
			final boolean isChangeStockCustRelated, final boolean isChangeStockCustOwned, final boolean isGeneralStock,
			final long changeCustomerNo, final long reasonCodeID, final boolean testRun, final OutputStreamWriter log, 
			final boolean isCWS, final boolean moveCompletely, final ArrayList uniqueItemsIDs, StockRoomLocation srlTo, 
			final boolean changeGrade, final QualityGrade newQualityGrade, final boolean isFromLocTypeService, final boolean isToLocTypeService,
			final long transactionTypeID)
			throws ServerArchipelException {
		try {
			// Type 2 means non-unique stock only (the moveStock header labels it that way), so
			// this method does nothing for it.
			if (stockType == 2) return;
			
			// The same parameter carries a customer ID in CWS mode and a customer number
			// otherwise; the value not in use stays -1.
			long stockCustomerNo = -1;
			long stockRelatedCustomerID = -1;
			if (isCWS)
				stockRelatedCustomerID = stockCustomerNoOrID;
			else
				stockCustomerNo = stockCustomerNoOrID;

			nrItemsMoved = 0;
			nrItemToBeMoved = 0;
			if (!isCWS) {
				// A reservation found in the first stockroom only adds a warning line to the log;
				// processing goes on.
				if ((minStockroomID != maxStockroomID) || isChangeStockCustOwned || isStockCustOwned) {
					//now we have to check if there are reserved StockReservationPerGrade and if yes issue a warning.
					if (pdStockRoom.getReservationForStock(minStockroomID, minProductCode, maxProductCode, minSizeCode, maxSizeCode,
							stockGrade, isStockCustRelated, isStockCustOwned, stockCustomerNo))
						log.write(res.getString("msgWarningStockRes"));
				} //if
			} //if
			ArrayList uiArrayList = null;
			if (isCWS) {
				if (moveCompletely) {
					uiArrayList = pdUniqueItem.getInfoForMoveStockWithinStockRoom(minLocationID, minProductCode, maxProductCode,
								minSizeCode, maxSizeCode, stockGrade, isStockCustRelated, isStockCustOwned, stockRelatedCustomerID, null, minStockroomID);
				}
				else {
					// A selective CWS move with no item IDs returns before receivedUniqueItems is
					// rebuilt, so the counters stay at the caller's reset values and the list
					// keeps its earlier content (null on a new instance).
					if ((uniqueItemsIDs == null) || uniqueItemsIDs.isEmpty())
						return;
					else
						uiArrayList = pdUniqueItem.getInfoForMoveStockWithinStockRoom(minLocationID, minProductCode, maxProductCode, minSizeCode, maxSizeCode,
							stockGrade, isStockCustRelated, isStockCustOwned, stockRelatedCustomerID, uniqueItemsIDs, minStockroomID);
				}
			}
			else {
				uiArrayList = (ArrayList) pdUniqueItem.getUniqueItemForProcessUniqueStock(minStockroomID, maxStockroomID, minLocationID, maxLocationID,
					minProductCode, maxProductCode, minSizeCode, maxSizeCode, stockGrade, isStockCustRelated, isStockCustOwned, stockCustomerNo,
					isOverflowLocation, isChangeStockCustRelated, isChangeStockCustOwned, changeCustomerNo, isGeneralStock);
			}
			boolean resultProcess = true;
			// Only the default mode has a preview; in CWS mode resultProcess stays true and each
			// item is checked inside the loop.
			if (!isCWS)
				resultProcess = writeProcessUniqueStock(uiArrayList, log);

			//if the call is default, i.e. not CWS,
			//and the processing is just a test, exit.
			if ((!isCWS && testRun)) return;

			// Transaction types chosen in CWS mode when a location is of service type: 415 or 416
			// for the outgoing side and 405 or 406 for the incoming side, depending on whether the
			// quality grade is a new garment.
			final long moveNewItemTransID = 415L;
			final long moveUsedItemTransID = 416L;
			final long moveToNewItemTransID = 405L;
			final long moveToUsedItemTransID = 406L;
			
			//Initializations
			nrItemToBeMoved = 0;
			// Cache key of the last target definition and reservation: sdi and srg are only looked
			// up again when the product, size, grade or modification flag differs from the
			// previous item, and consecutive items with the same key reuse them.
			long prevProdId = -1;
			long prevSizeID = -1;
			long prevQualityGradeID = -1;
			long prevModification = -1;
			boolean hasModification = false;
			StockDefinitionPerItem sdi = null;
			StockReservationPerGrade srg = null;
			String cwsErrMsg = null;
			// A new list for every run that reaches this point, filled with each moved item.
			receivedUniqueItems = new ArrayList();
			
			// If the preview reported any error, no item in the selection is moved.
			if (resultProcess) {
				// moveCWSStock and moveStockQuickScan use the main bar for their sections, so CWS
				// runs count items on the sub-unit bar.
				if (proxyPL != null && !uiArrayList.isEmpty())
					if (isCWS)
						proxyPL.setNoOfSubunitsBar(uiArrayList.size());
					else
						proxyPL.setNoOfUnitsBar(uiArrayList.size()); 
				UniqueItem ui;
				UniqueItemFixedInfo uif;
				boolean gradeChanged = false;
				Iterator uiIt = uiArrayList.iterator();
				// now gives the transaction date; decreases are stamped nowNeg, and increases
				// nowPos, which comes from getDateTimePlusMillis with 1000.
				long now = System.currentTimeMillis();
				Timestamp nowNeg = new Timestamp(System.currentTimeMillis());
				Timestamp nowPos = ABSDateUtils.getDateTimePlusMillis(nowNeg, 1000);
				// moveStockQuickScan is the caller that passes -1 as the destination location and
				// null as srlTo.
				boolean isQuickScan = (maxLocationID == -1);
				while (uiIt.hasNext()) {
					ui = (UniqueItem)uiIt.next();
					cwsErrMsg = null;
					gradeChanged = false;
					if (isQuickScan) {
						// The parameter is overwritten for each item, so later steps that use
						// maxLocationID (fixed info, transactions, StockQuantity) follow this
						// item's own destination.
						maxLocationID = ui.getLastDeliveryNoteNumber(); //this is the saved original destination location
						srlTo = new StockRoomLocation(maxLocationID);
						pdStockRoomLocation.loadInfo(srlTo);
						
					}
					pdUniqueItem.loadInfo(ui);
					// The used volume is read again from the database for each item, replacing the
					// in-memory total added at the end of the previous iteration.
					srlTo.setNoOfItemsStocked(pdStockRoomLocation.getUsedVolume(srlTo.getID(), true));
					pdStockRoom.loadInfo(srlTo.getStockRoom());
					
					//the info validation is done only for a move completely
					if (moveCompletely) {
						// The business-unit and standard-location checks run only for a full move;
						// each failing check overwrites cwsErrMsg, so the last failure found is
						// the one logged.
						if (!pdStockRoom.isBUServicingStockroom(maxStockroomID, ui.getBusinessUnit().getID())) {
							cwsErrMsg = resCWS.getString("msgWrongBU");
						}
						if (!isOverflowLocation) {
							// The new grade is passed to the standard-location check only when a
							// grade change is requested; otherwise null goes in its place.
							boolean b = pdStandardLocationPerProduct.isLocationDefinedAsStandardAndActive(srlTo.getID(), isStockCustRelated, stockRelatedCustomerID, 
									isStockCustOwned, isGeneralStock, ui, (changeGrade && (newQualityGrade != null) ? newQualityGrade : null));
							if (!b) {
								cwsErrMsg = resCWS.getString("msgWrongLocation");
							}
						}
					} //if
					// Applies in every mode when the destination stockroom has volume checking on;
					// with 98 units stocked, a product of 3 volume units and a location volume of
					// 100, 101 > 100 rejects the item.
					if (srlTo.getStockRoom().isVolumeCheck()) {
						if (srlTo.getNoOfItemsStocked() + ui.getProduct().getVolumeUnits() > srlTo.getVolume()) {
							cwsErrMsg = resCWS.getString("msgOverVolume");
						}
					}
					if (cwsErrMsg == null) {
					
						//delete previous position of uniqueitem, if exists:
						//this reduces the stock for this particular uniqueitem by 1 unit
						String msgError = res.getString("msgErrDecreaseStockQty");
						StockQuantity sq;
						// A non-null result is the StockQuantity that lost the unit, and its
						// reservation is the one the outgoing transaction is posted on; when it is
						// null no outgoing transaction is posted, but the item still moves.
						sq = pdStockRoom.decreaseUniqueStock(ui.getID(), isCWS);
						long oldStockReservationPerGradeID = -1;
						if (sq != null) {
							//this is the old SRG which references the source StockRoomLocation
							oldStockReservationPerGradeID = sq.getStockReservationPerGrade().getID();
							
							long stockTransactionID = -1;
							if (isCWS) {				
								long transTypeID = transactionTypeID;
								// For a service-type source location the outgoing type depends on
								// the grade of the source reservation; otherwise the caller's type
								// (93 in every shown caller) is used.
								if (isFromLocTypeService) {
									StockReservationPerGrade theSrg = new StockReservationPerGrade(sq.getStockReservationPerGrade().getID());
									pdStockReservationPerGrade.loadInfo(theSrg);
									pdQualityGrade.loadInfo(theSrg.getQualityGrade());
									if(theSrg.getQualityGrade().isNewGarment()) {
										transTypeID = moveNewItemTransID;
									}
									else {
										transTypeID = moveUsedItemTransID;
									}
								}											
								// The quantity argument is -1, a one-unit decrease on the source
								// reservation, moving from minLocationID to maxLocationID.
								stockTransactionID = stockRoomService.createOrStoreStockTransaction(
										sq.getStockReservationPerGrade().getID(),
										reasonCodeID, (long)-1, true, transTypeID,
										false, new java.sql.Date(now), nowNeg,
										minLocationID, maxLocationID, 0,
										0L, null, 0, 0.00D,
										ui.getID(), -1, "");
								pdStockTransaction.updateStockTransaction(stockTransactionID, transTypeID, sq.getStockReservationPerGrade().getID());
							}
							else {
								stockTransactionID = stockRoomService.createOrStoreStockTransaction(
										sq.getStockReservationPerGrade().getID(),
										reasonCodeID, (long)-1, true, transactionTypeID,
										false, new java.sql.Date(now), nowNeg, minLocationID,
										maxLocationID, 0, 0L, null, 0, 0.00D, ui.getID(), (long)-1, "");
								pdStockTransaction.updateStockTransaction(stockTransactionID, transactionTypeID, sq.getStockReservationPerGrade().getID());						
							}
							// Only the range-based mode reduces FIFO stock value, by one piece
							// with origin 4; CWS moves leave FIFO records alone.
							if (!isCWS && stockRoomService.hasModuleFifoValuation())
								stockRoomService.decreaseStockValueFifo(sq.getStockReservationPerGrade(), 1L, 4, null, null, -1);
						} // if
	
						//Process uniqueitemfixedinfo
						msgError = res.getString("msgErrUpdateLocation");
						uif = ui.getUniqueItemFixedInfo();
						pdUniqueItemFixedInfo.loadInfo(uif);
						long oldQualityGradeID = ((uif.getQualityGrade() != null) ? uif.getQualityGrade().getID() : -1);
						// Only CWS mode changes the grade, and only when the item has no grade or
						// a different one; gradeChanged then adds "grade changed" to the item's
						// log line.
						if (isCWS && changeGrade && (newQualityGrade != null))
							if ((uif.getQualityGrade() == null) || (newQualityGrade.getID() != uif.getQualityGrade().getID())) { 
								uif.setQualityGrade(newQualityGrade);
								gradeChanged = true;
							}
						
						// The fixed info now points to the destination location and is stored
						// before the item itself is reloaded and changed.
						uif.setStockRoomLocation(new StockRoomLocation(maxLocationID));
						pdUniqueItemFixedInfo.store(uif);
						
						//Process uniqueitem
						pdUniqueItem.loadInfo(ui);
						boolean bStore = false;
						// Moving to general stock clears the customer link and customer ownership;
						// otherwise the range-based mode applies the requested change-customer
						// settings.
						if (isGeneralStock) {
							pdUniqueItem.loadInfo(ui);
							ui.setRelatedCustomer(null);
							ui.setCustomerOwned(false);
							bStore = true;
						} else if (!isCWS && (isChangeStockCustRelated || isChangeStockCustOwned)) {
							ui.setCustomerOwned(isChangeStockCustOwned);
							// Both the ownership flag and the customer (from changeCustomerNo) are
							// set when either change flag is on.
							ui.setRelatedCustomer(new Customer(changeCustomerNo));
							bStore= true;
						} //if
						//If different, update the uniqueitem's bu with the manager stockroom's bu of the target stockroom
						pdStockRoom.loadDetails(srlTo.getStockRoom());
						// The item takes the managing business unit of the destination stockroom
						// when that is set and differs from its own.
						if ((srlTo.getStockRoom().getManagedByBU() != null) && (ui.getBusinessUnit().getID() != srlTo.getStockRoom().getManagedByBU().getID())) {
							ui.setBusinessUnit(srlTo.getStockRoom().getManagedByBU());
							bStore = true;
						}
						if (bStore) pdUniqueItem.store(ui);
	
						//now we issue a new reference StockDefinitionPerItem
						hasModification = (ui.getAllUniqueItemModifications() == null) ? false : true;
						
						// This comparison reads the grade from the fixed info, so it assumes every
						// moved item has a quality grade.
						if ((prevProdId != ui.getProduct().getID()) || (prevSizeID != ui.getSizeDefinition().getID())
								|| (prevQualityGradeID != uif.getQualityGrade().getID()) || (prevModification != (hasModification ? 1L : 0L))) {
							prevProdId = ui.getProduct().getID();
							prevSizeID = ui.getSizeDefinition().getID();
							prevQualityGradeID = uif.getQualityGrade().getID();
							prevModification = (hasModification ? 1L : 0L);
							
							//Process StockDefinitionPerItem as normal
							//if exists, get Definition
							//if not exists, add Definition
							try {
								// Creation is tried first, and any failure is taken to mean the
								// definition already exists and leads to a lookup; the 999 maximum
								// quantities apply only to a newly created definition.
								sdi = new StockDefinitionPerItem();
								sdi.setStockRoom(new StockRoom(maxStockroomID));
								sdi.setProduct(ui.getProduct());
								sdi.setSizeDefinition(ui.getSizeDefinition());
								sdi.setCustomer(ui.getRelatedCustomer());
								sdi.setCustomerOwned(ui.isCustomerOwned());
								sdi.setMaxQtyNew(999);
								sdi.setMaxQtyUsed(999);
								
								if (!isCWS) pdProduct.loadInfo(ui.getProduct());
								sdi.setDefaultSupplier(ui.getProduct().getSupplier());
								try {
									pdStockDefinitionPerItem.create(sdi, false);
								} catch (Exception eExists) {
									sdi = (StockDefinitionPerItem) pdStockDefinitionPerItem.getStockDefinitionPerItem(maxStockroomID, ui.getProduct().getID(), ui.getSizeDefinition().getID(), 
																													ui.isCustomerOwned(), ui.getRelatedCustomer() == null ? -1 : ui.getRelatedCustomer().getID());
									if (!isCWS) pdProduct.loadInfo(ui.getProduct());
									sdi.setDefaultSupplier(ui.getProduct().getSupplier());
								}
								
								// The same create-or-look-up pattern gives the reservation for the
								// item's current grade in the destination stockroom.
								srg = new StockReservationPerGrade();
								try {
									srg.setStockDefinitionPerItem(sdi);
									srg.setQualityGrade(uif.getQualityGrade());
									pdStockReservationPerGrade.create(srg, false);
								} catch (Exception eNotExists) {
									srg = (StockReservationPerGrade) pdStockReservationPerGrade.getStockReservationPerGrade(maxStockroomID, 
											ui.getProduct().getID(), ui.getSizeDefinition().getID(), 
											ui.isCustomerOwned(), ui.getRelatedCustomer() == null ? -1 : ui.getRelatedCustomer().getID(), 
											uif.getQualityGrade().getID());
								}
							} catch (Exception e) {
								// Failures here are only logged; the item goes on with whatever
								// srg holds.
								ExceptionHandlerServer.handleWithLogOnly(e, e.getMessage());
							}
						} //if
						if (srg != null) {
							//check for a wrong stockroom
							String wrongStockMsg = pdStockQuantity.checkStockroomForSQ(srg.getID());
							if (wrongStockMsg != null) 
								ExceptionHandlerServer.addToLogOnly("WrongStockRoom for SRG: " + srg.getID() + "\n" + wrongStockMsg);
							
							//create a stock transaction with qty=1 (units=volume=1)
							if (!isCWS) {
								long stockTransactionID = stockRoomService.createOrStoreStockTransaction(srg.getID(), 
									reasonCodeID, (long)1, true, transactionTypeID,
									false, new java.sql.Date(now), nowPos, minLocationID, maxLocationID,
									0, 0L, null, 0, 0.00D, ui.getID(), -1, "");
								pdStockTransaction.updateStockTransaction(stockTransactionID, transactionTypeID, srg.getID()); 
								if (stockRoomService.hasModuleFifoValuation()) {
									StockValueFifo svf = new StockValueFifo();
									svf.setStockReservationPerGrade(srg);
									svf.setTransactionDate(new Date(System.currentTimeMillis()));
									svf.setTransactionType(1);
									svf.setOrigin(4);
									pdSupplier.loadInfo(sdi.getDefaultSupplier());
									svf.setPieceValue(stockRoomService.convertToPlantCurrency(stockRoomService.getPieceValue(sdi), sdi.getDefaultSupplier().getCurrency()));
									svf.setQuantity(1L);
									svf.setQtyActualStock(1L);
									stockRoomService.createOrStoreStockValueFifo(svf);
								} // if
							} // if	
							
							// For a service-type destination location the incoming type depends on
							// the grade of the target reservation.
							if (isCWS) {
								long transTypeID = transactionTypeID;
								if (isToLocTypeService) {
									pdQualityGrade.loadInfo(srg.getQualityGrade());
									if(srg.getQualityGrade().isNewGarment()) {
										transTypeID = moveToNewItemTransID;
									} else {
										transTypeID = moveToUsedItemTransID;
									}
								}
								long stockTransactionID = stockRoomService.createOrStoreStockTransaction(
										srg.getID(), reasonCodeID, (long)1,
										true, transTypeID,
										false, new java.sql.Date(now), nowPos,
										minLocationID, maxLocationID, 
										0, 0L, null, 0, 0.00D,
										ui.getID(), -1, "");
								pdStockTransaction.updateStockTransaction(stockTransactionID, transTypeID, srg.getID());
							} // if
								
							// The target StockQuantity gets one more unit on its modified or plain
							// unique counter: a row holding 4 plain units becomes 5. If loading
							// fails, the row is treated as missing and created with 1.
							StockQuantity sqNew = new StockQuantity();
							sqNew.setStockReservationPerGrade(srg);
							sqNew.setStockRoomLocation(new StockRoomLocation(maxLocationID));
							try {
								pdStockQuantity.loadInfo(sqNew, false);
								if (ui.getAllUniqueItemModifications() != null) {
									sqNew.setQtyUniqueWithModifications(sqNew.getQtyUniqueWithModifications() + 1);
								}
								else {
									sqNew.setQtyUnique(sqNew.getQtyUnique() + 1);
								}
								pdStockQuantity.store(sqNew, false);
							} catch (Exception eNotExists) {
								if (ui.getAllUniqueItemModifications() != null) {
									sqNew.setQtyUniqueWithModifications(1);
								}
								else {
									sqNew.setQtyUnique(1);
								}
								pdStockQuantity.create(sqNew);
							} //catch
						} //if
						
						//make a scan
						Scan scan = ui.makeScan(session.toUserSession(), transactionTypeID);
						scan.setReasonCode(new ReasonCode(reasonCodeID));
						scan.setCustomerLink(null);
						scan.setWearerEmploymentLink(null);
						scan.setDistributionPointLink(null);
						scan.setStatus(ui.getStatus());
						scan.setStay(ui.getStay());
						scan.setIssueDate(null);
						scan.setRoute(null);
						scan.setCustomerOwned(ui.isCustomerOwned());
		
						// If scan creation throws, the handler is called and cwsErrMsg gets the
						// duplicate-scan text, so this item's log line shows an error; the
						// counters below still count it.
						try {
							msgError = res.getString("msgScanExists") + " " + scan.getPrimaryID() + ", " + res.getString("msgTimestamp") + " " + scan.getScanTimestamp();
							pdScan.create(scan, false);
						} catch (Exception e) {
							ExceptionHandlerServer.handle(e);
							cwsErrMsg = resCWS.getString("msgScanExists") + " " + scan.getPrimaryID() + ", " + resCWS.getString("msgTimestamp") + " " + scan.getScanTimestamp();
						} 
						
						// Both counters rise together here, so in the loop they count the same
						// moved items.
						nrItemsMoved++;
						nrItemToBeMoved++;
						// Keeps the in-memory volume of the destination location up to date after
						// this item.
						srlTo.setNoOfItemsStocked(srlTo.getNoOfItemsStocked() + ui.getProduct().getVolumeUnits());
						pdQualityGrade.load(ui.getUniqueItemFixedInfo().getQualityGrade());
						receivedUniqueItems.add(ui);
	
					} else {
						// Rejected items change nothing in stock; they are only counted and logged
						// with their reason below.
						nrOfErrors++;
					} //else
					// Product and size are loaded so the log line can show their codes.
					if (isCWS) {
						//load product and size for the log
						pdProduct.loadInfo(ui.getProduct());
						pdSizeDefinition.load(ui.getSizeDefinition());
					}
					// Every item gets a line in the per-item format, moved or rejected, with a
					// batch-number column, in both modes.
					writeUniqueItemToLog(log, ui, cwsErrMsg, gradeChanged);
					if (proxyPL != null)
					    if (isCWS)
					        proxyPL.incrementSubUnitsBar();
					    else
					        proxyPL.incrementBar();
				} //while
			}
		}catch (ServerArchipelException | IOException ex) {
			// A database or log-writing failure ends the loop; later items are neither moved nor
			// logged.
			ExceptionHandlerServer.handle(ex);
		}
	}

	/**
	 * Preview of non-unique stock for the range-based move, one line per definition with
	 * getMaxQtyNew as the quantity. Only an invalid target location is an error that returns
	 * false; reserved stock and storage in several locations add warnings only.
	 */
	private boolean writeProcessNonUniqueStock(long minStockroomID, long maxStockroomID, long maxLocationID, boolean bChangeStockCustRelated, boolean bChangeStockCustOwned,
			boolean bGeneralStock, long changeCustomerNo, ArrayList uiArray, OutputStreamWriter log) throws ServerArchipelException {
		Iterator it = uiArray.iterator();
		boolean processOk = true;
		String msgResult = "";
		nrItemToBeMoved = 0;
		try {
			while (it.hasNext()) {
				StockDefinitionPerItem sdi = (StockDefinitionPerItem) it.next();
				msgResult = res.getString("msgResultOk");
				if (!pdStockRoom.isValidLocation(sdi.getProduct().getID(), sdi.getSizeDefinition().getID(), maxLocationID, bChangeStockCustRelated, changeCustomerNo)) {
					msgResult = res.getString("msgResultLocationErr_NonUnique");
					nrOfErrors++;
					processOk = false;
				} else if (((minStockroomID != maxStockroomID) || bChangeStockCustRelated || bChangeStockCustOwned || bGeneralStock) && (sdi.getMaxQtyUsed() > 0)) {
					msgResult = res.getString("msgWarningStockRes");
				} else if ((minStockroomID != maxStockroomID) && pdStockRoom.isStoredInMultipleLocation(sdi.getProduct().getID(), sdi.getSizeDefinition().getID())) {
					msgResult = res.getString("msgWarningStockMultipleLoc");
				} //if
				log.write(ABSStringUtils.rightPad(sdi.getProduct().getCode(), 15, ' ') + ABSStringUtils.rightPad(sdi.getSizeDefinition().getCode(), 15, ' ') + ABSStringUtils.rightPad(String.valueOf(sdi.getMaxQtyNew()), 10, ' ')
						+ msgResult);
				// Quantities are summed only while there is no error: 10, 5, then an error row
				// gives 15, and later rows are left out.
				if (processOk) nrItemToBeMoved += sdi.getMaxQtyNew();
			} //while
		} catch (Exception ex) {
			ExceptionHandlerServer.handle(ex);
		}
		return processOk;
	}

	/**
	 * Moves non-unique stock by ranges. The preview runs first, and any error or a test run stops
	 * before changes. Then each matching reservation has its source quantities set to zero and its
	 * source-location row deleted, a negative transaction and FIFO decrease are posted, and the
	 * quantity is added to a reservation of the same grade under the target definition (built with
	 * the change-customer settings) with a positive transaction and FIFO increase.
	 */
	public void processNonUniqueStock(final ProxyCallbackProgressListener proxyPL, final long minStockroomID, 
			final long maxStockroomID, final long minLocationID, final long maxLocationID, 
			final String minProductCode, final String maxProductCode,
			final String minSizeCode, final String maxSizeCode, final int stockType,
			final int stockGrade, final boolean bStockCustRelated, 
			final boolean bStockCustOwned, long stockCustomerNo, 
			final boolean bOverflowLocation, final boolean bChangeStockCustRelated, 
			final boolean bChangeStockCustOwned, final boolean bGeneralStock, 
			final long changeCustomerNo, final long reasonCodeID, final boolean testRun, final OutputStreamWriter log)
			throws ServerArchipelException {
		long time = System.currentTimeMillis();
		Timestamp nowNeg = new Timestamp(System.currentTimeMillis());
		Timestamp nowPos = ABSDateUtils.getDateTimePlusMillis(nowNeg, 1000);

		// Type 1 means unique stock only, so non-unique processing is skipped.
		if (stockType == 1) return;
		try {
			ArrayList arrayResult = pdStockRoom.getProductsForProcessNonUniqueStock(minStockroomID, maxStockroomID, minLocationID, maxLocationID, minProductCode, maxProductCode, minSizeCode, maxSizeCode,
					stockGrade, bStockCustRelated, bStockCustOwned, stockCustomerNo, bOverflowLocation, bChangeStockCustRelated, bChangeStockCustOwned, changeCustomerNo);
			boolean resultProcess = writeProcessNonUniqueStock(minStockroomID, maxStockroomID, maxLocationID, bChangeStockCustRelated, bChangeStockCustOwned, bGeneralStock, changeCustomerNo, arrayResult,
					log);
			if (!resultProcess) return;
			if (testRun) return;

			ArrayList srgArray = pdStockRoom.getStockResForProcessNonUniqueStock(minStockroomID, maxStockroomID, minLocationID, maxLocationID,
					minProductCode, maxProductCode, minSizeCode, maxSizeCode, stockGrade, bStockCustRelated, bStockCustOwned,
					stockCustomerNo, bOverflowLocation, bChangeStockCustRelated, bChangeStockCustOwned, changeCustomerNo);
			// The moved count is the preview total, not a count made in the loop below.
			nrItemsMoved = nrItemToBeMoved;
			Iterator it = srgArray.iterator();
			// proxyPL is used here without a null check, so a caller must pass a listener, as
			// moveStock does.
			if (!srgArray.isEmpty()) proxyPL.setNoOfUnitsBar(srgArray.size());
			while (it.hasNext()) {
				StockReservationPerGrade srg = (StockReservationPerGrade)it.next();
				StockDefinitionPerItem sdi = srg.getStockDefinitionPerItem();
				
				try {
					pdStockReservationPerGrade.loadInfo(srg);
					pdStockDefinitionPerItem.loadInfo(sdi);
				} //try
				catch(Exception e) {
					ExceptionHandlerServer.handle(e);
				}
				
				// The quantity is read after the reservation is loaded and before it is set to
				// zero; it drives both transactions and both FIFO changes.
				long qtyNonUnique = srg.getQtyOnStock();
				
				try {
					
					//now delete the old StockQuantity objects which by implementation might not exist
					StockQuantity sq = new StockQuantity();
					sq.setStockReservationPerGrade(srg);
					sq.setStockRoomLocation(new StockRoomLocation(minLocationID));
					// The source row is the StockQuantity of this reservation at the first
					// location.
					pdStockQuantity.load(sq);
					
					//store
					srg.setQtyNonUnique(0);
					srg.setQtyUniqueWithModifReserved(0);
					pdStockReservationPerGrade.store(srg);
					
					sq.setQtyNonUnique(0);
					pdStockQuantity.storeInfo(sq);
					pdStockQuantity.deleteOldLocationFromStock(minLocationID, srg.getID());
				}
				catch(Exception e) {
					ExceptionHandlerServer.handle(e);
				}
				
				// Reservations with no stock are set to zero and cleared from the source location,
				// but get no transactions or target rows.
				if (qtyNonUnique > 0) {
					long transactionTypeID = 93L;
					long stockTransactionID = stockRoomService.createOrStoreStockTransaction(
							srg.getID(), 
							reasonCodeID, -1*qtyNonUnique, false, transactionTypeID,
							false, new java.sql.Date(time), nowNeg, minLocationID,
							maxLocationID, -1, "");	
					pdStockTransaction.updateStockTransaction(stockTransactionID, transactionTypeID, srg.getID());
					//decreases SSVF from the stockroom
					if (stockRoomService.hasModuleFifoValuation()) {
						stockRoomService.decreaseStockValueFifo(srg, qtyNonUnique, 4, null, null, -1);
					} // if
					
					try {
						//Get/Create the StockDefinitionPerItem for this destination stockroom
						long newSdpiID = stockRoomService.createOrGetStockDefinitionPerItem(maxStockroomID, sdi.getProduct().getID(), sdi.getSizeDefinition().getID(), changeCustomerNo, bChangeStockCustOwned, true, sdi.getProduct().getSupplier() != null ? sdi.getProduct().getSupplier().getID() : -1);
						StockDefinitionPerItem newSDI = new StockDefinitionPerItem(newSdpiID);
						pdStockDefinitionPerItem.load(newSDI);
						StockReservationPerGrade srgNew = new StockReservationPerGrade();
						// Creation of the target reservation is tried first; on failure the
						// existing one is looked up by definition and grade and stored.
						try {
							srgNew.setStockDefinitionPerItem(newSDI);
							srgNew.setQualityGrade(srg.getQualityGrade());
							pdStockReservationPerGrade.create(srgNew);
						} catch (Exception eNotExists) {
							srgNew = (StockReservationPerGrade) pdStockReservationPerGrade.getStockReservationPerGrade(newSDI.getID(), srg.getQualityGrade().getID());
							pdStockReservationPerGrade.store(srgNew);
						}

						StockQuantity sq = new StockQuantity();
						sq.setStockReservationPerGrade(srgNew);
						sq.setStockRoomLocation(new StockRoomLocation(maxLocationID));
						// The moved quantity is added to the target row at the second location, or
						// the row is created when loading fails.
						try {
							pdStockQuantity.loadInfo(sq);
							sq.setQtyNonUnique(sq.getQtyNonUnique() + qtyNonUnique);
							pdStockQuantity.store(sq);
						} catch (Exception eNotExists) {
							sq.setQtyNonUnique(sq.getQtyNonUnique() + qtyNonUnique);
							pdStockQuantity.create(sq);
						}
						
						//create stock transaction for the full qty
						stockTransactionID = stockRoomService.createOrStoreStockTransaction(srgNew.getID(), reasonCodeID, qtyNonUnique,
											false, transactionTypeID, false, new java.sql.Date(time), nowPos, minLocationID,
											maxLocationID, -1, "");
						pdStockTransaction.updateStockTransaction(stockTransactionID, transactionTypeID, srgNew.getID());
						//increases SSVF for the stockroom
						if (stockRoomService.hasModuleFifoValuation()) {
							StockValueFifo svf = new StockValueFifo();
							svf.setStockReservationPerGrade(srgNew);
							svf.setTransactionDate(new Date(System.currentTimeMillis()));
							svf.setTransactionType(1);
							svf.setOrigin(4);
							pdSupplier.loadInfo(newSDI.getDefaultSupplier());
							svf.setPieceValue(stockRoomService.convertToPlantCurrency(stockRoomService.getPieceValue(newSDI), newSDI.getDefaultSupplier().getCurrency()));
							svf.setQuantity(qtyNonUnique);
							svf.setQtyActualStock(qtyNonUnique);
							stockRoomService.createOrStoreStockValueFifo(svf);
						} // if
					}
					catch(Exception e) {
						//log the error also
						ExceptionHandlerServer.handle(e);
					} // catch
				} // if
				// The bar advances once per reservation, including those with no stock.
				proxyPL.incrementBar();
			} //while
		} catch (Exception ex) {
			// On a failure outside the per-row handlers the footer reports nothing moved and every
			// planned unit as an error.
			nrItemsMoved = 0;
			nrOfErrors = nrItemToBeMoved;
			ExceptionHandlerServer.handle(ex);
		} //catch
	}

	/**
	 * Range-based entry point. It opens a timestamped .txt log, writes a header from the loaded
	 * stockrooms, locations and reason code, then runs the unique section and the non-unique
	 * section. Counters are reset before each section and printed after; a test run reports 0
	 * moved.
	 */
	public void moveStock(final CallbackObject progress, final long minStockroomID, final long maxStockroomID, final long minLocationID, final long maxLocationID, final String minProductCode, final String maxProductCode,
			final String minSizeCode, final String maxSizeCode, final int stockType, final int stockGrade, final boolean isStockCustRelated, final boolean isStockCustOwned, final long stockCustomerNo,
			final boolean isOverflowLocation, final boolean isChangeStockCustRelated, final boolean isChangeStockCustOwned, final boolean isGeneralStock, final long changeCustomerNo, final long reasonCodeID,
			final boolean testRun) throws ServerArchipelException {
		OutputStreamWriter log = null;
		final ProxyCallbackProgressListener proxyPL = new ProxyCallbackProgressListener(progress);
		int nrRecords = 0;
		try {
			proxyPL.startProcess();
			// A failed folder creation throws before the log exists, so the general catch handles
			// it and the finally block has no log to close.
			File processedDir = new File(ABSFolders.getInstance().getLogFolder() + File.separatorChar + PROCESSED_DIR);
			if (!processedDir.exists() || !processedDir.isDirectory()) {
				boolean folderCreated = processedDir.mkdirs();
				if (!folderCreated)
					throw new Exception("Failed to create file!");
			} // if	
			String path2 = ABSFolders.getInstance().getLogFolder() + File.separatorChar + PROCESSED_DIR + File.separatorChar
					+ "MoveStockLog_" + ABSStringUtils.getTimestampToString(new Timestamp(System.currentTimeMillis())) + ".txt";
			// Every write adds CRLF, shows the line as the progress message and flushes, so the
			// file is complete up to the last line even if the process stops.
			log = new FileEncodingWriter(path2) {
				@Override
				public void write(final String str) throws IOException {
					super.write(str);
					super.write("\r\n");
					proxyPL.setMessage(str);
					flush();
				}//write
			};//log

			StockRoom srFrom = new StockRoom(minStockroomID);
			StockRoomLocation srlFrom = new StockRoomLocation(minLocationID);
			StockRoom srTo = new StockRoom(maxStockroomID);
			StockRoomLocation srlTo = new StockRoomLocation(maxLocationID);
			ReasonCode rc = new ReasonCode(reasonCodeID);
			// Load failures are handed to the handler and the header is written with whatever was
			// loaded.
			try {
				pdStockRoom.loadInfo(srFrom);
				pdStockRoomLocation.loadInfo(srlFrom);
				pdStockRoom.loadInfo(srTo);
				pdStockRoomLocation.loadInfo(srlTo);
				pdReasonCode.loadInfo(rc);
			} catch (Exception e) {
				ExceptionHandlerServer.handle(e);
			}

			log.write(ABSStringUtils.rightPad(res.getString("msgMoveStock") + ":", 20, ' ') + (testRun ? res.getString("msgSPTest") : res.getString("msgSPDefinitive")));
			log.write(ABSStringUtils.rightPad(res.getString("msgSPDateTime") + ":", 20, ' ') + (new Timestamp(System.currentTimeMillis())));
			log.write(ABSStringUtils.rightPad(res.getString("msgSPUser") + ":", 20, ' ') + (session.getSysUserProfile().getName()));
			log.write(ABSStringUtils.rightPad(res.getString("msgFromStockRoom") + ":", 20, ' ') + srFrom.getCode() + " " + srFrom.getName());
			log.write(ABSStringUtils.rightPad(res.getString("msgFromLocation") + ":", 20, ' ') + srlFrom.getRowCode() + " " + srlFrom.getLocationCode() + " " + srlFrom.getID());
			log.write(ABSStringUtils.rightPad(res.getString("msgFromProduct") + ":", 20, ' ') + minProductCode + " " + res.getString("msgto") + " " + maxProductCode);
			log.write(ABSStringUtils.rightPad(res.getString("msgFromSize") + ":", 20, ' ') + minSizeCode + " " + res.getString("msgto") + " " + maxSizeCode);
			// Grade 1 is new, 2 is used, and any other value is logged as both.
			String msgStockGrade = res.getString("msgBoth");
			if (stockGrade == 1) msgStockGrade = res.getString("msgNew");
			if (stockGrade == 2) msgStockGrade = res.getString("msgUsed");
			log.write(ABSStringUtils.rightPad(res.getString("msgStock_Grade") + ":", 20, ' ') + msgStockGrade);
			String msgStockType = res.getString("msgBoth");
			if (stockType == 1) msgStockType = res.getString("msgUnique");
			if (stockType == 2) msgStockType = res.getString("msgNonUnique");
			log.write(ABSStringUtils.rightPad(res.getString("msgStock_Type") + ":", 20, ' ') + msgStockType);
			log.write(ABSStringUtils.rightPad(res.getString("msgFromStock") + ":", 20, ' ') + res.getString("msgGeneral"));
			log.write(ABSStringUtils.rightPad(res.getString("msgChange") + ":", 20, ' '));
			log.write(ABSStringUtils.rightPad(res.getString("msgToStockRoom") + ":", 20, ' ') + srTo.getCode() + " " + srTo.getName());
			log.write(ABSStringUtils.rightPad(res.getString("msgToLocation") + ":", 20, ' ') + srlTo.getRowCode() + " " + srlTo.getLocationCode() + " " + srlTo.getID());
			log.write(ABSStringUtils.rightPad(res.getString("msgReasonCode") + ":", 20, ' ') + rc.getCode() + " " + rc.getDescription(session.getCurrentLanguage()));
			log.write("");
			log.write(ABSStringUtils.rightPad(res.getString("msgMoveUniqueStock") + ":", 20, ' '));
			log.write(ABSStringUtils.rightPad(""
					+ "-", 120, '-'));
			log.write(ABSStringUtils.rightPad(res.getString("msgProduct"), 15, ' ') + ABSStringUtils.rightPad(res.getString("msgSize"), 15, ' ') + ABSStringUtils.rightPad(res.getString("msgIDCode"), 25, ' ')
					+ res.getString("msgResult"));
			log.write(ABSStringUtils.rightPad("-", 120, '-'));
			nrOfErrors = 0;
			nrItemsMoved = 0;
			nrItemToBeMoved = 0;
			// The default mode is selected (isCWS false) with the loaded destination location and
			// transaction type 93.
			processUniqueStock(proxyPL, minStockroomID, maxStockroomID, minLocationID, maxLocationID, minProductCode, maxProductCode, minSizeCode, maxSizeCode, stockType, stockGrade, isStockCustRelated, isStockCustOwned,
					stockCustomerNo, isOverflowLocation, isChangeStockCustRelated, isChangeStockCustOwned, isGeneralStock, changeCustomerNo, reasonCodeID, testRun, log,
					false, false, null, srlTo, false, null, false, false, 93L);			
			log.write(ABSStringUtils.rightPad("-", 120, '-'));
			log.write(ABSStringUtils.rightPad(res.getString("msgNrItemToBeMoved") + ":" + nrItemToBeMoved, 20, ' '));
			// A test run prints 0 moved, even though the preview count above is printed as
			// planned.
			log.write(ABSStringUtils.rightPad(res.getString("msgNrItemMoved") + ":" + ((testRun) ? 0 : nrItemsMoved), 20, ' '));
			log.write(ABSStringUtils.rightPad(res.getString("msgNrErrors") + ":" + nrOfErrors, 20, ' '));
			log.write(" ");
			log.write(ABSStringUtils.rightPad(res.getString("msgMoveNonUniqueStock") + ":", 20, ' '));
			log.write(ABSStringUtils.rightPad("-", 120, '-'));
			log.write(ABSStringUtils.rightPad(res.getString("msgProduct"), 15, ' ') + ABSStringUtils.rightPad(res.getString("msgSize"), 15, ' ') + ABSStringUtils.rightPad(res.getString("msgQty"), 10, ' ') + res.getString("msgResult"));
			log.write(ABSStringUtils.rightPad("-", 120, '-'));
			nrOfErrors = 0;
			nrItemsMoved = 0;
			nrItemToBeMoved = 0;
			processNonUniqueStock(proxyPL, minStockroomID, maxStockroomID, minLocationID, maxLocationID, minProductCode, maxProductCode, minSizeCode, maxSizeCode, stockType, stockGrade, isStockCustRelated, isStockCustOwned,
					stockCustomerNo, isOverflowLocation, isChangeStockCustRelated, isChangeStockCustOwned, isGeneralStock, changeCustomerNo, reasonCodeID, testRun, log);
			log.write(ABSStringUtils.rightPad("-", 120, '-'));
			log.write(ABSStringUtils.rightPad(res.getString("msgNrItemToBeMoved") + ":" + nrItemToBeMoved, 20, ' '));
			log.write(ABSStringUtils.rightPad(res.getString("msgNrItemMoved") + ":" + ((testRun) ? 0 : nrItemsMoved), 20, ' '));
			log.write(ABSStringUtils.rightPad(res.getString("msgNrErrors") + ":" + nrOfErrors, 20, ' '));
		} catch (ProcessCancelledException pce) {
			// nrRecords is never changed in this method, so the cancellation message starts with
			// 0; the exception is thrown again to the caller.
			proxyPL.setCancelledMessage(nrRecords + " " + res.getString("proxyPL_CancelledMessage100"));
			throw pce;
		} catch (RecordChangedException rce) {
			// A changed-record conflict gets its own progress error message and is thrown again
			// rather than handled here.
			proxyPL.setErrorMessage(res.getString("msgStockQtyChanged"));
			throw rce;
		} catch (Exception e) {
			ExceptionHandlerServer.handle(e);
		} finally {
			
				// Ending the progress and closing the log run after success, handled errors and
				// rethrown exceptions alike.
				proxyPL.endProcess(session);
				try {
					if (log != null) log.close();
				} catch (IOException ex) {
					ExceptionHandlerServer.handle(ex);
				} //catch
			
		} // finally
	}

	/**
	 * Writes the user's selections at the top of a location-to-location log. Missing product or
	 * size bounds are shown as all, grade 4 is shown as defect, and a customer line appears only
	 * for customer-related or customer-owned stock, which needs relatedCustomer to be set.
	 */
	private void writeCWSSelectionsInLog (final OutputStreamWriter log, boolean testRun, final StockRoom srFrom, final StockRoomLocation srlFrom, final boolean moveCompletely,
			final String minProductCode, final String maxProductCode, final String minSizeCode, final String maxSizeCode, 
			final int stockGradeType,
			final int stockType, final boolean stockCustomerRelated,
			final boolean stockCustomerOwned, final Customer relatedCustomer,
			final StockRoom srTo, final StockRoomLocation srlTo,
			final ReasonCode rc, final boolean changeGrade, final QualityGrade newQualityGrade)
			throws IOException {
		log.write(ABSStringUtils.rightPad(resCWS.getString("titleMoveStock") + ":", 20, ' ') + (testRun ? resCWS.getString("msgSPTest") : resCWS.getString("msgSPDefinitive")));
		log.write(ABSStringUtils.rightPad(resCWS.getString("msgSPDateTime") + ":", 20, ' ') + (new Timestamp(System.currentTimeMillis())));
		log.write(ABSStringUtils.rightPad(resCWS.getString("msgSPUser") + ":", 20, ' ') + (session.getSysUserProfile().getName()));
		log.write(ABSStringUtils.rightPad(resCWS.getString("msgFromStockRoom") + ":", 20, ' ') + srFrom.getCode() + " " + srFrom.getName());
		log.write(ABSStringUtils.rightPad(resCWS.getString("msgFromLocation") + ":", 20, ' ') + srlFrom.getRowCode() + " " + srlFrom.getLocationCode() + " " + srlFrom.getID() + (moveCompletely ? " " + resCWS.getString("cbMoveCompletely_Text") : "" ));
		log.write(ABSStringUtils.rightPad(resCWS.getString("msgFromProduct") + ":", 20, ' ') + ((minProductCode == null) || (maxProductCode == null) ? res.getString("All")  : (minProductCode + " " + res.getString("msgto") + " " + maxProductCode)));
		log.write(ABSStringUtils.rightPad(resCWS.getString("msgFromSize") + ":", 20, ' ') + ((minSizeCode == null) || (maxSizeCode == null) ? res.getString("All")  : (minSizeCode + " " + res.getString("msgto") + " " + maxSizeCode)));
		String msgStockGrade = resCWS.getString("rbStockGradeBoth");
		if (stockGradeType == 1) msgStockGrade = resCWS.getString("rbStockGradeNew");
		if (stockGradeType == 2) msgStockGrade = resCWS.getString("rbStockGradeUsed");
		if (stockGradeType == 4) msgStockGrade = resCWS.getString("rbStockGradeDefect");
		log.write(ABSStringUtils.rightPad(resCWS.getString("msgStock_Grade") + ":", 20, ' ') + msgStockGrade);
		String msgStockType = resCWS.getString("rbBoth");
		if (stockType == 1) msgStockType = resCWS.getString("rbUnique");
		if (stockType == 2) msgStockType = resCWS.getString("rbNon_Unique");
		log.write(ABSStringUtils.rightPad(resCWS.getString("msgStock_Type") + ":", 20, ' ') + msgStockType);
		// With both flags set, the label reads the related text, a comma and the owned text; with
		// only owned set it is the owned text alone.
		String hlp = null;
		if (stockCustomerRelated) {
			if (hlp == null)  hlp = ""; 
			hlp += resCWS.getString("cbFromCustomerRelated");
		} //if
		if (stockCustomerOwned) {
			if (hlp == null) 
				hlp = resCWS.getString("cbFromCustomerOwned");
			else
				hlp = hlp + ", " + resCWS.getString("cbFromCustomerOwned");
		} //if
		if (stockCustomerRelated || stockCustomerOwned) {
			log.write(ABSStringUtils.rightPad(hlp + ":", 20, ' ') + " " + relatedCustomer.getNumber() + " " + relatedCustomer.getName());
		} //if
		log.write(ABSStringUtils.rightPad(resCWS.getString("msgFromStock") + ":", 20, ' ') + resCWS.getString("msgGeneral"));
		log.write(ABSStringUtils.rightPad(resCWS.getString("msgChange") + ":", 20, ' '));
		log.write(ABSStringUtils.rightPad(resCWS.getString("msgToStockRoom") + ":", 20, ' ') + srTo.getCode() + " " + srTo.getName());
		log.write(ABSStringUtils.rightPad(resCWS.getString("msgToLocation") + ":", 20, ' ') + srlTo.getRowCode() + " " + srlTo.getLocationCode() + " " + srlTo.getID());
		if (changeGrade && (newQualityGrade != null))
			log.write(ABSStringUtils.rightPad(resCWS.getString("msgToGrade") + ":", 20, ' ') + newQualityGrade.getCode() + " " + newQualityGrade.getDescription(session.getCurrentLanguage()));
		log.write(ABSStringUtils.rightPad(resCWS.getString("msgReasonCode") + ":", 20, ' ') + rc.getCode() + " " + rc.getDescription(session.getCurrentLanguage()));
		log.write("");
	}
	
	/**
	 * Location-to-location entry point: stockType 1 moves unique items, 2 non-unique, 3 both. The
	 * main progress bar has one unit per section, and the items of a section run on the sub-unit
	 * bar. A null progress runs without any progress reporting.
	 */
	public void moveCWSStock(final CallbackObject progress, final long fromStockRoomLocationID, final boolean moveCompletely, 
			final String minProductCode, final String maxProductCode, final String minSizeCode, final String maxSizeCode, 
			final int stockGradeType, final int stockType, final boolean stockCustomerRelated, final boolean stockCustomerOwned,
			final boolean bGeneralStock, final long stockRelatedCustomerID, final long toStockRoomLocationID, final boolean overflowLocation, 
			final boolean changeGrade, final QualityGrade newQualityGrade, final long reasonCodeID, final boolean testRun, 
			ArrayList uniqueItemsIDs, ArrayList nonUniqueItems, final boolean isFromLocTypeService, final boolean isToLocTypeService,
			final boolean calledFromCheckInMonitor)
			throws ServerArchipelException {
		OutputStreamWriter log = null;
		// Progress may be null; every later use of proxyPL in this method is guarded.
		final ProxyCallbackProgressListener proxyPL = (progress == null ? null : new ProxyCallbackProgressListener(progress));
		int nrRecords = 0;

		try {
			if (proxyPL != null) proxyPL.startProcess();
			
			//path2 is the filename of the log
			File processedDir = new File(ABSFolders.getInstance().getLogFolder() + File.separatorChar + PROCESSED_DIR);
			if (!processedDir.exists() || !processedDir.isDirectory()) {
				boolean folderCreated = processedDir.mkdirs();
				if (!folderCreated)
					throw new Exception("Failed to create file!");
			} // if	
			// This log uses the .log extension, unlike the .txt log of moveStock.
			String path2 = ABSFolders.getInstance().getLogFolder() + File.separatorChar + PROCESSED_DIR + File.separatorChar
					+ "MoveStockLog_" + ABSStringUtils.getTimestampToString(new Timestamp(System.currentTimeMillis())) + ".log";
			//create log
			log = new FileEncodingWriter(path2) {
				@Override
				public void write(final String str) throws IOException {
						super.write(str);
						super.write("\r\n");
						if (proxyPL != null) proxyPL.setMessage(str);
						flush(); 
					}
			};

			//Read the necessary objects from the DB: StockRoomLocation From and To
			StockRoomLocation srlFrom = new StockRoomLocation(fromStockRoomLocationID);
			StockRoomLocation srlTo = new StockRoomLocation(toStockRoomLocationID);
			try {
				pdStockRoomLocation.loadInfo(srlFrom);
				pdStockRoomLocation.loadInfo(srlTo);
				//set srlTo info on number of items included so far
				//there may be already some items included (Quick-Scan mod)
				srlTo.setNoOfItemsStocked(pdStockRoomLocation.getUsedVolume(srlTo.getID(), true));
			} catch (Exception e) {
				ExceptionHandlerServer.handle(e);
			}
			// Both stockrooms come from the locations loaded above, so a failed location load
			// leaves these without a proper ID.
			StockRoom srFrom = srlFrom.getStockRoom(); 
			StockRoom srTo = srlTo.getStockRoom();
			try {
				pdStockRoom.loadInfo(srFrom);
				pdStockRoom.loadInfo(srTo);
			} catch (Exception e) {
				ExceptionHandlerServer.handle(e);
			}
			
			if (changeGrade && (newQualityGrade != null))
				try {
					pdQualityGrade.loadInfo(newQualityGrade);
				} catch (Exception e) {
					ExceptionHandlerServer.handle(e);
				}
			
			ReasonCode reasonCode = new ReasonCode(reasonCodeID);
			try {
				pdReasonCode.loadInfo(reasonCode);
			} catch (Exception e) {
				ExceptionHandlerServer.handle(e);
			}
			
			Customer relatedCustomer = null;
			// The customer is only loaded when the selection involves customer stock, matching the
			// condition under which the header prints it.
			if (stockCustomerRelated || stockCustomerOwned) {
				relatedCustomer = new Customer(stockRelatedCustomerID);
				try {
					pdCustomer.loadInfo(relatedCustomer);
				} catch (Exception e) {
					ExceptionHandlerServer.handle(e);
				}
			}

			// Two sections for both stock types, one otherwise.
			if (proxyPL != null) {
				if (stockType == 3)
					proxyPL.setNoOfUnitsBar(2);
				else
					proxyPL.setNoOfUnitsBar(1);
			}

			//write down user selections in log before starting
			writeCWSSelectionsInLog(log, testRun, srFrom, srlFrom, moveCompletely, minProductCode, 
					maxProductCode, minSizeCode, maxSizeCode, stockGradeType, stockType, stockCustomerRelated,
					stockCustomerOwned, relatedCustomer, srTo, srlTo, reasonCode, changeGrade, newQualityGrade);


			if ((stockType == 1) || (stockType == 3)) {
					log.write(ABSStringUtils.rightPad(resCWS.getString("msgMoveUniqueStock") + ":", 20, ' '));
					log.write(ABSStringUtils.rightPad("-", 120, '-'));
					log.write(ABSStringUtils.rightPad(resCWS.getString("msgProduct"), 15, ' ') + ABSStringUtils.rightPad(resCWS.getString("msgSize"), 15, ' ') + ABSStringUtils.rightPad(resCWS.getString("msgIDCode"), 25, ' ')
							+ resCWS.getString("msgResult"));
					log.write(ABSStringUtils.rightPad("-", 120, '-'));
					nrOfErrors = 0;
					nrItemsMoved = 0;
					nrItemToBeMoved = 0;
					// The stockrooms are those of the two locations, stock type is fixed to
					// unique, the change-customer options are off and isCWS is true, so only the
					// caller's item IDs (or all items at the location) are moved.
					processUniqueStock(proxyPL, srlFrom.getStockRoom().getID(), srlTo.getStockRoom().getID(), srlFrom.getID(), srlTo.getID(),
							minProductCode, maxProductCode, minSizeCode, maxSizeCode, 1, stockGradeType, stockCustomerRelated, stockCustomerOwned,
							stockRelatedCustomerID, overflowLocation, false, false, bGeneralStock, -1, reasonCode.getID(), testRun, log,
							true, moveCompletely, uniqueItemsIDs, srlTo, changeGrade, newQualityGrade, isFromLocTypeService, isToLocTypeService, 93L);			
					log.write(ABSStringUtils.rightPad("-", 120, '-'));
					log.write(ABSStringUtils.rightPad(resCWS.getString("msgNrItemToBeMoved") + ": " + nrItemToBeMoved, 20, ' '));
					log.write(ABSStringUtils.rightPad(resCWS.getString("msgNrItemMoved") + ": " + ((testRun) ? 0 : nrItemsMoved), 20, ' '));
					log.write(ABSStringUtils.rightPad(resCWS.getString("msgNrErrors") + ": " + nrOfErrors, 20, ' '));
					if (proxyPL != null) proxyPL.incrementBar();
			} //if
			if ((stockType == 2) || (stockType == 3)) {
					log.write(" ");
					log.write(ABSStringUtils.rightPad(resCWS.getString("msgMoveNonUniqueStock") + ":", 20, ' '));
					log.write(ABSStringUtils.rightPad("-", 120, '-'));
					log.write(ABSStringUtils.rightPad(resCWS.getString("msgProduct"), 15, ' ') + ABSStringUtils.rightPad(resCWS.getString("msgSize"), 15, ' ') + ABSStringUtils.rightPad(resCWS.getString("msgQty"), 10, ' ') + resCWS.getString("msgResult"));
					log.write(ABSStringUtils.rightPad("-", 120, '-'));
					nrOfErrors = 0;
					nrItemsMoved = 0;
					nrItemToBeMoved = 0;
					// The non-unique section takes its stockroom and location from the source
					// location and posts to srlTo.
					processCWSNonUniqueStock(proxyPL, log, moveCompletely, nonUniqueItems, srlFrom.getStockRoom().getID(),srlFrom.getID(), minProductCode, 
							maxProductCode, minSizeCode, maxSizeCode, stockGradeType, stockCustomerRelated, stockCustomerOwned,
							bGeneralStock, stockRelatedCustomerID, srlTo, overflowLocation, changeGrade, newQualityGrade, reasonCode.getID(), isFromLocTypeService, isToLocTypeService, calledFromCheckInMonitor);
					log.write(ABSStringUtils.rightPad("-", 120, '-'));
					log.write(ABSStringUtils.rightPad(resCWS.getString("msgNrItemToBeMoved") + ": " + nrItemToBeMoved, 20, ' '));
					log.write(ABSStringUtils.rightPad(resCWS.getString("msgNrItemMoved") + ": " + ((testRun) ? 0 : nrItemsMoved), 20, ' '));
					log.write(ABSStringUtils.rightPad(resCWS.getString("msgNrErrors") + ": " + nrOfErrors, 20, ' '));
					if (proxyPL != null) proxyPL.incrementBar();	
			} //if 

		} catch (ProcessCancelledException pce) {
			if (proxyPL != null) proxyPL.setCancelledMessage(nrRecords + " " + resCWS.getString("proxyPL_CancelledMessage100"));
			throw pce;
		} catch (Exception e) {
			ExceptionHandlerServer.handle(e);
		} finally {
			if (proxyPL != null) proxyPL.endProcess(session);
				try {
					if (log != null) log.close();
				} catch (IOException ex) {
					ExceptionHandlerServer.handle(ex);
				} //catch
		} //finally
	}

	/**
	 * Moves the given scanned items out of one location, sending each to the location stored on
	 * the item, and returns the list of items moved. It carries AbsTransactional with REQUIRES_NEW
	 * propagation and doCommit set.
	 */
	@AbsTransactional(doCommit = true, propagation = AbsPropagation.REQUIRES_NEW)
	public ArrayList moveStockQuickScan(final CallbackObject progress, final long fromStockRoomLocationID, 
			final long reasonCodeID, ArrayList uniqueItemsIDs, final boolean isFromLocTypeService)
			throws ServerArchipelException {
		OutputStreamWriter log = null;
		final ProxyCallbackProgressListener proxyPL = (progress == null ? null : new ProxyCallbackProgressListener(progress));
		int nrRecords = 0;

		try {
			if (proxyPL != null) proxyPL.startProcess();
			//path2 is the filename of the log
			File processedDir = new File(ABSFolders.getInstance().getLogFolder() + File.separatorChar + PROCESSED_DIR);
			if (!processedDir.exists() || !processedDir.isDirectory()) {
				boolean folderCreated = processedDir.mkdirs();
				if (!folderCreated)
					throw new Exception("Failed to create file!");
			} // if	
			String path2 = ABSFolders.getInstance().getLogFolder() + File.separatorChar + PROCESSED_DIR + File.separatorChar
					+ "MoveStockLog_" + ABSStringUtils.getTimestampToString(new Timestamp(System.currentTimeMillis())) + ".log";
			//create log
			log = new FileEncodingWriter(path2) {
				@Override
				public void write(final String str) throws IOException {
						super.write(str);
						super.write("\r\n");
						if (proxyPL != null) proxyPL.setMessage(str);
						flush(); 
					}
			};
			

			//Read the necessary objects from the DB: StockRoomLocation From
			StockRoomLocation srlFrom = new StockRoomLocation(fromStockRoomLocationID);
			try {
				pdStockRoomLocation.loadInfo(srlFrom);
				//set srlFrom info on number of items included so far
				srlFrom.setNoOfItemsStocked(pdStockRoomLocation.getUsedVolume(srlFrom.getID(), true));
			} catch (Exception e) {
				ExceptionHandlerServer.handle(e);
			}
			StockRoom srFrom = srlFrom.getStockRoom();
			try {
				pdStockRoom.loadInfo(srFrom);
			} catch (Exception e) {
				ExceptionHandlerServer.handle(e);
			}
			
						
			ReasonCode reasonCode = new ReasonCode(reasonCodeID);
			try {
				pdReasonCode.loadInfo(reasonCode);
			} catch (Exception e) {
				ExceptionHandlerServer.handle(e);
			}			
			// One section only, since quick scan moves unique items only.
			if (proxyPL != null) {proxyPL.setNoOfUnitsBar(1);}

			//write down user selections in log before starting
			log.write(ABSStringUtils.rightPad(resCWS.getString("titleMoveStock") + ":", 20, ' ') + resCWS.getString("msgSPDefinitive"));
			log.write(ABSStringUtils.rightPad(resCWS.getString("msgSPDateTime") + ":", 20, ' ') + (new Timestamp(System.currentTimeMillis())));
			log.write(ABSStringUtils.rightPad(resCWS.getString("msgSPUser") + ":", 20, ' ') + (session.getSysUserProfile().getName()));
			log.write(ABSStringUtils.rightPad(resCWS.getString("msgFromStockRoom") + ":", 20, ' ') + srFrom.getCode() + " " + srFrom.getName());
			log.write(ABSStringUtils.rightPad(resCWS.getString("msgFromLocation") + ":", 20, ' ') + srlFrom.getRowCode() + " " + srlFrom.getLocationCode() + " " + srlFrom.getID());
			log.write(ABSStringUtils.rightPad(resCWS.getString("msgReasonCode") + ":", 20, ' ') + reasonCode.getCode() + " " + reasonCode.getDescription(session.getCurrentLanguage()));
			log.write("");
			log.write(ABSStringUtils.rightPad(resCWS.getString("msgMoveUniqueStock") + ":", 20, ' '));
			log.write(ABSStringUtils.rightPad(resCWS.getString("msgProduct"), 15, ' ') + ABSStringUtils.rightPad(resCWS.getString("msgSize"), 15, ' ') + ABSStringUtils.rightPad(resCWS.getString("msgIDCode"), 25, ' ')
					+ ABSStringUtils.rightPad(resCWS.getString("msgDefLocation"), 25, ' ') + resCWS.getString("msgResult"));
			log.write(ABSStringUtils.rightPad("-", 120, '-'));
			nrOfErrors = 0;
			nrItemsMoved = 0;
			nrItemToBeMoved = 0;
			// The destination of -1 and null srlTo switch processUniqueStock to quick-scan mode;
			// isCWS is true and moveCompletely false, so only the given IDs are moved, and testRun
			// is false, which is why the header always says definitive.
			processUniqueStock(proxyPL, srlFrom.getStockRoom().getID(), srlFrom.getStockRoom().getID(), 
					srlFrom.getID(), -1, null, null, null, null, -1, 
					-1, false, false,-1, false,
					false, false, false, -1, reasonCode.getID(),
					false,	log, true, false, uniqueItemsIDs, null, false, null,
					isFromLocTypeService, false, 93L);
			log.write(ABSStringUtils.rightPad("-", 120, '-'));
			log.write(ABSStringUtils.rightPad(resCWS.getString("msgNrItemToBeMoved") + ": " + nrItemToBeMoved, 20, ' '));
			log.write(ABSStringUtils.rightPad(resCWS.getString("msgNrItemMoved") + ": " + ((nrItemsMoved)), 20, ' '));
			log.write(ABSStringUtils.rightPad(resCWS.getString("msgNrErrors") + ": " + nrOfErrors, 20, ' '));
			if (proxyPL != null) {proxyPL.incrementBar();}
		} catch (ProcessCancelledException pce) {
			if (proxyPL != null) proxyPL.setCancelledMessage(nrRecords + " " + resCWS.getString("proxyPL_CancelledMessage100"));
			throw pce;
		} catch (Exception e) {
			ExceptionHandlerServer.handle(e);
		} finally {
			if (proxyPL != null) proxyPL.endProcess(session);
				try {
					if (log != null) log.close();
				} catch (IOException ex) {
					ExceptionHandlerServer.handle(ex);
				} //catch
		} //finally
		// The list is returned even after a handled failure, holding the items moved before it.
		return receivedUniqueItems;
	}
		
	/**
	 * One result line per unique item: product, size, primary ID and batch number in fixed widths
	 * of 15, 15, 25 and 25, then OK (plus "grade changed" when set) or the error text.
	 */
	private void writeUniqueItemToLog(final OutputStreamWriter log, final UniqueItem ui, final String errMsg, boolean gradeChanged)
			throws IOException {
		String msgResult = errMsg == null ? resCWS.getString("moveOK") + (gradeChanged ? ", " + resCWS.getString("msgGradeChanged") : "") : (resCWS.getString("moveError") + ": " + errMsg);
		log.write(ABSStringUtils.rightPad(ui.getProduct().getCode(), 15, ' ') + ABSStringUtils.rightPad(ui.getSizeDefinition().getCode(), 15, ' ') 
				+ ABSStringUtils.rightPad(ui.getPrimaryID(), 25, ' ') + ABSStringUtils.rightPad(ui.getBatchNumber(), 25, ' ') + msgResult);
	}

	/**
	 * Same layout for non-unique rows, with the moved quantity in a 10-wide column in place of the
	 * ID columns.
	 */
	private void writeNonUniqueItemToLog(final OutputStreamWriter log, final StockDefinitionPerItem sdi, final String errMsg, 
			final long qty, boolean gradeChanged) throws IOException {
		String msgResult = errMsg == null ? resCWS.getString("moveOK") + (gradeChanged ? ", " + resCWS.getString("msgGradeChanged") : "") : (resCWS.getString("moveError") + ": " + errMsg);
		log.write(ABSStringUtils.rightPad(sdi.getProduct().getCode(), 15, ' ') + ABSStringUtils.rightPad(sdi.getSizeDefinition().getCode(), 15, ' ')
				+ ABSStringUtils.rightPad(String.valueOf(qty), 10, ' ') + msgResult);
	}

	/**
	 * Moves non-unique stock from one location to srlTo, one source StockQuantity at a time. Each
	 * row gets its quantity (all of it, or the ordered amount from productsToBeMoved), is checked
	 * for standard location and volume, and gets a target reservation: a new one for general stock
	 * or a grade change, or the same one otherwise. The source row is reduced, the target row
	 * raised, and outgoing and incoming transactions are posted. Failures are logged per row and
	 * do not stop the loop.
	 */
	private void processCWSNonUniqueStock (final ProxyCallbackProgressListener proxyPL, final OutputStreamWriter log, 
			final boolean moveCompletely, final ArrayList productsToBeMoved, final long fromStockRoomID, final long fromStockRoomLocationID,
			final String minProductCode, final String maxProductCode, final String minSizeCode, final String maxSizeCode, 
			final int stockGradeType, final boolean customerRelatedStock, 
			final boolean customerOwnedStock, final boolean bGeneralStock, final long relatedCustomerID,
			final StockRoomLocation srlTo, final boolean overflowLocation, final boolean changeGrade, 
			final QualityGrade newQualityGrade, final long reasonCodeID, 
			final boolean isFromLocTypeService, final boolean isToLocTypeService, final boolean calledFromCheckInMonitor) throws ServerArchipelException, IOException {
		// 93 is the default type; 415 and 416 (outgoing) and 405 and 406 (incoming) replace it for
		// service-type locations, depending on whether the grade is a new garment.
		final long transactionTypeID = 93L;
		final long moveNewItemTransID = 415L;
		final long moveUsedItemTransID = 416L;
		final long moveToNewItemTransID = 405L;
		final long moveToUsedItemTransID = 406L;

		
		ArrayList selectedData = null;
		//get data for move of non-unique stock
		if (moveCompletely) {
			selectedData = pdStockReservationPerGrade.getCollectionForMoveStockWithinStockroomProcess(fromStockRoomID, fromStockRoomLocationID, minProductCode, maxProductCode, minSizeCode, maxSizeCode, stockGradeType, customerRelatedStock, customerOwnedStock, relatedCustomerID, null);
		} else {
			// A selective move with nothing selected returns before any log line, leaving the
			// counters at the caller's reset values.
			if ((productsToBeMoved == null) || productsToBeMoved.isEmpty()) return;
			selectedData = pdStockReservationPerGrade.getCollectionForMoveStockWithinStockroomProcess(fromStockRoomID, fromStockRoomLocationID, minProductCode, maxProductCode, minSizeCode, maxSizeCode, stockGradeType, customerRelatedStock, customerOwnedStock, relatedCustomerID, productsToBeMoved);
		}
		
		if ((selectedData == null) || selectedData.isEmpty()) return;
		nrItemsMoved = 0;
		nrItemToBeMoved = 0;

		if (proxyPL != null) {			
			proxyPL.setNoOfSubunitsBar(selectedData.size());
		}
		Iterator it = selectedData.iterator();
			
		StockQuantity stockQuantity;
		StockQuantity sqOld = null;
		StockQuantity sqNew = null;
		
		StockDefinitionPerItem sdi = null;
		StockReservationPerGrade srgOld = null;
		StockReservationPerGrade srgNew = null;
		boolean gradeChanged = false;
		String cwsErrMsg = null;
		Exception eStockQuantity = null;
		
		while (it.hasNext()) {
			stockQuantity = (StockQuantity) it.next();
			srgOld = stockQuantity.getStockReservationPerGrade();
			sdi = stockQuantity.getStockReservationPerGrade().getStockDefinitionPerItem();
			cwsErrMsg = null;
			gradeChanged = false;
			eStockQuantity = null;
			long qtyToMove = 0;

			//load old SQ
			sqOld = new StockQuantity();
			sqOld.setStockReservationPerGrade(stockQuantity.getStockReservationPerGrade());
			sqOld.setStockRoomLocation(new StockRoomLocation(fromStockRoomLocationID));
			// A failed source load leaves a non-null cwsErrMsg, so the row is counted as an error
			// and logged with that message instead of being moved.
			try {
				pdStockQuantity.loadInfo(sqOld);
			} 
			catch (Exception e) {
				ExceptionHandlerServer.handleWithLogOnly(e, e.getMessage());
				cwsErrMsg = "Unable to determine source StockQuantity (" + stockQuantity.getStockReservationPerGrade().getID() + "," + fromStockRoomLocationID + ") : " + e.getMessage();
				eStockQuantity = e;
			}
			
			// A full move takes the whole source quantity; a selective move takes the ordered
			// quantity of the matching entry, which is 0 when none matches.
			if (moveCompletely)
				qtyToMove = sqOld.getQtyNonUnique(); 
			else
				qtyToMove = getQtyToMove(stockQuantity.getStockReservationPerGrade().getID(), productsToBeMoved);
			
			if (moveCompletely) {
				if (!overflowLocation) {
					boolean b = pdStandardLocationPerProduct.isLocationDefinedAsStandardAndActive(
							srlTo.getID(), customerRelatedStock, relatedCustomerID, customerOwnedStock, bGeneralStock, 
							sdi.getProduct().getID(), sdi.getSizeDefinition().getID(), 
							(changeGrade && (newQualityGrade != null) ? newQualityGrade : stockQuantity.getStockReservationPerGrade().getQualityGrade()),
							sdi.getCustomer() == null ? -1 : sdi.getCustomer().getID(), sdi.isCustomerOwned());
					if (!b) {
						cwsErrMsg = resCWS.getString("msgWrongLocation");
					}
				}			
			}
			
			if (srlTo.getStockRoom().isVolumeCheck()) {
				// With 40 units stocked, 2 volume units per piece and 10 pieces, 40 + 20 = 60
				// exceeds a volume of 50, so the row is rejected.
				if (srlTo.getNoOfItemsStocked() + (sdi.getProduct().getVolumeUnits() * qtyToMove) > srlTo.getVolume()) {
					cwsErrMsg = resCWS.getString("msgOverVolume");
				}
			}

			//The case where move is generalstock
			StockDefinitionPerItem newSDI = new StockDefinitionPerItem(sdi.getID());
			// Moving to general stock needs a definition without a customer in the same stockroom.
			// Without general stock, newSDI keeps the ID of the source definition.
			if (bGeneralStock) {
				// The general-stock definition sits in the source stockroom, with customer 0 and
				// not customer owned.
				long newSdpiID = stockRoomService.createOrGetStockDefinitionPerItem(fromStockRoomID, sdi.getProduct().getID(), sdi.getSizeDefinition().getID(), 0, false, true, sdi.getProduct().getSupplier() != null ? sdi.getProduct().getSupplier().getID() : -1);
				newSDI.setID(newSdpiID);
				pdStockDefinitionPerItem.load(newSDI);
				newSDI.setCustomer(null);
				newSDI.setCustomerOwned(false);
			} //if

			try {	
			
				if (cwsErrMsg == null) {
					if (eStockQuantity != null) throw eStockQuantity;
					//DESTINATION StockReservationPerGrade. Create if necessary
					if (bGeneralStock || (changeGrade && (newQualityGrade != null) && (srgOld.getQualityGrade().getID() != newQualityGrade.getID()))) {
						try {
							srgNew = (StockReservationPerGrade) pdStockReservationPerGrade.getStockReservationPerGrade(newSDI.getID(), 
								(newQualityGrade != null) ? newQualityGrade.getID() : srgOld.getQualityGrade().getID());
							// A missing reservation is created and then read back, so srgNew holds
							// the stored row with its ID.
							if (srgNew == null) {
								srgNew = new StockReservationPerGrade();
								srgNew.setStockDefinitionPerItem(newSDI);
								srgNew.setQualityGrade((newQualityGrade != null) ? newQualityGrade : srgOld.getQualityGrade());
								pdStockReservationPerGrade.create(srgNew, false);
								//refresh collection object with correct data
								srgNew = (StockReservationPerGrade) pdStockReservationPerGrade.getStockReservationPerGrade(newSDI.getID(), 
										(newQualityGrade != null) ? newQualityGrade.getID() : srgOld.getQualityGrade().getID());
							}
							srgNew.setStockDefinitionPerItem(newSDI);
						}
						catch(Exception exSrg) {
							cwsErrMsg = "Error selecting/creating target StockReservationPerGrade!";
							ExceptionHandlerServer.handleWithLogOnly(exSrg, cwsErrMsg);
							throw exSrg;
						}
					}
					else {
						srgNew = srgOld;
					}
										
					// The flag follows the request, so a row whose grade already equalled the new
					// grade is still logged as grade changed.
					if (changeGrade) {
						gradeChanged = true;
					}
					else
						gradeChanged = false;
					
					//UPDATE - Old SQ has Qty reduced by qtyToMove
					if (sqOld.getQtyNonUnique() >=  qtyToMove)
						sqOld.setQtyNonUnique(sqOld.getQtyNonUnique() - qtyToMove);
					else
						sqOld.setQtyNonUnique(0);
					
					pdStockQuantity.store(sqOld);
					
					//NEW SQ - New SQ is created or srlto added
					sqNew = new StockQuantity();
					sqNew.setStockReservationPerGrade(srgNew);
					sqNew.setStockRoomLocation(new StockRoomLocation(srlTo.getID()));
					// The moved quantity is added to the target row at srlTo; when loading fails,
					// a new row with only this quantity and zero unique counts is created, and a
					// failure there is rethrown after setting the message.
					try {
						pdStockQuantity.loadInfo(sqNew, false);
						sqNew.setQtyNonUnique(sqNew.getQtyNonUnique() + qtyToMove);
						pdStockQuantity.store(sqNew);
					} catch (Exception exSQNotExists) {
						sqNew = new StockQuantity();
						sqNew.setStockReservationPerGrade(srgNew);
						sqNew.setStockRoomLocation(new StockRoomLocation(srlTo.getID()));
						sqNew.setQtyNonUnique(qtyToMove);
						sqNew.setQtyUnique(0);
						sqNew.setQtyUniqueWithModifications(0);
						sqNew.setQtyCounted(null);
						sqNew.setDateCounted(null);
						try {
							pdStockQuantity.create(sqNew);
						}
						catch (Exception e) {
							ExceptionHandlerServer.handleWithLogOnly(e, e.getMessage());
							cwsErrMsg = "Unable to create destination StockQuantity (true," + stockQuantity.getStockReservationPerGrade().getID() + "," + srlTo.getID() + ", qty=" + qtyToMove + ") : " + e.getMessage();
							throw e;
						}
					}					

					long now = System.currentTimeMillis();
					Timestamp nowNeg = new Timestamp(System.currentTimeMillis());
					Timestamp nowPos = ABSDateUtils.getDateTimePlusMillis(nowNeg, 1000);
					long stockTransactionID; 

					//select the correct transactiontypeID for old and new stockReservationPerGrade
					//in order to store the transaction type that is depending on the location type
					long transType1ID = transactionTypeID;
					long transType2ID = transactionTypeID;
					// The types depend on loaded grades; if either reservation has no grade, both
					// transactions keep type 93.
					if ((srgOld.getQualityGrade() != null) && (srgNew.getQualityGrade() != null)) {
						pdQualityGrade.loadInfo(srgOld.getQualityGrade());
						pdQualityGrade.loadInfo(srgNew.getQualityGrade());
						if (isFromLocTypeService) {
							if(srgOld.getQualityGrade().isNewGarment()) {
								transType1ID = moveNewItemTransID;
							}
							else {
								transType1ID = moveUsedItemTransID;
							}
						}
						if (isToLocTypeService) {
							if(srgNew.getQualityGrade().isNewGarment()) {
								transType2ID = moveToNewItemTransID;
							}
							else {
								transType2ID = moveToUsedItemTransID;
							}
						}
					}
					stockTransactionID = stockRoomService.createOrStoreStockTransaction(
							srgOld.getID(), reasonCodeID, (-1 * qtyToMove), false, transType1ID, 
							false, new java.sql.Date(now), nowNeg, fromStockRoomLocationID,
							srlTo.getID(), -1, "");
					pdStockTransaction.updateStockTransaction(stockTransactionID, transType1ID, srgOld.getID());
	
					// When both types stay at the default, the incoming transaction lists srlTo
					// first and the source location second; otherwise it uses the same order as
					// the outgoing one.
					if ((transType1ID == transType2ID) && (transType1ID == transactionTypeID)) 
						stockTransactionID = stockRoomService.createOrStoreStockTransaction(
								srgNew.getID(), reasonCodeID, qtyToMove,
								false, transType2ID, false, new java.sql.Date(now), nowPos, srlTo.getID(),
								fromStockRoomLocationID, -1, "");
					else 
						stockTransactionID = stockRoomService.createOrStoreStockTransaction(
								srgNew.getID(), reasonCodeID, qtyToMove,
								false, transType2ID, false, new java.sql.Date(now), nowPos, fromStockRoomLocationID,
								srlTo.getID(), -1, "");
					pdStockTransaction.updateStockTransaction(stockTransactionID, transType2ID, srgNew.getID());
					
					// When the call comes from the check-in monitor and the source row is now
					// empty, the receive history for that location and reservation is marked as
					// fully checked out.
					if (calledFromCheckInMonitor) {
						if (sqOld.getQtyNonUnique() == 0) {
							pdReceiveInStockHistory.updateCheckedOutCompletelyForMoveStock(fromStockRoomLocationID, sqOld.getStockReservationPerGrade().getID(), 1);
						}
					}
					
					// Counters grow by units, not rows; the destination volume is updated in
					// memory only, so later rows in this loop are checked against it.
					nrItemsMoved += qtyToMove;
					nrItemToBeMoved += qtyToMove;
					srlTo.setNoOfItemsStocked(srlTo.getNoOfItemsStocked() + sdi.getProduct().getVolumeUnits() * qtyToMove);
				}
				else
					nrOfErrors++;			
			} //try 
			catch (Exception e) {
				// Any failure in the move is written to the server log and counted as an error;
				// the row is still logged below with cwsErrMsg.
				ExceptionHandlerServer.handleWithLogOnly(e, e.getMessage());
				nrOfErrors++;
			}
			writeNonUniqueItemToLog(log, sdi, cwsErrMsg, qtyToMove, gradeChanged);
			if (proxyPL != null) proxyPL.incrementSubUnitsBar();
		} //while
	}
	
	/**
	 * Finds the ordered non-unique quantity for a reservation in the caller's selection by
	 * scanning for the first entry with the same ID. A null or empty list, or no match, gives 0:
	 * for entries with IDs 7 and 9, asking for 9 returns the quantity ordered on entry 9.
	 */
	private long getQtyToMove(long stockReservationPerGradeID, ArrayList productsToBeMoved) {
		long qty = 0;
		if ((productsToBeMoved != null) && !productsToBeMoved.isEmpty()) {
			boolean found = false;
			Iterator it = productsToBeMoved.iterator();
			StockReservationPerGrade srg = null;
			while (!found && it.hasNext()) {
				srg = (StockReservationPerGrade) it.next();
				if (srg.getID() == stockReservationPerGradeID) {
					qty = srg.getQtyNonUniqueOrdered();
					found = true;
				} //if
			} //while			
		} //if
		return qty;
	}
	
	/**
	 * Builds a timestamped file path in the same Processes folder with a MoveStockProcess_ prefix
	 * and .txt extension; it only returns the path and creates neither the folder nor the file.
	 */
	public static String getOutputFilePath() {
		//path2 is the filename
		final String path2 = ABSFolders.getInstance().getLogFolder() + File.separatorChar + PROCESSED_DIR + File.separatorChar
				+ "MoveStockProcess_" + ABSStringUtils.getTimestampToString(new Timestamp(System.currentTimeMillis())) + ".txt";
		return path2;
	}

}//class MoveStockProcess
