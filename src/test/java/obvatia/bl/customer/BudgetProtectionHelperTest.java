/*
 * Runs BudgetProtectionHelper against rows inserted directly into CUSTOMER, DEPARTMENT,
 * DISTRIBUTIONPOINT, PRODUCT and PRODUCTLISTPERCUSTOMER. It reads the effects back with
 * single-value SQL queries or the budget protection DAL beans. Each test builds its own customer
 * with one department, one active distribution point and one garment product entry. This happens
 * in one TestServer transaction whose session is bound to a fresh plant carrying the
 * BPAUTOSETPLPCFROMCUST setting; the linen test runs with no session. Instance fields hold the IDs
 * of the customer built by the current test, so customer() must run before the other helpers use
 * them.
 */
package obvatia.bl.customer;

import static obvatia.dal.applicationaccess.PDSystemSettingTest.execute;
import static obvatia.dal.applicationaccess.PDSystemSettingTest.id;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.sql.PreparedStatement;
import java.sql.ResultSet;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import obvatia.TestServer;
import obvatia.bl.Main;
import obvatia.bl.contract.ContractComponentBgProtection;
import obvatia.bl.plant.Plant;
import obvatia.bl.product.Product;
import obvatia.bl.session.ServerSessionMgr;
import obvatia.bl.session.Session;
import obvatia.dal.Transaction;
import obvatia.dal.applicationaccess.PDSystemSettingTest;
import obvatia.dal.customer.IPDCustomerBudgetProtection;
import obvatia.dal.customer.IPDDistribPointBgProtection;

/**
 * Budget protection of a customer enforced from a contract component: the garment insurance code
 * (one digit per protection, 2 selected, 1 not), the protection handed to the active distribution
 * points and, when BPAUTOSETPLPCFROMCUST is 0, to the garments; removal by a null component; the
 * protection a distribution point takes from its customer; linen following a product's changed
 * default percentage.
 */
class BudgetProtectionHelperTest {

	/**
	 * Shared by all tests; fetched only after the server has started.
	 */
	private static BudgetProtectionHelper helper;

	/**
	 * IDs set by customer(); garment is the customer's product list entry, not the product.
	 */
	private long customer, department, point, garment;

	@BeforeAll
	static void start() throws Exception {
		TestServer.start();
		helper = Main.getBean(BudgetProtectionHelper.class);
	}

	private static Session plantSession(String autoSetPlpc) throws Exception {
		// Each session gets a new plant, so the setting written here is the only one that applies
		// to it.
		long plant = PDSystemSettingTest.plant();
		PDSystemSettingTest.setting(plant, "BPAUTOSETPLPCFROMCUST", "Misc", "I", autoSetPlpc, "0", null);
		return Main.getBean(ServerSessionMgr.class).createDummySession(new Plant(plant));
	}

	private static Object value(String sql, long id) throws Exception {
		try (PreparedStatement stmt = Transaction.getConnection().prepareStatement(sql)) {
			stmt.setLong(1, id);
			try (ResultSet rs = stmt.executeQuery()) {
				// Returns the first column of the first row, or null when no row matches, which
				// lets a test tell a missing PLPCBUDGETPROTECTION row from a stored value.
				return rs.next() ? rs.getObject(1) : null;
			}
		}
	}

	private long product(int typeOfMerchandise, int mmpProtection, double mmpDefault) throws Exception {
		// The product's code is BP followed by its ID, so each product gets its own code.
		long product = id();
		execute("insert into PRODUCT (PRODUCT_ID, CODE, TYPEOFMERCHANDISE, MATERIALMAINTENANCEPROTECTION, MMPDEFAULTPERCENTAGE) values (?, ?, ?, ?, ?)", product,
				"BP" + product, typeOfMerchandise, mmpProtection, mmpDefault);
		return product;
	}

	private long plpc(long product) throws Exception {
		long plpc = id();
		// The entry is active over a range that includes today, with size definition and finishing
		// method ID 1.
		execute("insert into PRODUCTLISTPERCUSTOMER (PRODUCTLISTPERCUSTOMER_ID, CUSTOMER_ID, PRODUCT_ID, SIZEDEFINITION_ID, FINISHINGMETHOD_ID, DATEACTIVE, DATEINACTIVE)"
				+ " values (?, ?, ?, 1, 1, DATE '2020-01-01', DATE '2999-12-31')", plpc, customer, product);
		return plpc;
	}

	private void customer() throws Exception {
		customer = id();
		department = id();
		point = id();
		execute("insert into CUSTOMER (CUSTOMER_ID, CUSTOMERNUMBER) values (?, ?)", customer, customer);
		execute("insert into DEPARTMENT (DEPARTMENT_ID, CUSTOMER_ID, DEPARTMENTNUMBER) values (?, ?, 1)", department, customer);
		// ACTIVE is Y, so the point counts among the active ones the protection is handed to.
		execute("insert into DISTRIBUTIONPOINT (DISTRIBUTIONPOINT_ID, DEPARTMENT_ID, DISTRIBUTIONPOINTNUMBER, ACTIVE) values (?, ?, 1, 'Y')", point, department);
		// The garment entry uses merchandise type 2 with no protection and percentage 0; the linen
		// test uses type 1.
		garment = plpc(product(2, 0, 0));
	}

	/**
	 * Builds an in-memory component; in the tests below a non-zero percentage counts as a selected
	 * protection.
	 */
	private static ContractComponentBgProtection component(double materialMaintenance, boolean garmentLoss, boolean garmentSetup, double mbyo) {
		ContractComponentBgProtection component = new ContractComponentBgProtection();
		component.setMaterialMaintenancePercentage(materialMaintenance);
		component.setGarmentLoss(garmentLoss);
		component.setGarmentSetup(garmentSetup);
		component.setMBYOPercentage(mbyo);
		return component;
	}

