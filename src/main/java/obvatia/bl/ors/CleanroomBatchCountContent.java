/*
 * Records a counted quantity of one product, size and finishing method in a cleanroom batch for
 * one batch customer, together with the sterilization run it belongs to. It parallels
 * CleanroomBatchContent, which tracks single unique items, but keeps a quantity instead of an item
 * reference. The constructors run fillDefaultValues after super, leaving every reference null and
 * the quantity 0.
 */
package obvatia.bl.ors;

import obvatia.bl.PersistentObject;
import obvatia.bl.product.FinishingMethod;
import obvatia.bl.product.Product;
import obvatia.bl.product.SizeDefinition;

/**
 * A counted (not scanned) quantity of a product, size and finishing method in a cleanroom batch for
 * one customer of the batch, with the sterilization run it went through.
 */
public class CleanroomBatchCountContent extends PersistentObject {

	private static final long serialVersionUID = 1L;

	private CleanroomBatch cleanroomBatch;

	private CleanroomBatchCustomer cleanroomBatchCustomer;

	/**
	 * Product, size definition and finishing method together name what was counted. This class
	 * does not merge records, so two lines with the same three values for the same batch customer
	 * remain separate records.
	 */
	private Product product;

	private SizeDefinition sizeDefinition;

	private FinishingMethod finishingMethod;

	/**
	 * A long count with no bounds enforced here; it starts at 0, and setQuantity stores any value
	 * given, including a negative one.
	 */
	private long quantity;

	private SterilizationRun sterilizationRun;

	public CleanroomBatchCountContent() {
		super();
		fillDefaultValues();
	}

	public CleanroomBatchCountContent(long ID) {
		super(ID);
		fillDefaultValues();
	}

	@Override
	public void fillDefaultValues() {
		cleanroomBatch = null;
		cleanroomBatchCustomer = null;
		product = null;
		sizeDefinition = null;
		finishingMethod = null;
		quantity = 0;
		sterilizationRun = null;
	}

	public CleanroomBatch getCleanroomBatch() {
		return cleanroomBatch;
	}

	public void setCleanroomBatch(CleanroomBatch cleanroomBatch) {
		this.cleanroomBatch = cleanroomBatch;
	}

	public CleanroomBatchCustomer getCleanroomBatchCustomer() {
		return cleanroomBatchCustomer;
	}

	public void setCleanroomBatchCustomer(CleanroomBatchCustomer cleanroomBatchCustomer) {
		this.cleanroomBatchCustomer = cleanroomBatchCustomer;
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

	public FinishingMethod getFinishingMethod() {
		return finishingMethod;
	}

	public void setFinishingMethod(FinishingMethod finishingMethod) {
		this.finishingMethod = finishingMethod;
	}

	public long getQuantity() {
		return quantity;
	}

	public void setQuantity(long quantity) {
		this.quantity = quantity;
	}

	public SterilizationRun getSterilizationRun() {
		return sterilizationRun;
	}

	public void setSterilizationRun(SterilizationRun sterilizationRun) {
		this.sterilizationRun = sterilizationRun;
	}
}
