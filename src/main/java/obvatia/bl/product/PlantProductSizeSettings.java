package obvatia.bl.product;

import obvatia.bl.IPOChild;
import obvatia.bl.PersistentObject;
import obvatia.bl.garment.StockRoom;
import obvatia.bl.plant.Plant;

/**
 * The settings of a product size in a plant (row of PLANTPRODUCTSIZESETTINGS): packing amount,
 * default stock room and maximum cart quantity, which override those of the product size.
 */
public class PlantProductSizeSettings extends PersistentObject implements IPOChild {

	private static final long serialVersionUID = 1L;

	private Plant plant;
	private ProductSize productSize;
	/**
	 * The packing amount in the plant, or null when the one of the product size applies.
	 */
	private Long packingAmount;

	/**
	 * The default stock room of the size in this plant and, with fixedStockRoom, whether it is
	 * fixed; a new row has none and is not fixed.
	 */
	private StockRoom defaultStockRoom;
	private boolean fixedStockRoom;
	private long maxCartQty;

	public PlantProductSizeSettings() {
		this(-1L);
	}

	public PlantProductSizeSettings(long ID) {
		super(ID);
		fillDefaultValues();
	}

	@Override
	public void fillDefaultValues() {
		plant = null;
		productSize = null;
		packingAmount = null;
		defaultStockRoom = null;
		fixedStockRoom = false;
		maxCartQty = 0;
	}

	public Plant getPlant() {
		return plant;
	}

	public void setPlant(Plant plant) {
		this.plant = plant;
	}

	public ProductSize getProductSize() {
		return productSize;
	}

	public void setProductSize(ProductSize productSize) {
		this.productSize = productSize;
	}

	/**
	 * May return null. Unboxing it into a long then throws NullPointerException, so check for null
	 * before using it as a number.
	 */
	public Long getPackingAmount() {
		return packingAmount;
	}

	public void setPackingAmount(Long packingAmount) {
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
}
