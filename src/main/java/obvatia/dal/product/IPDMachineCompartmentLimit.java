/*
 * Child persistence delegate for MachineCompartmentLimit that returns a String looked up by an id
 * and a double weight, and removes all limits for an id.
 */
package obvatia.dal.product;

import obvatia.bl.product.MachineCompartmentLimit;
import obvatia.dal.IPDPOChild;
import obvatia.exceptions.ServerArchipelException;

public interface IPDMachineCompartmentLimit extends IPDPOChild<MachineCompartmentLimit> {

	String getColorForWeight(long id, double weight) throws ServerArchipelException;

	void removeAllCompartmentLimits(long id) throws ServerArchipelException;

}
