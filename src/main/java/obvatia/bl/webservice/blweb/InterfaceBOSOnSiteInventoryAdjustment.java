/*
 * Handles a batch of on-site inventory adjustments, one per request element, inside a single
 * transaction. Each element names a product-list line of a distribution point, a date and an
 * origin; the line is resolved through the product-list service, and the adjustment for that line,
 * date and origin is looked up. Add and create-or-update create or recompute an adjustment as the
 * counted inventory minus the inventory the system knows on that date, update recomputes an
 * existing one, delete removes it and retrieve only reads it. All processed adjustments are
 * converted to XML and committed together, and any error rolls back the whole batch.
 */
package obvatia.bl.webservice.blweb;

import obvatia.bl.Main;
import obvatia.bl.customer.ProductListPerDistributionPoint;
import obvatia.bl.delivery.OnSiteInventoryAdjustment;
import obvatia.bl.webservice.process.ProcessOnSiteInventoryAdjustment;
import obvatia.dal.AbsTransactional;
import obvatia.dal.Transaction;
import obvatia.dal.customer.IPDProductListPerDistributionPoint;
import obvatia.dal.delivery.IPDOnSiteInventoryAdjustment;
import obvatia.exceptions.ABSWebServiceException;
import obvatia.exceptions.ExceptionHandlerServer;
import obvatia.exceptions.ServerArchipelException;
import obvatia.webservice.generated.xmlbindings.absserviceheader.ABSServiceHeader;
import obvatia.webservice.generated.xmlbindings.onsiteinventoryadjustmentrequest.OnSiteInventoryAdjustmentRequest;
import obvatia.webservice.generated.xmlbindings.onsiteinventoryadjustmentrequest.OnSiteInventoryAdjustmentType;

import java.sql.Date;
import java.util.ArrayList;

import org.springframework.context.annotation.Scope;
import org.springframework.stereotype.Service;

/**
 * The web service of the on-site inventory adjustments (function ONSITEINVENTORYADJUSTMENT): records the
 * on-site inventory counted for a line of the product list of a distribution point on a date, as an
 * adjustment of the difference with the inventory known on that date; removes or retrieves the
 * adjustment of that line, date and origin.
 */
@Service
@Scope("prototype")
public class InterfaceBOSOnSiteInventoryAdjustment extends InterfaceBOSGenericWebSrv {

	private IPDOnSiteInventoryAdjustment pdOnSiteInventoryAdjustment;
	private IPDProductListPerDistributionPoint pdProductListPerDistributionPoint;

