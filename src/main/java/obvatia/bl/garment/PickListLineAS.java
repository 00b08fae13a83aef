/*
 * Holds one line of a pick list for active stock as a persistent child of its PickList. It names
 * the item by its StockDefinitionPerItem and the grade by a QualityGrade. PickListLineOriginAS
 * records point back to such a line to tie it to order lines. Both constructors reset every field
 * through fillDefaultValues, so references are null and quantities 0 until set.
 */
package obvatia.bl.garment;

import obvatia.bl.IPOChild;
import obvatia.bl.PersistentObject;

/**
 * A line of a pick list for active stock: the quantity of an item (product and size) of a quality
 * grade to pick and the quantity picked.
 */
public class PickListLineAS extends PersistentObject implements IPOChild {

	private static final long serialVersionUID = 1L;

	private PickList pickList;

	private StockDefinitionPerItem stockDefinitionPerItem;

	private QualityGrade qualityGrade;

	private int qtyToPick;

	/**
	 * Set independently of qtyToPick, and no bound against it is enforced here, so the picked
	 * quantity may differ from the quantity to pick.
	 */
	private int qtyPicked;

	public PickListLineAS() {
		super();
		fillDefaultValues();
	}

	public PickListLineAS(long ID) {
		super(ID);
		fillDefaultValues();
	}

	@Override
	public void fillDefaultValues() {
		pickList = null;
		stockDefinitionPerItem = null;
		qualityGrade = null;
		qtyToPick = 0;
		qtyPicked = 0;
	}

	public PickList getPickList() {
		return pickList;
	}

	public void setPickList(PickList pickList) {
		this.pickList = pickList;
	}

	public StockDefinitionPerItem getStockDefinitionPerItem() {
		return stockDefinitionPerItem;
	}

	public void setStockDefinitionPerItem(StockDefinitionPerItem stockDefinitionPerItem) {
		this.stockDefinitionPerItem = stockDefinitionPerItem;
	}

	public QualityGrade getQualityGrade() {
		return qualityGrade;
	}

	public void setQualityGrade(QualityGrade qualityGrade) {
		this.qualityGrade = qualityGrade;
	}

	public int getQtyToPick() {
		return qtyToPick;
	}

	public void setQtyToPick(int qtyToPick) {
		this.qtyToPick = qtyToPick;
	}

	public int getQtyPicked() {
		return qtyPicked;
	}

	public void setQtyPicked(int qtyPicked) {
		this.qtyPicked = qtyPicked;
	}
}
