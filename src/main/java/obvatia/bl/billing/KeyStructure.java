package obvatia.bl.billing;

import java.io.Serializable;
import java.util.Objects;

/**
 * The key of the lines of the free clean charge of a product on an invoice: the lines are grouped
 * by price and by budget.
 */
public class KeyStructure implements Serializable {

	private static final long serialVersionUID = 1L;

	private final double price;

	private final String budget;

	public KeyStructure(double price, String budget) {
		this.price = price;
		this.budget = budget;
	}

	public double getPrice() {
		return price;
	}

	public String getBudget() {
		return budget;
	}

	@Override
	public boolean equals(Object obj) {
		if (!(obj instanceof KeyStructure)) {
			return false;
		}
		KeyStructure other = (KeyStructure) obj;
		// Double.compare treats NaN as equal to itself and 0.0 as unequal to -0.0, which matches
		// Objects.hash on the boxed price. A null budget equals only a null budget.
		return Double.compare(price, other.price) == 0 && Objects.equals(budget, other.budget);
	}

	@Override
	public int hashCode() {
		return Objects.hash(price, budget);
	}
}
