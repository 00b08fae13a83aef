package obvatia.dto.ra;

import java.io.Serializable;

/**
 * An action at a stop with its place in the order the route assistant goes through them.
 */
public class StopActionOrderDTO implements Serializable {

	private static final long serialVersionUID = 1L;

	private String internalRef;

	/**
	 * Position of the action; nothing here checks that positions are unique or gap-free.
	 */
	private int order;

	public String getInternalRef() {
		return internalRef;
	}

	public void setInternalRef(String internalRef) {
		this.internalRef = internalRef;
	}

	public int getOrder() {
		return order;
	}

	public void setOrder(int order) {
		this.order = order;
	}
}
