/*
 * Binds IPDPOChild to PlantPredefinedContactNotes and declares no further methods.
 */
package obvatia.dal.customer;

import obvatia.bl.customer.PlantPredefinedContactNotes;
import obvatia.dal.IPDPOChild;

public interface IPDPlantPredefinedContactNotes extends IPDPOChild<PlantPredefinedContactNotes> {

}
