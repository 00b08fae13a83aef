package obvatia.dal.billing;

import obvatia.bl.billing.CityCountyTaxRate;

/**
 * This class is single part of the persistence
 * delagation composite pattern
 */
public interface IPDCityCountyTaxRate extends IPDTaxRate<CityCountyTaxRate> {
}
