package obvatia.bl.webservices.pa;

import obvatia.bl.Main;
import obvatia.bl.applicationaccess.ConfigurationService;
import obvatia.bl.applicationaccess.UniqueIdConfiguration;
import obvatia.bl.customer.Customer;
import obvatia.bl.customer.ProductListPerCustomer;
import obvatia.bl.delivery.PackingNote;
import obvatia.bl.delivery.PackingNoteLine;
import obvatia.bl.product.FinishingMethod;
import obvatia.bl.product.Product;
import obvatia.bl.product.SizeDefinition;
import obvatia.bl.scan.ScanException;
import obvatia.bl.scan.ScanProcesses;
import obvatia.bl.scan.UniqueBundle;
import obvatia.bl.session.ServerSessionMgr;
import obvatia.dal.customer.IPDCustomer;
import obvatia.dal.customer.IPDDepartment;
import obvatia.dal.customer.IPDDistributionPoint;
import obvatia.dal.customer.IPDProductListPerCustomer;
import obvatia.dal.delivery.IPDPackingNote;
import obvatia.dal.delivery.IPDPackingNoteLine;
import obvatia.dal.scan.IPDUniqueBundle;
import obvatia.dto.pa.PAUniqueItemPoolValidationAndProcessingDTO;
import obvatia.exceptions.ServerArchipelException;
import obvatia.exceptions.WebServicesException;
import obvatia.util.SelectionCriteria;

import java.sql.Date;
import java.sql.Timestamp;
import java.util.List;

import org.springframework.context.annotation.Scope;
import org.springframework.stereotype.Service;

/**
 * Implementation of business logic for scanning unique bundle in Production
 * Administration
 */
@Service
@Scope("prototype")
public class PAUniqueBundleScan {

	private IPDPackingNote pdPackingNote;

	private ConfigurationService configurationService;

	private IPDUniqueBundle pdUniqueBundle;

	private IPDCustomer pdCustomer;

	private IPDDepartment pdDepartment;

	private IPDDistributionPoint pdDistributionPoint;

	private IPDProductListPerCustomer pdProductListPerCustomer;

	private IPDPackingNoteLine pdPackingNoteLine;

	private PAUniqueItemPoolValidationAndProcessingDTO uniqueItemPool;

	private PackingNote packingNote;

	/**
	 * Load objects used in business logic
	 * 
	 * @param uniqueItemPool
	 *            : request wrapper
	 */
	public void initComponents(PAUniqueItemPoolValidationAndProcessingDTO uniqueItemPool) {
		this.uniqueItemPool = uniqueItemPool;
	}

	/**
	 * Check if scanned unique id code matches a unique id configuration of the
	 * packing note's process business unit.
	 * 
	 * Loads the packing note with its distribution point and department first.
	 */
	public boolean isBundleInValidRange() throws Exception {
		// Must run before validateUniqueBundle, which reads the packingNote field loaded here; the
		// distribution point and department are loaded for the same note.
		packingNote = new PackingNote(uniqueItemPool.getPnID());
		pdPackingNote.loadInfo(packingNote);
		pdDistributionPoint.loadInfo(packingNote.getDistributionPoint());
		pdDepartment.loadInfo(packingNote.getDistributionPoint().getDepartment());

		return isInValidRange();
	}

	/**
	 * Private method, helper for unique id code validation
	 * 
	 * @return boolean, true if ids code is valid, false otherwise
	 */
	private boolean isInValidRange() throws ServerArchipelException {
		SelectionCriteria sc = new SelectionCriteria();
		// operator 1 and connector 9, package type 4
		sc.addCondition("businessUnit", 1, packingNote.getProcessBU().getID(), 9);
		sc.addCondition("packageType", 1, 4, 9);
		List<UniqueIdConfiguration> idCodeRanges = configurationService.getAllUniqueIdConfigurations(sc);
		// No matching configuration means no valid range, so the code is rejected.
		if (idCodeRanges == null || idCodeRanges.isEmpty())
			return false;
		return idCodeRanges.stream()
				.filter(uiConf -> uiConf.doesMatchConfiguration(uiConf.getFormat(), uniqueItemPool.getUniqueItemIdCode()))
				.findFirst().isPresent();
	}

