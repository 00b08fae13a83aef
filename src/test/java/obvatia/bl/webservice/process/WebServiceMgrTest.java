/*
 * Sends requests through WebServiceCall to the server's web-service entry and reads the answer
 * header with XPath. The first two tests expect the ERROR response code with a specific error
 * code. Where the header was readable, they also expect the MessageID "T-<type>" to be echoed
 * back. The third test inserts a status, a customer, and the customer's delivery and distribution
 * points, then reloads the server cache. It then adds a packing note for that delivery point and
 * reads the stored note's business units and plant department.
 */
package obvatia.bl.webservice.process;

import static obvatia.bl.webservice.process.WebServiceCall.call;
import static obvatia.bl.webservice.process.WebServiceCall.errorCode;
import static obvatia.bl.webservice.process.WebServiceCall.responseCode;
import static obvatia.bl.webservice.process.WebServiceCall.value;
import static obvatia.dal.applicationaccess.PDSystemSettingTest.sql;
import static org.junit.jupiter.api.Assertions.assertEquals;

import java.sql.PreparedStatement;
import java.sql.ResultSet;

import org.junit.jupiter.api.Test;

import obvatia.TestServer;
import obvatia.bl.Main;
import obvatia.bl.ServerMgr;
import obvatia.bl.webservice.WebServiceResponse;
import obvatia.dal.Transaction;

/**
 * The server's entry answers a call it can't hand to a process, and a function's refusal, with an
 * error response instead of an exception, and runs a function in the session of the workstation of
 * the web-service calls.
 */
class WebServiceMgrTest {

	@Test
	void unknownFunctionAndUnreadableHeaderAreAnsweredWithABS005() throws Exception {
		WebServiceResponse unknown = call("NOSUCHFUNCTION", "Retrieve", "<DistrictRequest/>");
		assertEquals("ERROR", responseCode(unknown));
		assertEquals("ABS005", errorCode(unknown));
		// WebServiceCall builds the MessageID as "T-" plus the transaction type. An echoed
		// "T-Retrieve" therefore shows that the header was read, even though the function is
		// unknown.
		assertEquals("T-Retrieve", value(unknown.getWebServiceHeaderResponse(), "/ABSServiceResponse/MessageID"));

		// The header element is never closed, so the header is not well-formed XML. The answer is
		// still the same ABS005 error rather than an exception.
		WebServiceResponse unreadable = call("<ABSServiceHeader><Function>DISTRICT", "<DistrictRequest/>");
		assertEquals("ERROR", responseCode(unreadable));
		assertEquals("ABS005", errorCode(unreadable));
	}

	@Test
	void refusalOfAFunctionIsAnsweredAsAnError() throws Exception {
		// The product code is a single blank.
		WebServiceResponse refused = call("PRODUCT", "New", "<ProductRequest><Product><Code> </Code></Product></ProductRequest>");
		assertEquals("ERROR", responseCode(refused));
		assertEquals("ABS007", errorCode(refused));
		assertEquals("T-New", value(refused.getWebServiceHeaderResponse(), "/ABSServiceResponse/MessageID"));
	}

	@Test
	void addedPackingNoteHasTheUnitsOfTheWorkstationAndTheInvoiceBusinessUnitOfTheCustomer() throws Exception {
		// Ids from 9,200,000,000 upward stay above WebServiceCall's workstation id of
		// 9,100,000,000. One id keys the status, customer, delivery point and distribution point,
		// and it also serves as the invoice business unit and department id.
		long id = 9_200_000_000L + System.nanoTime() % 1_000_000_000L;
		// The select from DUAL inserts status code "10" of type PN only when no such status
		// exists, so repeated runs don't add a second one.
		sql("insert into STATUS (STATUS_ID, STATUSTYPE, CODE) select ?, 'PN', '10' from DUAL where not exists"
				+ " (select 1 from STATUS where STATUSTYPE = 'PN' and CODE = '10')", id);
		// The cache is reloaded after the status insert, so the call runs against a cache loaded
		// with that status already in the table.
		Main.getBean(ServerMgr.class).loadAppServerCache();
		sql("insert into CUSTOMER (CUSTOMER_ID, CUSTOMERNUMBER, DEFAULTINVOICEBUSINESSUNIT_ID) values (?, ?, ?)", id, id, id);
		sql("insert into DELIVERYPOINT (DELIVERYPOINT_ID, CUSTOMER_ID, CODE) values (?, ?, ?)", id, id, "DP" + id);
		sql("insert into DISTRIBUTIONPOINT (DISTRIBUTIONPOINT_ID, DEPARTMENT_ID, DISTRIBUTIONPOINTNUMBER, DELIVERYPOINT_ID) values (?, ?, 1, ?)", id, id, id);

		WebServiceResponse added = call("ADDPACKINGNOTE", "New",
				"<AddPackingNoteRequest><Packingnote><DeliveryPointCode>DP" + id + "</DeliveryPointCode></Packingnote></AddPackingNoteRequest>");
		// The response header is the failure message, so a failed add shows the server's error
		// answer.
		assertEquals("OK", responseCode(added), added.getWebServiceHeaderResponse());
		long ws = WebServiceCall.WORKSTATION_ID;
		// The expected value is "<ws> <ws> <id>". The process business unit and plant department
		// come from the workstation, whose rows WebServiceCall all keys with WORKSTATION_ID, and
		// the invoice business unit comes from the customer.
		assertEquals(ws + " " + ws + " " + id, TestServer.inTransaction(null, () -> {
			try (PreparedStatement stmt = Transaction.getConnection().prepareStatement(
					"select PROCESSBUSINESSUNIT_ID || ' ' || PLANTDEPARTMENT_ID || ' ' || INVOICEBUSINESSUNIT_ID from PACKINGNOTE where DELIVERYPOINT_ID = ?")) {
				stmt.setLong(1, id);
				try (ResultSet rs = stmt.executeQuery()) {
					// The delivery point id is fresh, so the first row is the note this call
					// added.
					rs.next();
					return rs.getString(1);
				}
			}
		}));
	}
}
