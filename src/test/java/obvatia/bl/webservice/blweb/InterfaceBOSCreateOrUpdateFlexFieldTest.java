/*
 * Tests the flex field web service handler. Two tests build the handler with new and check numeric
 * bounds and defaults against a characteristic of length 3 with no decimals, without any database.
 * The third starts the server, inserts characteristics of data types 2 and 3, and calls
 * storeCharacteristic on the handler bean with requests that leave out the data type. A refused
 * check throws ABSWebServiceException, whose message is the error code that is compared.
 */
package obvatia.bl.webservice.blweb;

import static obvatia.dal.applicationaccess.PDSystemSettingTest.execute;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.StringReader;

import javax.xml.bind.JAXB;

import org.junit.jupiter.api.Test;

import obvatia.TestServer;
import obvatia.bl.Main;
import obvatia.bl.garment.Characteristic;
import obvatia.dal.garment.IPDCharacteristic;
import obvatia.exceptions.ABSWebServiceException;
import obvatia.webservice.generated.xmlbindings.createorupdateflexfieldrequest.CreateOrUpdateFlexFieldRequest;

/**
 * The digit counts of the bounds and the default of a numeric flex field, and an update that
 * leaves out the data type, which keeps the stored one.
 */
class InterfaceBOSCreateOrUpdateFlexFieldTest {

	@Test
	void wholeBoundsAndDefaultFitNoDecimalsAndAFractionDoesNot() throws Exception {
		Characteristic characteristic = new Characteristic();
		// With length 3 and 0 decimals, 0 and 100 pass, and 2.5 fails with FLX015 because of its
		// fraction.
		characteristic.setLength(3);
		characteristic.setDecimals(0);
		InterfaceBOSCreateOrUpdateFlexField flexField = new InterfaceBOSCreateOrUpdateFlexField();

		flexField.checkIfMinOrMaxNumberValueMatches(0, characteristic);
		flexField.checkIfMinOrMaxNumberValueMatches(100, characteristic);
		assertEquals("FLX015", assertThrows(ABSWebServiceException.class, () -> flexField.checkIfMinOrMaxNumberValueMatches(2.5, characteristic)).getMessage());

		// With bounds 0 and 100 set, a default of 5 lies inside them and passes.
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

		// A default of 5 passes without bounds, and a request with no default passes too. 1234 has
		// four digits against length 3, which gives FLX005.
		flexField.checkIfNumberValueMatches(field("<DefaultNumberValue>5</DefaultNumberValue>"), characteristic);
		flexField.checkIfNumberValueMatches(field("<DataType>1</DataType>"), characteristic);
		assertEquals("FLX005", assertThrows(ABSWebServiceException.class, () -> flexField.checkIfNumberValueMatches(field("<DefaultNumberValue>1234</DefaultNumberValue>"),
				characteristic)).getMessage());
	}

	@Test
	void anUpdateWithoutDataTypeChecksAndSetsByTheStoredType() throws Exception {
		TestServer.start();
		// The key comes from nanoTime modulo 10^12. id + 1 is the second row, and the 'S' and 'D'
		// prefixes keep the two codes distinct.
		long id = System.nanoTime() % 1_000_000_000_000L;
		TestServer.inTransaction(null, () -> {
			// Row id has data type 2 and length 10, and row id + 1 has data type 3. Both start
			// with DEFDATEVALUE 'N'.
			execute("insert into CHARACTERISTIC (CHARACTERISTIC_ID, CODE, DATATYPE, LENGTH, DECIMALS, DEFDATEVALUE) values (?, ?, 2, 10, 0, 'N')", id, "S" + id);
			execute("insert into CHARACTERISTIC (CHARACTERISTIC_ID, CODE, DATATYPE, LENGTH, DECIMALS, DEFDATEVALUE) values (?, ?, 3, 0, 0, 'N')", id + 1, "D" + id);
			return null;
		});
		IPDCharacteristic pd = Main.getBean(IPDCharacteristic.class);
		InterfaceBOSCreateOrUpdateFlexField flexField = Main.getBean(InterfaceBOSCreateOrUpdateFlexField.class);

		// The text row is loaded first, so a length of 300 is refused with FLX003 even though the
		// request names no data type.
		assertEquals("FLX003", assertThrows(ABSWebServiceException.class, () -> TestServer.inTransaction(null, () -> {
			Characteristic text = new Characteristic(id);
			pd.load(text);
			flexField.storeCharacteristic(text, field("<Code>S" + id + "</Code><Length>300</Length>"), null);
			return null;
		})).getMessage());

		// After the store, a fresh Characteristic is loaded in the same transaction.
		// isDefDateValue must then be true, where the row started at 'N'.
		Characteristic date = TestServer.inTransaction(null, () -> {
			Characteristic loaded = new Characteristic(id + 1);
			pd.load(loaded);
			flexField.storeCharacteristic(loaded, field("<Code>D" + id + "</Code><DefaultDateValue>Y</DefaultDateValue>"), null);
			Characteristic stored = new Characteristic(id + 1);
			pd.load(stored);
			return stored;
		});
		assertTrue(date.isDefDateValue());
	}

	/**
	 * Wraps the given elements in one request, parses it with JAXB and returns its first and only
	 * FlexField.
	 */
	private static CreateOrUpdateFlexFieldRequest.FlexField field(String elements) {
		return JAXB.unmarshal(new StringReader("<CreateOrUpdateFlexFieldRequest><FlexField>" + elements + "</FlexField></CreateOrUpdateFlexFieldRequest>"),
				CreateOrUpdateFlexFieldRequest.class).getFlexField().get(0);
	}
}
