/*
 * Runs the supplier persistence bean against rows inserted by SQL in the same transaction, then
 * checks the outcome either by a raw query on that transaction's connection or by the name a
 * second load returns.
 */
package obvatia.dal.product;

import static obvatia.dal.applicationaccess.PDSystemSettingTest.execute;
import static obvatia.dal.applicationaccess.PDSystemSettingTest.id;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;

import java.sql.PreparedStatement;
import java.sql.ResultSet;

import org.junit.jupiter.api.Test;

import obvatia.TestServer;
import obvatia.bl.Main;
import obvatia.bl.product.Supplier;
import obvatia.cache.CacheManager;
import obvatia.dal.Transaction;

/**
 * Suppliers: one without a default delivery day keeps none when stored again; one loaded again
 * while the transaction caches is filled from the cache.
 */
class PDSupplierTest {

	@Test
	void aSupplierWithoutDefaultDeliveryDayKeepsNoneWhenStoredAgain() throws Exception {
		long id = id();
		Object deliveryDay = TestServer.inTransaction(null, () -> {
			// DEFAULTSUPPLIERDELDAY_ID is left out of the insert, so the row starts with no
			// default delivery day; the supplier number is the id modulo a billion, so
			// 12,345,678,901 becomes 345,678,901.
			execute("insert into SUPPLIER (SUPPLIER_ID, SUPPLIERNUMBER, NAME, CURRENCY_ID) values (?, ?, 'Supplier', 1)", id, id % 1_000_000_000L);
			Supplier supplier = new Supplier(id);
			IPDSupplier pd = Main.getBean(IPDSupplier.class);
			pd.loadInfo(supplier);
			pd.store(supplier);
			// Reads the column through the transaction's own connection, so the value written by
			// store is seen before any commit; the row inserted above means next finds one.
			try (PreparedStatement stmt = Transaction.getConnection().prepareStatement("select DEFAULTSUPPLIERDELDAY_ID from SUPPLIER where SUPPLIER_ID = ?")) {
				stmt.setLong(1, id);
				try (ResultSet rs = stmt.executeQuery()) {
					rs.next();
					return rs.getObject(1);
				}
			}
		});
		assertNull(deliveryDay);
	}

	@Test
	void aSupplierLoadedAgainWhileCachingIsFilled() throws Exception {
		long id = id();
		String name = TestServer.inTransaction(null, () -> {
			execute("insert into SUPPLIER (SUPPLIER_ID, SUPPLIERNUMBER, NAME, CURRENCY_ID) values (?, ?, 'Supplier', 1)", id, id % 1_000_000_000L);
			Transaction.startCaching(CacheManager.OBJECTS);
			IPDSupplier pd = Main.getBean(IPDSupplier.class);
			pd.loadInfo(new Supplier(id));
			Supplier again = new Supplier(id);
			pd.loadInfo(again);
			return again.getName();
		});
		assertEquals("Supplier", name);
	}
}
