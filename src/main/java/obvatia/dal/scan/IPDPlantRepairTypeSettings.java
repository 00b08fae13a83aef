/*
 * Binds PlantRepairTypeSettings to IPDPOChild and adds no operations of its own.
 */
package obvatia.dal.scan;

import obvatia.bl.scan.PlantRepairTypeSettings;
import obvatia.dal.IPDPOChild;

public interface IPDPlantRepairTypeSettings extends IPDPOChild<PlantRepairTypeSettings>{

}
