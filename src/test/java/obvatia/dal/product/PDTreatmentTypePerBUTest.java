/*
 * Checks that IPDTreatmentTypePerBU.getCollection filters a business unit's rows by the user name
 * of the user set on the row itself. The treatment type and the row point to two different users,
 * named T plus ID and R plus ID. So the R name only matches if the filter goes by the row's user.
 */
package obvatia.dal.product;

import static obvatia.dal.applicationaccess.PDSystemSettingTest.execute;
import static obvatia.dal.applicationaccess.PDSystemSettingTest.id;
import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.List;

import org.junit.jupiter.api.Test;

import obvatia.TestServer;
import obvatia.bl.Main;
import obvatia.bl.product.TreatmentTypePerBU;
import obvatia.util.SelectionCriteria;

/** Treatment types of a business unit: filtered by the user who last changed the unit's row. */
class PDTreatmentTypePerBUTest {

	@Test
	void rowsAreFilteredByTheUserWhoChangedThem() throws Exception {
		long typeUser = id(), rowUser = id(), type = id(), row = id(), businessUnit = id();
		// Runs under the dummy session from PDCatalogueTypeTest.session(), which also starts the
		// server.
		List<TreatmentTypePerBU> rows = TestServer.inTransaction(PDCatalogueTypeTest.session(), () -> {
			// One statement inserts both users as a two-row values list.
			execute("insert into SYSTEMUSER (SYSTEMUSER_ID, USERNAME) values (?, ?), (?, ?)", typeUser, "T" + typeUser, rowUser, "R" + rowUser);
			execute("insert into TREATMENTTYPE (TREATMENTTYPE_ID, CODE, SYSTEMUSER_ID) values (?, ?, ?)", type, "T" + type, typeUser);
			execute("insert into TREATMENTTYPEPERBU (TREATMENTTYPEPERBU_ID, BUSINESSUNIT_ID, TREATMENTTYPE_ID, SYSTEMUSER_ID) values (?, ?, ?, ?)",
					row, businessUnit, type, rowUser);
			SelectionCriteria sc = new SelectionCriteria();
			sc.addCondition("businessunit_id", 1, businessUnit, 9);
			sc.addCondition("userName", 1, "R" + rowUser, 9);
			return Main.getBean(IPDTreatmentTypePerBU.class).getCollection(sc);
		});
		assertEquals(1, rows.size());
		assertEquals(row, rows.get(0).getID());
	}
}
