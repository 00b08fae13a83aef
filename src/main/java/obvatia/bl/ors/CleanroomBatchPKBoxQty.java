/*
 * Records how many items of one product, size and finishing method are packed in one box of a
 * cleanroom batch, for one batch customer. It has no direct batch reference; it reaches the batch
 * only through cleanroomBatchPKBox. The constructors run fillDefaultValues after super, leaving
 * references null and the quantity 0.
 */
package obvatia.bl.ors;

import obvatia.bl.PersistentObject;
import obvatia.bl.product.FinishingMethod;
import obvatia.bl.product.Product;
import obvatia.bl.product.SizeDefinition;

/**
 * The quantity of a product, size and finishing method packed in a box of a cleanroom batch, for a
 * customer of the batch.
 */
public class CleanroomBatchPKBoxQty extends PersistentObject {

	private static final long serialVersionUID = 1L;

	/**
	 * The only link to the batch, which is given by the box's own cleanroomBatch field. Several of
	 * these records can point at the same box.
	 */
	private CleanroomBatchPKBox cleanroomBatchPKBox;

	private Product product;

	private FinishingMethod finishingMethod;

	/**
	 * A long with no bounds enforced; it starts at 0.
	 */
	private long quantity;

	private CleanroomBatchCustomer cleanroomBatchCustomer;

	private SizeDefinition sizeDefinition;

	public CleanroomBatchPKBoxQty() {
		super();
		fillDefaultValues();
	}

	public CleanroomBatchPKBoxQty(long ID) {
		super(ID);
		fillDefaultValues();
	}

	@Override
	public void fillDefaultValues() {
		cleanroomBatchPKBox = null;
		product = null;
		finishingMethod = null;
		quantity = 0;
		cleanroomBatchCustomer = null;
		sizeDefinition = null;
	}

	public CleanroomBatchPKBox getCleanroomBatchPKBox() {
		return cleanroomBatchPKBox;
	}

	public void setCleanroomBatchPKBox(CleanroomBatchPKBox cleanroomBatchPKBox) {
		this.cleanroomBatchPKBox = cleanroomBatchPKBox;
	}

	public Product getProduct() {
		return product;
	}

	public void setProduct(Product product) {
		this.product = product;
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

	public CleanroomBatchCustomer getCleanroomBatchCustomer() {
		return cleanroomBatchCustomer;
	}

	public void setCleanroomBatchCustomer(CleanroomBatchCustomer cleanroomBatchCustomer) {
		this.cleanroomBatchCustomer = cleanroomBatchCustomer;
	}

	public SizeDefinition getSizeDefinition() {
		return sizeDefinition;
	}

	public void setSizeDefinition(SizeDefinition sizeDefinition) {
		this.sizeDefinition = sizeDefinition;
	}
}
