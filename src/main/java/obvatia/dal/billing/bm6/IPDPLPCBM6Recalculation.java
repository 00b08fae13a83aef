/*
 * Child persistence delegate for PLPCBM6Recalculation with only the inherited operations.
 */
package obvatia.dal.billing.bm6;

import obvatia.bl.billing.PLPCBM6Recalculation;
import obvatia.dal.IPDPOChild;

public interface IPDPLPCBM6Recalculation extends IPDPOChild<PLPCBM6Recalculation> {

}
