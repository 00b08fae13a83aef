/*
 * Adds, changes, removes or returns standard delivery lines, one request entry at a time,
 * according to the transaction mode of the header. Each entry names its line through a product
 * list line key, the standard delivery of that key's distribution point, and optionally a delivery
 * scheme code and a date active. The public findLines is also called by the delivery stop and
 * instructions services, so those services name lines the same way. All entries share one
 * transaction: the first error rolls back every earlier change, and success commits only after the
 * XML answer is built. fill copies only the request values that are present, and idOf turns codes
 * into IDs, mapping a failed lookup to the caller's error code.
 */
package obvatia.bl.webservice.blweb;

import obvatia.bl.AmountPerDay;
import obvatia.bl.HelperService;
import obvatia.bl.Main;
import obvatia.bl.customer.Day;
import obvatia.bl.customer.DeliveryScheme;
import obvatia.bl.customer.ProductListPerDistributionPoint;
import obvatia.bl.customer.Season;
import obvatia.bl.customer.StandardDelivery;
import obvatia.bl.customer.StandardDeliveryLine;
import obvatia.bl.webservice.process.ProcessStandardDeliveryLine;
import obvatia.dal.AbsTransactional;
import obvatia.dal.Transaction;
import obvatia.dal.customer.IPDProductListPerDistributionPoint;
import obvatia.dal.customer.IPDStandardDelivery;
import obvatia.exceptions.ABSWebServiceException;
import obvatia.exceptions.ExceptionHandlerServer;
import obvatia.exceptions.ServerArchipelException;
import obvatia.util.ABSDateUtils;
import obvatia.webservice.generated.xmlbindings.absserviceheader.ABSServiceHeader;
import obvatia.webservice.generated.xmlbindings.productlistperdistribrequest.UniquePLPDPType;
import obvatia.webservice.generated.xmlbindings.standarddeliverylinerequest.StandardDeliveryAmountType;
import obvatia.webservice.generated.xmlbindings.standarddeliverylinerequest.StandardDeliveryLineRequest;
import obvatia.webservice.generated.xmlbindings.standarddeliverylinerequest.StandardDeliveryLineType;

import java.sql.Date;
import java.util.ArrayList;
import java.util.List;

import org.springframework.context.annotation.Scope;
import org.springframework.stereotype.Service;

/**
 * The web service of the standard delivery lines (function STANDARDDELIVERYLINE): a line delivers a
 * product of the product list of a distribution point by a delivery scheme from its date active, with
 * its amounts per day of the week; it is added to the standard delivery of the distribution point,
 * changed, removed or retrieved.
 */
@Service
@Scope("prototype")
public class InterfaceBOSStandardDeliveryLine extends InterfaceBOSGenericWebSrv {

	/**
	 * Gives the standard delivery ID of a distribution point; an ID of zero or less is treated as
	 * there being none.
	 */
	private IPDStandardDelivery pdStandardDelivery;
	/**
	 * Passed to InterfaceBOSProductListPerDistribPoint.findLine to load the product list line that
	 * a resolved key names.
	 */
	private IPDProductListPerDistributionPoint pdProductListPerDistributionPoint;

