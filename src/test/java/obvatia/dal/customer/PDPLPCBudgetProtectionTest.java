/*
 * Checks that storing a customer's material maintenance percentage on the customer's linen leaves
 * protection-free products alone. Two linen entries are created, one for a product with
 * MATERIALMAINTENANCEPROTECTION 0 and one with 1. After a 5 percent protection is stored, only the
 * second reads 5.
 */
package obvatia.dal.customer;

import static obvatia.dal.applicationaccess.PDSystemSettingTest.execute;
import static obvatia.dal.applicationaccess.PDSystemSettingTest.id;
import static org.junit.jupiter.api.Assertions.assertEquals;

import java.sql.Date;
import java.time.LocalDate;
import java.util.List;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import obvatia.TestServer;
import obvatia.bl.Main;
import obvatia.bl.customer.CustomerBudgetProtection;

/**
 * The MMP percentage of a customer's linen following the customer: linen of a product without
 * material maintenance protection keeps its 0.
 */
class PDPLPCBudgetProtectionTest {

	private static IPDPLPCBudgetProtection pd;

	@BeforeAll
	static void start() throws Exception {
		TestServer.start();
		pd = Main.getBean(IPDPLPCBudgetProtection.class);
	}

	/**
	 * Creates a product with the given protection flag, a customer product entry active from a
	 * year ago to a year ahead, and its protection row starting at 0. It returns the entry ID.
	 */
	private static long linen(long customer, int materialMaintenanceProtection) throws Exception {
		long product = id(), plpc = id();
		execute("insert into PRODUCT (PRODUCT_ID, CODE, TYPEOFMERCHANDISE, MATERIALMAINTENANCEPROTECTION) values (?, ?, 1, ?)", product, "L" + product,
				materialMaintenanceProtection);
		execute("insert into PRODUCTLISTPERCUSTOMER (PRODUCTLISTPERCUSTOMER_ID, CUSTOMER_ID, PRODUCT_ID, SIZEDEFINITION_ID, FINISHINGMETHOD_ID, DATEACTIVE,"
				+ " DATEINACTIVE) values (?, ?, ?, 1, 1, ?, ?)", plpc, customer, product, Date.valueOf(LocalDate.now().minusYears(1)),
				Date.valueOf(LocalDate.now().plusYears(1)));
		execute("insert into PLPCBUDGETPROTECTION (PRODUCTLISTPERCUSTOMER_ID, MMPSPECIFICPERCENTAGE, MLPSPECIFICPERCENTAGE) values (?, 0, 0)", plpc);
		return plpc;
	}

	@Test
	void linenOfAnUnprotectedProductKeepsNoProtection() throws Exception {
		TestServer.inTransaction(null, () -> {
			long customer = id();
			long unprotected = linen(customer, 0), protectedLinen = linen(customer, 1);
			CustomerBudgetProtection protection = new CustomerBudgetProtection(customer);
			protection.setMaterialMaintenancePercentage(5);
			// Only the new protection is passed, with null in the second argument.
			pd.storeAllPLPCLinenMMPBudgetProtectionForCustomer(protection, null);
			// The unprotected product's entry stays at 0.0, and the protected one takes the
			// customer's 5.0.
			assertEquals(List.of(0.0, 5.0), List.of(pd.getPLPCBudgetProtection(unprotected).getMmpSpecificPercentage(),
					pd.getPLPCBudgetProtection(protectedLinen).getMmpSpecificPercentage()));
			return null;
		});
	}
}
