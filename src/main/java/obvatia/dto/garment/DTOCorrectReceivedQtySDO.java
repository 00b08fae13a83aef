package obvatia.dto.garment;

import java.io.Serializable;

/**
 * A work order line whose quantity received from a stockroom delivery order is corrected.
 */
public class DTOCorrectReceivedQtySDO implements Serializable {

	private static final long serialVersionUID = 1L;

	private long id;

	/**
	 * Named getID and setID, so the bean property is "ID"; the field reads as 0 until set.
	 */
	public long getID() {
		return id;
	}

	public void setID(long id) {
		this.id = id;
	}
}
