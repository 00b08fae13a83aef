/*
 * Holds one combination of stock room, product, size and quality grade as four references. Each
 * reference is null until its setter is called, and both constructors clear all four through
 * fillDefaultValues.
 */
package obvatia.bl.garment;

import obvatia.bl.PersistentObject;
import obvatia.bl.product.Product;
import obvatia.bl.product.SizeDefinition;

/**
 * A product in a size as a stock room keeps it or could keep it, new or used.
 */
public class ProductPerStock extends PersistentObject {

	private static final long serialVersionUID = 1L;

	private StockRoom stockRoom;

	private Product product;

	private SizeDefinition sizeDefinition;

	/**
	 * Null after fillDefaultValues, like the other three references; nothing in this class
	 * requires any of them to be set.
	 */
	private QualityGrade qualityGrade;

	public ProductPerStock() {
		this(-1L);
	}

	public ProductPerStock(long ID) {
		super(ID);
		fillDefaultValues();
	}

	/**
	 * Resets the four references to null and is called by the ID constructor right after
	 * super(ID).
	 */
	@Override
	public void fillDefaultValues() {
		stockRoom = null;
		product = null;
		sizeDefinition = null;
		qualityGrade = null;
	}

	public StockRoom getStockRoom() {
		return stockRoom;
	}

	public void setStockRoom(StockRoom stockRoom) {
		this.stockRoom = stockRoom;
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
}
