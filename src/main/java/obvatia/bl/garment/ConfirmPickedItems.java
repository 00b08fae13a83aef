package obvatia.bl.garment;

import obvatia.bl.product.Product;
import obvatia.bl.product.SizeDefinition;

import java.io.Serializable;

/**
 * A row of the confirmation of the items picked for a pick list: the location of the stock room
 * picked from, the line of the pick list and its location (the quantities to pick and picked),
 * the product, size and quality grade, and whether the items are unique (coded one by one). The
 * line for the pick difference carries only whether the line may be picked with a difference.
 */
public class ConfirmPickedItems implements Serializable {

	/**
	 * Serializing a row also serializes every object it references, so each of those types must be
	 * serializable as well.
	 */
	private static final long serialVersionUID = 1L;

	/**
	 * There is no constructor and no reset: every reference starts null and unique starts false
	 * until the setters fill the row.
	 */
	private StockRoomLocation stockRoomLocation;

	private Product product;

	private SizeDefinition sizeDefinition;

	private QualityGrade qualityGrade;

	private PickListLine pickListLine;

	private PickListLineLocation pickListLineLocation;

	/**
	 * On the row for the pick difference this is set and the other references may stay null, so
	 * readers must check for null before using them.
	 */
	private PickListLine pickListLineForPickDiff;

	private boolean unique;

	public StockRoomLocation getStockRoomLocation() {
		return stockRoomLocation;
	}

	public void setStockRoomLocation(StockRoomLocation stockRoomLocation) {
		this.stockRoomLocation = stockRoomLocation;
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

	public QualityGrade getQualityGrade() {
		return qualityGrade;
	}

	public void setQualityGrade(QualityGrade qualityGrade) {
		this.qualityGrade = qualityGrade;
	}

	public PickListLine getPickListLine() {
		return pickListLine;
	}

	public void setPickListLine(PickListLine pickListLine) {
		this.pickListLine = pickListLine;
	}

	public PickListLineLocation getPickListLineLocation() {
		return pickListLineLocation;
	}

	public void setPickListLineLocation(PickListLineLocation pickListLineLocation) {
		this.pickListLineLocation = pickListLineLocation;
	}

	public PickListLine getPickListLineForPickDiff() {
		return pickListLineForPickDiff;
	}

	public void setPickListLineForPickDiff(PickListLine pickListLineForPickDiff) {
		this.pickListLineForPickDiff = pickListLineForPickDiff;
	}

	public boolean isUnique() {
		return unique;
	}

	public void setUnique(boolean unique) {
		this.unique = unique;
	}
}
