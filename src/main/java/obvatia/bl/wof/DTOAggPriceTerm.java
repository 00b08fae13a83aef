package obvatia.bl.wof;

/**
 *  Holds a Price Term Parent ID and Level
 */
public class DTOAggPriceTerm {

	/**
	 * Both fields are package-private, so classes in obvatia.bl.wof can set them without the
	 * setters. Both read 0 until set.
	 */
	long priceTermsParentID;
	int priceTermsLevel;

	/**
	 * @return the priceTermsParentID
	 */
	public long getPriceTermsParentID() {
		return priceTermsParentID;
	}

	/**
	 * @param priceTermsParentID the priceTermsParentID to set
	 */
	public void setPriceTermsParentID(long priceTermsParentID) {
		this.priceTermsParentID = priceTermsParentID;
	}

	/**
	 * @return the priceTermsLevel
	 */
	public int getPriceTermsLevel() {
		return priceTermsLevel;
	}

	/**
	 * @param priceTermsLevel the priceTermsLevel to set
	 */
	public void setPriceTermsLevel(int priceTermsLevel) {
		this.priceTermsLevel = priceTermsLevel;
	}

}
