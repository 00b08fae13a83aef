package obvatia.dal.customer;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.sql.PreparedStatement;
import java.util.List;
import java.util.Set;
import java.util.TreeSet;
import java.util.concurrent.ThreadLocalRandom;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import obvatia.TestServer;
import obvatia.bl.Main;
import obvatia.bl.applicationaccess.SysUserProfile;
import obvatia.bl.customer.Language;
import obvatia.bl.customer.PriceUpdateHistory;
import obvatia.bl.session.Session;
import obvatia.dal.IPersistenceCollectionHelper;
import obvatia.dal.Transaction;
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
		pd = (IPersistenceCollectionHelper) Main.getBean(IPDPriceUpdateHistory.class);
	}

	private static long id() {
		return ThreadLocalRandom.current().nextLong(1_000_000_000L, 9_000_000_000L);
	}

	private static void insert(String sql, Object... values) throws Exception {
		try (PreparedStatement stmt = Transaction.getConnection().prepareStatement(sql)) {
			for (int i = 0; i < values.length; i++) {
				stmt.setObject(i + 1, values[i]);
			}
			stmt.executeUpdate();
		}
	}

	private static Set<Long> ids(List<?> list) {
		Set<Long> ids = new TreeSet<>();
		for (Object o : list) {
			ids.add(((PriceUpdateHistory) o).getID());
		}
		return ids;
	}

	@Test
	void listIsFilteredByCustomerAndProductCodeAndAChainWithoutValueFiltersNothing() throws Exception {
		Session session = new Session(id(), new SysUserProfile(id()));
		session.updateCurrentLanguage(new Language(id()));
		TestServer.inTransaction(session, () -> {
			long job = id(), part = id(), customer = id(), other = id(), productA = id(), productB = id();
			long h1 = id(), h2 = id(), h3 = id();
			String codeA = "A" + productA;
			insert("insert into ABSLOGPROCESSJOB (ABSLOGPROCESSJOB_ID) values (?)", job);
			insert("insert into ABSLOGPROCESSJOBPART (ABSLOGPROCESSJOBPART_ID, ABSLOGPROCESSJOB_ID, PROCESSNAME) values (?, ?, 'PriceUpdate')", part, job);
			insert("insert into PRODUCT_LINK (PRODUCT_LINK_ID, PRODUCT_ID, CODE) values (?, ?, ?)", productA, productA, codeA);
			insert("insert into PRODUCT_LINK (PRODUCT_LINK_ID, PRODUCT_ID, CODE) values (?, ?, ?)", productB, productB, "B" + productB);
			String history = "insert into PRICEUPDATEHISTORY (PRICEUPDATEHISTORY_ID, ABSLOGPROCESSJOBPART_ID, CUSTOMER_LINK_ID, PRODUCT_LINK_ID, ADJUSTMENTTYPE,"
					+ " RUNTYPE) values (?, ?, ?, ?, 1, 1)";
			insert(history, h1, part, customer, productA);
			insert(history, h2, part, customer, productB);
			insert(history, h3, part, other, productA);

			SelectionCriteria sc = new SelectionCriteria();
			sc.addCondition("customer", 1, customer, 9);
			sc.addCondition("PRODUCTCODE", 1, codeA, 9);
			assertEquals(Set.of(h1), ids(pd.dynamicGetCollection(sc)));

			sc = new SelectionCriteria();
			sc.addCondition("chain", 1, null, 9);
			sc.addCondition("customer", 1, customer, 9);
			assertEquals(Set.of(h1, h2), ids(pd.dynamicGetCollection(sc)));
			return null;
		});
	}
}
