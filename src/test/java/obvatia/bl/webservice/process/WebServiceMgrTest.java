package obvatia.bl.webservice.process;

import static obvatia.bl.webservice.process.WebServiceCall.call;
import static obvatia.bl.webservice.process.WebServiceCall.errorCode;
import static obvatia.bl.webservice.process.WebServiceCall.responseCode;
import static obvatia.bl.webservice.process.WebServiceCall.value;
import static org.junit.jupiter.api.Assertions.assertEquals;

import org.junit.jupiter.api.Test;

import obvatia.bl.webservice.WebServiceResponse;

/**
 * The server's entry answers a call it can't hand to a process with the error response of a bad
 * request instead of an exception.
 */
class WebServiceMgrTest {

	@Test
	void unknownFunctionAndUnreadableHeaderAreAnsweredWithABS005() throws Exception {
		WebServiceResponse unknown = call("NOSUCHFUNCTION", "Retrieve", "<DistrictRequest/>");
		assertEquals("ERROR", responseCode(unknown));
		assertEquals("ABS005", errorCode(unknown));
		assertEquals("T-Retrieve", value(unknown.getWebServiceHeaderResponse(), "/ABSServiceResponse/MessageID"));

		WebServiceResponse unreadable = call("<ABSServiceHeader><Function>DISTRICT", "<DistrictRequest/>");
		assertEquals("ERROR", responseCode(unreadable));
		assertEquals("ABS005", errorCode(unreadable));
	}
}
