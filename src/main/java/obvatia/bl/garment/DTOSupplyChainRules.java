package obvatia.bl.garment;

import obvatia.bl.PersistentObject;
import obvatia.bl.product.Supplier;

/**
 * The supply chain rule of a business unit for an indicator and a way of managing the stock
 * rooms: the stock room that is ordered for and the supplier that is ordered from. The ID is that
 * of the rule.
 */
public class DTOSupplyChainRules extends PersistentObject {

	private static final long serialVersionUID = 1L;

	private long businessUnitID;

	/**
	 * Together with the business unit and the stock room management, it selects the rule. The
	 * codes are plain ints and are not checked here.
	 */
	private int indicator;

	private int stockRoomManagement;

	/**
	 * The stock room ordered for; the supplier below is the one ordered from.
	 */
	private StockRoom stockRoom;

	private Supplier supplier;

	public DTOSupplyChainRules() {
		super();
		fillDefaultValues();
	}

	public DTOSupplyChainRules(long ID) {
		super(ID);
		fillDefaultValues();
	}

	@Override
	public void fillDefaultValues() {
		businessUnitID = -1;
		indicator = 0;
		stockRoomManagement = 0;
		stockRoom = null;
		supplier = null;
	}

	public long getBusinessUnitID() {
		return businessUnitID;
	}

	public void setBusinessUnitID(long businessUnitID) {
		this.businessUnitID = businessUnitID;
	}

	public int getIndicator() {
		return indicator;
	}

	public void setIndicator(int indicator) {
		this.indicator = indicator;
	}

	public int getStockRoomManagement() {
		return stockRoomManagement;
	}

	public void setStockRoomManagement(int stockRoomManagement) {
		this.stockRoomManagement = stockRoomManagement;
	}

	public StockRoom getStockRoom() {
		return stockRoom;
	}

	public void setStockRoom(StockRoom stockRoom) {
		this.stockRoom = stockRoom;
	}

	public Supplier getSupplier() {
		return supplier;
	}

	public void setSupplier(Supplier supplier) {
		this.supplier = supplier;
	}
}
