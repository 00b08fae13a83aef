package obvatia.bl.garment;

import java.io.Serializable;

/**
 * The stock of a stock reservation per grade that the apparel center picks for its orders: the
 * reservation, its product, size and grade, the non unique quantity on stock and reserved, and the
 * quantity picked for the orders.
 */
public class SrpgApparelCenter implements Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * The four IDs start at -1 until set, while the quantities start at the field default of 0.
	 */
	private long stockReservationPerGradeID = -1;

	private long productID = -1;

	private long sizeDefinitionID = -1;

	private long qualityGradeID = -1;

	private long qtyNonUnique;

	private long qtyNonUniqueReserved;

	/**
	 * No setter checks one quantity against another or against zero, so qtyPicked may exceed what
	 * is on stock or reserved.
	 */
	private long qtyPicked;

	public long getStockReservationPerGradeID() {
		return stockReservationPerGradeID;
	}

	public void setStockReservationPerGradeID(long stockReservationPerGradeID) {
		this.stockReservationPerGradeID = stockReservationPerGradeID;
	}

	public long getProductID() {
		return productID;
	}

	public void setProductID(long productID) {
		this.productID = productID;
	}

	public long getSizeDefinitionID() {
		return sizeDefinitionID;
	}

	public void setSizeDefinitionID(long sizeDefinitionID) {
		this.sizeDefinitionID = sizeDefinitionID;
	}

	public long getQualityGradeID() {
		return qualityGradeID;
	}

	public void setQualityGradeID(long qualityGradeID) {
		this.qualityGradeID = qualityGradeID;
	}

	public long getQtyNonUnique() {
		return qtyNonUnique;
	}

	public void setQtyNonUnique(long qtyNonUnique) {
		this.qtyNonUnique = qtyNonUnique;
	}

	public long getQtyNonUniqueReserved() {
		return qtyNonUniqueReserved;
	}

	public void setQtyNonUniqueReserved(long qtyNonUniqueReserved) {
		this.qtyNonUniqueReserved = qtyNonUniqueReserved;
	}

	public long getQtyPicked() {
		return qtyPicked;
	}

	public void setQtyPicked(long qtyPicked) {
		this.qtyPicked = qtyPicked;
	}
}
