/*
 * Checks that IPDPlantProduct.load fills a plant product keyed by plant and product, here with its
 * product and the system user ID stored on its row.
 */
package obvatia.dal.product;

import static obvatia.dal.applicationaccess.PDSystemSettingTest.execute;
import static obvatia.dal.applicationaccess.PDSystemSettingTest.id;
import static org.junit.jupiter.api.Assertions.assertEquals;

import org.junit.jupiter.api.Test;

import obvatia.TestServer;
import obvatia.bl.Main;
import obvatia.bl.plant.Plant;
import obvatia.bl.product.PlantProduct;

/** The products of a plant: one is loaded by its plant and product. */
class PDPlantProductTest {

	@Test
	void aPlantProductIsLoadedByItsPlantAndProduct() throws Exception {
		long plant = id(), product = id();
		PlantProduct loaded = TestServer.inTransaction(null, () -> {
			execute("insert into PLANTPRODUCT (PLANT_ID, PRODUCT_ID, SYSTEMUSER_ID) values (?, ?, 7)", plant, product);
			// The constructor takes the product ID, as the assert on getProduct shows, and the
			// plant is set separately; together they identify the row inserted above.
			PlantProduct plantProduct = new PlantProduct(product);
			plantProduct.setPlant(new Plant(plant));
			Main.getBean(IPDPlantProduct.class).load(plantProduct);
			return plantProduct;
		});
		assertEquals(product, loaded.getProduct().getID());
		assertEquals(7, loaded.getSystemUserID());
	}
}
