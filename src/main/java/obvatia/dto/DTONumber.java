package obvatia.dto;

import java.io.Serializable;

/**
 * A record by its ID with a number and a name, e.g. a customer with its customer number and name,
 * or a work order with its work order number.
 */
public class DTONumber implements Serializable {

	private static final long serialVersionUID = 1L;

	private final long id;

	private final long number;

	private final String name;

	/**
	 * Immutable. What number and name mean is up to each use.
	 */
	public DTONumber(long id, long number, String name) {
		this.id = id;
		this.number = number;
		this.name = name;
	}

	public long getID() {
		return id;
	}

	public long getNumber() {
		return number;
	}

	public String getName() {
		return name;
	}
}
