package obvatia.bl.customer;

import obvatia.bl.IPOChild;
import obvatia.bl.PersistentObject;

import java.sql.Date;

/**
 * A change, from its adjustment date on, of the quantity of a product at a distribution point that
 * is delivered free of charge. The type tells what the adjustment is: 1 the first contract, 2 an
 * extra quantity, 3 the end of a contract, 4 the renewal of a contract. An adjustment that is to be
 * renewed on its expiration date is renewed by the automatic renewal job, which marks every
 * adjustment it has handled as processed.
 */
public class FreeOfChargeAdjustment extends PersistentObject implements IPOChild {

	private static final long serialVersionUID = 1L;

	/**
	 * Values of adjustmentType. Nothing here checks that a set type is one of them.
	 */
	public static final int TYPE_CONTRACT = 1;

	public static final int TYPE_EXTRA_QUANTITY = 2;

	public static final int TYPE_CONTRACT_END = 3;

	public static final int TYPE_RENEWAL = 4;

	private ProductListPerDistributionPoint productListPerDistributionPoint;

	private int adjustmentType;

	private Date adjustmentDate;

	private Date expirationDate;

	private int quantity;

	/**
	 * 1 when the adjustment is renewed on its expiration date, 0 when not.
	 */
	private int renewOnExpirationDate;

	/**
	 * 1 once the automatic renewal job has handled the adjustment, 0 before.
	 */
	private int autoProcessed;

	public FreeOfChargeAdjustment() {
		super();
		fillDefaultValues();
	}

	public FreeOfChargeAdjustment(long ID) {
		super(ID);
		fillDefaultValues();
	}

	@Override
	public void fillDefaultValues() {
		productListPerDistributionPoint = null;
		// A new adjustment counts as a first contract until another type is set; every other field
		// starts empty or 0, so it is neither renewed nor processed.
		adjustmentType = TYPE_CONTRACT;
		adjustmentDate = null;
		expirationDate = null;
		quantity = 0;
		renewOnExpirationDate = 0;
		autoProcessed = 0;
	}

	public ProductListPerDistributionPoint getProductListPerDistributionPoint() {
		return productListPerDistributionPoint;
	}

	public void setProductListPerDistributionPoint(ProductListPerDistributionPoint productListPerDistributionPoint) {
		this.productListPerDistributionPoint = productListPerDistributionPoint;
	}

	public int getAdjustmentType() {
		return adjustmentType;
	}

	public void setAdjustmentType(int adjustmentType) {
		this.adjustmentType = adjustmentType;
	}

	/**
	 * The date object itself is returned, not a copy; java.sql.Date can be changed, so changing it
	 * changes the adjustment.
	 */
	public Date getAdjustmentDate() {
		return adjustmentDate;
	}

	public void setAdjustmentDate(Date adjustmentDate) {
		this.adjustmentDate = adjustmentDate;
	}

	public Date getExpirationDate() {
		return expirationDate;
	}

	public void setExpirationDate(Date expirationDate) {
		this.expirationDate = expirationDate;
	}

	public int getQuantity() {
		return quantity;
	}

	public void setQuantity(int quantity) {
		this.quantity = quantity;
	}

	public int getRenewOnExpirationDate() {
		return renewOnExpirationDate;
	}

	/**
	 * Any int is stored; only 1 and 0 carry the meaning given at the field.
	 */
	public void setRenewOnExpirationDate(int renewOnExpirationDate) {
		this.renewOnExpirationDate = renewOnExpirationDate;
	}

	public int getAutoProcessed() {
		return autoProcessed;
	}

	public void setAutoProcessed(int autoProcessed) {
		this.autoProcessed = autoProcessed;
	}
}
