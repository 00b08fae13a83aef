/*
 * Child persistence delegate for MachineCompartment, with one query returning an int figure for an
 * id and one bulk removal by id.
 */
package obvatia.dal.product;

import obvatia.bl.product.MachineCompartment;
import obvatia.dal.IPDPOChild;
import obvatia.exceptions.ServerArchipelException;

public interface IPDMachineCompartment extends IPDPOChild<MachineCompartment> {

	int getMaxLoad(long id) throws ServerArchipelException;

	void removeAllCompartments(long id) throws ServerArchipelException;

}
