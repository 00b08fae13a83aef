/*
 * Child persistence delegate (IPDPOChild) for Machine that adds one query returning a typed list
 * of Machine objects.
 */
package obvatia.dal.product;

import obvatia.bl.product.Machine;
import obvatia.dal.IPDPOChild;
import obvatia.exceptions.ServerArchipelException;

import java.util.ArrayList;

public interface IPDMachine extends IPDPOChild<Machine> {

	ArrayList<Machine> getMachinesForCleanroom() throws ServerArchipelException;

}
