/*
 * Checks the dynamic list query of the price update history bean: rows are filtered by customer
 * and by product code, and a chain condition with a null value adds no filter. A process job, a
 * job part, two product links and three history rows are seeded, then dynamicGetCollection runs
 * with SelectionCriteria and the returned IDs are compared as sets, so result order does not
 * matter.
 */
package obvatia.dal.customer;

import static obvatia.dal.applicationaccess.PDSystemSettingTest.execute;
import static obvatia.dal.applicationaccess.PDSystemSettingTest.id;
import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.List;
import java.util.Set;
import java.util.TreeSet;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import obvatia.TestServer;
import obvatia.bl.Main;
import obvatia.bl.applicationaccess.SysUserProfile;
import obvatia.bl.customer.Language;
import obvatia.bl.customer.PriceUpdateHistory;
import obvatia.bl.session.Session;
import obvatia.dal.IPersistenceCollectionHelper;
import obvatia.util.SelectionCriteria;

/**
 * The price update history list: filtered by customer and product code, a chain condition without
 * a value filtering nothing.
 */
class PDPriceUpdateHistoryTest {

	private static IPersistenceCollectionHelper pd;

	@BeforeAll
	static void start() throws Exception {
		TestServer.start();
		// Cast to IPersistenceCollectionHelper to reach dynamicGetCollection; if the bean does not
		// implement it, start-up fails with a ClassCastException.
		pd = (IPersistenceCollectionHelper) Main.getBean(IPDPriceUpdateHistory.class);
	}

	/**
	 * Collects the IDs of the returned PriceUpdateHistory objects into a sorted set; an element of
	 * another type throws ClassCastException.
	 */
	private static Set<Long> ids(List<?> list) {
		Set<Long> ids = new TreeSet<>();
		for (Object o : list) {
			ids.add(((PriceUpdateHistory) o).getID());
		}
		return ids;
	}

	@Test
	void listIsFilteredByCustomerAndProductCodeAndAChainWithoutValueFiltersNothing() throws Exception {
		// The query runs under a session carrying a user profile and a current language.
		Session session = new Session(id(), new SysUserProfile(id()));
		session.updateCurrentLanguage(new Language(id()));
		TestServer.inTransaction(session, () -> {
			long job = id(), part = id(), customer = id(), other = id(), productA = id(), productB = id();
			long h1 = id(), h2 = id(), h3 = id();
			// Product A's code is built from its ID, e.g. ID 5 gives A5, so the code filter
			// matches this product's link.
			String codeA = "A" + productA;
			execute("insert into ABSLOGPROCESSJOB (ABSLOGPROCESSJOB_ID) values (?)", job);
			execute("insert into ABSLOGPROCESSJOBPART (ABSLOGPROCESSJOBPART_ID, ABSLOGPROCESSJOB_ID, PROCESSNAME) values (?, ?, 'PriceUpdate')", part, job);
			execute("insert into PRODUCT_LINK (PRODUCT_LINK_ID, PRODUCT_ID, CODE) values (?, ?, ?)", productA, productA, codeA);
			execute("insert into PRODUCT_LINK (PRODUCT_LINK_ID, PRODUCT_ID, CODE) values (?, ?, ?)", productB, productB, "B" + productB);
			String history = "insert into PRICEUPDATEHISTORY (PRICEUPDATEHISTORY_ID, ABSLOGPROCESSJOBPART_ID, CUSTOMER_LINK_ID, PRODUCT_LINK_ID, ADJUSTMENTTYPE,"
					+ " RUNTYPE) values (?, ?, ?, ?, 1, 1)";
			// h1 is the customer with A, h2 the customer with B, h3 the other customer with A:
			// only h1 matches both conditions.
			execute(history, h1, part, customer, productA);
			execute(history, h2, part, customer, productB);
			execute(history, h3, part, other, productA);

			SelectionCriteria sc = new SelectionCriteria();
			sc.addCondition("customer", 1, customer, 9);
			sc.addCondition("PRODUCTCODE", 1, codeA, 9);
			assertEquals(Set.of(h1), ids(pd.dynamicGetCollection(sc)));

			sc = new SelectionCriteria();
			// The chain condition has a null value, so the result equals the customer filter
			// alone: h1 and h2.
			sc.addCondition("chain", 1, null, 9);
			sc.addCondition("customer", 1, customer, 9);
			assertEquals(Set.of(h1, h2), ids(pd.dynamicGetCollection(sc)));
			return null;
		});
	}
}
