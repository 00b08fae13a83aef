package obvatia.forms.scan;

import java.io.Serializable;

/**
 * A line of the out-of-circulation history of one customer, as its dialog lists it.
 */
public class OutOfCirculationHistoryPerCustomer implements Serializable {

	/**
	 * Keep this at 1 while the serialized form stays compatible.
	 */
	private static final long serialVersionUID = 1L;
}