	/**
	 * Validate UniqueBundle
	 * 
	 * @return response with validation question, error code or delivered quantity
	 * @throws ServerArchipelException
	 * @throws WebServicesException
	 */
	public PAUniqueItemPoolValidationAndProcessingDTO validateUniqueBundle()
			throws ServerArchipelException, WebServicesException {

		UniqueBundle uniqueBundle = pdUniqueBundle.getUniqueBundleIDCode(packingNote.getProcessBU().getID(),
				uniqueItemPool.getUniqueItemIdCode());

		PAUniqueItemPoolValidationAndProcessingDTO paResponse = new PAUniqueItemPoolValidationAndProcessingDTO();

		if (!existsUniqueBundle(uniqueBundle))
			throw new WebServicesException("ERR_UB_001");

		if (uniqueBundle.getOutscanDate() != null)
			throw new WebServicesException("ERR_UB_002"); // bundle with this code is already shipped

		// validate customer
		if (uniqueBundle.getCustomer() != null) {
			// Two customers count as the same if the IDs are equal, if either one's related
			// customer is the other, or if both share the same related customer.
			final Customer relatedCustForPN = pdCustomer.getCustomerRelatedInfo(packingNote.getCustomer().getID());
			Customer relatedCustForBundle = pdCustomer.getCustomerRelatedInfo(uniqueBundle.getCustomer().getID());
			if (packingNote.getCustomer().getID() != uniqueBundle.getCustomer().getID()
					&& (relatedCustForBundle == null
							|| relatedCustForBundle.getID() != packingNote.getCustomer().getID())
					&& (relatedCustForPN == null
							|| relatedCustForPN.getID() != uniqueBundle.getCustomer().getID())
					&& !(relatedCustForPN != null && relatedCustForBundle != null
							&& relatedCustForPN.getID() == relatedCustForBundle.getID())) {

				// A wrong customer is answered with an error code rather than thrown, so the
				// client can show the bundle's customer number.
				paResponse.setErrorCode("ERR_UB_004"); // bundle belongs to
				// another customer
				paResponse.setWrongCustomer(uniqueBundle.getCustomer().getNumber());
				return paResponse;
			}
		}

		// -1 is passed when the bundle has no finishing method.
		long finishingMethodID = -1L;
		if (uniqueBundle.getFinishingMethod() != null) {
			finishingMethodID = uniqueBundle.getFinishingMethod().getID();
		}

		ProductListPerCustomer plpc = pdProductListPerCustomer.getProductListPerCustomer(
				new Date(System.currentTimeMillis()), packingNote.getCustomer().getID(),
				uniqueBundle.getProduct().getID(), uniqueBundle.getSizeDefinition().getID(), finishingMethodID);

		if (plpc == null)
			throw new WebServicesException("ERR_UB_005"); // this product is not on customers product list

		// A bundle without finishing method goes on a line with that of the product list, as in
		// createPnlFromBundle.
		if (finishingMethodID == -1L)
			finishingMethodID = plpc.getFinishingMethod().getID();

		if (uniqueBundle.getProduct().isPack())
			throw new WebServicesException("ERR_UB_003"); // you can't scan packs

		// ScanProcesses is fetched from the container for each call and initialized with null.
		ScanProcesses scanProcesses = Main.getBean(ScanProcesses.class);
		scanProcesses.initialize(null);

		PackingNoteLine pnl = new PackingNoteLine(uniqueItemPool.getPackingNoteLineID());
		pdPackingNoteLine.load(pnl);

		// On the second call the client has answered the popup: with question 2 a new line is
		// created from the bundle first, otherwise the bundle goes onto the chosen line.
		if (uniqueItemPool.isCalledSecondTime()) {
			if (uniqueItemPool.getValidateQuestion() == 2) {
				try {
					pnl = createPnlFromBundle(packingNote, uniqueBundle);
					pdPackingNoteLine.create(pnl);

					// Reloaded after create so that pnl carries the stored ID and values before
					// the scan updates it.
					pdPackingNoteLine.load(pnl);

					processUniqueBundleScan(uniqueBundle, scanProcesses, pnl);
				} catch (Exception e) {
					// Any failure while creating or processing the new line is reported as code
					// 999.
					throw new WebServicesException("999", e);
				}
			} else {
				processUniqueBundleScan(uniqueBundle, scanProcesses, pnl);
			}
		} else {

			// On the first call the bundle is booked directly only if product, size and finishing
			// method all match the line.
			if (uniqueBundle.getProduct().getID() == pnl.getProduct().getID()
					&& uniqueBundle.getSizeDefinition().getID() == pnl.getSizeDefinition().getID()
					&& finishingMethodID == pnl.getFinishingMethod().getID()) {

				// Example: 8 delivered + 5 in bundle > 10 to deliver, so question 3 is returned
				// and nothing is booked.
				if (pnl.getDeliveredAmount() + uniqueBundle.getQuantity() > pnl.getToBeDeliveredAmount()) {
					paResponse.setValidateQuestion(3);
					return paResponse;
				}

				processUniqueBundleScan(uniqueBundle, scanProcesses, pnl);

			} else {

				long pnlForProductID = pdPackingNoteLine.getPackingNoteLine(uniqueItemPool.getPnID(),
						uniqueBundle.getProduct().getID(), uniqueBundle.getSizeDefinition().getID(),
						finishingMethodID);

				// Question 1 offers an existing line for the bundle's product; question 2 offers
				// to create a new one. Nothing is booked on this path.
				if (pnlForProductID > 0) { // return response

					paResponse.setValidateQuestion(1); // popup
					paResponse.setPackingNoteLineID(pnlForProductID); // packing note line id
				} else {
					paResponse.setValidateQuestion(2); // popup
				}

				// send response to the controller, to display pop up
			}

		}

		paResponse.setDeliveredQty(pnl.getDeliveredAmount());

		return paResponse;
	}

