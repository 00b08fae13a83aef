package obvatia.bl.garment;

import obvatia.bl.IPOChild;
import obvatia.bl.PersistentObject;
import obvatia.bl.product.AggSupplierProductSize;
import obvatia.bl.product.Supplier;

/**
 * An execution of a back order: the part of a back order (of a work order line or of an emblem
 * of one) that is ordered at one supplier, in the sequence of the executions of the back order,
 * with the quantity ordered and the quantity filled so far. A replenishment execution orders for
 * the stock rather than for the line. The error code is set when the execution could not be
 * ordered (0 without error).
 */
public abstract class BackOrderExecution extends PersistentObject implements IPOChild {

	private static final long serialVersionUID = 1L;

	/**
	 * Orders this execution among the other executions of the same back order.
	 */
	private int sequenceNumber;

	private Supplier supplier;

	private AggSupplierProductSize aggSupplierProductSize;

	private int quantityOrdered;

	private int quantityFilled;

	private int errorCode;

	private boolean replenishment;

	/**
	 * Neither constructor calls fillDefaultValues. Each subclass calls it after super, and its
	 * override calls this one first, so a new subclass must do the same.
	 */
	public BackOrderExecution() {
		super();
	}

	public BackOrderExecution(long ID) {
		super(ID);
	}

	/**
	 * Subclasses call this first and then reset their own back order link.
	 */
	@Override
	public void fillDefaultValues() {
		sequenceNumber = 0;
		supplier = null;
		aggSupplierProductSize = null;
		quantityOrdered = 0;
		quantityFilled = 0;
		errorCode = 0;
		replenishment = false;
	}

	public int getSequenceNumber() {
		return sequenceNumber;
	}

	public void setSequenceNumber(int sequenceNumber) {
		this.sequenceNumber = sequenceNumber;
	}

	public Supplier getSupplier() {
		return supplier;
	}

	public void setSupplier(Supplier supplier) {
		this.supplier = supplier;
	}

	public AggSupplierProductSize getAggSupplierProductSize() {
		return aggSupplierProductSize;
	}

	public void setAggSupplierProductSize(AggSupplierProductSize aggSupplierProductSize) {
		this.aggSupplierProductSize = aggSupplierProductSize;
	}

	public int getQuantityOrdered() {
		return quantityOrdered;
	}

	public void setQuantityOrdered(int quantityOrdered) {
		this.quantityOrdered = quantityOrdered;
	}

	public int getQuantityFilled() {
		return quantityFilled;
	}

	public void setQuantityFilled(int quantityFilled) {
		this.quantityFilled = quantityFilled;
	}


	public int getErrorCode() {
		return errorCode;
	}

	public void setErrorCode(int errorCode) {
		this.errorCode = errorCode;
	}

	public boolean isReplenishment() {
		return replenishment;
	}

	public void setReplenishment(boolean replenishment) {
		this.replenishment = replenishment;
	}
}
