/*
 * Links one stockroom to one POSplitCriterionType as a persistent child record, so each record
 * names exactly one criterion for its stockroom. Both references start null through
 * fillDefaultValues and are set only through the setters.
 */
package obvatia.bl.garment;

import obvatia.bl.IPOChild;
import obvatia.bl.PersistentObject;

/**
 * A criterion by which the purchase orders of a stockroom are split.
 */
public class POSplitCriterionStockroom extends PersistentObject implements IPOChild {

	private static final long serialVersionUID = 1L;

	private StockRoom stockRoom;

	/**
	 * Only a reference: the code and descriptions of the criterion are read from the
	 * POSplitCriterionType object.
	 */
	private POSplitCriterionType poSplitCriterionType;

	public POSplitCriterionStockroom() {
		super();
		fillDefaultValues();
	}

	public POSplitCriterionStockroom(long ID) {
		super(ID);
		fillDefaultValues();
	}

	@Override
	public void fillDefaultValues() {
		stockRoom = null;
		poSplitCriterionType = null;
	}

	public StockRoom getStockRoom() {
		return stockRoom;
	}

	public void setStockRoom(StockRoom stockRoom) {
		this.stockRoom = stockRoom;
	}

	public POSplitCriterionType getPoSplitCriterionType() {
		return poSplitCriterionType;
	}

	public void setPoSplitCriterionType(POSplitCriterionType poSplitCriterionType) {
		this.poSplitCriterionType = poSplitCriterionType;
	}
}
