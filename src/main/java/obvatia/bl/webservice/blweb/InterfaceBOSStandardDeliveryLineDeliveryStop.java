/*
 * Adds, changes, removes or returns the temporary delivery stops of standard delivery lines. Each
 * request entry names its lines through InterfaceBOSStandardDeliveryLine.findLines, optionally
 * narrowed to one line ID, and the stop it describes is applied to every line found. toStop builds
 * the stop in one of three forms, chosen by which start field is present. sameStart compares that
 * stop with the stops already loaded for a line, and this comparison is how an existing stop is
 * identified. Create-or-update counts as update but still creates a stop that is absent, while
 * plain update and remove need a match. All entries share one transaction, committed only after
 * the XML answer is built.
 */
package obvatia.bl.webservice.blweb;

import obvatia.bl.Main;
import obvatia.bl.customer.StandardDeliveryLine;
import obvatia.bl.customer.TemporaryDeliveryStop;
import obvatia.bl.webservice.process.ProcessStandardDeliveryLineDeliveryStop;
import obvatia.dal.AbsTransactional;
import obvatia.dal.Transaction;
import obvatia.dal.customer.IPDTemporaryDeliveryStop;
import obvatia.exceptions.ABSWebServiceException;
import obvatia.exceptions.ExceptionHandlerServer;
import obvatia.exceptions.ServerArchipelException;
import obvatia.webservice.generated.xmlbindings.absserviceheader.ABSServiceHeader;
import obvatia.webservice.generated.xmlbindings.standarddeliverylinedeliverystoprequest.DeliveryStopType;
import obvatia.webservice.generated.xmlbindings.standarddeliverylinedeliverystoprequest.StandardDeliveryLineDeliveryStopRequest;
import obvatia.webservice.generated.xmlbindings.standarddeliverylinedeliverystoprequest.StandardDeliveryLineType;

import java.sql.Date;
import java.util.ArrayList;
import java.util.List;

import org.springframework.context.annotation.Scope;
import org.springframework.stereotype.Service;

/**
 * The web service of the temporary delivery stops of standard delivery lines (function
 * STANDARDDELIVERYLINEDELIVERYSTOP): a stop runs between two dates, between two weeks of given years,
 * or every year between two weeks (with the week of return), optionally stopping the rent too; stops
 * are added, changed (named by their start), removed or retrieved per standard delivery line.
 */
@Service
@Scope("prototype")
public class InterfaceBOSStandardDeliveryLineDeliveryStop extends InterfaceBOSGenericWebSrv {

	/**
	 * Loads, stores and removes the stops of a line by the line's ID.
	 */
	private IPDTemporaryDeliveryStop pdTemporaryDeliveryStop;

