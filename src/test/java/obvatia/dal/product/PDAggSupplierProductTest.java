/*
 * Checks that IPDAggSupplierProduct leaves a product size out when asked for external suppliers
 * only and its one supplier has SUPPLIERTYPE 1. The test builds a full set of related rows: the
 * supplier, an aggregated supplier product and its size, the link from product size to supplier
 * product size, and ordering and price terms. The list is returned from the transaction and
 * checked after it.
 */
package obvatia.dal.product;

import static obvatia.dal.applicationaccess.PDSystemSettingTest.execute;
import static obvatia.dal.applicationaccess.PDSystemSettingTest.id;
import static org.junit.jupiter.api.Assertions.assertEquals;

import java.sql.Date;
import java.util.List;

import org.junit.jupiter.api.Test;

import obvatia.TestServer;
import obvatia.bl.Main;
import obvatia.dto.product.DTOSupplierPerProductSizes;

/** Supplier products of a product size: only external suppliers when asked for. */
class PDAggSupplierProductTest {

	@Test
	void onlyExternalSuppliersAreListedWhenAskedFor() throws Exception {
		long product = id(), size = id(), supplier = id(), asp = id(), asps = id();
		// Terms start one day back, that is 24 × 3600 × 1000 ms before now, so their start date is
		// already in the past when the lookup runs.
		Date past = new Date(System.currentTimeMillis() - 24L * 3600 * 1000);
		List<DTOSupplierPerProductSizes> listed = TestServer.inTransaction(null, () -> {
			// SUPPLIERNUMBER is the supplier ID modulo 1,000,000,000, so it has at most nine
			// digits; for example, ID 12345678901 gives 345678901.
			execute("insert into SUPPLIER (SUPPLIER_ID, SUPPLIERNUMBER, NAME, SUPPLIERTYPE) values (?, ?, 'Internal', 1)", supplier, supplier % 1000000000L);
			execute("insert into AGGSUPPLIERPRODUCT (AGGSUPPLIERPRODUCT_ID, SUPPLIER_ID, CODE) values (?, ?, 'SP')", asp, supplier);
			execute("insert into AGGSUPPLIERPRODUCTSIZE (AGGSUPPLIERPRODUCTSIZE_ID, AGGSUPPLIERPRODUCT_ID, SIZEDEFINITION_ID, ORDERTERMSLEVEL, PRICETERMSLEVEL) values (?, ?, ?, 2, 3)", asps, asp, size);
			execute("insert into PRODSIZEAGGSUPPLPRODSIZE (PRODSIZEAGGSUPPLPRODSIZE_ID, AGGSUPPLIERPRODUCTSIZE_ID, PRODUCT_ID, SIZEDEFINITION_ID) values (?, ?, ?, ?)", id(), asps, product, size);
			execute("insert into AGGSUPPLIERORDERINGTERMS (SUPPLIERORDERINGTERMS_ID, AGGSUPPLIERPRODUCT_ID, STARTDATE) values (?, ?, ?)", id(), asp, past);
			execute("insert into AGGSUPPLIERPRICETERMS (SUPPLIERPRICETERMS_ID, AGGSUPPLIERPRODUCTSIZE_ID, ORDERQUANTITY, STARTDATE) values (?, ?, 1, ?)", id(), asps, past);
			// Going by the test's name, the final true asks for external suppliers only, and the
			// empty result then shows that the type-1 supplier is filtered out.
			return Main.getBean(IPDAggSupplierProduct.class).getAllAggSupplierProductsForProductSize(product, size, null, false, true);
		});
		assertEquals(0, listed.size());
	}
}
