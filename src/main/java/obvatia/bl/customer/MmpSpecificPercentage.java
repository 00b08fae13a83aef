package obvatia.bl.customer;

import java.io.Serializable;

/**
 * A material protection percentage that a product of a customer has of its own: the protection
 * type (0 material maintenance, 7 material loss, as in the budget protection of the customer)
 * with its percentage.
 */
public class MmpSpecificPercentage implements Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * Both values are final and set only by the constructor, so an instance never changes after it
	 * is made.
	 */
	private final int protectionType;
	private final double percentage;

	public MmpSpecificPercentage(int protectionType, double percentage) {
		this.protectionType = protectionType;
		this.percentage = percentage;
	}

	public int getProtectionType() {
		return protectionType;
	}

	public double getPercentage() {
		return percentage;
	}
}
