package obvatia.bl.billing;

import obvatia.bl.IPOChild;
import obvatia.bl.PersistentObject;

import java.util.Date;
import java.util.List;

/**
 * A city or a county of a state that levies sales tax (a tax authority), with its tax rates per
 * tax type.
 */
public class CityCounty extends PersistentObject implements IPOChild {

	private static final long serialVersionUID = 1L;

	/**
	 * The type field holds 1 or 2. Its default of 0 is neither a city nor a county.
	 */
	public static final int TYPE_CITY = 1;

	public static final int TYPE_COUNTY = 2;

	private long statesID;
	private int type;
	private String name;
	private String taxAuthorityCode;
	private List<CityCountyTaxRate> allTaxRates;

	public CityCounty() {
		super();
		fillDefaultValues();
	}

	public CityCounty(long ID) {
		super(ID);
		fillDefaultValues();
	}

	@Override
	public void fillDefaultValues() {
		statesID = -1;
		type = 0;
		name = null;
		taxAuthorityCode = null;
		// A null list means no rates are loaded. getActiveTaxRateValue then returns 0 for every
		// tax type.
		allTaxRates = null;
	}

	public long getStatesID() {
		return statesID;
	}

	public void setStatesID(long statesID) {
		this.statesID = statesID;
	}

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getTaxAuthorityCode() {
		return taxAuthorityCode;
	}

	public void setTaxAuthorityCode(String taxAuthorityCode) {
		this.taxAuthorityCode = taxAuthorityCode;
	}

	public List<CityCountyTaxRate> getAllTaxRates() {
		return allTaxRates;
	}

	public void setAllTaxRates(List<CityCountyTaxRate> allTaxRates) {
		this.allTaxRates = allTaxRates;
	}

	/**
	 * @return the rate of the tax type in force on the date: the new rate from its start date on,
	 *         the old one before; 0 when the tax authority has no rate of that type
	 */
	public double getActiveTaxRateValue(int taxType, Date date) {
		// Only the first rate of the tax type counts. Any later rate of the same type in the list
		// is never read.
		if (allTaxRates != null) {
			for (CityCountyTaxRate rate : allTaxRates) {
				if (rate.getTaxType() == taxType) {
					// The start date belongs to the new rate. With a start on the 1st, a date on
					// the 1st gets the new rate and the day before gets the old one. A null start
					// date always gives the new rate. The date may only be null when the start
					// date is null.
					return rate.getStartDateTaxRate() == null || !date.before(rate.getStartDateTaxRate()) ? rate.getNewTaxRate() : rate.getOldTaxRate();
				}
			}
		}
		// Also returned for an empty list.
		return 0;
	}
}
