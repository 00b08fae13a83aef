/*
 * Checks the DAOs for size definition links, product links and registration units against
 * committed data. Each test builds its rows and commits in one transaction, then reads them back
 * in later transactions, so the loads see stored state. Products, sizes and units are created
 * through their DAOs. Product links and their descriptions are inserted by plain SQL through
 * insertProductLink. Codes get a time-based suffix from unique so that repeated runs do not
 * collide.
 */
package obvatia.dal.product;

import static obvatia.dal.applicationaccess.PDSystemSettingTest.execute;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import obvatia.TestServer;
import obvatia.bl.DescriptionObject;
import obvatia.bl.customer.Language;
import obvatia.bl.Main;
import obvatia.bl.product.Product;
import obvatia.bl.product.ProductLink;
import obvatia.bl.product.RegistrationUnit;
import obvatia.bl.product.SizeDefinition;
import obvatia.bl.product.SizeDefinitionLink;
import obvatia.dal.Transaction;
import obvatia.util.SelectionCriteria;

/** Size and product links: copies outliving their size or product, descriptions by product, registration unit descriptions, listing by criteria. */
class ProductAndSizeLinkTest {

	/**
	 * All descriptions are written and read under this one language, so lookups by LANGUAGE find
	 * what description() stored.
	 */
	private static final Language LANGUAGE = new Language(1);

	@BeforeAll
	static void start() throws Exception {
		TestServer.start();
	}

	/**
	 * Appends System.nanoTime modulo 100,000,000 to the prefix, so the suffix has at most eight
	 * digits; for example, nanoTime 123456789012 gives P56789012.
	 */
	private static String unique(String prefix) {
		return prefix + (System.nanoTime() % 100000000L);
	}

	/**
	 * Wraps the text in a single DescriptionObject for LANGUAGE. The list from List.of cannot be
	 * changed, so the registration-unit test replaces the descriptions by passing a new list.
	 */
	private static List<DescriptionObject> description(String text) {
		return List.of(new DescriptionObject('I', LANGUAGE, text));
	}

	/**
	 * Creates a product with a unique code, the given registration unit and one description, and
	 * returns the ID that IPDProduct.create gives back. The product-link test passes null as the
	 * unit.
	 */
	private static long createProduct(RegistrationUnit unit, String description) throws Exception {
		Product product = new Product();
		product.setCode(unique("P"));
		product.setRegistrationUnit(unit);
		product.setAllDescriptions(description(description));
		return Main.getBean(IPDProduct.class).create(product);
	}

	/**
	 * Inserts a product link and its LANGUAGE description. productID may be null for a link
	 * without a product. The link code is made unique, but the legacy code is used as given, so
	 * several links can share it.
	 */
	private static void insertProductLink(long linkID, Long productID, String legacyCode, String description) throws Exception {
		execute("insert into PRODUCT_LINK (PRODUCT_LINK_ID, PRODUCT_ID, CODE, LEGACYPRODUCTCODE) values (?, ?, ?, ?)", linkID, productID, unique("L"), legacyCode);
		execute("insert into PRODUCT_LINK_DESC (PRODUCT_LINK_ID, LANGUAGE_ID, DESCRIPTION) values (?, ?, ?)", linkID, LANGUAGE.getID(), description);
	}

	@Test
	void sizeLinkKeepsItsCodeWhenItsSizeDefinitionIsTakenAway() throws Exception {
		IPDSizeDefinitionLink pdLink = Main.getBean(IPDSizeDefinitionLink.class);
		String code = unique("S");
		SizeDefinition size = new SizeDefinition();
		// The size definition is declared outside the lambda, so its ID, set by create, is still
		// available for the assert after the transaction.
		long linkID = TestServer.inTransaction(null, () -> {
			size.setCode(code);
			size.setAllDescriptions(description("Large"));
			Main.getBean(IPDSizeDefinition.class).create(size);
			SizeDefinitionLink link = new SizeDefinitionLink();
			link.setSizeDefinition(size);
			link.setCode(code);
			link.setLegacySizeCode("L-OLD");
			pdLink.create(link);
			// The commit happens before the lambda returns, so the next transaction reads the link
			// back from stored data.
			Transaction.commit();
			return link.getID();
		});

		SizeDefinitionLink loaded = TestServer.inTransaction(null, () -> {
			SizeDefinitionLink link = new SizeDefinitionLink(linkID);
			pdLink.load(link);
			return link;
		});
		assertEquals(code, loaded.getCode());
		assertEquals("L-OLD", loaded.getLegacySizeCode());
		assertEquals(size.getID(), loaded.getSizeDefinition().getID());

		SizeDefinitionLink orphan = TestServer.inTransaction(null, () -> {
			// The link loaded earlier is detached from its size definition and stored. A fresh
			// object is then loaded, so the asserts see what was written and not the edited
			// instance.
			loaded.setSizeDefinition(null);
			pdLink.store(loaded);
			Transaction.commit();
			SizeDefinitionLink link = new SizeDefinitionLink(linkID);
			pdLink.load(link);
			return link;
		});
		assertNull(orphan.getSizeDefinition());
		assertEquals(code, orphan.getCode());
	}

