/*
 * Child persistence delegate for ProdSizeAggSupplProdSize that adds one boolean check keyed by a
 * single id.
 */
package obvatia.dal.product;

import obvatia.bl.product.ProdSizeAggSupplProdSize;
import obvatia.dal.IPDPOChild;
import obvatia.exceptions.ServerArchipelException;

public interface IPDProdSizeAggSupplProdSize extends IPDPOChild<ProdSizeAggSupplProdSize> {

	boolean existPSPSWithSDISupplyChainRule(long psps_id) throws ServerArchipelException;

}
