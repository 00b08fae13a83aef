package obvatia.bl.scan;

import obvatia.bl.MethodObject;
import obvatia.bl.customer.Customer;
import obvatia.bl.customer.CustomerLink;
import obvatia.bl.delivery.PackingNoteLine;
import obvatia.bl.garment.Stay;
import obvatia.bl.product.ProductLink;
import obvatia.bl.product.SizeDefinitionLink;
import obvatia.bl.session.AppServerCache;
import obvatia.bl.session.ServerSessionMgr;
import obvatia.bl.session.Session;
import obvatia.dal.delivery.IPDPackingNoteLine;
import obvatia.dal.plant.IPDBusinessUnit;
import obvatia.dal.scan.IPDDeliveryScan;
import obvatia.dal.scan.IPDScan;
import obvatia.dal.scan.IPDUniqueBundle;
import obvatia.dal.scan.IPDUniqueBundleItemLink;
import obvatia.dal.scan.IPDUniqueItem;
import obvatia.dal.scan.IPDUniqueItemFlag;
import obvatia.exceptions.ServerArchipelException;
import obvatia.util.SelectionCriteria;

import java.sql.Timestamp;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.context.annotation.Scope;
import org.springframework.stereotype.Service;

/**
 * The out-scan of pool items and unique bundles onto a packing note (the delivery note of the
 * customer): the item leaves the laundry (stay 1/20), the scan and the delivery scan of the note
 * are written and the line of the note is stored with its delivered amount. One instance serves
 * one scan session; initialize it first and add the items looked up for it.
 */
@Service
@Scope("prototype")
public class ScanProcesses implements MethodObject {

	/** The transaction type of the out-scan of an item onto a packing note. */
	private static final long TRANSACTIONTYPE_OUTSCAN = 2L;

	/** The stay of the unique items that left the laundry for the customer. */
	private static final int STAY_TYPE_UNIQUE_ITEM = 1;

	/**
	 * With STAY_TYPE_UNIQUE_ITEM, this gives the stay 1/20 that an out-scanned item is moved to.
	 */
	private static final int STAY_OUTSCANNED = 20;

	/**
	 * The pool item value of a pool item. Only such items are charged for washing on the delivery
	 * scan.
	 */
	private static final int POOL_ITEM = 1;

	private Session session;

	/** The items of the scan session, by ID. */
	private final Map<Long, UniqueItem> uniqueItems = new LinkedHashMap<>();

	@Autowired
	private IPDUniqueItem pdUniqueItem;

	@Autowired
	private IPDUniqueItemFlag pdUniqueItemFlag;

	@Autowired
	private IPDBusinessUnit pdBusinessUnit;

	@Autowired
	private IPDScan pdScan;

	@Autowired
	private IPDDeliveryScan pdDeliveryScan;

	@Autowired
	private IPDPackingNoteLine pdPackingNoteLine;

	@Autowired
	private IPDUniqueBundle pdUniqueBundle;

	@Autowired
	private IPDUniqueBundleItemLink pdUniqueBundleItemLink;

	@Autowired
	private AppServerCache appServerCache;

	@Autowired
	private ScanProceduresHelper scanProceduresHelper;

	/**
	 * Starts a scan session in the session given, or (null) in the session of the thread.
	 */
	public void initialize(Session session) {
		// The map is cleared so that a reused instance starts with no items from an earlier scan
		// session.
		this.session = session != null ? session : ServerSessionMgr.getCurrentSession();
		uniqueItems.clear();
	}

	/**
	 * Adds the item (as loaded) to the scan session, so that its scans work on it.
	 */
	public void addUI(UniqueItem uniqueItem) {
		// A second item with the same ID replaces the first. The map keeps the order in which the
		// items were added.
		uniqueItems.put(uniqueItem.getID(), uniqueItem);
	}

	/**
	 * The pool item with the ID code in the business unit, loaded with its flags and business
	 * unit; refused when there is none, or when it belongs to another customer or is of another
	 * product than those given (null / 0 or less: any).
	 */
	public UniqueItem getUniqueItemForPoolOutScan(long businessUnitID, String idCode, Customer customer, long productID)
			throws ServerArchipelException {
		UniqueItem found = pdUniqueItem.getUniqueItemByIDCodeCheckForORBU(businessUnitID, idCode, false, false, true, false);
		// An ID of 0 or less counts as not found, just as null does.
		if (found == null || found.getID() <= 0) {
			throw new ScanException("No pool item " + idCode + " in business unit " + businessUnitID);
		}
		// The item is loaded again, as a pool item by its ID, so the checks below see its stored
		// customer and product.
		UniqueItemPool item = new UniqueItemPool(found.getID());
		pdUniqueItem.load(item);
		// A null customer skips this check, and so does an item without a related customer.
		if (customer != null && item.getRelatedCustomer() != null && item.getRelatedCustomer().getID() != customer.getID()) {
			throw new ScanException("The pool item " + idCode + " belongs to another customer");
		}
		if (productID > 0 && item.getProduct().getID() != productID) {
			throw new ScanException("The pool item " + idCode + " is of another product");
		}
		// Flags and the business unit are read only after both checks pass, so a refused item
		// costs no further reads.
		item.setAllUniqueItemFlags(pdUniqueItemFlag.loadAll(item.getID(), false));
		pdBusinessUnit.loadInfo(item.getBusinessUnit());
		return item;
	}

