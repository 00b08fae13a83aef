/*
 * Binds SQLeaseDetail to IPDPOChild and declares no methods of its own.
 */
package obvatia.dal.garment;

import obvatia.bl.garment.SQLeaseDetail;
import obvatia.dal.IPDPOChild;

public interface IPDSQLeaseDetail extends IPDPOChild<SQLeaseDetail>{
	
}
