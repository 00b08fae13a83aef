package obvatia.rest.dtos.gateway;

import java.io.Serializable;

/**
 * New end date (yyyyMMdd, 0 for open-ended) of one product and size of a wearer inventory.
 */
public class EndDateChangeDTO implements Serializable {

	private String productCode;
	private String sizeCode;
	/**
	 * Being primitive, an unset value is 0, which reads as open-ended.
	 */
	private long dateInactive;

	public String getProductCode() {
		return productCode;
	}

	public void setProductCode(String productCode) {
		this.productCode = productCode;
	}

	public String getSizeCode() {
		return sizeCode;
	}

	public void setSizeCode(String sizeCode) {
		this.sizeCode = sizeCode;
	}

	public long getDateInactive() {
		return dateInactive;
	}

	public void setDateInactive(long dateInactive) {
		this.dateInactive = dateInactive;
	}
}