	/**
	 * Never throws a web service error to the caller: an error becomes an error code, a detailed
	 * message and the return code ERROR, which are logged with the response that is returned.
	 */
	@AbsTransactional(doCommit = true)
	public String processStandardDeliveryLine(StandardDeliveryLineRequest request, ABSServiceHeader header) throws ServerArchipelException {
		logger.debug(request);
		String response = "";
		String returnCode = "OK";
		String errorCode = null;
		String errorMessageDetailed = null;
		try {
			boolean add = isAddModeOnly(header);
			boolean update = isUpdateModeOnly(header);
			boolean createOrUpdate = isCreateOrUpdateModeOnly(header);
			boolean remove = isDeleteModeOnly(header);
			boolean retrieve = isRetrieveModeOnly(header);
			// A header that matches none of the five modes is refused with ABS006 before any data
			// is read.
			if (!add && !update && !createOrUpdate && !remove && !retrieve) {
				throw new ABSWebServiceException("ABS006", "Transaction " + header.getTransactionType() + " not allowed!");
			}
			InterfaceBOSProductListPerDistribPoint productLists = Main.getBean(InterfaceBOSProductListPerDistribPoint.class);
			ArrayList<StandardDeliveryLine> result = new ArrayList<>();
			for (StandardDeliveryLineType type : request.getStandardDeliveryLine()) {
				// The key is resolved as of today's date; an unknown product list line fails the
				// whole request with CUS004.
				ProductListPerDistributionPoint line = InterfaceBOSProductListPerDistribPoint.findLine(pdProductListPerDistributionPoint,
						productLists.resolveKey(type.getProductListPerDistributionPoint(), new Date(System.currentTimeMillis())));
				if (line == null) {
					throw new ABSWebServiceException("CUS004", null, "<ProductListPerDistributionPoint>");
				}
				long standardDeliveryID = pdStandardDelivery.getDeliveryStandardForDistributionPoint(line.getDistributionPoint().getID());
				// A distribution point without a standard delivery fails with ABS002, so this
				// service never creates a standard delivery.
				if (standardDeliveryID <= 0) {
					throw new ABSWebServiceException("ABS002", null, "<StandardDelivery>");
				}
				// The scheme and the date active narrow the match only when they are given;
				// without them every line of that product list line matches.
				ArrayList<StandardDeliveryLine> found = findLines(line, standardDeliveryID, type.getDeliverySchemeCode(),
						type.getDateActive() != null ? convertFromDateTimaStampToDate(type.getDateActive()) : null);
				// Retrieve returns every matching line rather than only the first, and changes
				// nothing.
				if (retrieve) {
					if (found.isEmpty()) {
						throw new ABSWebServiceException("ABS002", null, "<StandardDeliveryLine>");
					}
					result.addAll(found);
					continue;
				}
				// The other modes act only on the first match; for example, two lines with
				// different schemes and no scheme code in the request means that only the first
				// line loaded is changed or removed.
				StandardDeliveryLine sdl = found.isEmpty() ? null : found.get(0);
				// Create-or-update passes both of these checks, so it changes a line that exists
				// and creates one that does not.
				if (sdl != null && add) {
					throw new ABSWebServiceException("ABS001", null, "<StandardDeliveryLine>");
				}
				if (sdl == null && (update || remove)) {
					throw new ABSWebServiceException("ABS002", null, "<StandardDeliveryLine>");
				}
				if (remove) {
					pdStandardDeliveryLine.remove(sdl);
					result.add(sdl);
					continue;
				}
				// A new line needs a scheme code. Its date active defaults to today and its
				// inactive and renewal dates to the maximum date; fill then overrides any of these
				// that the request gives.
				if (sdl == null) {
					if (type.getDeliverySchemeCode() == null) {
						throw new ABSWebServiceException("ABS007", null, "<DeliverySchemeCode>");
					}
					sdl = new StandardDeliveryLine();
					sdl.setStandardDelivery(new StandardDelivery(standardDeliveryID));
					sdl.setProductListPerDistrPoint(line);
					sdl.setDeliveryScheme(validateDeliveryScheme(type.getDeliverySchemeCode()));
					sdl.setDateActive(new Date(System.currentTimeMillis()));
					sdl.setDateInactive(ABSDateUtils.getABSMaxDate());
					sdl.setRenewalStartDate(ABSDateUtils.getABSMaxDate());
					sdl.setRenewalEndDate(ABSDateUtils.getABSMaxDate());
				}
				// fill can still fail, for example with a date active after the date inactive, so
				// the line is stored only once it has passed fill's checks.
				fill(sdl, type);
				pdStandardDeliveryLine.storeAll(standardDeliveryID, List.of(sdl), false);
				result.add(sdl);
			}
			// The answer is built before the commit, so a failure to build the XML also rolls back
			// the stored changes.
			response = ProcessStandardDeliveryLine.convertToXML(result, retrieve);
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
			// When web service logging is on and no answer was built, as after an early error, an
			// empty answer is generated so that the log has a body; a failure while doing so is
			// only logged.
			if (createWebServiceLog && (response == null || "".equals(response))) {
				try {
					response = ProcessStandardDeliveryLine.convertToXML(null, false);
				} catch (Exception ex) {
					ExceptionHandlerServer.handleWithLogOnly(ex, "");
				}
			}
			// A failure to write the log is swallowed so that the response is still returned.
			try {
				setWebServiceLogAndMessageResponse(header, errorCode, errorMessageDetailed, returnCode, response);
			} catch (Exception ex) {
				ExceptionHandlerServer.handleWithLogOnly(ex, "");
			}
		}
		return response;
	}

