/*
 * Child persistence delegate for MachineWashingProcess whose only extra operation removes all
 * washing processes tied to one id.
 */
package obvatia.dal.product;

import obvatia.bl.product.MachineWashingProcess;
import obvatia.dal.IPDPOChild;
import obvatia.exceptions.ServerArchipelException;

public interface IPDMachineWashingProcess extends IPDPOChild<MachineWashingProcess> {

	void removeAllWashingProcesses(long id) throws ServerArchipelException;

}
