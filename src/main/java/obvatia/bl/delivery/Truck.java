/*
 * Describes a truck by code, description and maximum weight, and ties it to a stock room and a
 * location in it. Both stock references start null and are set on their own; nothing here checks
 * that the location belongs to the stock room.
 */
package obvatia.bl.delivery;

import obvatia.bl.PersistentObject;
import obvatia.bl.garment.StockRoom;
import obvatia.bl.garment.StockRoomLocation;

/**
 * A truck that drives routes; its load is kept as stock in a stock room location of its own.
 */
public class Truck extends PersistentObject {

	private static final long serialVersionUID = 1L;

	private String code;
	private String description;
	/**
	 * An int with 0 as its unset value; this class fixes no unit for it.
	 */
	private int maxWeight;
	private StockRoom stockRoom;
	private StockRoomLocation stockRoomLocation;

	public Truck() {
		this(-1L);
	}

	public Truck(long ID) {
		super(ID);
		fillDefaultValues();
	}

	/**
	 * Clears every field declared here, leaving a truck with no code, no weight limit and no stock
	 * place.
	 */
	@Override
	public void fillDefaultValues() {
		code = null;
		description = null;
		maxWeight = 0;
		stockRoom = null;
		stockRoomLocation = null;
	}

	public String getCode() {
		return code;
	}

	public void setCode(String code) {
		this.code = code;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public int getMaxWeight() {
		return maxWeight;
	}

	public void setMaxWeight(int maxWeight) {
		this.maxWeight = maxWeight;
	}

	public StockRoom getStockRoom() {
		return stockRoom;
	}

	public void setStockRoom(StockRoom stockRoom) {
		this.stockRoom = stockRoom;
	}

	public StockRoomLocation getStockRoomLocation() {
		return stockRoomLocation;
	}

	public void setStockRoomLocation(StockRoomLocation stockRoomLocation) {
		this.stockRoomLocation = stockRoomLocation;
	}
}
