/*
 * Handles one request about a non-business day of a customer, or of one of its departments when a
 * department number is given. The header's transaction type picks the mode: add, update or
 * create-or-update, delete, or retrieve; any other type is refused with ABS006. The write modes
 * look up the single day of the request date and then create, store or remove it, while retrieve
 * collects the days of that date's year. The resulting days get the validated customer attached,
 * are turned into XML and committed; any exception rolls the transaction back, and every outcome
 * is logged and set as the message response by the inherited helper.
 */
package obvatia.bl.webservice.blweb;

import obvatia.bl.HelperService;
import obvatia.bl.customer.Customer;
import obvatia.bl.customer.Department;
import obvatia.bl.customer.NonBusinessDay;
import obvatia.bl.session.Session;
import obvatia.bl.webservice.process.ProcessNonBusinessDay;
import obvatia.dal.AbsTransactional;
import obvatia.dal.Transaction;
import obvatia.dal.customer.IPDDepartment;
import obvatia.dal.customer.IPDNonBusinessDay;
import obvatia.exceptions.ABSWebServiceException;
import obvatia.exceptions.ExceptionHandlerServer;
import obvatia.exceptions.ServerArchipelException;
import obvatia.webservice.generated.xmlbindings.absserviceheader.ABSServiceHeader;
import obvatia.webservice.generated.xmlbindings.nonbusinessdayrequest.NonBusinessDayRequest;

import java.sql.Date;
import java.util.ArrayList;
import java.util.Calendar;

import org.springframework.context.annotation.Scope;
import org.springframework.stereotype.Service;

/**
 * The web service of the non-business days of a customer or one of its departments (function
 * NONBUSINESSDAY): adds or changes the close status of a day, removes a day, or retrieves the days of
 * the year of the request date.
 */
@Service
@Scope("prototype")
public class InterfaceBOSNonBusinessDay extends InterfaceBOSGenericWebSrv {

	private IPDNonBusinessDay pdNonBusinessDay;
	private IPDDepartment pdDepartment;

