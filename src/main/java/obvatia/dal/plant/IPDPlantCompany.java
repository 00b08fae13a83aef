package obvatia.dal.plant;

import obvatia.bl.plant.PlantCompany;
import obvatia.dal.IPDPOChild;

/**
 * Persistence delegate for plant companies held as child records.
 */
public interface IPDPlantCompany extends IPDPOChild<PlantCompany> {
}
