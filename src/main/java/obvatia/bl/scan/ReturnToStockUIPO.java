package obvatia.bl.scan;

import obvatia.bl.garment.ReasonCode;

import java.io.Serializable;

/**
 * A unique item to be returned to stock or ragged, with the reason code and the residual value it has
 * (norm life time of its residual value scheme and the percentage of its value left).
 */
public class ReturnToStockUIPO implements Serializable {

	private static final long serialVersionUID = 1L;

	private UniqueItem uniqueItem;

	private ReasonCode reasonCode;

	/**
	 * This stays 0 unless it is set from a list of norm and percentage with at least two values.
	 */
	private int normLifeTime;

	/**
	 * This stays 0 until set, which means nothing left rather than the full value.
	 */
	private double residualValuePercentage;

	public UniqueItem getUniqueItem() {
		return uniqueItem;
	}

	public void setUniqueItem(UniqueItem uniqueItem) {
		this.uniqueItem = uniqueItem;
	}

	public ReasonCode getReasonCode() {
		return reasonCode;
	}

	public void setReasonCode(ReasonCode reasonCode) {
		this.reasonCode = reasonCode;
	}

	public int getNormLifeTime() {
		return normLifeTime;
	}

	public void setNormLifeTime(int normLifeTime) {
		this.normLifeTime = normLifeTime;
	}

	public double getResidualValuePercentage() {
		return residualValuePercentage;
	}

	public void setResidualValuePercentage(double residualValuePercentage) {
		this.residualValuePercentage = residualValuePercentage;
	}
}
