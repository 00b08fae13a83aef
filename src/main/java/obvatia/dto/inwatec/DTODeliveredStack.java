/*
 * Reports how many stacks of one product, size and finishing method came off the Inwatec packing
 * line; DTOInwatecValidationInfo keeps a list of these. The three strings use the same keys as
 * productCode, sizeCode and fmDesc of DTOPackingNoteLine.
 */
package obvatia.dto.inwatec;

import java.io.Serializable;

/**
 * The stacks of a product, size and finishing method the Inwatec packing line reports delivered.
 */
public class DTODeliveredStack implements Serializable {

	private static final long serialVersionUID = 1L;

	private String productCode;

	private String sizeCode;

	private String finishingMethodDesc;

	/**
	 * A count that is 0 until set; nothing here keeps it from being negative.
	 */
	private int noOfDeliveredStacks;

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

	public String getFinishingMethodDesc() {
		return finishingMethodDesc;
	}

	public void setFinishingMethodDesc(String finishingMethodDesc) {
		this.finishingMethodDesc = finishingMethodDesc;
	}

	public int getNoOfDeliveredStacks() {
		return noOfDeliveredStacks;
	}

	public void setNoOfDeliveredStacks(int noOfDeliveredStacks) {
		this.noOfDeliveredStacks = noOfDeliveredStacks;
	}
}
