/*
 * Tests the EMPLOYEE service through requests that always carry the plant code and an employee
 * number. Each employee test takes its number from the clock. It adds employees with New and reads
 * single elements back through Retrieve and XPath. One test checks the error codes for a bad date
 * order, an unknown function and a duplicate number. Another covers CreateOrUpdate and Delete. Two
 * more cover the EMPLOYEEFUNCTIONLIST service and convertToXML on its own. start runs once before
 * all tests, starting the server and storing the 'Driver' function whose code every New uses.
 */
package obvatia.bl.webservice.process;

import static obvatia.bl.webservice.process.WebServiceCall.errorCode;
import static obvatia.bl.webservice.process.WebServiceCall.responseCode;
import static obvatia.bl.webservice.process.WebServiceCall.value;
import static obvatia.dal.applicationaccess.PDSystemSettingTest.NEXT;
import static obvatia.dal.applicationaccess.PDSystemSettingTest.plant;
import static obvatia.dal.applicationaccess.PDSystemSettingTest.sql;
import static org.junit.jupiter.api.Assertions.assertEquals;

import java.time.LocalDate;
import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import obvatia.TestServer;
import obvatia.bl.plant.Employee;
import obvatia.bl.plant.EmployeeFunction;
import obvatia.bl.plant.Plant;
import obvatia.bl.webservice.WebServiceResponse;
import obvatia.util.ABSDateUtils;

/**
 * The EMPLOYEE web service: an added employee with its defaults (search name from the name, open
 * end date), the date order and unknown codes refused, create-or-update of a known number and a
 * removal that ends the employee today; the list of employee functions.
 */
class ProcessEmployeeTest {

	/**
	 * plantCode and function are set once in start and read by every test. Both come from the
	 * plant key.
	 */
	private static String plantCode;

	private static String function;

	@BeforeAll
	static void start() throws Exception {
		TestServer.start();
		long plant = plant();
		// For example, plant 1234567890 gives SS34567890 and function code F34567890.
		plantCode = "SS" + plant % 100_000_000L;
		function = "F" + plant % 100_000_000L;
		sql("insert into EMPLOYEEFUNCTION (EMPLOYEEFUNCTION_ID, CODE, DESCRIPTION) values (?, ?, 'Driver')", plant, function);
	}

	/**
	 * The employee number comes from nanoTime modulo one billion.
	 */
	private static long number() {
		return System.nanoTime() % 1_000_000_000L;
	}

	/**
	 * The plant code and employee number are placed before the given body, so callers pass only
	 * the remaining elements.
	 */
	private static WebServiceResponse call(String transactionType, long number, String body) throws Exception {
		return WebServiceCall.call("EMPLOYEE", transactionType, "<EmployeeRequest><PlantCode>" + plantCode + "</PlantCode><EmployeeNumber>" + number
				+ "</EmployeeNumber>" + body + "</EmployeeRequest>");
	}

	/**
	 * Retrieves the employee and reads one element under /EmployeeResponse/EmployeeList, for
	 * example 'Name'.
	 */
	private static String retrieved(long number, String element) throws Exception {
		return value(call("Retrieve", number, "").getWebServiceResponse(), "/EmployeeResponse/EmployeeList/" + element);
	}

	@Test
	void addedEmployeeTakesItsSearchNameFromTheNameAndStaysActive() throws Exception {
		long number = number();
		call("New", number, "<Name>John Smith Jr</Name><DateActive>2026-03-01</DateActive><WorkSpot>Any</WorkSpot><EmployeeFunctionCode>"
				+ function + "</EmployeeFunctionCode>");

		assertEquals("John Smith Jr", retrieved(number, "Name"));
		// Here the search name is the name upper-cased without its last word: 'John Smith Jr'
		// gives 'JOHN SMITH'.
		assertEquals("JOHN SMITH", retrieved(number, "SearchName"));
		// substring(0, 10) keeps only the date part of the returned value.
		assertEquals("2026-03-01", retrieved(number, "DateActive").substring(0, 10));
		assertEquals("All Plants", retrieved(number, "WorkSpot"));
		assertEquals(function, retrieved(number, "EmployeeFunctionCode"));
		// With no DateInactive given, the employee stays active up to
		// ABSDateUtils.getABSMaxDate().
		assertEquals(ABSDateUtils.getABSMaxDate().toString(), retrieved(number, "DateInactive").substring(0, 10));
	}

