/*
 * Holds one purchase requisition as a persistent object, with getters and setters and no logic of
 * its own. Both constructors end in fillDefaultValues, which sets every reference to null and
 * every number to zero. A new requisition therefore has no plant, product, supplier terms or date
 * until a caller sets them. Nothing here checks that the values fit together, for example that the
 * stock room matches the plant or that aggregatePrice matches the price terms, so any such
 * consistency rests on the callers.
 */
package obvatia.bl.garment;

import obvatia.bl.PersistentObject;
import obvatia.bl.customer.Customer;
import obvatia.bl.plant.Plant;
import obvatia.bl.product.AggSupplierOrderingTerms;
import obvatia.bl.product.AggSupplierPriceTerms;
import obvatia.bl.product.AggSupplierProductSize;
import obvatia.bl.product.Product;
import obvatia.bl.product.SizeDefinition;

import java.sql.Date;

/**
 * A requisition to buy a quantity of a product in a size for a stock room of a plant, to fill back
 * orders or replenish stock, before it becomes a purchase order: the supplier product size it is
 * bought as, with the prewash and unique coding the supplier does, the price and ordering terms
 * found for it, the purchase price and the price at the aggregated quantity, and the delivery days
 * of the supplier. recalcNeeded is 0 when the price needs no recalculation at the aggregated
 * quantity, 2 when it does.
 */
public class PurchaseRequisition extends PersistentObject {

	/**
	 * Fixed at 1L, so serialized requisitions stay readable only while this value is left
	 * unchanged.
	 */
	private static final long serialVersionUID = 1L;

	private Plant plant;

	private StockRoom stockRoom;

	private Product product;

	private SizeDefinition sizeDefinition;

	private QualityGrade qualityGrade;

	private Customer customer;

	/**
	 * A java.sql.Date, so it carries a day and no time of day; it stays null until it is set.
	 */
	private Date requisitionDate;

	private AggSupplierProductSize aggSupplierProductSize;

	/**
	 * Kept as an int, not a boolean, like codeUniquelyBySupplier below; both start at 0 and the
	 * setters accept any int without checks.
	 */
	private int preWashBySupplier;

	private int codeUniquelyBySupplier;

	/**
	 * Whole units; the default is 0 and no check keeps the value positive.
	 */
	private int qtyToOrder;

	private AggSupplierPriceTerms supplierPriceTerms;

	private AggSupplierOrderingTerms supplierOrderingTerms;

	/**
	 * Plain double with no rounding or currency handling here; both prices start at 0.
	 */
	private double purchasePrice;

	private double aggregatePrice;

	/**
	 * The getter and setter follow this lowercase spelling (getSupplierdeliverydays), so any
	 * lookup by property name must use it as well.
	 */
	private int supplierdeliverydays;

	/**
	 * Starts at 0 through fillDefaultValues, so a new requisition counts as needing no price
	 * recalculation until a caller sets 2; the setter takes any int without checking.
	 */
	private int recalcNeeded;

	public PurchaseRequisition() {
		// Delegates with ID -1L, so a requisition built without an ID gets the same defaults as
		// one built with an ID.
		this(-1L);
	}

	public PurchaseRequisition(long ID) {
		// super(ID) runs first, and then fillDefaultValues sets every field, so the defaults do
		// not depend on field initializers.
		super(ID);
		fillDefaultValues();
	}

	@Override
	public void fillDefaultValues() {
		plant = null;
		stockRoom = null;
		product = null;
		sizeDefinition = null;
		qualityGrade = null;
		customer = null;
		requisitionDate = null;
		aggSupplierProductSize = null;
		preWashBySupplier = 0;
		codeUniquelyBySupplier = 0;
		qtyToOrder = 0;
		supplierPriceTerms = null;
		supplierOrderingTerms = null;
		purchasePrice = 0;
		aggregatePrice = 0;
		supplierdeliverydays = 0;
		recalcNeeded = 0;
	}

	public Plant getPlant() {
		return plant;
	}

	public void setPlant(Plant plant) {
		this.plant = plant;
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

	public Customer getCustomer() {
		return customer;
	}

	public void setCustomer(Customer customer) {
		this.customer = customer;
	}

	public Date getRequisitionDate() {
		return requisitionDate;
	}

	public void setRequisitionDate(Date requisitionDate) {
		this.requisitionDate = requisitionDate;
	}

	public AggSupplierProductSize getAggSupplierProductSize() {
		return aggSupplierProductSize;
	}

	public void setAggSupplierProductSize(AggSupplierProductSize aggSupplierProductSize) {
		this.aggSupplierProductSize = aggSupplierProductSize;
	}

	public int getPreWashBySupplier() {
		return preWashBySupplier;
	}

	public void setPreWashBySupplier(int preWashBySupplier) {
		this.preWashBySupplier = preWashBySupplier;
	}

	public int getCodeUniquelyBySupplier() {
		return codeUniquelyBySupplier;
	}

	public void setCodeUniquelyBySupplier(int codeUniquelyBySupplier) {
		this.codeUniquelyBySupplier = codeUniquelyBySupplier;
	}

	public int getQtyToOrder() {
		return qtyToOrder;
	}

	public void setQtyToOrder(int qtyToOrder) {
		this.qtyToOrder = qtyToOrder;
	}

	public AggSupplierPriceTerms getSupplierPriceTerms() {
		return supplierPriceTerms;
	}

	public void setSupplierPriceTerms(AggSupplierPriceTerms supplierPriceTerms) {
		this.supplierPriceTerms = supplierPriceTerms;
	}

	public AggSupplierOrderingTerms getSupplierOrderingTerms() {
		return supplierOrderingTerms;
	}

	public void setSupplierOrderingTerms(AggSupplierOrderingTerms supplierOrderingTerms) {
		this.supplierOrderingTerms = supplierOrderingTerms;
	}

	public double getPurchasePrice() {
		return purchasePrice;
	}

	/**
	 * Stored as given, with no rounding; any negative or zero value is accepted.
	 */
	public void setPurchasePrice(double purchasePrice) {
		this.purchasePrice = purchasePrice;
	}

	public double getAggregatePrice() {
		return aggregatePrice;
	}

	public void setAggregatePrice(double aggregatePrice) {
		this.aggregatePrice = aggregatePrice;
	}

	public int getSupplierdeliverydays() {
		return supplierdeliverydays;
	}

	public void setSupplierdeliverydays(int supplierdeliverydays) {
		this.supplierdeliverydays = supplierdeliverydays;
	}

	public int getRecalcNeeded() {
		return recalcNeeded;
	}

	public void setRecalcNeeded(int recalcNeeded) {
		this.recalcNeeded = recalcNeeded;
	}
}