	private int garmentInsurance() throws Exception {
		// GARMENTINSURANCE is read as a number, so its digits compare as one integer.
		return ((Number) value("select GARMENTINSURANCE from CUSTOMER where CUSTOMER_ID = ?", customer)).intValue();
	}

	@Test
	void aComponentIsEnforcedOnTheCustomerItsPointsAndGarmentsAndANullComponentRemovesIt() throws Exception {
		IPDCustomerBudgetProtection pdCustomer = Main.getBean(IPDCustomerBudgetProtection.class);
		// Setting 0, so the protection is also written to the garment entries.
		TestServer.inTransaction(plantSession("0"), () -> {
			customer();
			CustomerBudgetProtection created = helper.enforceCustomerBudgetProtection(customer, component(5, true, false, 0));
			assertEquals('I', created.getDbFlag());
			// Two protections selected give two digits 2; all other digits are 1.
			assertEquals(21121111, garmentInsurance());
			assertTrue(Main.getBean(IPDDistribPointBgProtection.class).isDistribPointProtectedForGarmentLoss(point));
			// The garment gets its own protection row with GARMENTLOSS set to Y.
			assertEquals("Y", value("select GARMENTLOSS from PLPCBUDGETPROTECTION where PRODUCTLISTPERCUSTOMER_ID = ?", garment));

			// A second component on the same customer updates the protection (flag U) and replaces
			// the selection with garment setup and MBYO 3; material maintenance is now 0.
			assertEquals('U', helper.enforceCustomerBudgetProtection(customer, component(0, false, true, 3)).getDbFlag());
			// Again two selected protections, now at other digits.
			assertEquals(11211211, garmentInsurance());
			assertTrue(pdCustomer.getCustomerBudgetProtection(customer).isGarmentSetup());

			// A null component returns null, resets every digit to 1 and deletes the customer's
			// protection.
			assertNull(helper.enforceCustomerBudgetProtection(customer, null));
			assertEquals(11111111, garmentInsurance());
			assertFalse(pdCustomer.existsCustomerBudgetProtection(customer));
			return null;
		});
	}

	@Test
	void garmentsAreLeftAloneUnlessTheSettingAsksToSetThemFromTheCustomer() throws Exception {
		TestServer.inTransaction(plantSession("1"), () -> {
			customer();
			// Setting 1: the point still gets the protection, but no PLPCBUDGETPROTECTION row is
			// made for the garment, so value() returns null.
			helper.enforceCustomerBudgetProtection(customer, component(5, true, false, 0));
			assertTrue(Main.getBean(IPDDistribPointBgProtection.class).isDistribPointProtectedForGarmentLoss(point));
			assertNull(value("select GARMENTLOSS from PLPCBUDGETPROTECTION where PRODUCTLISTPERCUSTOMER_ID = ?", garment));
			return null;
		});
	}

	@Test
	void aDistributionPointTakesItsCustomersProtectionWithPercentagesAsFlags() throws Exception {
		TestServer.inTransaction(plantSession("1"), () -> {
			customer();
			DistributionPoint dip = new DistributionPoint(point);
			dip.setDepartment(new Department(department));
			// Before any enforcement the customer has no protection, so the point gets none.
			assertNull(helper.getDistribPointBGProtectionFromCustomer(dip));

			helper.enforceCustomerBudgetProtection(customer, component(5, true, false, 0));
			DistribPointBgProtection protection = helper.getDistribPointBGProtectionFromCustomer(dip);
			// Percentages turn into flags: material maintenance 5 gives true and MBYO 0 gives
			// false; garment loss is copied, and the component sets no material loss.
			assertTrue(protection.isMaterialMaintenance());
			assertTrue(protection.isGarmentLoss());
			assertFalse(protection.isMBYOProtection());
			assertFalse(protection.isMaterialLoss());
			return null;
		});
	}

	@Test
	void linenFollowsTheDefaultPercentageOfItsProductOnlyWhenTheProductChangedIt() throws Exception {
		TestServer.inTransaction(null, () -> {
			customer();
			// Linen product with merchandise type 1, protection 1 and default 5 in its PRODUCT
			// row.
			long productID = product(1, 1, 5);
			long linen = plpc(productID);
			// The linen entry's specific percentage starts at 0.
			execute("insert into PLPCBUDGETPROTECTION (PRODUCTLISTPERCUSTOMER_ID, MMPSPECIFICPERCENTAGE) values (?, 0)", linen);
			Product product = new Product(productID);
			product.setMaterialMaintenanceProtection(1);
			product.setMMPDefaultPercentage(5);
			// The product object carries the same default 5 as its PRODUCT row, so the linen entry
			// keeps 0.
			helper.actionsBeforeStoreProduct(product);
			assertEquals(0.0, ((Number) value("select MMPSPECIFICPERCENTAGE from PLPCBUDGETPROTECTION where PRODUCTLISTPERCUSTOMER_ID = ?", linen)).doubleValue());

			product.setMMPDefaultPercentage(8);
			// Default 8 differs from the 5 still stored in PRODUCT, so the linen entry takes 8.
			helper.actionsBeforeStoreProduct(product);
			assertEquals(8.0, ((Number) value("select MMPSPECIFICPERCENTAGE from PLPCBUDGETPROTECTION where PRODUCTLISTPERCUSTOMER_ID = ?", linen)).doubleValue());
			return null;
		});
	}
}
