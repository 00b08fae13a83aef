/*
 * Holds one bulk pack line for a stop as a plain record. It links to its route control, stop,
 * department, product, size and stock room by reference, but to its packing note line by ID only.
 * The constructors reset all fields through fillDefaultValues before callers fill them through the
 * setters.
 */
package obvatia.bl.billing;

import obvatia.bl.PersistentObject;
import obvatia.bl.garment.StockRoom;
import obvatia.bl.plant.PlantDepartment;
import obvatia.bl.product.Product;
import obvatia.bl.product.SizeDefinition;

/**
 * A product to be bulk packed for one stop of a route control (ROUTECONTROLBULKPACKSTOP): the
 * packing note line it fills, the stock room it is picked from, the quantity to be packed and the
 * quantity packed.
 */
public class RouteControlBulkPackStop extends PersistentObject {

	private static final long serialVersionUID = 1L;

	private RouteControl routeControl;

	private Stop stop;

	private PlantDepartment plantDepartment;

	private Product product;

	private SizeDefinition sizeDefinition;

	/**
	 * This is a bare ID, not an object, so reaching the packing note line's details takes a
	 * separate lookup by this value.
	 */
	private long packingNoteLineID;

	private StockRoom stockRoom;

	/**
	 * Both quantities are stored as given; no bound, and no relation between the quantity to be
	 * packed and the quantity packed, is enforced here.
	 */
	private int quantityToBePacked;

	private int quantityPacked;

	public RouteControlBulkPackStop() {
		super();
		fillDefaultValues();
	}

	public RouteControlBulkPackStop(long ID) {
		super(ID);
		fillDefaultValues();
	}

	/**
	 * Sets the note line ID to -1, both quantities to 0 and every reference to null. The ID held
	 * by the superclass stays as it is.
	 */
	@Override
	public void fillDefaultValues() {
		routeControl = null;
		stop = null;
		plantDepartment = null;
		product = null;
		sizeDefinition = null;
		packingNoteLineID = -1;
		stockRoom = null;
		quantityToBePacked = 0;
		quantityPacked = 0;
	}

	public RouteControl getRouteControl() {
		return routeControl;
	}

	public void setRouteControl(RouteControl routeControl) {
		this.routeControl = routeControl;
	}

	public Stop getStop() {
		return stop;
	}

	public void setStop(Stop stop) {
		this.stop = stop;
	}

	public PlantDepartment getPlantDepartment() {
		return plantDepartment;
	}

	public void setPlantDepartment(PlantDepartment plantDepartment) {
		this.plantDepartment = plantDepartment;
	}

	public Product getProduct() {
		return product;
	}

	public void setProduct(Product product) {
		this.product = product;
	}

	public SizeDefinition getSizeDefinition() {
		return sizeDefinition;
	}

	public void setSizeDefinition(SizeDefinition sizeDefinition) {
		this.sizeDefinition = sizeDefinition;
	}

	public long getPackingNoteLineID() {
		return packingNoteLineID;
	}

	public void setPackingNoteLineID(long packingNoteLineID) {
		this.packingNoteLineID = packingNoteLineID;
	}

	public StockRoom getStockRoom() {
		return stockRoom;
	}

	public void setStockRoom(StockRoom stockRoom) {
		this.stockRoom = stockRoom;
	}

	public int getQuantityToBePacked() {
		return quantityToBePacked;
	}

	public void setQuantityToBePacked(int quantityToBePacked) {
		this.quantityToBePacked = quantityToBePacked;
	}

	public int getQuantityPacked() {
		return quantityPacked;
	}

	public void setQuantityPacked(int quantityPacked) {
		this.quantityPacked = quantityPacked;
	}
}
