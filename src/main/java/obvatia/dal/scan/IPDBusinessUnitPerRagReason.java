package obvatia.dal.scan;

import obvatia.bl.scan.BusinessUnitPerRagReason;
import obvatia.dal.IPDPOChild;

/**
 * Persistence Delegate for BusinessUnitPerRagReason
 */
public interface IPDBusinessUnitPerRagReason extends IPDPOChild<BusinessUnitPerRagReason> {
}
