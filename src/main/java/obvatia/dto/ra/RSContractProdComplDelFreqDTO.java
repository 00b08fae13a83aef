package obvatia.dto.ra;

import java.io.Serializable;

/**
 * The delivery frequency a rental service contract product must comply with, as the route assistant receives it.
 */
public class RSContractProdComplDelFreqDTO implements Serializable {

	/**
	 * Serialization version; change it only on an incompatible change.
	 */
	private static final long serialVersionUID = 1L;

	/**
	 * Both fields are primitives, so they read 0 until set and 0 cannot be told from unset.
	 */
	private long rsContractProdDtoID;

	private int deliveryFrequency;

	public long getRsContractProdDtoID() {
		return rsContractProdDtoID;
	}

	public void setRsContractProdDtoID(long rsContractProdDtoID) {
		this.rsContractProdDtoID = rsContractProdDtoID;
	}

	public int getDeliveryFrequency() {
		return deliveryFrequency;
	}

	public void setDeliveryFrequency(int deliveryFrequency) {
		this.deliveryFrequency = deliveryFrequency;
	}
}
