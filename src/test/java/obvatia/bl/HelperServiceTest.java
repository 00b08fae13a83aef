package obvatia.bl;

import static org.junit.jupiter.api.Assertions.assertEquals;

import org.junit.jupiter.api.Test;

import obvatia.TestServer;
import obvatia.bl.applicationaccess.WebUserSession;

/**
 * The generic methods that HelperService inherits from GenericService, called on its bean in the
 * transaction of the caller, as the persistence delegates and imports call them.
 */
class HelperServiceTest {

	@Test
	void genericCreateStoresTheObjectInTheCallersTransaction() throws Exception {
		// The nanoTime suffix keeps the ID unique in the database that all tests of the run share.
		String webSessionID = "helper-" + System.nanoTime();
		WebUserSession loaded = TestServer.inTransaction(null, () -> {
			HelperService helperService = Main.getBean(HelperService.class);
			WebUserSession created = new WebUserSession();
			created.setWebSessionID(webSessionID);
			// Loaded by the returned value in the same transaction, before that transaction
			// commits.
			return helperService.genericLoadInfo(helperService.genericCreate(created), WebUserSession.class);
		});
		assertEquals(webSessionID, loaded.getWebSessionID());
	}
}
