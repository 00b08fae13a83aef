package obvatia.bl.garment;

import obvatia.bl.IPOChild;
import obvatia.bl.PersistentObject;
import obvatia.bl.plant.BusinessUnit;
import obvatia.bl.product.Supplier;

/**
 * A supply chain rule of a business unit: for an indicator and a way of managing the stock rooms,
 * the stock room that is ordered for and the supplier that is ordered from.
 */
public class SupplyChainRules extends PersistentObject implements IPOChild {

	private static final long serialVersionUID = 1L;

	private BusinessUnit businessUnit;

	/**
	 * indicator and stockRoomManagement are int codes, both 0 by default. Together with
	 * businessUnit they select the rule, and stockRoom and supplier are what it yields.
	 */
	private int indicator;

	private int stockRoomManagement;

	/**
	 * Both start null, so a rule left at its defaults has no stock room and no supplier.
	 */
	private StockRoom stockRoom;

	private Supplier supplier;

	public SupplyChainRules() {
		this(-1L);
	}

	public SupplyChainRules(long ID) {
		super(ID);
		fillDefaultValues();
	}

	@Override
	public void fillDefaultValues() {
		businessUnit = null;
		indicator = 0;
		stockRoomManagement = 0;
		stockRoom = null;
		supplier = null;
	}

	public BusinessUnit getBusinessUnit() {
		return businessUnit;
	}

	public void setBusinessUnit(BusinessUnit businessUnit) {
		this.businessUnit = businessUnit;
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
