/*
 * Integration tests that send DISTRICT requests through WebServiceCall with transaction type New,
 * Update, Delete or Retrieve. Results are read by XPath from the response and from its header.
 * Each test makes its own district code from the clock, so it reads back only what it stored
 * itself. Later retrieves show what earlier calls stored or undid.
 */
package obvatia.bl.webservice.process;

import static obvatia.bl.webservice.process.WebServiceCall.errorCode;
import static obvatia.bl.webservice.process.WebServiceCall.responseCode;
import static obvatia.bl.webservice.process.WebServiceCall.value;
import static obvatia.dal.applicationaccess.PDSystemSettingTest.plant;
import static obvatia.dal.applicationaccess.PDSystemSettingTest.sql;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import obvatia.TestServer;
import obvatia.bl.webservice.WebServiceResponse;

/**
 * The DISTRICT web service as its process runs it: request and header read from XML, the
 * transaction type choosing add, update, delete or retrieve, text outside ASCII sent as character
 * references, the error codes of a refused call and the rollback of a half-done add.
 */
class ProcessDistrictTest {

	@BeforeAll
	static void start() throws Exception {
		TestServer.start();
	}

	/**
	 * Wraps the body in a DistrictRequest element for the DISTRICT service.
	 */
	private static WebServiceResponse call(String transactionType, String body) throws Exception {
		return WebServiceCall.call("DISTRICT", transactionType, "<DistrictRequest>" + body + "</DistrictRequest>");
	}

	/**
	 * D plus the clock modulo one billion, for example D123456789, at most ten characters long.
	 */
	private static String code() {
		return "D" + (System.nanoTime() % 1_000_000_000L);
	}

	/**
	 * A refused call answers ERROR, together with the expected error code.
	 */
	private static void assertRefused(WebServiceResponse response, String expected) throws Exception {
		assertEquals("ERROR", responseCode(response));
		assertEquals(expected, errorCode(response));
	}

	/**
	 * The district is added without a Description, yet the retrieve answers the code as its
	 * description. For New, the header's MessageID is T-New.
	 */
	@Test
	void addedDistrictIsAnsweredOnRetrieveWithTheCodeAsDefaultDescription() throws Exception {
		String code = code();
		WebServiceResponse added = call("New", "<Code>" + code + "</Code>");
		assertEquals("OK", responseCode(added));
		assertEquals("T-New", value(added.getWebServiceHeaderResponse(), "/ABSServiceResponse/MessageID"));

		String retrieved = call("Retrieve", "<Code>" + code + "</Code>").getWebServiceResponse();
		assertEquals(code, value(retrieved, "/DistrictResponse/DistrictList/Code"));
		assertEquals(code, value(retrieved, "/DistrictResponse/DistrictList/Description"));
	}

	@Test
	void charactersOutsideAsciiTravelAsReferencesAndReadBack() throws Exception {
		String code = code();
		call("New", "<Code>" + code + "</Code><Description>Z\u00fcrich S\u00fcd</Description>");

		String retrieved = call("Retrieve", "<Code>" + code + "</Code>").getWebServiceResponse();
		assertTrue(retrieved.chars().allMatch(c -> c < 128), retrieved);
		assertEquals("Z\u00fcrich S\u00fcd", value(retrieved, "/DistrictResponse/DistrictList/Description"));
	}

	@Test
	void addingAStoredCodeIsRefusedAndKeepsTheDistrict() throws Exception {
		String code = code();
		call("New", "<Code>" + code + "</Code><Description>North</Description>");
		assertRefused(call("New", "<Code>" + code + "</Code><Description>South</Description>"), "ABS001");
		assertEquals("North", value(call("Retrieve", "<Code>" + code + "</Code>").getWebServiceResponse(), "/DistrictResponse/DistrictList/Description"));
	}

	@Test
	void updateAndDeleteNeedAStoredDistrict() throws Exception {
		String code = code();
		assertRefused(call("Update", "<Code>" + code + "</Code><Description>East</Description>"), "ABS002");
		assertRefused(call("Delete", "<Code>" + code + "</Code>"), "ABS002");
		assertRefused(call("Retrieve", "<Code>" + code + "</Code>"), "ABS002");
		assertRefused(call("New", "<Code> </Code>"), "ABS007");
	}

	@Test
	void updateChangesTheDescriptionAndDeleteRemovesAnUnroutedDistrict() throws Exception {
		String code = code();
		call("New", "<Code>" + code + "</Code><Description>West</Description>");
		call("Update", "<Code>" + code + "</Code><Description>Far West</Description>");
		assertEquals("Far West", value(call("Retrieve", "<Code>" + code + "</Code>").getWebServiceResponse(), "/DistrictResponse/DistrictList/Description"));

		call("Delete", "<Code>" + code + "</Code>");
		assertRefused(call("Retrieve", "<Code>" + code + "</Code>"), "ABS002");
	}

	/**
	 * The employee is stored on the test plant with an ID offset by five billion from its number.
	 * The plant code sent is SS plus the plant ID modulo 100000000, so plant 42 gives SS42, which
	 * this test takes to be that plant's code.
	 */
	@Test
	void thePlantLinkWithItsEmployeeIsStoredAndAnswered() throws Exception {
		String code = code();
		long plant = plant();
		long employeeNumber = System.nanoTime() % 1_000_000_000L;
		sql("insert into EMPLOYEE (EMPLOYEE_ID, EMPLOYEENUMBER, NAME, PLANT_ID) values (?, ?, 'Manager', ?)", employeeNumber + 5_000_000_000L,
				employeeNumber, plant);
		String plantCode = "SS" + plant % 100_000_000L;
		call("New", "<Code>" + code + "</Code><PlantDistrict><EmployeeNumber>" + employeeNumber + "</EmployeeNumber><PlantCode>" + plantCode
				+ "</PlantCode></PlantDistrict>");

		String retrieved = call("Retrieve", "<Code>" + code + "</Code>").getWebServiceResponse();
		assertEquals(String.valueOf(employeeNumber), value(retrieved, "/DistrictResponse/DistrictList/DistrictPlant/EmployeeNumber"));
		assertEquals(plantCode, value(retrieved, "/DistrictResponse/DistrictList/DistrictPlant/PlantCode"));
	}

	@Test
	void anUnknownEmployeeOfThePlantLinkUndoesTheAddedDistrict() throws Exception {
		String code = code();
		assertRefused(call("New", "<Code>" + code + "</Code><PlantDistrict><EmployeeNumber>987654321987</EmployeeNumber>"
				+ "<PlantCode>P1</PlantCode></PlantDistrict>"), "EMP001");
		assertRefused(call("Retrieve", "<Code>" + code + "</Code>"), "ABS002");
	}
}
