/*
 * Declares child persistence for PnLinePerDelSchemeNonSee via IPDPOChild and adds no methods of
 * its own.
 */
package obvatia.dal.delivery;

import obvatia.bl.delivery.PnLinePerDelSchemeNonSee;
import obvatia.dal.IPDPOChild;

public interface IPDPnLinePerDelSchemeNonSee extends IPDPOChild<PnLinePerDelSchemeNonSee>{
}
