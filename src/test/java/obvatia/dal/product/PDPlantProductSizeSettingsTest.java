/*
 * Checks IPDPlantProductSizeSettings in two ways. First, load fills a settings object keyed by
 * plant, size definition and product. Second, copyPlantSizeSettings writes the source plant's
 * settings over those of the target plant. Both tests use one insert statement, take their results
 * out of the transaction and assert on them afterwards.
 */
package obvatia.dal.product;

import static obvatia.dal.applicationaccess.PDSystemSettingTest.execute;
import static obvatia.dal.applicationaccess.PDSystemSettingTest.id;
import static org.junit.jupiter.api.Assertions.assertEquals;

import java.sql.PreparedStatement;
import java.sql.ResultSet;

import org.junit.jupiter.api.Test;

import obvatia.TestServer;
import obvatia.bl.Main;
import obvatia.bl.plant.Plant;
import obvatia.bl.product.PlantProductSizeSettings;
import obvatia.bl.product.Product;
import obvatia.bl.product.ProductSize;
import obvatia.dal.Transaction;

/** Size settings of a plant's products: loading one, and copying them over another plant's. */
class PDPlantProductSizeSettingsTest {

	/**
	 * The six parameters are plant, size definition, product, packing amount, default stockroom
	 * (which may be null) and maximum cart quantity.
	 */
	private static final String INSERT = "insert into PLANTPRODUCTSIZESETTINGS (PLANT_ID, SIZEDEFINITION_ID, PRODUCT_ID, PACKINGAMOUNT, DEFAULTSTOCKROOM_ID, MAXCARTQTY) values (?, ?, ?, ?, ?, ?)";

	@Test
	void settingsAreLoadedByPlantSizeAndProduct() throws Exception {
		long plant = id(), size = id(), product = id();
		PlantProductSizeSettings loaded = TestServer.inTransaction(null, () -> {
			execute(INSERT, plant, size, product, 6, null, 4);
			// Before load, the object holds only three keys: the plant, the product size's ID and
			// the product set on that product size.
			PlantProductSizeSettings settings = new PlantProductSizeSettings();
			settings.setPlant(new Plant(plant));
			settings.setProductSize(new ProductSize(size));
			settings.getProductSize().setProduct(new Product(product));
			Main.getBean(IPDPlantProductSizeSettings.class).load(settings);
			return settings;
		});
		assertEquals(6L, loaded.getPackingAmount());
		assertEquals(4, loaded.getMaxCartQty());
	}

	@Test
	void copyingOverAPlantsSettingsBringsTheStockroomAndCartQuantity() throws Exception {
		long from = id(), to = id(), size = id(), product = id(), stockroom = id();
		Object[] copied = TestServer.inTransaction(null, () -> {
			// The stockroom row exists so that the source settings can refer to it by
			// DEFAULTSTOCKROOM_ID.
			execute("insert into STOCKROOM (STOCKROOM_ID, CODE) values (?, ?)", stockroom, "S" + stockroom);
			execute(INSERT, from, size, product, 6, stockroom, 4);
			// The target starts with different values: packing amount 1, no stockroom and cart
			// quantity 9. After the copy, the stockroom and a cart quantity of 4 can only have
			// come from the source.
			execute(INSERT, to, size, product, 1, null, 9);
			Main.getBean(IPDPlantProductSizeSettings.class).copyPlantSizeSettings(from, to, 2);
			try (PreparedStatement stmt = Transaction.getConnection().prepareStatement(
					"select DEFAULTSTOCKROOM_ID, MAXCARTQTY from PLANTPRODUCTSIZESETTINGS where PLANT_ID = ?")) {
				stmt.setLong(1, to);
				try (ResultSet rs = stmt.executeQuery()) {
					rs.next();
					// Only the first row is read; the target plant has just this one settings row.
					// Both values are boxed as Long inside the Object array.
					return new Object[] { rs.getLong(1), rs.getLong(2) };
				}
			}
		});
		assertEquals(stockroom, copied[0]);
		// The expected value is 4L, not 4. The element is a Long, and assertEquals(Object, Object)
		// would find an Integer 4 unequal to it.
		assertEquals(4L, copied[1]);
	}
}