	/**
	 * Scans the item (of the session, else as stored) out onto the packing note: it leaves the
	 * laundry for the customer (counting a wash when washes count at the out-scan), the scan and
	 * the delivery scan are written, and the line, whose delivered amount counts the item
	 * already, is stored. A line of a packing note that is no longer new may not deliver more
	 * than it is to.
	 */
	public void processOutScanOnDeliveryNote(long uniqueItemID, Timestamp scanTimestamp, boolean storeLine, long customerID,
			PackingNoteLine packingNoteLine, boolean newPackingNote, long packingNoteID) throws ServerArchipelException {
		// The delivered amount already counts this item. With 5 to be delivered, 5 delivered
		// passes and 6 is refused. A new packing note has no limit.
		if (!newPackingNote && packingNoteLine.getDeliveredAmount() > packingNoteLine.getToBeDeliveredAmount()) {
			throw new ScanException("The packing note " + packingNoteID + " is not new: no more than " + packingNoteLine.getToBeDeliveredAmount()
					+ " may be delivered on its line");
		}
		// An item of the session is used as held, with any changes made since addUI. Other items
		// are loaded as pool items.
		UniqueItem item = uniqueItems.get(uniqueItemID);
		if (item == null) {
			item = new UniqueItemPool(uniqueItemID);
			pdUniqueItem.load(item);
		}
		outScan(item, scanTimestamp != null ? scanTimestamp : new Timestamp(System.currentTimeMillis()), customerID, packingNoteID);
		// The line is stored only after outScan returns. If the out-scan throws, the line is not
		// stored.
		if (storeLine) {
			pdPackingNoteLine.storeInfo(packingNoteLine);
		}
	}

	/**
	 * Scans all items of the bundle out onto the packing note, marks the bundle as out-scanned on
	 * the line and stores the line (its delivered amount counts the bundle already). A bundle
	 * already out-scanned is refused, and so is one too big for the line of a packing note that is
	 * no longer new.
	 */
	public void processOutScanBundleOnDeliveryNote(UniqueBundle uniqueBundle, long customerID, PackingNoteLine packingNoteLine, boolean newPackingNote)
			throws ServerArchipelException {
		// The out-scan date set below is what marks a bundle as out-scanned.
		if (uniqueBundle.getOutscanDate() != null) {
			throw new ScanException("The bundle " + uniqueBundle.getPrimaryID() + " is out-scanned already");
		}
		if (!newPackingNote && packingNoteLine.getDeliveredAmount() > packingNoteLine.getToBeDeliveredAmount()) {
			throw new ScanException("The bundle " + uniqueBundle.getPrimaryID() + " does not fit on the line of the packing note");
		}
		// One timestamp is shared by every item of the bundle and by the bundle itself.
		Timestamp now = new Timestamp(System.currentTimeMillis());
		long packingNoteID = packingNoteLine.getPackingNote().getID();
		SelectionCriteria sc = new SelectionCriteria();
		// Codes 1 and 9 are the ones ScanService names EQUALS and AND: only links of this bundle
		// are read.
		sc.addCondition("uniqueBundle", 1, Long.valueOf(uniqueBundle.getID()), 9);
		List<UniqueBundleItemLink> links = pdUniqueBundleItemLink.getCollection(sc);
		// Items are loaded from store, not taken from the session map. An empty bundle is still
		// marked and its line stored.
		for (UniqueBundleItemLink link : links) {
			UniqueItem item = new UniqueItemPool(link.getUniqueItem().getID());
			pdUniqueItem.load(item);
			outScan(item, now, customerID, packingNoteID);
		}
		// The date is set only after all items are scanned. A failure part-way leaves the bundle
		// unmarked, so it can be scanned again.
		uniqueBundle.setOutscanDate(now);
		uniqueBundle.setDeliveryNoteLineID(packingNoteLine.getID());
		pdUniqueBundle.storeInfo(uniqueBundle);
		pdPackingNoteLine.storeInfo(packingNoteLine);
	}

	/**
	 * Moves the item out of the laundry to the customer and writes its scan and delivery scan.
	 */
	private void outScan(UniqueItem item, Timestamp scanTimestamp, long customerID, long packingNoteID) throws ServerArchipelException {
		// The previous stay must be copied before the stay is overwritten.
		item.setPrevStay(item.getStay());
		item.setStay(new Stay(appServerCache.getStayID(STAY_TYPE_UNIQUE_ITEM, STAY_OUTSCANNED, session.getLocale())));
		item.setStayChangeDate(scanTimestamp);
		item.setLastScanDate(scanTimestamp);
		item.setLastOutScanDate(scanTimestamp);
		// Only with the setting 'O' does the out-scan count a wash: 41 washes become 42.
		if (scanProceduresHelper.getCountWashesAt() == 'O') {
			item.setWashesTotal(item.getWashesTotal() + 1);
		}
		pdUniqueItem.storeInfo(item);

		Scan scan = item.makeScan(session, TRANSACTIONTYPE_OUTSCAN);
		scan.setScanTimestamp(scanTimestamp);
		scan.setCustomerLink(new CustomerLink(customerID));
		pdScan.create(scan);

		DeliveryScan deliveryScan = new DeliveryScan();
		deliveryScan.setBusinessUnit(item.getBusinessUnit());
		deliveryScan.setUniqueItemLink(new UniqueItemLink(item.getID()));
		deliveryScan.setScanTimeStamp(scanTimestamp);
		deliveryScan.setCustomerLink(new CustomerLink(customerID));
		deliveryScan.setProductLink(new ProductLink(item.getProduct().getID()));
		deliveryScan.setSizeDefinitionLink(new SizeDefinitionLink(item.getSizeDefinition().getID()));
		deliveryScan.setFinishingMethod(item.getFinishingMethod());
		deliveryScan.setPackingNoteID(packingNoteID);
		// One delivery scan is written per piece.
		deliveryScan.setTotalNumberOfPieces(1);
		deliveryScan.setChargeWashing(item.getPoolItem() == POOL_ITEM);
		pdDeliveryScan.create(deliveryScan);
	}
}