	/**
	 * The lines of the standard delivery of the distribution point for the product list line that the
	 * key names, the delivery scheme of the code (any without one) and the date active (any without
	 * one), with the product list line set.
	 */
	public ArrayList<StandardDeliveryLine> findLines(UniquePLPDPType key, String deliverySchemeCode, Date dateActive) throws ServerArchipelException {
		// The key is resolved here as well, so an unknown product list line gives CUS004, while a
		// distribution point without a standard delivery gives an empty list instead of an error.
		ProductListPerDistributionPoint line = InterfaceBOSProductListPerDistribPoint.findLine(pdProductListPerDistributionPoint,
				Main.getBean(InterfaceBOSProductListPerDistribPoint.class).resolveKey(key, new Date(System.currentTimeMillis())));
		if (line == null) {
			throw new ABSWebServiceException("CUS004", null, "<ProductListPerDistributionPoint>");
		}
		return findLines(line, pdStandardDelivery.getDeliveryStandardForDistributionPoint(line.getDistributionPoint().getID()), deliverySchemeCode, dateActive);
	}

	private ArrayList<StandardDeliveryLine> findLines(ProductListPerDistributionPoint line, long standardDeliveryID, String deliverySchemeCode, Date dateActive)
			throws ServerArchipelException {
		// The scheme code is looked up before the standard delivery ID is checked, so an unknown
		// code fails with ABS005 even when the distribution point has no standard delivery.
		DeliveryScheme scheme = deliverySchemeCode != null ? validateDeliveryScheme(deliverySchemeCode) : null;
		ArrayList<StandardDeliveryLine> result = new ArrayList<>();
		if (standardDeliveryID <= 0) {
			return result;
		}
		// Loads every line of the standard delivery and filters them in memory. A line matches
		// when its product list line ID is equal, when its scheme ID is equal if a scheme was
		// given, and when its date active falls on the same day if a date was given.
		for (StandardDeliveryLine sdl : pdStandardDeliveryLine.loadAll(standardDeliveryID)) {
			// Dates are compared through toLocalDate, so only the calendar day counts, not the
			// time of day.
			if (sdl.getProductListPerDistrPoint() != null && sdl.getProductListPerDistrPoint().getID() == line.getID()
					&& (scheme == null || (sdl.getDeliveryScheme() != null && sdl.getDeliveryScheme().getID() == scheme.getID()))
					&& (dateActive == null || (sdl.getDateActive() != null && sdl.getDateActive().toLocalDate().equals(dateActive.toLocalDate())))) {
				// Each matched line is given the resolved product list line, and the resolved
				// scheme with its code when a scheme was given, before it reaches the callers.
				sdl.setProductListPerDistrPoint(line);
				if (scheme != null) {
					sdl.setDeliveryScheme(scheme);
				}
				result.add(sdl);
			}
		}
		return result;
	}

