/*
 * Binds SorTexxDevCompartment to the IPDPOChild contract without adding methods of its own.
 */
package obvatia.dal.applicationaccess;

import obvatia.bl.applicationaccess.SorTexxDevCompartment;
import obvatia.dal.IPDPOChild;

public interface IPDSorTexxDevCompartment
	extends IPDPOChild<SorTexxDevCompartment>
{
}
