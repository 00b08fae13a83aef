/*
 * Persists LossGraceSchemeDetail through the IPDPOChild contract, adding no methods of its own.
 */
package obvatia.dal.scan;

import obvatia.bl.scan.LossGraceSchemeDetail;
import obvatia.dal.IPDPOChild;

public interface IPDLossGraceSchemeDetail  extends IPDPOChild<LossGraceSchemeDetail> {}
