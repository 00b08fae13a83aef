package obvatia.dal.billing;

import obvatia.bl.billing.ARTransactionDetail;
import obvatia.dal.IPDPOChild;

/**
 * This class is single part of the persistence
 * delagation composite pattern
 */
public interface IPDARTransactionDetail extends IPDPOChild<ARTransactionDetail> {

}