	@Test
	void productLinkDescribesItselfByItsProductWhileItHasOne() throws Exception {
		// This ID belongs to a link without a product. It is nanoTime modulo 1,000,000,000 plus
		// 1,000,000,000, so for non-negative nanoTime it falls between 1,000,000,000 and
		// 1,999,999,999.
		long goneID = System.nanoTime() % 1000000000L + 1000000000L;
		long productID = TestServer.inTransaction(null, () -> {
			long id = createProduct(null, "Polo shirt");
			// The link gets the product's own ID, which lets new ProductLink(productID) load it.
			// Its own description differs from the product's, so the asserts can tell which
			// description is reported.
			insertProductLink(id, id, "LEGACY", "Polo shirt as it was");
			insertProductLink(goneID, null, "LEGACY", "Retired coat");
			Transaction.commit();
			return id;
		});

		IPDProductLink pdLink = Main.getBean(IPDProductLink.class);
		ProductLink linked = new ProductLink(productID);
		ProductLink gone = new ProductLink(goneID);
		// Both links are loaded in one transaction after the commit above, and the asserts run
		// once it has ended.
		TestServer.inTransaction(null, () -> {
			pdLink.load(linked);
			pdLink.load(gone);
			return null;
		});
		assertEquals(productID, linked.getProduct().getID());
		assertEquals("Polo shirt", linked.getDescription(LANGUAGE).getDescription());
		assertEquals("LEGACY", linked.getLegacyProductCode());
		// The link with no product is expected to report the description from its own
		// PRODUCT_LINK_DESC row.
		assertNull(gone.getProduct());
		assertEquals("Retired coat", gone.getDescription(LANGUAGE).getDescription());
	}

	@Test
	void newRegistrationUnitDescriptionReachesTheLinksOfItsProducts() throws Exception {
		IPDRegistrationUnit pdUnit = Main.getBean(IPDRegistrationUnit.class);
		RegistrationUnit unit = new RegistrationUnit();
		// The unit is declared outside the first lambda, so the second lambda can change and store
		// the same object, which holds its ID after create.
		long productID = TestServer.inTransaction(null, () -> {
			unit.setCode(unique("U"));
			unit.setAllDescriptions(description("Piece"));
			pdUnit.create(unit);
			long id = createProduct(unit, "Apron");
			insertProductLink(id, id, "LEGACY", "Apron");
			// Seeds the link description with the unit's current text, Piece, so a later Pair can
			// only come from storing the unit.
			execute("update PRODUCT_LINK_DESC set REGISTRATIONUNITDESCRIPTION = ? where PRODUCT_LINK_ID = ?", "Piece", id);
			Transaction.commit();
			return id;
		});

		String linkUnitDescription = TestServer.inTransaction(null, () -> {
			unit.setAllDescriptions(description("Pair"));
			pdUnit.store(unit);
			// The store is committed before the read. If the description row is missing, the read
			// returns null and the assert fails.
			Transaction.commit();
			try (PreparedStatement stmt = Transaction.getConnection().prepareStatement(
					"select REGISTRATIONUNITDESCRIPTION from PRODUCT_LINK_DESC where PRODUCT_LINK_ID = ? and LANGUAGE_ID = ?")) {
				stmt.setLong(1, productID);
				stmt.setLong(2, LANGUAGE.getID());
				try (ResultSet rs = stmt.executeQuery()) {
					return rs.next() ? rs.getString(1) : null;
				}
			}
		});
		assertEquals("Pair", linkUnitDescription);
	}

	/**
	 * Builds a SelectionCriteria with one condition on the given column and value, passing the
	 * same 1 and 9 arguments used in the other tests.
	 */
	private static SelectionCriteria where(String column, String value) {
		SelectionCriteria sc = new SelectionCriteria();
		sc.addCondition(column, 1, value, 9);
		return sc;
	}

	@Test
	void sizeAndProductLinksAreListedByTheirLegacyCodes() throws Exception {
		String legacy = unique("LG");
		long[] ids = TestServer.inTransaction(null, () -> {
			SizeDefinitionLink sizeLink = new SizeDefinitionLink();
			sizeLink.setCode(legacy);
			// The code and the legacy code are both the unique legacy string, and this size link
			// has no size definition.
			sizeLink.setLegacySizeCode(legacy);
			Main.getBean(IPDSizeDefinitionLink.class).create(sizeLink);
			// For non-negative nanoTime, 2,000,000,000 plus nanoTime modulo 1,000,000,000 keeps
			// this ID apart from the 1,000,000,000 range used in the product-link test.
			long productLinkID = System.nanoTime() % 1000000000L + 2000000000L;
			insertProductLink(productLinkID, null, legacy, "Old towel");
			Transaction.commit();
			return new long[] { sizeLink.getID(), productLinkID };
		});

		TestServer.inTransaction(null, () -> {
			ArrayList<SizeDefinitionLink> sizeLinks = Main.getBean(IPDSizeDefinitionLink.class).getCollection(where("legacysizecode", legacy));
			assertEquals(1, sizeLinks.size());
			assertEquals(ids[0], sizeLinks.get(0).getID());
			// A non-null timestamp shows the collection query fills the row timestamp as well as
			// the ID.
			assertNotNull(sizeLinks.get(0).getTimestamp());
			ArrayList<ProductLink> productLinks = Main.getBean(IPDProductLink.class).getCollection(where("legacyproductcode", legacy));
			assertEquals(1, productLinks.size());
			assertEquals(ids[1], productLinks.get(0).getID());
			return null;
		});
	}
}
