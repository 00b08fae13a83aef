/*
 * Counts the labels waiting at one workstation for one product, size, finishing method,
 * sterilization run and delivery point, as a single int quantity. Each combination of these
 * references is its own record, so a workstation with labels for several products has several
 * records. The constructors run fillDefaultValues after super, leaving every reference null and
 * the quantity 0.
 */
package obvatia.bl.ors;

import obvatia.bl.PersistentObject;
import obvatia.bl.applicationaccess.Workstation;
import obvatia.bl.customer.DeliveryPoint;
import obvatia.bl.product.FinishingMethod;
import obvatia.bl.product.Product;
import obvatia.bl.product.SizeDefinition;

/**
 * The number of labels of a product, size and finishing method (for a delivery point) waiting to be
 * printed at a workstation for a sterilization run.
 */
public class OrLabelsPerWorkstation extends PersistentObject {

	private static final long serialVersionUID = 1L;

	private Workstation workstation;

	private Product product;

	/**
	 * Named size rather than sizeDefinition as in the cleanroom classes, though it holds the same
	 * SizeDefinition type; its accessors are getSize and setSize.
	 */
	private SizeDefinition size;

	private FinishingMethod finishingMethod;

	private SterilizationRun sterilizationRun;

	private DeliveryPoint deliveryPoint;

	/**
	 * An int, where the cleanroom quantities use long; it starts at 0, and setQuantity stores any
	 * value given.
	 */
	private int quantity;

	public OrLabelsPerWorkstation() {
		super();
		fillDefaultValues();
	}

	public OrLabelsPerWorkstation(long ID) {
		super(ID);
		fillDefaultValues();
	}

	@Override
	public void fillDefaultValues() {
		workstation = null;
		product = null;
		size = null;
		finishingMethod = null;
		sterilizationRun = null;
		deliveryPoint = null;
		quantity = 0;
	}

	public Workstation getWorkstation() {
		return workstation;
	}

	public void setWorkstation(Workstation workstation) {
		this.workstation = workstation;
	}

	public Product getProduct() {
		return product;
	}

	public void setProduct(Product product) {
		this.product = product;
	}

	public SizeDefinition getSize() {
		return size;
	}

	public void setSize(SizeDefinition size) {
		this.size = size;
	}

	public FinishingMethod getFinishingMethod() {
		return finishingMethod;
	}

	public void setFinishingMethod(FinishingMethod finishingMethod) {
		this.finishingMethod = finishingMethod;
	}

	public SterilizationRun getSterilizationRun() {
		return sterilizationRun;
	}

	public void setSterilizationRun(SterilizationRun sterilizationRun) {
		this.sterilizationRun = sterilizationRun;
	}

	public DeliveryPoint getDeliveryPoint() {
		return deliveryPoint;
	}

	public void setDeliveryPoint(DeliveryPoint deliveryPoint) {
		this.deliveryPoint = deliveryPoint;
	}

	public int getQuantity() {
		return quantity;
	}

	public void setQuantity(int quantity) {
		this.quantity = quantity;
	}
}
