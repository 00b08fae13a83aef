package obvatia.bl.billing;

import obvatia.bl.PersistentObject;
import obvatia.bl.customer.Country;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * A state of a country (STATES) with its sales tax: the tax authority code, the tax rates of the
 * state, its cities and counties and the tax groups whose state tax is suppressed.
 */
public class States extends PersistentObject {

	private static final long serialVersionUID = 1L;

	private String name;

	private String code;

	private String taxAuthorityCode;

	private Country country;

	/**
	 * Off by default.
	 */
	private boolean splitTaxOnInvoice;

	private TurnoverGroup turnoverGroup;

	private boolean active;

	private List<StatesTaxRate> allTaxRates;

	/**
	 * Cities and counties share the CityCounty type but are kept in separate lists.
	 */
	private List<CityCounty> allCities;

	private List<CityCounty> allCounties;

	private List<TaxDefinition> allTaxGroups;

	public States() {
		super();
		fillDefaultValues();
	}

	public States(long ID) {
		super(ID);
		fillDefaultValues();
	}

	@Override
	public void fillDefaultValues() {
		name = null;
		code = null;
		taxAuthorityCode = null;
		country = null;
		splitTaxOnInvoice = false;
		turnoverGroup = null;
		active = false;
		allTaxRates = new ArrayList<>();
		allCities = new ArrayList<>();
		allCounties = new ArrayList<>();
		allTaxGroups = new ArrayList<>();
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getCode() {
		return code;
	}

	public void setCode(String code) {
		this.code = code;
	}

	public String getTaxAuthorityCode() {
		return taxAuthorityCode;
	}

	public void setTaxAuthorityCode(String taxAuthorityCode) {
		this.taxAuthorityCode = taxAuthorityCode;
	}

	public Country getCountry() {
		return country;
	}

	public void setCountry(Country country) {
		this.country = country;
	}

	public boolean isSplitTaxOnInvoice() {
		return splitTaxOnInvoice;
	}

	public void setSplitTaxOnInvoice(boolean splitTaxOnInvoice) {
		this.splitTaxOnInvoice = splitTaxOnInvoice;
	}

	public TurnoverGroup getTurnoverGroup() {
		return turnoverGroup;
	}

	public void setTurnoverGroup(TurnoverGroup turnoverGroup) {
		this.turnoverGroup = turnoverGroup;
	}

	public boolean isActive() {
		return active;
	}

	public void setActive(boolean active) {
		this.active = active;
	}

	public List<StatesTaxRate> getAllTaxRates() {
		return allTaxRates;
	}

	public void setAllTaxRates(List<StatesTaxRate> allTaxRates) {
		this.allTaxRates = allTaxRates;
	}

	public List<CityCounty> getAllCities() {
		return allCities;
	}

	public void setAllCities(List<CityCounty> allCities) {
		this.allCities = allCities;
	}

	public List<CityCounty> getAllCounties() {
		return allCounties;
	}

	public void setAllCounties(List<CityCounty> allCounties) {
		this.allCounties = allCounties;
	}

	public List<TaxDefinition> getAllTaxGroups() {
		return allTaxGroups;
	}

	public void setAllTaxGroups(List<TaxDefinition> allTaxGroups) {
		this.allTaxGroups = allTaxGroups;
	}

	/**
	 * @return the rate of the tax type in force on the date: the new rate from its start date on,
	 *         the old one before; 0 when the state has no rate of that type
	 */
	public double getActiveTaxRateValue(int taxType, Date date) {
		// Null is possible through setAllTaxRates and then gives 0.
		if (allTaxRates != null) {
			for (StatesTaxRate rate : allTaxRates) {
				// The first rate of the type wins; a second rate of the same type is never read.
				if (rate.getTaxType() == taxType) {
					// With a start date on the 1st, a date on the 1st itself gets the new rate and
					// the day before gets the old one; with no start date the new rate always
					// applies. The date must not be null when the matching rate has a start date.
					return rate.getStartDateTaxRate() == null || !date.before(rate.getStartDateTaxRate()) ? rate.getNewTaxRate() : rate.getOldTaxRate();
				}
			}
		}
		// Also 0 when there are no rates, so a zero result does not tell "no rate" from a rate of
		// 0.
		return 0;
	}
}
