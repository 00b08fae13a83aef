/*
 * Extends the base parameters with a GeneralPriceList reference, stored as given and null until
 * set.
 */
package obvatia.dal.customer;

import obvatia.bl.customer.GeneralPriceList;

public class DTOGeneralChangesPerWeekRentPriceBySizeBillingGroupParameter extends DTOChangesPerWeekRentPriceBySizeBillingGroupParameter {
	
	private GeneralPriceList priceList;

	public GeneralPriceList getPriceList() {
		return priceList;
	}

	public void setPriceList(GeneralPriceList priceList) {
		this.priceList = priceList;
	}


}
