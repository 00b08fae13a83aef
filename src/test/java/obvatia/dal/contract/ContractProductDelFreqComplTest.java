/*
 * Builds, through raw SQL, the chain from a standard delivery line to its distribution point's
 * product list line, the matching customer product list row and a contract product. It then checks
 * that an active delivery line finds that contract product's delivery frequency compliance, and
 * that an ended line finds none. Further tests check that a rule of 999 survives store and load,
 * that an empty rule reads as 999 in a collection, and that storing the compliancy rewrites the
 * stored frequencies to match the selection. Each test runs in a transaction, and the first
 * commits before reading in a second one.
 */
package obvatia.dal.contract;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;

import java.sql.Date;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import obvatia.TestServer;
import obvatia.bl.Main;
import obvatia.bl.contract.Contract;
import obvatia.bl.contract.ContractProduct;
import obvatia.bl.contract.ContractProductDelFreq;
import obvatia.bl.contract.ContractProductDelFreqCompl;
import obvatia.dal.Transaction;
import obvatia.util.SelectionCriteria;

/** Delivery frequency compliance: the rule of an active delivery line's contract product, and the undefined rule. */
class ContractProductDelFreqComplTest {

	/**
	 * The number of milliseconds in one day.
	 */
	private static final long DAY = 24L * 3600 * 1000;

	@BeforeAll
	static void start() throws Exception {
		TestServer.start();
	}

	/**
	 * The range starting at three billion keeps these IDs apart from the other tests' ranges.
	 */
	private static long nextID = System.nanoTime() % 1000000000L + 3000000000L;

	private static long id() {
		return nextID++;
	}

	/**
	 * Returns the current time shifted by whole days: 0 is now and -1 is a day earlier.
	 */
	private static Date today(int plusDays) {
		return new Date(System.currentTimeMillis() + plusDays * DAY);
	}

	/**
	 * Builds one placeholder per value, so three values give "?, ?, ?". It returns the first
	 * value, which must therefore be a Long ID. At least one value is needed, because with none
	 * repeat gets -1 and throws.
	 */
	private static long insert(String table, String columns, Object... values) throws Exception {
		String params = "?" + ", ?".repeat(values.length - 1);
		try (PreparedStatement stmt = Transaction.getConnection().prepareStatement("insert into " + table + " (" + columns + ") values (" + params + ")")) {
			for (int i = 0; i < values.length; i++) {
				stmt.setObject(i + 1, values[i]);
			}
			stmt.executeUpdate();
		}
		return (Long) values[0];
	}

	@Test
	void anActiveDeliveryLineFindsTheCompliancyOfItsContractProduct() throws Exception {
		IPDContractProductDelFreqCompl pd = Main.getBean(IPDContractProductDelFreqCompl.class);
		// The code is derived from the current counter, so the contract found later can be checked
		// by it.
		String code = "DF" + nextID % 100000;
		long[] lines = TestServer.inTransaction(null, () -> {
			// These IDs are bare numbers with no rows behind them. They only need to match between
			// the two product list rows below.
			long customer = id(), product = id(), size = id(), finishing = id();
			long department = insert("DEPARTMENT", "DEPARTMENT_ID, CUSTOMER_ID, DEPARTMENTNUMBER", id(), customer, 1L);
			long point = insert("DISTRIBUTIONPOINT", "DISTRIBUTIONPOINT_ID, DEPARTMENT_ID, DISTRIBUTIONPOINTNUMBER", id(), department, 1L);
			long delivery = insert("STANDARDDELIVERY", "STANDARDDELIVERY_ID, DISTRIBUTIONPOINT_ID", id(), point);
			long plpd = insert("PRODUCTLISTPERDISTRIBPOINT", "PRODUCTLISTPERDISTRIBPOINT_ID, DISTRIBUTIONPOINT_ID, PRODUCT_ID, SIZEDEFINITION_ID, FINISHINGMETHOD_ID",
					id(), point, product, size, finishing);
			// The customer product list row shares customer, product, size and finishing with the
			// distribution point line, and is active from 30 days ago to 30 days ahead.
			long plpc = insert("PRODUCTLISTPERCUSTOMER", "PRODUCTLISTPERCUSTOMER_ID, CUSTOMER_ID, PRODUCT_ID, SIZEDEFINITION_ID, FINISHINGMETHOD_ID, DATEACTIVE, DATEINACTIVE",
					id(), customer, product, size, finishing, today(-30), today(30));
			String lineColumns = "STANDARDDELIVERYLINE_ID, STANDARDDELIVERY_ID, PRODUCTLISTPERDISTRIBPOINT_ID, DATEACTIVE, DATEINACTIVE";
			// The active line ends today and the ended line ended yesterday. A line whose end is
			// today is expected to still count as active.
			long active = insert("STANDARDDELIVERYLINE", lineColumns, id(), delivery, plpd, today(-10), today(0));
			long ended = insert("STANDARDDELIVERYLINE", lineColumns, id(), delivery, plpd, today(-10), today(-1));

			Contract contract = new Contract();
			contract.setCode(code);
			contract.setDescription("Delivery frequency");
			Main.getBean(IPDContract.class).create(contract);
			ContractProduct cp = new ContractProduct();
			cp.setContract(contract);
			Main.getBean(IPDContractProduct.class).create(cp);
			// This link table row joins the contract product to the customer product list row,
			// which completes the chain from delivery line to contract product.
			insert("CONTRACTPRODUCTPLPC", "CONTRACTPRODUCT_ID, PRODUCTLISTPERCUSTOMER_ID", cp.getID(), plpc);
			ContractProductDelFreqCompl compliancy = new ContractProductDelFreqCompl(cp.getID());
			compliancy.setCompliancyRule(2);
			pd.create(compliancy);
			// The commit makes every inserted row visible to the reading transaction below.
			Transaction.commit();
			return new long[] { active, ended, cp.getID() };
		});

		TestServer.inTransaction(null, () -> {
			ContractProductDelFreqCompl found = pd.getStandardDeliveryLineCompliancyFromLinkedContractProduct(lines[0]);
			assertEquals(lines[2], found.getID());
			assertEquals(2, found.getCompliancyRule());
			assertEquals(code, found.getContract().getCode());
			// The ended line has no active chain, so no compliancy is returned.
			assertNull(pd.getStandardDeliveryLineCompliancyFromLinkedContractProduct(lines[1]));
			return null;
		});
	}

