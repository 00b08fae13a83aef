package obvatia.bl.webservice.process;

import static obvatia.bl.webservice.process.WebServiceCall.value;
import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.List;

import org.junit.jupiter.api.Test;

import obvatia.bl.customer.DeliveryPoint;

/**
 * The answer of the EXTSERVICEDAYS web service carries the code and the description of the
 * delivery point each in its own element.
 */
class ProcessExtServiceDaysTest {

	@Test
	void theDeliveryPointDescriptionHasItsOwnElement() throws Exception {
		DeliveryPoint point = new DeliveryPoint();
		point.setCode("DP1");
		point.setDescription("Back door");

		// No service days are passed, yet the delivery point is still written in its two elements.
		String xml = ProcessExtServiceDays.convertResponseToXML(List.of(), point, 1);

		assertEquals("DP1", value(xml, "/ExtServiceDaysResponse/ExtServiceDays/DeliveryPointCode"), xml);
		assertEquals("Back door", value(xml, "/ExtServiceDaysResponse/ExtServiceDays/DeliveryPointDescription"), xml);
	}
}
