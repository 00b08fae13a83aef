package obvatia.dal.customer;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.sql.Date;
import java.sql.PreparedStatement;
import java.time.LocalDate;
import java.util.List;
import java.util.concurrent.ThreadLocalRandom;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import obvatia.TestServer;
import obvatia.bl.Main;
import obvatia.bl.customer.CustomerBudgetProtection;
import obvatia.dal.Transaction;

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

	private static long linen(long customer, int materialMaintenanceProtection) throws Exception {
		long product = id(), plpc = id();
		insert("insert into PRODUCT (PRODUCT_ID, CODE, TYPEOFMERCHANDISE, MATERIALMAINTENANCEPROTECTION) values (?, ?, 1, ?)", product, "L" + product,
				materialMaintenanceProtection);
		insert("insert into PRODUCTLISTPERCUSTOMER (PRODUCTLISTPERCUSTOMER_ID, CUSTOMER_ID, PRODUCT_ID, SIZEDEFINITION_ID, FINISHINGMETHOD_ID, DATEACTIVE,"
				+ " DATEINACTIVE) values (?, ?, ?, 1, 1, ?, ?)", plpc, customer, product, Date.valueOf(LocalDate.now().minusYears(1)),
				Date.valueOf(LocalDate.now().plusYears(1)));
		insert("insert into PLPCBUDGETPROTECTION (PRODUCTLISTPERCUSTOMER_ID, MMPSPECIFICPERCENTAGE, MLPSPECIFICPERCENTAGE) values (?, 0, 0)", plpc);
		return plpc;
	}

	@Test
	void linenOfAnUnprotectedProductKeepsNoProtection() throws Exception {
		TestServer.inTransaction(null, () -> {
			long customer = id();
			long unprotected = linen(customer, 0), protectedLinen = linen(customer, 1);
			CustomerBudgetProtection protection = new CustomerBudgetProtection(customer);
			protection.setMaterialMaintenancePercentage(5);
			pd.storeAllPLPCLinenMMPBudgetProtectionForCustomer(protection, null);
			assertEquals(List.of(0.0, 5.0), List.of(pd.getPLPCBudgetProtection(unprotected).getMmpSpecificPercentage(),
					pd.getPLPCBudgetProtection(protectedLinen).getMmpSpecificPercentage()));
			return null;
		});
	}
}
