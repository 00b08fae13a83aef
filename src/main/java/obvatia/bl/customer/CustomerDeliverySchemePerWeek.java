package obvatia.bl.customer;

import java.io.Serializable;

/**
 * The delivery scheme of a customer seen over one week: the days of the week on which the customer
 * is delivered by it.
 */
public class CustomerDeliverySchemePerWeek implements Serializable {

	/**
	 * Changing this value makes instances serialized before unreadable by this class.
	 */
	private static final long serialVersionUID = 1L;
}
