/*
 * Carries the values of one reception stock transaction that the received quantity correction
 * books again: the document number, the stock room location ID, the stock reservation per grade ID
 * and the calculation price, each behind a plain getter and setter.
 */
package obvatia.dto.garment;

import java.io.Serializable;

/**
 * A stock transaction of a reception, as the received quantity correction books it again.
 */
public class DTOStockTransaction implements Serializable {

	private static final long serialVersionUID = 1L;

	private long documentNumber;

	private long stockRoomLocationID;

	private long stockReservationPerGradeID;

	/**
	 * A double that is 0.0 until set; it is stored as given, with no rounding to a currency scale.
	 */
	private double calculationPrice;

	public long getDocumentNumber() {
		return documentNumber;
	}

	public void setDocumentNumber(long documentNumber) {
		this.documentNumber = documentNumber;
	}

	public long getStockRoomLocationID() {
		return stockRoomLocationID;
	}

	public void setStockRoomLocationID(long stockRoomLocationID) {
		this.stockRoomLocationID = stockRoomLocationID;
	}

	public long getStockReservationPerGradeID() {
		return stockReservationPerGradeID;
	}

	public void setStockReservationPerGradeID(long stockReservationPerGradeID) {
		this.stockReservationPerGradeID = stockReservationPerGradeID;
	}

	public double getCalculationPrice() {
		return calculationPrice;
	}

	public void setCalculationPrice(double calculationPrice) {
		this.calculationPrice = calculationPrice;
	}
}
