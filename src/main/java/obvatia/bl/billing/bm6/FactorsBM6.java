package obvatia.bl.billing.bm6;

import java.util.ArrayList;
import java.util.List;

/**
 * The billing method 6 factors in force on a level: the one-off price multiplier and inventory
 * maintenance percentage, and the factors per number of deliveries a week (1 to
 * {@link #MAX_DELIVERIES_PER_WEEK}, the entry of n deliveries at index n - 1). The levels are read
 * from the most specific one up; a value is taken from the first level that has one.
 */
public class FactorsBM6 {

	/**
	 * The levels on which the factors of a product group are set, from the most general one.
	 */
	public enum BM6Levels {
		PRODUCT_GROUP, PLANT, CUSTOMER
	}

	public static final int MAX_DELIVERIES_PER_WEEK = 7;

	/**
	 * Starts with all factors null and no change flags. The holder and the list are final; only
	 * their contents are filled.
	 */
	private final BasicPersistentObjectBM6 levelBM6 = new BasicPersistentObjectBM6();

	private final List<BasicPersistentObjectBM6DelDays> listBM6DelDays = new ArrayList<>();

	public FactorsBM6() {
		// The entries are added in ascending order, so n deliveries sits at index n - 1 (3
		// deliveries is at index 2). Adding, removing or reordering entries breaks getBM6DelDays.
		for (int deliveries = 1; deliveries <= MAX_DELIVERIES_PER_WEEK; deliveries++) {
			BasicPersistentObjectBM6DelDays delDays = new BasicPersistentObjectBM6DelDays();
			delDays.setDeliveriesPerWeek(deliveries);
			listBM6DelDays.add(delDays);
		}
	}

	public BasicPersistentObjectBM6 getLevelBM6() {
		return levelBM6;
	}

	public List<BasicPersistentObjectBM6DelDays> getListBM6DelDays() {
		return listBM6DelDays;
	}

	/**
	 * @return the factors for the number of deliveries a week, null outside 1 to
	 *         {@link #MAX_DELIVERIES_PER_WEEK}
	 */
	public BasicPersistentObjectBM6DelDays getBM6DelDays(int deliveriesPerWeek) {
		// Checking the range first returns null for 0, 8 or a negative count instead of throwing
		// IndexOutOfBoundsException.
		return deliveriesPerWeek >= 1 && deliveriesPerWeek <= MAX_DELIVERIES_PER_WEEK ? listBM6DelDays.get(deliveriesPerWeek - 1) : null;
	}
}