	@AbsTransactional(doCommit = true)
	public String doProcess(Session session, NonBusinessDayRequest request, ABSServiceHeader header) throws ServerArchipelException {
		logger.debug(request);
		String response = "";
		String returnCode = "OK";
		String errorCode = null;
		String errorMessageDetailed = null;
		try {
			boolean add = isAddModeOnly(header);
			// Create-or-update is folded into update here, but the two still differ further down:
			// only pure update mode requires the day to exist, so create-or-update creates a
			// missing day.
			boolean update = isUpdateModeOnly(header) || isCreateOrUpdateModeOnly(header);
			boolean remove = isDeleteModeOnly(header);
			if (!add && !update && !remove && !isRetrieveModeOnly(header)) {
				throw new ABSWebServiceException("ABS006", "Transaction " + header.getTransactionType() + " not allowed!");
			}
			if (request.getDate() == null) {
				throw new ABSWebServiceException("ABS007", null, "<Date>");
			}
			// The XML calendar value becomes a java.sql.Date through its milliseconds, so any time
			// of day comes along; the customer day search below compares by local date only.
			Date date = new Date(request.getDate().toGregorianCalendar().getTimeInMillis());
			Customer customer = validateCustomer(request.getCustomerNumber(), date, false);
			// Without a department number the service works on the customer's own days; an unknown
			// number fails in findDepartment with CUS003.
			Department department = request.getDepartmentNumber() != null ? findDepartment(customer, request.getDepartmentNumber().longValue()) : null;
			Calendar calendar = Calendar.getInstance();
			calendar.setTime(date);
			// The year of the request date bounds both the customer day search and the retrieve
			// collections: a request dated the last day of a year retrieves only that year's days,
			// not the next year's.
			int year = calendar.get(Calendar.YEAR);
			ArrayList<NonBusinessDay> days = new ArrayList<>();
			if (add || update || remove) {
				// Department days come straight from the data layer by date, while customer days
				// are found by scanning the year's collection for entries without a department.
				NonBusinessDay day = department != null ? pdNonBusinessDay.getDepartmentNonBusinessDay(department, date) : findCustomerDay(customer, year, date);
				// Add refuses an existing day with ABS001; delete and pure update refuse a missing
				// one with ABS002, which also keeps day non-null for the remove below.
				if (day != null && add) {
					throw new ABSWebServiceException("ABS001", null, "<Date>");
				}
				if (day == null && (remove || isUpdateModeOnly(header))) {
					throw new ABSWebServiceException("ABS002", null, "<Date>");
				}
				if (remove) {
					pdNonBusinessDay.remove(day.getID());
				} else {
					if (day == null) {
						day = new NonBusinessDay();
						day.setCustomer(customer);
						day.setDepartment(department);
						day.setNonBusinessDay(date);
					}
					// A missing close status defaults to CLOSED, so an add without one records a
					// closed day, and an update without one overwrites the stored status with
					// CLOSED.
					day.setCloseStatus(request.getCloseStatus() != null ? ProcessNonBusinessDay.transformFromCloseStatus(request.getCloseStatus()) : NonBusinessDay.CLOSED);
					// An ID above 0 marks a stored day, so create-or-update stores a day it found
					// and creates one it did not.
					if (day.getID() > 0) {
						pdNonBusinessDay.store(day);
					} else {
						pdNonBusinessDay.create(day);
					}
				}
				// The removed day also goes into the answer, so a delete reply echoes the day that
				// was deleted.
				days.add(day);
			} else if (department != null) {
				days.addAll(pdNonBusinessDay.getDepartmentCollection(customer.getID(), department.getID(), year));
			} else {
				for (Object o : pdNonBusinessDay.getCustomerCollection(customer.getID(), year)) {
					days.add((NonBusinessDay) o);
				}
			}
			// Each day, or each day's department, gets the validated customer object set before
			// conversion, whatever the data layer loaded into it.
			for (NonBusinessDay day : days) {
				if (day.getDepartment() == null) {
					day.setCustomer(customer);
				} else {
					day.getDepartment().setCustomer(customer);
				}
			}
			response = ProcessNonBusinessDay.convertToXML(days);
			// Commit comes only after the XML is built, so a conversion error rolls back the write
			// as well.
			Transaction.commit();
		} catch (ABSWebServiceException wex) {
			// Validation failures carry their code as the message and a detail such as the element
			// name; unlike the generic branch below, they are not logged as errors.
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
			// When the service log is on and no response was built, as on every error path, an
			// empty XML answer is produced so the log holds a document; a failure here is only
			// logged.
			if (createWebServiceLog && (response == null || "".equals(response))) {
				try {
					response = ProcessNonBusinessDay.convertToXML(null);
				} catch (Exception ex) {
					ExceptionHandlerServer.handleWithLogOnly(ex, "");
				}
			}
			// Logging and response setting are guarded so a failure there cannot replace the
			// outcome; the method still returns whatever response was built.
			try {
				setWebServiceLogAndMessageResponse(header, errorCode, errorMessageDetailed, returnCode, response);
			} catch (Exception ex) {
				ExceptionHandlerServer.handleWithLogOnly(ex, "");
			}
		}
		return response;
	}

	/**
	 * Looks up the department ID by its number within the customer, using two key columns, turns
	 * any lookup failure into CUS003, and then loads the department's data into the object.
	 */
	private Department findDepartment(Customer customer, long departmentNumber) throws ServerArchipelException {
		Department department;
		try {
			department = new Department(HelperService.getIDByCode("DEPARTMENT", "DEPARTMENT_ID", 2, new String[] { "DEPARTMENTNUMBER", "CUSTOMER_ID" },
					new Long[] { departmentNumber, customer.getID() }));
		} catch (Exception ex) {
			throw new ABSWebServiceException("CUS003", null, "<DepartmentNumber>", ex);
		}
		pdDepartment.loadInfo(department);
		return department;
	}

	/**
	 * Scans the customer's days of the year in order; only customer-level entries without a
	 * department match, compared by local date so any time part is ignored, and null is returned
	 * when none matches.
	 */
	private NonBusinessDay findCustomerDay(Customer customer, int year, Date date) throws ServerArchipelException {
		for (Object o : pdNonBusinessDay.getCustomerCollection(customer.getID(), year)) {
			NonBusinessDay day = (NonBusinessDay) o;
			if (day.getDepartment() == null && day.getNonBusinessDay() != null && day.getNonBusinessDay().toLocalDate().equals(date.toLocalDate())) {
				return day;
			}
		}
		return null;
	}
}
