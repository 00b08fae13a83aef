/*
 * Persists LossPeriodsProcessed through the IPDPOChild contract, adding no methods of its own.
 */
package obvatia.dal.scan;

import obvatia.bl.scan.LossPeriodsProcessed;
import obvatia.dal.IPDPOChild;

public interface IPDLossPeriodsProcessed extends IPDPOChild<LossPeriodsProcessed> {}
