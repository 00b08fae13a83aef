/*
 * Declares persistence operations for GPS data of stops, as child records under the IPDPOChild
 * contract.
 */
package obvatia.dal.billing;

import obvatia.bl.billing.Stop;
import obvatia.bl.billing.StopGPSData;
import obvatia.dal.IPDPOChild;
import obvatia.exceptions.ServerArchipelException;

import java.util.List;

public interface IPDStopGPSData extends IPDPOChild<StopGPSData>
{
	public List<StopGPSData> loadStopGPSData(long stopId) throws ServerArchipelException;
	/**
	 * Returns nothing, so any loaded data can reach the caller only through the passed stops.
	 */
	public void loadStopGPSDataForStops(List<Stop> stops) throws ServerArchipelException;
}
