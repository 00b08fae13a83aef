package obvatia.bl.garment;

import java.io.Serializable;

/**
 * A label a stock room prints by itself: the code of the label layout, the printer it goes to and
 * the number of copies.
 */
public class StockLabels implements Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * Stays -1 until the stock room is set.
	 */
	private long stockRoomID = -1;

	private String labelLayoutCode;

	private String printerName;

	/**
	 * Starts at 1 rather than the int default of 0, so a label set up without a count still gets
	 * one copy.
	 */
	private int numberOfCopies = 1;

	public long getStockRoomID() {
		return stockRoomID;
	}

	public void setStockRoomID(long stockRoomID) {
		this.stockRoomID = stockRoomID;
	}

	public String getLabelLayoutCode() {
		return labelLayoutCode;
	}

	public void setLabelLayoutCode(String labelLayoutCode) {
		this.labelLayoutCode = labelLayoutCode;
	}

	public String getPrinterName() {
		return printerName;
	}

	public void setPrinterName(String printerName) {
		this.printerName = printerName;
	}

	public int getNumberOfCopies() {
		return numberOfCopies;
	}

	public void setNumberOfCopies(int numberOfCopies) {
		this.numberOfCopies = numberOfCopies;
	}
}
