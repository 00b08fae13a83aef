/*
 * Checks that IPDCatalogueType.getCollection finds a catalogue type by its code. The transaction
 * runs under a dummy session with a current language set, and the type is stored with a system
 * user row it refers to. PDCatalogueTypeTest.session() is shared, and PDTreatmentTypePerBUTest
 * also uses it.
 */
package obvatia.dal.product;

import static obvatia.dal.applicationaccess.PDSystemSettingTest.execute;
import static obvatia.dal.applicationaccess.PDSystemSettingTest.id;
import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.List;

import org.junit.jupiter.api.Test;

import obvatia.TestServer;
import obvatia.bl.Main;
import obvatia.bl.customer.Language;
import obvatia.bl.product.CatalogueType;
import obvatia.bl.session.ServerSessionMgr;
import obvatia.bl.session.Session;
import obvatia.util.SelectionCriteria;

/** Catalogue types: listed by their code. */
class PDCatalogueTypeTest {

	/**
	 * Starts the test server and returns a dummy session from ServerSessionMgr with language 1 set
	 * as current; callers hand the session to TestServer.inTransaction.
	 */
	static Session session() throws Exception {
		TestServer.start();
		Session session = Main.getBean(ServerSessionMgr.class).createDummySession(null);
		session.updateCurrentLanguage(new Language(1));
		return session;
	}

	@Test
	void catalogueTypesAreListedByCode() throws Exception {
		long user = id(), type = id();
		List<CatalogueType> types = TestServer.inTransaction(session(), () -> {
			// The user name and the code take the fresh ID as a suffix, so ID 42 gives U42 and
			// CT42; the condition below searches for that same CT code.
			execute("insert into SYSTEMUSER (SYSTEMUSER_ID, USERNAME) values (?, ?)", user, "U" + user);
			execute("insert into CATALOGUETYPE (CATALOGUETYPE_ID, CODE, SYSTEMUSER_ID) values (?, ?, ?)", type, "CT" + type, user);
			SelectionCriteria sc = new SelectionCriteria();
			sc.addCondition("code", 1, "CT" + type, 9);
			return Main.getBean(IPDCatalogueType.class).getCollection(sc);
		});
		assertEquals(1, types.size());
		assertEquals(type, types.get(0).getID());
	}
}