	/**
	 * Errors are not thrown to the caller: they become an error code, a detailed message and the
	 * return code ERROR, which are logged with the response that is returned.
	 */
	@AbsTransactional(doCommit = true)
	public String processStandardDeliveryLineDeliveryStop(StandardDeliveryLineDeliveryStopRequest request, ABSServiceHeader header) throws ServerArchipelException {
		logger.debug(request);
		String response = "";
		String returnCode = "OK";
		String errorCode = null;
		String errorMessageDetailed = null;
		try {
			boolean add = isAddModeOnly(header);
			// Create-or-update is folded into update here; the check on the second branch below
			// asks isUpdateModeOnly again to tell the two apart.
			boolean update = isUpdateModeOnly(header) || isCreateOrUpdateModeOnly(header);
			boolean remove = isDeleteModeOnly(header);
			boolean retrieve = isRetrieveModeOnly(header);
			if (!add && !update && !remove && !retrieve) {
				throw new ABSWebServiceException("ABS006", "Transaction " + header.getTransactionType() + " not allowed!");
			}
			InterfaceBOSStandardDeliveryLine lines = Main.getBean(InterfaceBOSStandardDeliveryLine.class);
			ArrayList<TemporaryDeliveryStop> result = new ArrayList<>();
			for (DeliveryStopType type : request.getDeliveryStop()) {
				StandardDeliveryLineType sdlType = type.getStandardDeliveryLine();
				// An entry without a standard delivery line fails with ABS007.
				if (sdlType == null) {
					throw new ABSWebServiceException("ABS007", null, "<StandardDeliveryLine>");
				}
				Date dateActive = sdlType.getDateActive() != null ? convertFromDateTimaStampToDate(sdlType.getDateActive()) : null;
				ArrayList<StandardDeliveryLine> found = lines.findLines(sdlType.getProductListPerDistributionPoint(), sdlType.getDeliverySchemeCode(), dateActive);
				// When a line ID is given, only the found line with that ID is kept; an ID outside
				// the key's matches leaves nothing, which gives ABS002.
				if (sdlType.getStandarddeliverylineID() != null) {
					found.removeIf(sdl -> sdl.getID() != sdlType.getStandarddeliverylineID().longValue());
				}
				if (found.isEmpty()) {
					throw new ABSWebServiceException("ABS002", null, "<StandardDeliveryLine>");
				}
				// An entry applies to every matching line, so an entry without a scheme or a date
				// can add the same stop to several lines.
				for (StandardDeliveryLine sdl : found) {
					List<TemporaryDeliveryStop> stops = pdTemporaryDeliveryStop.loadAll(sdl.getID());
					// Loaded stops are linked back to their line before they are returned or
					// matched.
					for (TemporaryDeliveryStop stop : stops) {
						stop.setStandardDeliveryLine(sdl);
					}
					if (retrieve) {
						result.addAll(stops);
						continue;
					}
					// The stop is built anew for each line, so each line stores its own object; a
					// malformed entry fails at its first line.
					TemporaryDeliveryStop wanted = toStop(type);
					TemporaryDeliveryStop stop = null;
					// If several loaded stops share the start, the last one wins.
					for (TemporaryDeliveryStop s : stops) {
						if (sameStart(s, wanted)) {
							stop = s;
						}
					}
					if (stop != null && add) {
						throw new ABSWebServiceException("ABS001", null, "<DeliveryStop>");
					}
					// Only plain update requires an existing stop; create-or-update goes on and
					// stores a new one.
					if (stop == null && (remove || isUpdateModeOnly(header))) {
						throw new ABSWebServiceException("ABS002", null, "<DeliveryStop>");
					}
					if (remove) {
						pdTemporaryDeliveryStop.remove(stop);
						result.add(stop);
						continue;
					}
					// Taking over the found stop's ID turns the store into a change of that stop;
					// the stored values come only from the request, not from the existing stop.
					if (stop != null) {
						wanted.setID(stop.getID());
					}
					wanted.setStandardDeliveryLine(sdl);
					pdTemporaryDeliveryStop.storeAll(sdl.getID(), List.of(wanted), false);
					result.add(wanted);
				}
			}
			response = ProcessStandardDeliveryLineDeliveryStop.convertToXML(result);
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
					response = ProcessStandardDeliveryLineDeliveryStop.convertToXML(null);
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

	/**
	 * The stop of the request: between dates when a start date is given, else between weeks of years
	 * when a start year is given, else every year between weeks.
	 */
	private TemporaryDeliveryStop toStop(DeliveryStopType type) throws ServerArchipelException {
		TemporaryDeliveryStop stop = new TemporaryDeliveryStop();
		// A missing stop-rent flag counts as false.
		boolean stopRent = type.isStopRent() != null && type.isStopRent().booleanValue();
		if (type.getStartDate() != null) {
			stop.setStartDate(convertFromDateTimaStampToDate(type.getStartDate()));
			// Without an end date the stop covers only its start day. An end before the start
			// fails with ABS004; equal dates pass.
			stop.setEndDate(type.getEndDate() != null ? convertFromDateTimaStampToDate(type.getEndDate()) : stop.getStartDate());
			if (stop.getEndDate().before(stop.getStartDate())) {
				throw new ABSWebServiceException("ABS004", null, "<EndDate>");
			}
			stop.setTempStopRentForDate(stopRent);
		} else if (type.getStartYear() != null) {
			// All of start week, end week and end year are needed; whichever is missing, the error
			// names <StartWeek>.
			if (type.getStartWeek() == null || type.getEndWeek() == null || type.getEndYear() == null) {
				throw new ABSWebServiceException("ABS007", null, "<StartWeek>");
			}
			stop.setTemporaryStopStartYear(type.getStartYear().intValue());
			stop.setTemporaryStopStartYearWeek(validateWeek(type.getStartWeek().intValue(), "<StartWeek>"));
			stop.setTemporaryStopEndYear(type.getEndYear().intValue());
			stop.setTemporaryStopEndYearWeek(validateWeek(type.getEndWeek().intValue(), "<EndWeek>"));
			// Year and week are combined as year*100+week so that they compare in order; a start
			// of year Y week 50 gives Y*100+50, and an end of year Y+1 week 2 gives Y*100+102,
			// which passes.
			if (stop.getTemporaryStopEndYear() * 100 + stop.getTemporaryStopEndYearWeek() < stop.getTemporaryStopStartYear() * 100 + stop.getTemporaryStopStartYearWeek()) {
				throw new ABSWebServiceException("ABS004", null, "<EndWeek>");
			}
			stop.setTempRentStopYearWeek(stopRent);
		} else if (type.getYearlyStartWeek() != null) {
			if (type.getYearlyStopWeek() == null) {
				throw new ABSWebServiceException("ABS007", null, "<YearlyStopWeek>");
			}
			stop.setTemporaryStopStartWeek(validateWeek(type.getYearlyStartWeek().intValue(), "<YearlyStartWeek>"));
			// The yearly start and stop weeks are not compared with each other, so start 50 with
			// stop 2 is accepted.
			stop.setTemporaryStopEndWeek(validateWeek(type.getYearlyStopWeek().intValue(), "<YearlyStopWeek>"));
			if (type.getReturnWeek() != null) {
				stop.setYearlyStopReturnWeek(validateWeek(type.getReturnWeek().intValue(), "<ReturnWeek>"));
			}
			stop.setTempRentStopWeek(stopRent);
		} else {
			// An entry with none of the three start fields fails with ABS007.
			throw new ABSWebServiceException("ABS007", null, "<StartDate>");
		}
		return stop;
	}

	private static int validateWeek(int week, String element) throws ServerArchipelException {
		// Weeks run from 1 to 53; anything else fails with ABS005 naming the given element.
		if (week < 1 || week > 53) {
			throw new ABSWebServiceException("ABS005", null, element);
		}
		return week;
	}

	private static boolean sameStart(TemporaryDeliveryStop a, TemporaryDeliveryStop b) {
		// The form of b decides the test: a dated b matches only dated stops that start on the
		// same day.
		if (b.getStartDate() != null) {
			return a.getStartDate() != null && a.getStartDate().toLocalDate().equals(b.getStartDate().toLocalDate());
		}
		// A year-week b matches only undated stops with the same start year and start week.
		if (b.getTemporaryStopStartYear() > 0) {
			return a.getStartDate() == null && a.getTemporaryStopStartYear() == b.getTemporaryStopStartYear()
					&& a.getTemporaryStopStartYearWeek() == b.getTemporaryStopStartYearWeek();
		}
		// Otherwise b is yearly and matches an undated stop that has no year-week start and the
		// same yearly start week.
		return a.getStartDate() == null && a.getTemporaryStopStartYearWeek() <= 0 && a.getTemporaryStopStartWeek() == b.getTemporaryStopStartWeek();
	}
}