	/**
	 * Copies the values the request holds; amounts per day replace the amounts of the line.
	 */
	private void fill(StandardDeliveryLine sdl, StandardDeliveryLineType type) throws ServerArchipelException {
		if (type.getSeasonCode() != null) {
			// An unknown season code fails with CPL020.
			Season season = new Season(idOf("SEASON", "SEASON_ID", type.getSeasonCode(), "CPL020", "<SeasonCode>"));
			season.setCode(type.getSeasonCode());
			sdl.setSeason(season);
		}
		if (type.getDateActive() != null) {
			sdl.setDateActive(convertFromDateTimaStampToDate(type.getDateActive()));
		}
		if (type.getDateInactive() != null) {
			sdl.setDateInactive(convertFromDateTimaStampToDate(type.getDateInactive()));
		}
		// The check runs after both dates are applied, so a request that moves only one date is
		// compared against the stored other date. Equal dates pass.
		if (sdl.getDateActive() != null && sdl.getDateInactive() != null && sdl.getDateActive().after(sdl.getDateInactive())) {
			throw new ABSWebServiceException("ABS004", null, "<DateActive>");
		}
		if (type.getLocation() != null) {
			sdl.setLocation(type.getLocation());
		}
		if (type.getRemarkForPackingInstructions() != null) {
			sdl.setRemarkForPackingInstructions(type.getRemarkForPackingInstructions());
		}
		if (type.getFixedRentQuantity() != null) {
			sdl.setFixedRentQuantity(type.getFixedRentQuantity().intValue());
		}
		if (type.getQtyFreeOfCharge() != null) {
			sdl.setQtyFreeOfCharge(type.getQtyFreeOfCharge().intValue());
		}
		if (type.getFreeQtyFrequency() != null) {
			sdl.setFreeQtyFrequency(type.getFreeQtyFrequency().intValue());
		}
		if (type.isAverageBasedStandard() != null) {
			sdl.setAverageBasedStandard(type.isAverageBasedStandard().booleanValue());
		}
		if (type.isRenewal() != null) {
			sdl.setRenewal(type.isRenewal().booleanValue());
		}
		if (type.getRenewalStartDate() != null) {
			sdl.setRenewalStartDate(convertFromDateTimaStampToDate(type.getRenewalStartDate()));
		}
		if (type.getRenewalEndDate() != null) {
			sdl.setRenewalEndDate(convertFromDateTimaStampToDate(type.getRenewalEndDate()));
		}
		// An empty amount list leaves the line's amounts as they are.
		if (!type.getStandardDeliveryAmount().isEmpty()) {
			List<AmountPerDay> amounts = new ArrayList<>();
			for (StandardDeliveryAmountType amountType : type.getStandardDeliveryAmount()) {
				int dayNumber = amountType.getDayNumber();
				// Day numbers run from 1 to 7, and each amount must be present and not negative;
				// day 8 or an amount of -1 fails with ABS005.
				if (dayNumber < 1 || dayNumber > 7 || amountType.getAmount() == null || amountType.getAmount().signum() < 0) {
					throw new ABSWebServiceException("ABS005", null, "<StandardDeliveryAmount>");
				}
				// The day is looked up by the DAYNUMBER column instead of CODE, and the amount is
				// converted with intValue.
				AmountPerDay amount = new AmountPerDay(new Day(idOf("DAY", "DAY_ID", "DAYNUMBER", dayNumber, "ABS005", "<DayNumber>")), amountType.getAmount().intValue());
				amount.setDayNumber((byte) dayNumber);
				amounts.add(amount);
			}
			sdl.setAllAmounts(amounts);
		}
	}

	private static DeliveryScheme validateDeliveryScheme(String code) throws ServerArchipelException {
		// An unknown scheme code fails with ABS005 and reports the element <DeliverySchemeCode>.
		DeliveryScheme scheme = new DeliveryScheme(idOf("DELIVERYSCHEME", "DELIVERYSCHEME_ID", code, "ABS005", "<DeliverySchemeCode>"));
		scheme.setCode(code);
		return scheme;
	}

	private static long idOf(String table, String idColumn, Object code, String errorCode, String element) throws ServerArchipelException {
		// Looks the code up in the CODE column of the table.
		return idOf(table, idColumn, "CODE", code, errorCode, element);
	}

	private static long idOf(String table, String idColumn, String codeColumn, Object code, String errorCode, String element) throws ServerArchipelException {
		try {
			return HelperService.getIDByCode(table, codeColumn, idColumn, code);
		} catch (Exception ex) {
			throw new ABSWebServiceException(errorCode, null, element, ex);
		}
	}
}
