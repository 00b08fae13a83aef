package obvatia.bl.customer;

import java.io.Serializable;
import java.sql.Date;

/**
 * The fields that identify a rental quantity adjustment uniquely: the distribution point line,
 * the adjustment date and the reason code.
 */
public class RentalQuantityAdjustmentDTO implements Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * Both IDs start at -1 and the date at null. A DTO whose fields were never set therefore does
	 * not match one keyed on ID 0.
	 */
	private long productListPerDistributionPointID = -1;
	private Date adjustmentDate;
	private long reasonCodeID = -1;

	public long getProductListPerDistributionPointID() {
		return productListPerDistributionPointID;
	}

	public void setProductListPerDistributionPointID(long productListPerDistributionPointID) {
		this.productListPerDistributionPointID = productListPerDistributionPointID;
	}

	public Date getAdjustmentDate() {
		return adjustmentDate;
	}

	public void setAdjustmentDate(Date adjustmentDate) {
		this.adjustmentDate = adjustmentDate;
	}

	public long getReasonCodeID() {
		return reasonCodeID;
	}

	public void setReasonCodeID(long reasonCodeID) {
		this.reasonCodeID = reasonCodeID;
	}
}
