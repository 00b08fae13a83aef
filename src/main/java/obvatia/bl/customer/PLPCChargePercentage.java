package obvatia.bl.customer;

import obvatia.bl.IPOChild;
import obvatia.bl.PersistentObject;

/**
 * The charge percentages of a product of a customer (PLPC) that replace the general settings
 * (row of PLPCCHARGEPERCENTAGE): the percentage of the price charged for a lost item and the one
 * charged for a systematic replacement. {@link #NOT_SET} leaves the setting in force.
 */
public class PLPCChargePercentage extends PersistentObject implements IPOChild {

	private static final long serialVersionUID = 1L;

	/**
	 * A percentage that is not set.
	 */
	public static final double NOT_SET = -999;

	private long productListPerCustomerID;
	private double lossChargePercentage;
	private double srChargePercentage;

	public PLPCChargePercentage() {
		this(-1L);
	}

	public PLPCChargePercentage(long ID) {
		super(ID);
		fillDefaultValues();
	}

	@Override
	public void fillDefaultValues() {
		productListPerCustomerID = -1;
		// Both start as NOT_SET, so a new row changes nothing until a percentage is given.
		lossChargePercentage = NOT_SET;
		srChargePercentage = NOT_SET;
	}

	public long getProductListPerCustomerID() {
		return productListPerCustomerID;
	}

	public void setProductListPerCustomerID(long productListPerCustomerID) {
		this.productListPerCustomerID = productListPerCustomerID;
	}

	public double getLossChargePercentage() {
		return lossChargePercentage;
	}

	/**
	 * Setting NOT_SET puts the general setting back in force for this percentage.
	 */
	public void setLossChargePercentage(double lossChargePercentage) {
		this.lossChargePercentage = lossChargePercentage;
	}

	public double getSrChargePercentage() {
		return srChargePercentage;
	}

	public void setSrChargePercentage(double srChargePercentage) {
		this.srChargePercentage = srChargePercentage;
	}

	@Override
	public String toString() {
		// An unset percentage prints as -999.0, since the doubles are concatenated as they are.
		return "charge percentages of PLPC " + productListPerCustomerID + ": loss " + lossChargePercentage + ", systematic replacement " + srChargePercentage;
	}
}
