/*
 * Declares child persistence for PackingNoteStockTransaction via IPDPOChild and adds one boolean
 * check taking a single long id.
 */
package obvatia.dal.delivery;

import obvatia.bl.delivery.PackingNoteStockTransaction;
import obvatia.dal.IPDPOChild;
import obvatia.exceptions.ServerArchipelException;

public interface IPDPackingNoteStockTransaction extends IPDPOChild<PackingNoteStockTransaction>{

	boolean existsPackingNoteSTockTransaction(long pnlID) throws ServerArchipelException;

}
