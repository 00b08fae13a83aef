package obvatia.bl.delivery;

import java.sql.Date;

/**
 * Dataobject voor de gegevens die nodig zijn om het PLPC van een specifiek Product en Formaat gebruikt in een
 * Leveringspunt ({@link DistributionPoint}) op een bepaalde datum ({@link Date} te bepalen.
 * 
 */
public class DTODistributionPointProduct {

	private long distributionPointID;
	private long productID;
	private long sizeID;
	/**
	 * The name is spelled finshingMethodID; accessor names follow the same spelling.
	 */
	private long finshingMethodID;
	/**
	 * With an unset date the lookup has no date to match on.
	 */
	private Date deliveryDate;

	/**
	 * @return the distributionPointID
	 */
	public long getDistributionPointID() {
		return distributionPointID;
	}

	/**
	 * @param distributionPointID the distributionPointID to set
	 */
	public void setDistributionPointID(long distributionPointID) {
		this.distributionPointID = distributionPointID;
	}

	/**
	 * @return the productID
	 */
	public long getProductID() {
		return productID;
	}

	/**
	 * @param productID the productID to set
	 */
	public void setProductID(long productID) {
		this.productID = productID;
	}

	/**
	 * @return the sizeID
	 */
	public long getSizeID() {
		return sizeID;
	}

	/**
	 * @param sizeID the sizeID to set
	 */
	public void setSizeID(long sizeID) {
		this.sizeID = sizeID;
	}

	/**
	 * @return the finshingMethodID
	 */
	public long getFinshingMethodID() {
		return finshingMethodID;
	}

	/**
	 * @param finshingMethodID the finshingMethodID to set
	 */
	public void setFinshingMethodID(long finshingMethodID) {
		this.finshingMethodID = finshingMethodID;
	}

	/**
	 * @return the deliveryDate
	 */
	public Date getDeliveryDate() {
		return deliveryDate;
	}

	/**
	 * @param deliveryDate the deliveryDate to set
	 */
	public void setDeliveryDate(Date deliveryDate) {
		this.deliveryDate = deliveryDate;
	}
}
