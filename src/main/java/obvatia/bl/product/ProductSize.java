/*
 * Adds to a size definition the settings of one product in that size: the owning product,
 * position, packing amount, default stock room and whether it is fixed, cart maximum, special-size
 * flag, area, weight, and the standard size that a special size maps to. Both constructors end in
 * fillDefaultValues. That method first resets the inherited size-definition fields through super
 * and then zeroes, nulls or clears the fields of this class.
 */
package obvatia.bl.product;

import obvatia.bl.IPOChild;
import obvatia.bl.garment.StockRoom;

/**
 * A size a product comes in (row of PRODUCTSIZE, child of the product): the size definition with
 * the settings of the product in that size. Its ID is that of the size definition.
 */
public class ProductSize extends SizeDefinition implements IPOChild {

	private static final long serialVersionUID = 1L;

	private Product product;
	/**
	 * The position of this size within its product, held as a short. Like the other numbers here,
	 * it starts at 0.
	 */
	private short sequenceNumber;
	private long packingAmount;
	private StockRoom defaultStockRoom;
	private boolean fixedStockRoom;
	private long maxCartQty;
	private boolean specialSize;
	/**
	 * Area and weight are doubles reset to 0. A reset size therefore cannot be told apart from one
	 * whose value was set to 0.
	 */
	private double squareMeters;
	private double theoreticalWeight;
	/**
	 * The standard size of the product that a special size stands for, or null.
	 */
	private SizeDefinition standardSize;

	public ProductSize() {
		this(-1L);
	}

	public ProductSize(long ID) {
		super(ID);
		fillDefaultValues();
	}

	@Override
	public void fillDefaultValues() {
		// Resets the inherited size-definition fields before the fields of this class, so one call
		// defaults the whole object.
		super.fillDefaultValues();
		product = null;
		sequenceNumber = 0;
		packingAmount = 0;
		defaultStockRoom = null;
		fixedStockRoom = false;
		maxCartQty = 0;
		specialSize = false;
		squareMeters = 0;
		theoreticalWeight = 0;
		standardSize = null;
	}

	public Product getProduct() {
		return product;
	}

	public void setProduct(Product product) {
		this.product = product;
	}

	public short getSequenceNumber() {
		return sequenceNumber;
	}

	public void setSequenceNumber(short sequenceNumber) {
		this.sequenceNumber = sequenceNumber;
	}

	public long getPackingAmount() {
		return packingAmount;
	}

	public void setPackingAmount(long packingAmount) {
		this.packingAmount = packingAmount;
	}

	public StockRoom getDefaultStockRoom() {
		return defaultStockRoom;
	}

	public void setDefaultStockRoom(StockRoom defaultStockRoom) {
		this.defaultStockRoom = defaultStockRoom;
	}

	public boolean isFixedStockRoom() {
		return fixedStockRoom;
	}

	public void setFixedStockRoom(boolean fixedStockRoom) {
		this.fixedStockRoom = fixedStockRoom;
	}

	public long getMaxCartQty() {
		return maxCartQty;
	}

	public void setMaxCartQty(long maxCartQty) {
		this.maxCartQty = maxCartQty;
	}

	public boolean isSpecialSize() {
		return specialSize;
	}

	public void setSpecialSize(boolean specialSize) {
		this.specialSize = specialSize;
	}

	public double getSquareMeters() {
		return squareMeters;
	}

	public void setSquareMeters(double squareMeters) {
		this.squareMeters = squareMeters;
	}

	public double getTheoreticalWeight() {
		return theoreticalWeight;
	}

	public void setTheoreticalWeight(double theoreticalWeight) {
		this.theoreticalWeight = theoreticalWeight;
	}

	public SizeDefinition getStandardSize() {
		return standardSize;
	}

	public void setStandardSize(SizeDefinition standardSize) {
		this.standardSize = standardSize;
	}
}
