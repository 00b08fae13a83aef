/*
 * Declares a child delegate for ProductWashingProcess with one extra removal that takes a product
 * id and a washing process id.
 */
package obvatia.dal.product;

import obvatia.bl.product.ProductWashingProcess;
import obvatia.dal.IPDPOChild;
import obvatia.exceptions.ServerArchipelException;

public interface IPDProductWashingProcess extends IPDPOChild<ProductWashingProcess> {
	public void removeProductWashingProcess(long productId, long washingProcessId) throws ServerArchipelException;
}
