/*
 * Holds the bulk packing line of one product and size for a route control in one department as a
 * plain record. The route control, department, product and size are linked by reference, while the
 * packing session is kept as a bare ID. The constructors reset all fields through
 * fillDefaultValues, and callers then set them through the setters.
 */
package obvatia.bl.billing;

import obvatia.bl.PersistentObject;
import obvatia.bl.plant.PlantDepartment;
import obvatia.bl.product.Product;
import obvatia.bl.product.SizeDefinition;

/**
 * A product to be bulk packed for a route control in a plant department (ROUTECONTROLBULKPACKING),
 * with the quantity to be packed, the quantity packed and the packing session and sequence.
 */
public class RouteControlBulkPacking extends PersistentObject {

	private static final long serialVersionUID = 1L;

	private RouteControl routeControl;

	private PlantDepartment plantDepartment;

	private Product product;

	private SizeDefinition sizeDefinition;

	private int quantityToBePacked;

	private int quantityPacked;

	/**
	 * The sequence is stored as given; nothing here keeps sequences unique or in order within a
	 * route control or session.
	 */
	private int packingSequence;

	private long bulkPackingSessionID;

	public RouteControlBulkPacking() {
		super();
		fillDefaultValues();
	}

	public RouteControlBulkPacking(long ID) {
		super(ID);
		fillDefaultValues();
	}

	/**
	 * The quantities and the sequence start at 0, and the session ID starts at -1 rather than 0
	 * until a session is set. The ID held by the superclass is left as is.
	 */
	@Override
	public void fillDefaultValues() {
		routeControl = null;
		plantDepartment = null;
		product = null;
		sizeDefinition = null;
		quantityToBePacked = 0;
		quantityPacked = 0;
		packingSequence = 0;
		bulkPackingSessionID = -1;
	}

	public RouteControl getRouteControl() {
		return routeControl;
	}

	public void setRouteControl(RouteControl routeControl) {
		this.routeControl = routeControl;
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

	public int getPackingSequence() {
		return packingSequence;
	}

	public void setPackingSequence(int packingSequence) {
		this.packingSequence = packingSequence;
	}

	public long getBulkPackingSessionID() {
		return bulkPackingSessionID;
	}

	public void setBulkPackingSessionID(long bulkPackingSessionID) {
		this.bulkPackingSessionID = bulkPackingSessionID;
	}
}
