package obvatia.dal.billing;

import obvatia.bl.billing.SQCommission;
import obvatia.dal.IPDPOChild;

/**
 * A persistence delegate interface for SQCommission
 */
public interface IPDSQCommission extends IPDPOChild<SQCommission> {
	

}
