package obvatia.bl.garment;

import java.io.Serializable;

/**
 * A quantity of one product in one size and quality grade, given by its stock reservation per grade,
 * whose stock value is to be computed with the valuation method of the grade (0 the standard
 * purchase price, 1 FIFO, 2 the average purchase price).
 */
public class ProductSizeQuality implements Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * Both IDs are -1 until set. Unlike the persistent classes, this one holds IDs rather than
	 * objects and has no ID of its own.
	 */
	private long stockReservationPerGrade_ID = -1L;

	private long qualityGradeId = -1L;

	/**
	 * Defaults to 0, the standard purchase price. 1 is FIFO and 2 the average purchase price.
	 */
	private int valuationMethod;

	private int quantity;

	public long getStockReservationPerGrade_ID() {
		return stockReservationPerGrade_ID;
	}

	public void setStockReservationPerGrade_ID(long stockReservationPerGrade_ID) {
		this.stockReservationPerGrade_ID = stockReservationPerGrade_ID;
	}

	public long getQualityGradeId() {
		return qualityGradeId;
	}

	public void setQualityGradeId(long qualityGradeId) {
		this.qualityGradeId = qualityGradeId;
	}

	public int getValuationMethod() {
		return valuationMethod;
	}

	public void setValuationMethod(int valuationMethod) {
		this.valuationMethod = valuationMethod;
	}

	public int getQuantity() {
		return quantity;
	}

	public void setQuantity(int quantity) {
		this.quantity = quantity;
	}
}
