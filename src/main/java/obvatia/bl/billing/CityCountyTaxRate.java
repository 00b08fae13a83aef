package obvatia.bl.billing;

/**
 * A sales tax rate of a city or county: its ID is the ID of the city or county, the tax type tells
 * the rates of one city or county apart.
 */
public class CityCountyTaxRate extends TaxRate {

	private static final long serialVersionUID = 1L;

	/**
	 * No fields of its own: its tax type and rates come from TaxRate.
	 */
	public CityCountyTaxRate() {
		super();
	}

	public CityCountyTaxRate(long ID) {
		super(ID);
	}
}
