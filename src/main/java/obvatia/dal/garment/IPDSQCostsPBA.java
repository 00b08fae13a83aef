/*
 * Declares persistence for SQCostsPBA using only what IPDPOChild declares.
 */
package obvatia.dal.garment;

import obvatia.bl.garment.SQCostsPBA;
import obvatia.dal.IPDPOChild;

public interface IPDSQCostsPBA extends IPDPOChild<SQCostsPBA> {
}
