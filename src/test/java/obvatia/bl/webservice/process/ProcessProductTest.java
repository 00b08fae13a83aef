/*
 * Integration tests that call PRODUCT and PRODUCTGROUP through WebServiceCall with a fresh code
 * per test. Answers are read with descendant XPath, and the response text is passed as the
 * assertion message, so a failure shows the whole answer.
 */
package obvatia.bl.webservice.process;

import static obvatia.bl.webservice.process.WebServiceCall.responseCode;
import static obvatia.bl.webservice.process.WebServiceCall.value;
import static org.junit.jupiter.api.Assertions.assertEquals;

import org.junit.jupiter.api.Test;

import obvatia.bl.webservice.WebServiceResponse;

/**
 * The PRODUCT and PRODUCTGROUP web services as their processes run them: what a request adds or
 * changes is stored and answered on a later retrieve.
 */
class ProcessProductTest {

	/**
	 * P plus the clock modulo one billion.
	 */
	private static String code() {
		return "P" + (System.nanoTime() % 1_000_000_000L);
	}

	@Test
	void addedProductSizeAndFinishingMethodKeepTheirDescriptions() throws Exception {
		String code = code();
		String codes = "<SizeDefinition><Code>" + code + "</Code></SizeDefinition><FinishingMethod><Code>" + code
				+ "</Code></FinishingMethod><Product><Code>" + code + "</Code></Product>";
		WebServiceResponse added = WebServiceCall.call("PRODUCT", "New", "<ProductRequest><SizeDefinition><Code>" + code
				+ "</Code><Description>Extra large</Description></SizeDefinition><FinishingMethod><Code>" + code
				+ "</Code><Description>On hanger</Description></FinishingMethod><Product><Code>" + code
				+ "</Code><Description>White coat</Description></Product></ProductRequest>");
		assertEquals("OK", responseCode(added));

		// The // paths match at any depth, so the test does not fix how the answer nests these
		// elements.
		String retrieved = WebServiceCall.call("PRODUCT", "Retrieve", "<ProductRequest>" + codes + "</ProductRequest>").getWebServiceResponse();
		assertEquals("Extra large", value(retrieved, "//SizeDefinition/Description"), retrieved);
		assertEquals("On hanger", value(retrieved, "//FinishingMethod/Description"), retrieved);
		assertEquals("White coat", value(retrieved, "//Product/Description"), retrieved);
	}

	@Test
	void productGroupUpdatedWithActiveFalseIsInactive() throws Exception {
		String code = code();
		assertEquals("OK", responseCode(WebServiceCall.call("PRODUCTGROUP", "New", "<ProductGroupRequest><ProductGroup><Code>" + code
				+ "</Code></ProductGroup></ProductGroupRequest>")));
		assertEquals("OK", responseCode(WebServiceCall.call("PRODUCTGROUP", "Update", "<ProductGroupRequest><ProductGroup><Code>" + code
				+ "</Code><Active>false</Active></ProductGroup></ProductGroupRequest>")));

		String retrieved = WebServiceCall.call("PRODUCTGROUP", "Retrieve", "<ProductGroupRequest><ProductGroup><Code>" + code
				+ "</Code></ProductGroup></ProductGroupRequest>").getWebServiceResponse();
		assertEquals("false", value(retrieved, "//ProductGroup/Active"), retrieved);
	}

	@Test
	void productGroupUpdateKeepsTheFieldsItLeavesOut() throws Exception {
		String code = code();
		assertEquals("OK", responseCode(WebServiceCall.call("PRODUCTGROUP", "New", "<ProductGroupRequest><ProductGroup><Code>" + code
				+ "</Code><Active>false</Active><LegacyCode>L9</LegacyCode></ProductGroup></ProductGroupRequest>")));

		String updated = WebServiceCall.call("PRODUCTGROUP", "Update", "<ProductGroupRequest><ProductGroup><Code>" + code
				+ "</Code><ExcludeCorrShortages>true</ExcludeCorrShortages></ProductGroup></ProductGroupRequest>").getWebServiceResponse();
		assertEquals("false", value(updated, "//ProductGroup/Active"), updated);
		assertEquals("L9", value(updated, "//ProductGroup/LegacyCode"), updated);
		assertEquals("true", value(updated, "//ProductGroup/ExcludeCorrShortages"), updated);
	}
}