	@Test
	void anUndefinedRuleIsStoredEmptyAndReadBackAsUndefined() throws Exception {
		IPDContractProductDelFreqCompl pd = Main.getBean(IPDContractProductDelFreqCompl.class);
		TestServer.inTransaction(null, () -> {
			ContractProductDelFreqCompl compliancy = new ContractProductDelFreqCompl(id());
			compliancy.setCompliancyRule(1);
			pd.create(compliancy);
			// After switching the rule to 999 and storing, the record is reloaded into a fresh
			// object, so the value comes from storage.
			compliancy.setCompliancyRule(999);
			pd.store(compliancy);
			ContractProductDelFreqCompl loaded = new ContractProductDelFreqCompl(compliancy.getID());
			pd.load(loaded);
			assertEquals(999, loaded.getCompliancyRule());
			return null;
		});
	}

	@Test
	void aCollectionReadsAnEmptyRuleAsUndefined() throws Exception {
		IPDContractProductDelFreqCompl pd = Main.getBean(IPDContractProductDelFreqCompl.class);
		TestServer.inTransaction(null, () -> {
			// The row holds only the contract product ID, so its rule column stays empty.
			long cp = insert("CONTRACTPRODUCTDELFREQCOMPL", "CONTRACTPRODUCT_ID", id());
			SelectionCriteria sc = new SelectionCriteria();
			sc.addCondition("CONTRACTPRODUCT_ID", 1, cp, 9);
			assertEquals(999, pd.getCollection(sc).get(0).getCompliancyRule());
			return null;
		});
	}

	/**
	 * Reads the stored frequencies straight from the table, sorted so the list compares in a fixed
	 * order.
	 */
	private static List<Integer> storedFrequencies(long contractProductID) throws Exception {
		List<Integer> frequencies = new ArrayList<>();
		try (PreparedStatement stmt = Transaction.getConnection()
				.prepareStatement("select DELIVERYFREQUENCY from CONTRACTPRODUCTDELFREQ where CONTRACTPRODUCT_ID = ? order by DELIVERYFREQUENCY")) {
			stmt.setLong(1, contractProductID);
			try (ResultSet rs = stmt.executeQuery()) {
				while (rs.next()) {
					frequencies.add(rs.getInt(1));
				}
			}
		}
		return frequencies;
	}

	@Test
	void storingTheCompliancyAppliesTheChangedFrequencySelection() throws Exception {
		IPDContractProductDelFreqCompl pd = Main.getBean(IPDContractProductDelFreqCompl.class);
		IPDContractProductDelFreq pdFrequency = Main.getBean(IPDContractProductDelFreq.class);
		TestServer.inTransaction(null, () -> {
			// The codes differ because id() has already advanced nextID before the code string is
			// built.
			insert("DELIVERYSCHEME", "DELIVERYSCHEME_ID, CODE, FREQUENCY", id(), "DS" + nextID, 7);
			insert("DELIVERYSCHEME", "DELIVERYSCHEME_ID, CODE, FREQUENCY", id(), "DS" + nextID, 14);
			long cp = id();
			ContractProductDelFreqCompl compliancy = new ContractProductDelFreqCompl(cp);
			compliancy.setCompliancyRule(2);
			pd.create(compliancy);
			// A stored frequency of 7 exists before the store call, so the store must remove it as
			// well as add 14.
			insert("CONTRACTPRODUCTDELFREQ", "CONTRACTPRODUCTDELFREQ_ID, CONTRACTPRODUCT_ID, DELIVERYFREQUENCY", id(), cp, 7);

			List<ContractProductDelFreq> frequencies = pdFrequency.getContractProductFrequencyList(cp);
			for (ContractProductDelFreq frequency : frequencies) {
				// Only the frequency of 14 is marked as selected in the list that goes to the
				// store.
				frequency.setSelected(frequency.getDeliveryFrequency() == 14);
			}
			compliancy.setContractProdDelFreqTempList(frequencies);
			pd.store(compliancy);
			// After the store, only 14 remains: 7 was dropped and 14 added.
			assertEquals(List.of(14), storedFrequencies(cp));
			return null;
		});
	}
}