	@Test
	void anEndBeforeTheStartAStoredNumberAndUnknownCodesAreRefused() throws Exception {
		long number = number();
		String function = "<EmployeeFunctionCode>" + ProcessEmployeeTest.function + "</EmployeeFunctionCode>";
		// An end date before the start date gives ABS004, and the refused New stores nothing, so
		// the following Retrieve gives EMP001. An unknown function code then gives ABS005.
		assertEquals("ABS004", errorCode(call("New", number, "<Name>A</Name><DateActive>2026-03-02</DateActive><DateInactive>2026-03-01</DateInactive>" + function)));
		assertEquals("EMP001", errorCode(call("Retrieve", number, "")));
		assertEquals("ABS005", errorCode(call("New", number, "<Name>A</Name><EmployeeFunctionCode>NONE</EmployeeFunctionCode>")));

		call("New", number, "<Name>A</Name>" + function);
		// A second New for a stored number gives ABS001 and keeps the first name, 'A'.
		assertEquals("ABS001", errorCode(call("New", number, "<Name>B</Name>" + function)));
		assertEquals("A", retrieved(number, "Name"));
	}

	@Test
	void createOrUpdateChangesAKnownEmployeeAndDeleteEndsItToday() throws Exception {
		long number = number();
		call("New", number, "<Name>Ann</Name><WorkSpot>Own Plant</WorkSpot><EmployeeFunctionCode>" + function + "</EmployeeFunctionCode>");
		// CreateOrUpdate on a known number answers OK, changes the name, and keeps the work spot
		// given at creation because the update leaves it out.
		assertEquals("OK", responseCode(call("CreateOrUpdate", number, "<Name>Ann Lee</Name>")));
		assertEquals("Ann Lee", retrieved(number, "Name"));
		assertEquals("Own Plant", retrieved(number, "WorkSpot"));

		call("Delete", number, "");
		// Delete sets DateInactive to the current date, compared through LocalDate.now() of the
		// test machine.
		assertEquals(LocalDate.now().toString(), retrieved(number, "DateInactive").substring(0, 10));
	}

	@Test
	void theFunctionListWithOnlyActiveFalseHoldsActiveAndInactiveFunctions() throws Exception {
		// addAndGet(2) gives id, and id - 1 is the second key. Both codes are built from id.
		long id = NEXT.addAndGet(2);
		sql("insert into EMPLOYEEFUNCTION (EMPLOYEEFUNCTION_ID, CODE, DESCRIPTION, ACTIVE) values (?, ?, 'On', 'Y')", id, "FA" + id);
		sql("insert into EMPLOYEEFUNCTION (EMPLOYEEFUNCTION_ID, CODE, DESCRIPTION, ACTIVE) values (?, ?, 'Off', 'N')", id - 1, "FI" + id);

		// With OnlyActive set to false, both the 'Y' and the 'N' function must be listed, each
		// found by its code.
		String xml = WebServiceCall.call("EMPLOYEEFUNCTIONLIST", "Retrieve", "<EmployeeFunctionListRequest><OnlyActive>false</OnlyActive>"
				+ "</EmployeeFunctionListRequest>").getWebServiceResponse();
		assertEquals("On", value(xml, "//EmployeeFunction[Code='FA" + id + "']/Description"), xml);
		assertEquals("Off", value(xml, "//EmployeeFunction[Code='FI" + id + "']/Description"), xml);
	}

	@Test
	void aListOfEmployeesGivesOneEntryEachAndAnEmptyListNone() throws Exception {
		ArrayList<Employee> employees = new ArrayList<>();
		for (String name : List.of("Ann", "Bob")) {
			Employee employee = new Employee();
			employee.setName(name);
			// Each employee gets an empty Plant and EmployeeFunction, so convertToXML has both
			// objects to read from.
			employee.setPlant(new Plant());
			employee.setEmployeeFunction(new EmployeeFunction());
			employees.add(employee);
		}

		String xml = ProcessEmployee.convertToXML(employees);
		assertEquals("Ann Bob", value(xml, "/EmployeeResponse/EmployeeList[1]/Name") + " " + value(xml, "/EmployeeResponse/EmployeeList[2]/Name"), xml);
		// An empty list gives no EmployeeList element, checked with the XPath count() function.
		assertEquals("0", value(ProcessEmployee.convertToXML(new ArrayList<>()), "count(/EmployeeResponse/EmployeeList)"));
	}
}
