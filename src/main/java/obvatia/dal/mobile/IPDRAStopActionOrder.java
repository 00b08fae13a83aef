/*
 * Contract for RAStopActionOrder as a child record through IPDPOChild, with one unfiltered DTO
 * query for RA.
 */
package obvatia.dal.mobile;

import obvatia.bl.mobile.RAStopActionOrder;
import obvatia.dal.IPDPOChild;
import obvatia.dto.ra.StopActionOrderDTO;
import obvatia.exceptions.ServerArchipelException;

import java.util.List;

public interface IPDRAStopActionOrder extends IPDPOChild<RAStopActionOrder> {
	public List<StopActionOrderDTO> getStopActionsOrderForRA() throws ServerArchipelException;
}
