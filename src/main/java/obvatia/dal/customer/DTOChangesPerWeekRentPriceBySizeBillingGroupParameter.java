/*
 * Holds a set of price lookup inputs keyed by size billing group, as a plain mutable bean with one
 * getter and setter per field and no validation or derived values. Unset numeric fields stay 0,
 * flags stay false and the date stays null, so callers must set every field a lookup reads. The
 * customer and general parameter classes extend it with their own fields, so changes here reach
 * both.
 */
package obvatia.dal.customer;

import java.sql.Date;

public class DTOChangesPerWeekRentPriceBySizeBillingGroupParameter {

    private int typeOfRent;
	private int noOfChanges;
	private long productID;
	private long sizeDefinitionID;
	private long finishingMethodID;
	/**
	 * A java.sql.Date, which JDBC can bind as an SQL DATE; the setter keeps the caller's instance,
	 * so later changes to that object show through here.
	 */
	private Date date;
	private boolean findBestFitPriceForGivenNoOfChanges;
	private boolean useSysSettingSetPricePerChange;
	/**
	 * Defaults to 0 like the other id fields when never set.
	 */
	private long sizeBillingGroupID;
	private boolean orderStartDateDesc;
	private boolean exactMatchStartDate;

	public int getTypeOfRent() {
		return typeOfRent;
	}

	public void setTypeOfRent(int typeOfRent) {
		this.typeOfRent = typeOfRent;
	}

	public int getNoOfChanges() {
		return noOfChanges;
	}

	public void setNoOfChanges(int noOfChanges) {
		this.noOfChanges = noOfChanges;
	}

	public long getProductID() {
		return productID;
	}

	public void setProductID(long productID) {
		this.productID = productID;
	}

	public long getSizeDefinitionID() {
		return sizeDefinitionID;
	}

	public void setSizeDefinitionID(long sizeDefinitionID) {
		this.sizeDefinitionID = sizeDefinitionID;
	}

	public long getFinishingMethodID() {
		return finishingMethodID;
	}

	public void setFinishingMethodID(long finishingMethodID) {
		this.finishingMethodID = finishingMethodID;
	}

	public Date getDate() {
		return date;
	}

	public void setDate(Date date) {
		this.date = date;
	}

	public boolean isFindBestFitPriceForGivenNoOfChanges() {
		return findBestFitPriceForGivenNoOfChanges;
	}

	public void setFindBestFitPriceForGivenNoOfChanges(boolean findBestFitPriceForGivenNoOfChanges) {
		this.findBestFitPriceForGivenNoOfChanges = findBestFitPriceForGivenNoOfChanges;
	}

	public boolean isUseSysSettingSetPricePerChange() {
		return useSysSettingSetPricePerChange;
	}

	public void setUseSysSettingSetPricePerChange(boolean useSysSettingSetPricePerChange) {
		this.useSysSettingSetPricePerChange = useSysSettingSetPricePerChange;
	}

	public long getSizeBillingGroupID() {
		return sizeBillingGroupID;
	}

	public void setSizeBillingGroupID(long sizeBillingGroupID) {
		this.sizeBillingGroupID = sizeBillingGroupID;
	}

	public boolean isOrderStartDateDesc() {
		return orderStartDateDesc;
	}

	public void setOrderStartDateDesc(boolean orderStartDateDesc) {
		this.orderStartDateDesc = orderStartDateDesc;
	}

	public boolean isExactMatchStartDate() {
		return exactMatchStartDate;
	}

	public void setExactMatchStartDate(boolean exactMatchStartDate) {
		this.exactMatchStartDate = exactMatchStartDate;
	}
	
	
	

}
