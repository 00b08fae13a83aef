/*
 * Checks that loading a customer's transport articles fills in each description in the session's
 * current language. An article linked to the customer but described only in another language must
 * still be listed, with a null description.
 */
package obvatia.dal.customer;

import static obvatia.dal.applicationaccess.PDSystemSettingTest.execute;
import static obvatia.dal.applicationaccess.PDSystemSettingTest.id;
import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.Map;
import java.util.stream.Collectors;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import obvatia.TestServer;
import obvatia.bl.Main;
import obvatia.bl.customer.Language;
import obvatia.bl.session.ServerSessionMgr;
import obvatia.bl.session.Session;

/**
 * The transport articles of a customer, with their description in the session's language; an
 * article without one is listed too.
 */
class PDCustomerTransportArticleTest {

	@BeforeAll
	static void start() throws Exception {
		TestServer.start();
	}

	@Test
	void anArticleWithoutDescriptionInTheLanguageIsListed() throws Exception {
		long language = id(), customer = id(), described = id(), undescribed = id();
		Session session = Main.getBean(ServerSessionMgr.class).createDummySession(null);
		// The session's current language decides which description row the load picks up.
		session.updateCurrentLanguage(new Language(language));
		TestServer.inTransaction(session, () -> {
			// Both articles are linked to the customer, each through its own link row with a fresh
			// ID.
			for (long article : new long[] { described, undescribed }) {
				execute("insert into TRANSPORTARTICLE (TRANSPORTARTICLE_ID, CODE) values (?, ?)", article, "TA" + article);
				execute("insert into CUSTOMERTRANSPORTARTICLE (CUSTOMERTRANSPORTARTICLE_ID, CUSTOMER_ID, TRANSPORTARTICLE_ID) values (?, ?, ?)", id(), customer,
						article);
			}
			execute("insert into TRANSPORTARTICLE_DESC (TRANSPORTARTICLE_ID, LANGUAGE_ID, DESCRIPTION) values (?, ?, 'Cart')", described, language);
			// The undescribed article has a description only in language + 1, so none matches the
			// session's language.
			execute("insert into TRANSPORTARTICLE_DESC (TRANSPORTARTICLE_ID, LANGUAGE_ID, DESCRIPTION) values (?, ?, 'Kar')", undescribed, language + 1);
			Map<Long, String> articles = Main.getBean(IPDCustomerTransportArticle.class).loadAll(customer).stream()
					.collect(Collectors.toMap(a -> a.getTransportArticle().getID(), a -> String.valueOf(a.getTransportArticle().getDescriptionUserLang())));
			assertEquals(Map.of(described, "Cart", undescribed, "null"), articles);
			return null;
		});
	}
}
