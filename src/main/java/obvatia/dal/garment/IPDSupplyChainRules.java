/*
 * Persistence contract for supply chain rules, a child delegate with one lookup keyed by business
 * unit and two int parameters.
 */
package obvatia.dal.garment;

import obvatia.bl.garment.DTOSupplyChainRules;
import obvatia.bl.garment.SupplyChainRules;
import obvatia.dal.IPDPOChild;
import obvatia.exceptions.ServerArchipelException;

public interface IPDSupplyChainRules extends IPDPOChild<SupplyChainRules> {

    DTOSupplyChainRules getSupplyChainRule(long buId, int indicator, int stockRoomManagement) throws ServerArchipelException;
}