	@AbsTransactional(doCommit = true)
	public String processOnSiteInventoryAdjustment(OnSiteInventoryAdjustmentRequest request, ABSServiceHeader header) throws ServerArchipelException {
		logger.debug(request);
		String response = "";
		String returnCode = "OK";
		String errorCode = null;
		String errorMessageDetailed = null;
		try {
			// Create-or-update joins add here; the duplicate check further down tests pure add
			// mode again, so only that mode refuses an existing adjustment.
			boolean add = isAddModeOnly(header) || isCreateOrUpdateModeOnly(header);
			boolean update = isUpdateModeOnly(header);
			boolean remove = isDeleteModeOnly(header);
			boolean retrieve = isRetrieveModeOnly(header);
			if (!add && !update && !remove && !retrieve) {
				throw new ABSWebServiceException("ABS006", "Transaction " + header.getTransactionType() + " not allowed!");
			}
			// The product-list service bean is fetched from the application context once and
			// reused to resolve the line key of every element.
			InterfaceBOSProductListPerDistribPoint productLists = Main.getBean(InterfaceBOSProductListPerDistribPoint.class);
			ArrayList<OnSiteInventoryAdjustment> result = new ArrayList<>();
			for (OnSiteInventoryAdjustmentType type : request.getOnSiteInventoryAdjustment()) {
				// A missing inventory date means today; the date is also passed along when the
				// line key is resolved.
				Date date = type.getInventoryDate() != null ? convertFromDateTimaStampToDate(type.getInventoryDate()) : new Date(System.currentTimeMillis());
				ProductListPerDistributionPoint line = InterfaceBOSProductListPerDistribPoint.findLine(pdProductListPerDistributionPoint,
						productLists.resolveKey(type.getProductListPerDistributionPoint(), date));
				if (line == null) {
					throw new ABSWebServiceException("CUS004", null, "<ProductListPerDistributionPoint>");
				}
				// A missing origin counts as origin 0.
				int origin = type.getOrigin() != null ? type.getOrigin().intValue() : 0;
				OnSiteInventoryAdjustment adjustment = pdOnSiteInventoryAdjustment.getOnSiteInventoryLinePerPLPDPAndOrigin(line.getID(), date, origin);
				// A returned object without a positive ID is treated as not found, just like null.
				if (adjustment != null && adjustment.getID() <= 0) {
					adjustment = null;
				}
				if (adjustment != null && isAddModeOnly(header)) {
					throw new ABSWebServiceException("ABS001", null, "<InventoryDate>");
				}
				// Update, delete and retrieve need an existing adjustment; this also keeps
				// adjustment non-null for every later step.
				if (adjustment == null && (update || remove || retrieve)) {
					throw new ABSWebServiceException("ABS002", null, "<InventoryDate>");
				}
				if (remove) {
					pdOnSiteInventoryAdjustment.remove(adjustment.getID());
				} else if (!retrieve) {
					// The counted inventory is required and may not be negative; zero is accepted.
					if (type.getOnSiteInventory() == null || type.getOnSiteInventory().longValue() < 0) {
						throw new ABSWebServiceException("ABS007", null, "<OnSiteInventory>");
					}
					boolean isNew = adjustment == null;
					// The known quantity leaves out this adjustment's own effect: if the data
					// layer reports 50 on the date and the stored adjustment has quantity 5, known
					// is 45, and a count of 48 then gives a new quantity of 3 rather than stacking
					// on the old 5.
					int known = pdOnSiteInventoryAdjustment.getOnSiteInvQuantityPerPLPDP(line.getID(), date) - (isNew ? 0 : adjustment.getQuantity());
					if (isNew) {
						adjustment = new OnSiteInventoryAdjustment();
						adjustment.setInventoryDate(date);
						adjustment.setOrigin(origin);
					}
					int counted = type.getOnSiteInventory().intValue();
					adjustment.setSystemCount(known);
					adjustment.setInventoryCount(Integer.valueOf(counted));
					adjustment.setQuantity(counted - known);
					if (type.getReference() != null) {
						adjustment.setReference(type.getReference());
					}
					adjustment.setProductListPerDistribPoint(line);
					if (isNew) {
						pdOnSiteInventoryAdjustment.create(adjustment);
					} else {
						pdOnSiteInventoryAdjustment.store(adjustment);
					}
				}
				// The line is set again in every mode, so retrieved and removed adjustments also
				// carry the resolved line into the XML.
				adjustment.setProductListPerDistribPoint(line);
				// A stored adjustment without an inventory count gets one rebuilt as system count
				// plus quantity, for example 45 + 3 = 48.
				if (adjustment.getInventoryCount() == null) {
					adjustment.setInventoryCount(Integer.valueOf(adjustment.getSystemCount() + adjustment.getQuantity()));
				}
				result.add(adjustment);
			}
			// The retrieve flag goes to the converter together with the adjustments of the whole
			// batch.
			response = ProcessOnSiteInventoryAdjustment.convertToXML(result, retrieve);
			// Commit happens once after all elements, so one failing element also undoes the
			// elements processed before it.
			Transaction.commit();
		} catch (ABSWebServiceException wex) {
			Transaction.rollback();
			errorCode = wex.getMessage();
			errorMessageDetailed = wex.getAditionalErrorMessage();
			returnCode = "ERROR";
		} catch (Exception ex) {
			Transaction.rollback();
			ExceptionHandlerServer.handleWithLogOnly(ex, "Error! " + ex.getMessage());
			errorCode = "Error";
			errorMessageDetailed = "Error in processing: " + ex.getMessage();
			returnCode = "ERROR";
		} finally {
			if (createWebServiceLog && (response == null || "".equals(response))) {
				try {
					response = ProcessOnSiteInventoryAdjustment.convertToXML(null, false);
				} catch (Exception ex) {
					ExceptionHandlerServer.handleWithLogOnly(ex, "");
				}
			}
			try {
				setWebServiceLogAndMessageResponse(header, errorCode, errorMessageDetailed, returnCode, response);
			} catch (Exception ex) {
				ExceptionHandlerServer.handleWithLogOnly(ex, "");
			}
		}
		return response;
	}
}