	/**
	 * Process unique bundle scan
	 * 
	 * @param uniqueBundle
	 * @param scanProcesses
	 * @param pnl
	 * @throws ServerArchipelException
	 * @throws WebServicesException
	 */
	private void processUniqueBundleScan(UniqueBundle uniqueBundle, ScanProcesses scanProcesses, PackingNoteLine pnl)
			throws ServerArchipelException, WebServicesException {

		// The delivered amount is raised before the out-scan so the line passed to the scan
		// already includes the bundle.
		pnl.setDeliveredAmount(pnl.getDeliveredAmount() + uniqueBundle.getQuantity());
		pdPackingNote.loadInfo(pnl.getPackingNote());
		try {
			scanProcesses.processOutScanBundleOnDeliveryNote(uniqueBundle, packingNote.getCustomer().getID(), pnl, false);
			// Clears AUXILIARYSTATUS on the line only after the out-scan succeeds; a ScanException
			// skips it and is reported as ERR_UB_008.
			pdPackingNoteLine.updateColumn(PackingNoteLine.class.getSimpleName(), "AUXILIARYSTATUS", pnl.getID(), 0);
		} catch (ScanException e) {
			throw new WebServicesException("ERR_UB_008", e);
		}
	}

	/**
	 * Check if exists UniqueBundle from IDCode
	 * 
	 * <p>
	 * If uniqueBundle is null, means that no bundle is found with that code
	 * 
	 * @param uniqueBundle
	 * @return boolean, representing existence of an unique bundle
	 */
	private boolean existsUniqueBundle(UniqueBundle uniqueBundle) {
		return uniqueBundle != null;
	}

	/**
	 * Create a new packing note line with the unique bundle info.
	 * 
	 * @param packingNote
	 * @param uniqueBundle
	 * @return packing note line populated according to unique bundle and packing note
	 */
	public PackingNoteLine createPnlFromBundle(PackingNote packingNote,
			UniqueBundle uniqueBundle) throws Exception {
		// ID 0 with DB flag 'I' marks the line as new for insertion.
		PackingNoteLine pnLine = new PackingNoteLine(0L);
		pnLine.setDbFlag('I');
		pnLine.setProduct(new Product(uniqueBundle.getProduct().getID()));
		pnLine.setSizeDefinition(new SizeDefinition(uniqueBundle.getSizeDefinition().getID()));
		if (uniqueBundle.getFinishingMethod() != null) {
			pnLine.setFinishingMethod(new FinishingMethod(uniqueBundle.getFinishingMethod().getID()));
		} else {
			// Without a bundle finishing method, the one from the customer's product list at the
			// note's delivery date is used; a missing entry makes plpc null and the call throws.
			ProductListPerCustomer plpc = pdProductListPerCustomer.getProductListPerCustomer(packingNote.getDeliveryDate(), packingNote.getCustomer().getID(), uniqueBundle.getProduct().getID(), uniqueBundle.getSizeDefinition().getID(), -1L);
			pnLine.setFinishingMethod(new FinishingMethod(plpc.getFinishingMethod().getID()));
		}
		pnLine.setPackingNote(packingNote);
		pnLine.setOrigin(1);

		pnLine.setSystemUserID(ServerSessionMgr.getCurrentSysUserID());
		pnLine.setTimestamp(new Timestamp(System.currentTimeMillis()));

		pnLine.setPackingSequence(uniqueBundle.getProduct().getPackingSequence());
		pnLine.setFreeOfChargeReason(packingNote.getFreeOfChargeReason());

		pnLine.setCreationTimestamp(new Timestamp(System.currentTimeMillis()));
		pnLine.setCreationSystemUserId(ServerSessionMgr.getCurrentSysUserID());
		
		return pnLine;
	}
}
