package obvatia.bl.webservice.blweb;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

import java.io.StringReader;

import javax.xml.bind.JAXB;

import org.junit.jupiter.api.Test;

import obvatia.bl.garment.Characteristic;
import obvatia.exceptions.ABSWebServiceException;
import obvatia.webservice.generated.xmlbindings.createorupdateflexfieldrequest.CreateOrUpdateFlexFieldRequest;

/**
 * The digit counts of the bounds and the default of a numeric flex field.
 */
class InterfaceBOSCreateOrUpdateFlexFieldTest {

	@Test
	void wholeBoundsAndDefaultFitNoDecimalsAndAFractionDoesNot() throws Exception {
		Characteristic characteristic = new Characteristic();
		characteristic.setLength(3);
		characteristic.setDecimals(0);
		InterfaceBOSCreateOrUpdateFlexField flexField = new InterfaceBOSCreateOrUpdateFlexField();

		flexField.checkIfMinOrMaxNumberValueMatches(0, characteristic);
		flexField.checkIfMinOrMaxNumberValueMatches(100, characteristic);
		assertEquals("FLX015", assertThrows(ABSWebServiceException.class, () -> flexField.checkIfMinOrMaxNumberValueMatches(2.5, characteristic)).getMessage());

		characteristic.setMinValue(0.0);
		characteristic.setMaxValue(100.0);
		flexField.checkIfNumberValueMatches(JAXB.unmarshal(new StringReader("<CreateOrUpdateFlexFieldRequest><FlexField><DefaultNumberValue>5"
				+ "</DefaultNumberValue></FlexField></CreateOrUpdateFlexFieldRequest>"), CreateOrUpdateFlexFieldRequest.class).getFlexField().get(0), characteristic);
	}

	@Test
	void aDefaultWithoutMinOrMaxOrNoDefaultAtAllIsAccepted() throws Exception {
		Characteristic characteristic = new Characteristic();
		characteristic.setLength(3);
		characteristic.setDecimals(0);
		InterfaceBOSCreateOrUpdateFlexField flexField = new InterfaceBOSCreateOrUpdateFlexField();

		flexField.checkIfNumberValueMatches(field("<DefaultNumberValue>5</DefaultNumberValue>"), characteristic);
		flexField.checkIfNumberValueMatches(field("<DataType>1</DataType>"), characteristic);
		assertEquals("FLX005", assertThrows(ABSWebServiceException.class, () -> flexField.checkIfNumberValueMatches(field("<DefaultNumberValue>1234</DefaultNumberValue>"),
				characteristic)).getMessage());
	}

	private static CreateOrUpdateFlexFieldRequest.FlexField field(String elements) {
		return JAXB.unmarshal(new StringReader("<CreateOrUpdateFlexFieldRequest><FlexField>" + elements + "</FlexField></CreateOrUpdateFlexFieldRequest>"),
				CreateOrUpdateFlexFieldRequest.class).getFlexField().get(0);
	}
}
