/*
 * Seeds a Customer dialog when none exists, a characteristic of length 10 with 2 decimals, and a
 * pending ERP flex-field row for one customer number carrying 10,000,000. Reading that customer's
 * ERP flex fields gives one field holding the value with no error message.
 */
package obvatia.dal.erp;

import static obvatia.dal.applicationaccess.PDSystemSettingTest.execute;
import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.List;

import org.junit.jupiter.api.Test;

import obvatia.TestServer;
import obvatia.bl.Main;
import obvatia.bl.applicationaccess.DialogFlexFields;

/**
 * Pending customer flex fields from the ERP: a whole number value within the characteristic's
 * length is taken as it is.
 */
class PDErpIDialogFlexFieldsTest {

	@Test
	void aWholeNumberOfEightDigitsIsTaken() throws Exception {
		TestServer.start();
		long id = System.nanoTime() % 1_000_000_000_000L;
		String code = "C" + id % 1_000_000_000L;
		TestServer.inTransaction(null, () -> {
			// The insert-select from DUAL adds the Customer dialog only when no row has that code,
			// so repeated runs keep one.
			execute("insert into DIALOGS (DIALOG_ID, CODE) select ?, 'Customer' from DUAL where not exists (select 1 from DIALOGS where CODE = 'Customer')", id);
			execute("insert into CHARACTERISTIC (CHARACTERISTIC_ID, CODE, DATATYPE, LENGTH, DECIMALS) values (?, ?, 1, 10, 2)", id, code);
			// The value has 8 whole digits, and with the 2 decimals that makes 10, the
			// characteristic's length.
			execute("insert into ERP_I_DIALOGFLEXFIELDS (TRANSFER_ID, TRANSFER_STATUS, DIALOGCODE, CHARACTERISTICCODE, NUMBERVALUE, ENTITY_NUMBER1, PREDEFINEDVALUE)"
					+ " values (?, 0, 'Customer', ?, 10000000, ?, 'N')", id, code, id);
			return null;
		});

		List<DialogFlexFields> fields = TestServer.inTransaction(null, () -> Main.getBean(IPDErpIDialogFlexFields.class).getErpFlexFieldsForCustomer(id));
		assertEquals(1, fields.size());
		// "1.0E7" is how Double.toString writes 10,000,000, since it uses exponent notation from
		// 10^7 up; "null" is the absent error message.
		assertEquals("1.0E7 null", fields.get(0).getFlexObject().getValue() + " " + fields.get(0).getErrMessage());
	}
}
