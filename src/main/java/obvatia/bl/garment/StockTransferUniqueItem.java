/*
 * Holds one uniquely coded item of a stock transfer, referring to both the header and the line it
 * was shipped on, plus its ID string, free external data, the accepted flag and the receiving
 * location. fillDefaultValues leaves every reference and string null and accepted false. The
 * setters store values without checking that the line belongs to the header.
 */
package obvatia.bl.garment;

import obvatia.bl.PersistentObject;

/**
 * A uniquely coded item shipped on a line of a stock transfer, known by its primary ID, and
 * whether the receiving stock room has accepted it (and in which location).
 */
public class StockTransferUniqueItem extends PersistentObject {

	private static final long serialVersionUID = 1L;

	/**
	 * Kept beside stockTransferLine even though the line has its own header reference; the two can
	 * differ if they are set apart.
	 */
	private StockTransferHeader stockTransferHeader;

	private StockTransferLine stockTransferLine;

	private String primaryID;

	private String externalData;

	/**
	 * Starts false and is set on its own; setting it does not fill receivedStockRoomLocation,
	 * which stays null until it is set separately.
	 */
	private boolean accepted;

	private StockRoomLocation receivedStockRoomLocation;

	public StockTransferUniqueItem() {
		this(-1L);
	}

	public StockTransferUniqueItem(long ID) {
		super(ID);
		fillDefaultValues();
	}

	@Override
	public void fillDefaultValues() {
		stockTransferHeader = null;
		stockTransferLine = null;
		primaryID = null;
		externalData = null;
		accepted = false;
		receivedStockRoomLocation = null;
	}

	public StockTransferHeader getStockTransferHeader() {
		return stockTransferHeader;
	}

	public void setStockTransferHeader(StockTransferHeader stockTransferHeader) {
		this.stockTransferHeader = stockTransferHeader;
	}

	public StockTransferLine getStockTransferLine() {
		return stockTransferLine;
	}

	public void setStockTransferLine(StockTransferLine stockTransferLine) {
		this.stockTransferLine = stockTransferLine;
	}

	public String getPrimaryID() {
		return primaryID;
	}

	public void setPrimaryID(String primaryID) {
		this.primaryID = primaryID;
	}

	public String getExternalData() {
		return externalData;
	}

	public void setExternalData(String externalData) {
		this.externalData = externalData;
	}

	public boolean isAccepted() {
		return accepted;
	}

	public void setAccepted(boolean accepted) {
		this.accepted = accepted;
	}

	public StockRoomLocation getReceivedStockRoomLocation() {
		return receivedStockRoomLocation;
	}

	public void setReceivedStockRoomLocation(StockRoomLocation receivedStockRoomLocation) {
		this.receivedStockRoomLocation = receivedStockRoomLocation;
	}
}
