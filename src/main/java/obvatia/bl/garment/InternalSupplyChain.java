package obvatia.bl.garment;

import obvatia.bl.PersistentObject;
import obvatia.bl.product.Supplier;

/**
 * A supplier in the internal supply chain of a stockroom, a product of a stockroom or a stock
 * definition per item (the definition level 1, 2 or 3), for a grade category: the suppliers of one
 * level and category are tried in the order of their sequence numbers.
 */
public class InternalSupplyChain extends PersistentObject {

	/**
	 * Serial form version; change it only when the serialized fields change in an incompatible
	 * way.
	 */
	private static final long serialVersionUID = 1L;

	/**
	 * An entry belongs to a stockroom, a stockroom product or a stock definition per item; the
	 * definition level says which. All three start null.
	 */
	private StockRoom stockroom;

	private StockRoomProduct stockroomProduct;

	private StockDefinitionPerItem stockDefinitionPerItem;

	private int definitionLevel;

	private int gradeCategory;

	/**
	 * Suppliers of one level and grade category are tried in ascending order of this number. As a
	 * short it reaches at most 32767.
	 */
	private short sequenceNumber;

	private Supplier supplier;

	public InternalSupplyChain() {
		super();
		// Both constructors run the same defaults, so an object built from an ID starts in the
		// same state as a new one.
		fillDefaultValues();
	}

	public InternalSupplyChain(long ID) {
		super(ID);
		fillDefaultValues();
	}

	@Override
	public void fillDefaultValues() {
		stockroom = null;
		stockroomProduct = null;
		stockDefinitionPerItem = null;
		// Zero is none of the levels 1, 2 or 3, so a new entry has no level until one is set.
		definitionLevel = 0;
		gradeCategory = 0;
		sequenceNumber = 0;
		supplier = null;
	}

	public StockRoom getStockroom() {
		return stockroom;
	}

	public void setStockroom(StockRoom stockroom) {
		this.stockroom = stockroom;
	}

	public StockRoomProduct getStockroomProduct() {
		return stockroomProduct;
	}

	public void setStockroomProduct(StockRoomProduct stockroomProduct) {
		this.stockroomProduct = stockroomProduct;
	}

	public StockDefinitionPerItem getStockDefinitionPerItem() {
		return stockDefinitionPerItem;
	}

	public void setStockDefinitionPerItem(StockDefinitionPerItem stockDefinitionPerItem) {
		this.stockDefinitionPerItem = stockDefinitionPerItem;
	}

	public int getDefinitionLevel() {
		return definitionLevel;
	}

	public void setDefinitionLevel(int definitionLevel) {
		this.definitionLevel = definitionLevel;
	}

	public int getGradeCategory() {
		return gradeCategory;
	}

	public void setGradeCategory(int gradeCategory) {
		this.gradeCategory = gradeCategory;
	}

	public short getSequenceNumber() {
		return sequenceNumber;
	}

	public void setSequenceNumber(short sequenceNumber) {
		this.sequenceNumber = sequenceNumber;
	}

	public Supplier getSupplier() {
		return supplier;
	}

	public void setSupplier(Supplier supplier) {
		this.supplier = supplier;
	}
}
