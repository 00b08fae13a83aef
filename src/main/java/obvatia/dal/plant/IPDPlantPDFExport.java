/*
 * Declares persistence for PlantPDFExport records through the inherited child-object contract
 * only.
 */
package obvatia.dal.plant;

import obvatia.bl.plant.PlantPDFExport;
import obvatia.dal.IPDPOChild;

public interface IPDPlantPDFExport extends IPDPOChild<PlantPDFExport> {

}
