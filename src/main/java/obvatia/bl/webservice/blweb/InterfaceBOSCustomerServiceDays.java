/*
 * Builds the service-day calendar of one customer for one year. After the transaction type, year,
 * customer and optional department are checked, calculateVisitScheme returns a map from week key
 * to seven day flags. Each closed day of the customer in the surrounding months is then written
 * into that map. Closed days in the ISO weeks that straddle the start and end of the year go under
 * keys 0 and 54, and the changed map becomes the XML response.
 */
package obvatia.bl.webservice.blweb;

import obvatia.bl.HelperService;
import obvatia.bl.customer.Customer;
import obvatia.bl.customer.DeliverySchemeProcedures;
import obvatia.bl.webservice.process.ProcessCustomerServiceDays;
import obvatia.dal.AbsTransactional;
import obvatia.dal.Transaction;
import obvatia.dal.customer.IPDNonBusinessDay;
import obvatia.exceptions.ABSWebServiceException;
import obvatia.exceptions.ExceptionHandlerServer;
import obvatia.exceptions.ServerArchipelException;
import obvatia.util.ABSDateUtils;
import obvatia.webservice.generated.xmlbindings.absserviceheader.ABSServiceHeader;
import obvatia.webservice.generated.xmlbindings.customerservicedaysrequest.CustomerServiceDaysRequest;

import java.sql.Date;
import java.time.LocalDate;
import java.time.temporal.IsoFields;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.springframework.context.annotation.Scope;
import org.springframework.stereotype.Service;

/**
 * The web service of the service days of a customer (function CUSTOMERSERVICEDAYS, retrieve only): the
 * calendar of the year of the request with, per day, whether the customer (or its department) is
 * visited by its delivery schemes and whether it is closed on that day.
 */
@Service
@Scope("prototype")
public class InterfaceBOSCustomerServiceDays extends InterfaceBOSGenericWebSrv {

	/** Flag of a day of the visit scheme that is not delivered and on which the customer is closed. */
	private static final int NON_DELIVERY_DAY_AND_NON_BUSINESS_DAY = 3;
	/** Flag of a delivery day on which the customer is closed. */
	private static final int DELIVERY_DAY_AND_NON_BUSINESS_DAY = 2;

	private DeliverySchemeProcedures deliverySchemeProcedures;
	private IPDNonBusinessDay pdNonBusinessDay;

	@AbsTransactional(doCommit = true)
	public String processCustomerServiceDays(CustomerServiceDaysRequest request, ABSServiceHeader header) throws ServerArchipelException {
		logger.debug(request);
		String response = "";
		String returnCode = "OK";
		String errorCode = null;
		String errorMessageDetailed = null;
		try {
			if (!isRetrieveModeOnly(header)) {
				throw new ABSWebServiceException("ABS006", "Transaction " + header.getTransactionType() + " not allowed!");
			}
			int year = request.getYear() != null ? request.getYear().intValue() : LocalDate.now().getYear();
			// Without a year the current one is used; a year outside 1900 to 9999 is refused with
			// ABS005.
			if (year < 1900 || year > 9999) {
				throw new ABSWebServiceException("ABS005", null, "<Year>");
			}
			Customer customer = validateCustomer(request.getCustomerNumber(), new Date(System.currentTimeMillis()), false);
			// Stays -1 when the request has no department number.
			long departmentID = -1;
			if (request.getDepartmentNumber() != null) {
				try {
					// The department is looked up by its number together with the customer ID, so
					// a department of another customer is not found. Any lookup failure becomes
					// CUS003.
					departmentID = HelperService.getIDByCode("DEPARTMENT", "DEPARTMENT_ID", 2, new String[] { "DEPARTMENTNUMBER", "CUSTOMER_ID" },
							new Long[] { request.getDepartmentNumber().longValue(), customer.getID() });
				} catch (Exception ex) {
					throw new ABSWebServiceException("CUS003", null, "<DepartmentNumber>", ex);
				}
			}
			Map<Integer, List<Integer>> visits = deliverySchemeProcedures.calculateVisitScheme(customer.getID(), departmentID, year, null,
					session.getCurrentLanguage().getID());
			// December of the previous year through January of the next covers every day of the
			// ISO weeks that overlap the year.
			LocalDate from = LocalDate.of(year - 1, 12, 1);
			LocalDate to = LocalDate.of(year + 1, 1, 31);
			for (Date closed : pdNonBusinessDay.getAllClosedDaysForCustomer(customer.getID(), Date.valueOf(from), Date.valueOf(to))) {
				LocalDate day = closed.toLocalDate();
				int weekYear = day.get(IsoFields.WEEK_BASED_YEAR);
				// The key is the ISO week number for a day in the requested week-based year, 0 for
				// a day of the previous one and 54 for a day of the next. For example, a 31
				// December in ISO week 1 of the next year gets key 54.
				int week = weekYear == year ? day.get(IsoFields.WEEK_OF_WEEK_BASED_YEAR) : weekYear < year ? 0 : 54;
				// From the previous week-based year, only days whose week number equals
				// ABSDateUtils.getWeeksInYear(year - 1) are kept; earlier December days are
				// skipped.
				if (week == 0 && day.get(IsoFields.WEEK_OF_WEEK_BASED_YEAR) != ABSDateUtils.getWeeksInYear(year - 1)) {
					continue;
				}
				// From the next week-based year, only days of its ISO week 1 are kept.
				if (week == 54 && day.get(IsoFields.WEEK_OF_WEEK_BASED_YEAR) != 1) {
					continue;
				}
				List<Integer> flags = visits.get(week);
				// Closed days in weeks that the map lacks are ignored.
				if (flags != null) {
					// The ISO day of week gives Monday index 0 through Sunday index 6.
					int index = day.getDayOfWeek().getValue() - 1;
					// A flag of 1 is taken as a delivery day and becomes 2; any other flag becomes
					// 3. The list inside the map is changed in place, so the XML conversion sees
					// it.
					flags.set(index, flags.get(index) == 1 ? DELIVERY_DAY_AND_NON_BUSINESS_DAY : NON_DELIVERY_DAY_AND_NON_BUSINESS_DAY);
				}
			}
			response = ProcessCustomerServiceDays.convertResponseToXML(visits, year, new HashMap<>());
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
			try {
				setWebServiceLogAndMessageResponse(header, errorCode, errorMessageDetailed, returnCode, response);
			} catch (Exception ex) {
				ExceptionHandlerServer.handleWithLogOnly(ex, "");
			}
		}
		return response;
	}
}
