/*
 * Seeds three sorting-definition rows across two customers and two plants. It then stores a
 * one-element set for one customer at one plant and reads back the priorities of each
 * customer-plant pair. That pair holds only the new definition, whose sequence number 4 appears as
 * its priority, while the other two pairs keep their rows.
 */
package obvatia.dal.garment;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import obvatia.TestServer;
import obvatia.bl.Main;
import obvatia.bl.customer.Customer;
import obvatia.bl.garment.SortingDefinitionRS;
import obvatia.bl.plant.Plant;
import obvatia.dal.Transaction;
import obvatia.dal.applicationaccess.PDSystemSettingTest;

/**
 * Storing the sorting definitions of a customer at a plant replaces that set only.
 */
class PDSortingDefinitionRSTest {

	private static IPDSortingDefinitionRS pd;

	@BeforeAll
	static void start() throws Exception {
		TestServer.start();
		pd = Main.getBean(IPDSortingDefinitionRS.class);
	}

	private static void row(long customer, long plant, int priority) throws Exception {
		// Row ids come from the shared counter above 7.3e9; every row has sort field 1.
		PDSystemSettingTest.sql("insert into SORTINGDEFINITIONRS (SORTINGDEFINITIONRS_ID, CUSTOMER_ID, PLANT_ID, PRIORITY, SORTFIELD)"
				+ " values (?, ?, ?, ?, 1)", 7_300_000_000L + PDSystemSettingTest.NEXT.incrementAndGet(), customer, plant, priority);
	}

	private static List<Integer> priorities(long customer, long plant) throws Exception {
		return TestServer.inTransaction(null, () -> {
			// Ordering by priority makes the list comparison independent of row order.
			try (PreparedStatement stmt = Transaction.getConnection().prepareStatement(
					"select PRIORITY from SORTINGDEFINITIONRS where CUSTOMER_ID = ? and PLANT_ID = ? order by PRIORITY")) {
				stmt.setLong(1, customer);
				stmt.setLong(2, plant);
				List<Integer> result = new ArrayList<>();
				try (ResultSet rs = stmt.executeQuery()) {
					while (rs.next()) {
						result.add(rs.getInt(1));
					}
				}
				return result;
			}
		});
	}

	@Test
	void storingTheSetOfACustomerAtAPlantKeepsTheSetsOfOtherCustomersAndPlants() throws Exception {
		// One counter value yields four keys: the customer, the next customer, and two plants at
		// +2 and +3.
		long customer = 7_300_000_000L + PDSystemSettingTest.NEXT.incrementAndGet();
		long otherCustomer = customer + 1;
		long plant = customer + 2;
		long otherPlant = customer + 3;
		// Customer at plant gets priority 1, customer at the other plant 2, and the other customer
		// at plant 3.
		row(customer, plant, 1);
		row(customer, otherPlant, 2);
		row(otherCustomer, plant, 3);

		SortingDefinitionRS definition = new SortingDefinitionRS();
		definition.setCustomer(new Customer(customer));
		definition.setPlant(new Plant(plant));
		definition.setSequenceNumber((short) 4);
		definition.setDbFlag('I');
		TestServer.inTransaction(null, () -> {
			pd.storeAllSortingDefinitionsRS(new ArrayList<>(List.of(definition)), customer, plant);
			return null;
		});
		// Priority 1 is gone, and sequence number 4 is stored as the priority.
		assertEquals(List.of(4), priorities(customer, plant));
		// The same customer at another plant and another customer at the same plant keep their
		// rows.
		assertEquals(List.of(2), priorities(customer, otherPlant));
		assertEquals(List.of(3), priorities(otherCustomer, plant));
	}
}
