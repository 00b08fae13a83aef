/*
 * Handles one rental quantity adjustment request in add, delete or retrieve mode. Each entry names
 * a product list line through the product list service's key resolution and lookup, resolved
 * against the adjustment date or, when none is sent, today. Add stores one new adjustment on that
 * line. Delete and retrieve act on the line's adjustments of the given date, or on all of them
 * when no date is sent. All entries share one transaction, which is rolled back on the first
 * failure.
 */
package obvatia.bl.webservice.blweb;

import obvatia.bl.HelperService;
import obvatia.bl.Main;
import obvatia.bl.customer.ProductListPerDistributionPoint;
import obvatia.bl.customer.RentalQuantityAdjustment;
import obvatia.bl.garment.ReasonCode;
import obvatia.bl.webservice.process.ProcessRentalQtyAdjustment;
import obvatia.dal.AbsTransactional;
import obvatia.dal.Transaction;
import obvatia.dal.customer.IPDProductListPerDistributionPoint;
import obvatia.dal.customer.IPDRentalQuantityAdjustment;
import obvatia.exceptions.ABSWebServiceException;
import obvatia.exceptions.ExceptionHandlerServer;
import obvatia.exceptions.ServerArchipelException;
import obvatia.webservice.generated.xmlbindings.absserviceheader.ABSServiceHeader;
import obvatia.webservice.generated.xmlbindings.rentalqtyadjustmentrequest.RentalQtyAdjustmentRequest;
import obvatia.webservice.generated.xmlbindings.rentalqtyadjustmentrequest.RentalQtyAdjustmentType;

import java.sql.Date;
import java.util.ArrayList;
import java.util.List;

import org.springframework.context.annotation.Scope;
import org.springframework.stereotype.Service;

/**
 * The web service of the rental quantity adjustments (function RENTALQTYADJUSTMENT): adds an adjustment
 * of the rented quantity of a line of the product list of a distribution point on a date with its
 * reason code and remark, removes the adjustments of that line and date, or retrieves them.
 */
@Service
@Scope("prototype")
public class InterfaceBOSRentalQtyAdjustment extends InterfaceBOSGenericWebSrv {

	private IPDRentalQuantityAdjustment pdRentalQuantityAdjustment;
	private IPDProductListPerDistributionPoint pdProductListPerDistributionPoint;

	@AbsTransactional(doCommit = true)
	public String processRentalQtyAdjustment(RentalQtyAdjustmentRequest request, ABSServiceHeader header) throws ServerArchipelException {
		logger.debug(request);
		String response = "";
		String returnCode = "OK";
		String errorCode = null;
		String errorMessageDetailed = null;
		try {
			boolean add = isAddModeOnly(header);
			boolean remove = isDeleteModeOnly(header);
			boolean retrieve = isRetrieveModeOnly(header);
			if (!add && !remove && !retrieve) {
				throw new ABSWebServiceException("ABS006", "Transaction " + header.getTransactionType() + " not allowed!");
			}
			// The product list service bean is fetched only to reuse resolveKey, which is an
			// instance method.
			InterfaceBOSProductListPerDistribPoint productLists = Main.getBean(InterfaceBOSProductListPerDistribPoint.class);
			ArrayList<RentalQuantityAdjustment> result = new ArrayList<>();
			for (RentalQtyAdjustmentType type : request.getRentalQtyAdjustment()) {
				// Stays null when no date is sent, which for delete and retrieve means every
				// adjustment of the line.
				Date date = type.getAdjustmentDate() != null ? convertFromDateTimaStampToDate(type.getAdjustmentDate()) : null;
				// The customer must be active on the adjustment date, or today when none is sent.
				ProductListPerDistributionPoint line = InterfaceBOSProductListPerDistribPoint.findLine(pdProductListPerDistributionPoint,
						productLists.resolveKey(type.getProductListPerDistributionPoint(), date != null ? date : new Date(System.currentTimeMillis())));
				// A line missing from the distribution point's list is refused with CUS004.
				if (line == null) {
					throw new ABSWebServiceException("CUS004", null, "<ProductListPerDistributionPoint>");
				}
				List<RentalQuantityAdjustment> adjustments = new ArrayList<>(pdRentalQuantityAdjustment.loadAll(line.getID()));
				if (add) {
					// The quantity must be present and nonzero; negative values are accepted.
					if (type.getQuantity() == null || type.getQuantity().intValue() == 0) {
						throw new ABSWebServiceException("ABS007", null, "<Quantity>");
					}
					RentalQuantityAdjustment rqa = new RentalQuantityAdjustment();
					rqa.setProductListPerDistributionPoint(line);
					rqa.setAdjustmentDate(date != null ? date : new Date(System.currentTimeMillis()));
					rqa.setQuantity(type.getQuantity().intValue());
					// An absent or blank reason code is refused with ABS007, an unknown one with
					// WRR017.
					rqa.setReasonCode(validateReasonCode(type.getReasonCode()));
					rqa.setRemark(type.getRemark());
					pdRentalQuantityAdjustment.storeAll(line.getID(), List.of(rqa), false);
					result.add(rqa);
					// An added adjustment skips the date matching below.
					continue;
				}
				List<RentalQuantityAdjustment> matched = new ArrayList<>();
				for (RentalQuantityAdjustment rqa : adjustments) {
					// Dates compare as calendar days through toLocalDate, so any time part is
					// ignored; a stored adjustment without a date never matches a given date.
					if (date == null || (rqa.getAdjustmentDate() != null && rqa.getAdjustmentDate().toLocalDate().equals(date.toLocalDate()))) {
						rqa.setProductListPerDistributionPoint(line);
						matched.add(rqa);
					}
				}
				// No match is an error in retrieve mode as well, so retrieving a date without
				// adjustments gives ABS002 instead of an empty list.
				if (matched.isEmpty()) {
					throw new ABSWebServiceException("ABS002", null, "<AdjustmentDate>");
				}
				if (remove) {
					// Every adjustment matching the date is removed, not just one.
					for (RentalQuantityAdjustment rqa : matched) {
						pdRentalQuantityAdjustment.remove(rqa);
					}
				}
				// Removed adjustments are still returned in the response.
				result.addAll(matched);
			}
			response = ProcessRentalQtyAdjustment.convertToXML(result, retrieve);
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
					response = ProcessRentalQtyAdjustment.convertToXML(null, false);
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

	private static ReasonCode validateReasonCode(String code) throws ServerArchipelException {
		// A missing or blank code is refused before any lookup.
		if (code == null || code.trim().isEmpty()) {
			throw new ABSWebServiceException("ABS007", null, "<ReasonCode>");
		}
		try {
			// Any lookup failure becomes WRR017 on the reason code.
			ReasonCode reasonCode = new ReasonCode(HelperService.getIDByCode("REASONCODE", "CODE", "REASONCODE_ID", code));
			reasonCode.setCode(code);
			return reasonCode;
		} catch (Exception ex) {
			throw new ABSWebServiceException("WRR017", null, "<ReasonCode>", ex);
		}
	}
}
