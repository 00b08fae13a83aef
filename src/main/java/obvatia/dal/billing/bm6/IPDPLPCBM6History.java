/*
 * Persistence delegate for PLPCBM6History that adds nothing to the inherited operations.
 */
package obvatia.dal.billing.bm6;

import obvatia.bl.billing.PLPCBM6History;
import obvatia.dal.IPersistenceDelegate;

public interface IPDPLPCBM6History extends IPersistenceDelegate<PLPCBM6History> {

}
