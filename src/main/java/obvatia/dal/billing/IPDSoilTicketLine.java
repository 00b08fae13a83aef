package obvatia.dal.billing;

import obvatia.bl.PersistentObject;
import obvatia.bl.billing.RouteControl;
import obvatia.bl.billing.SoilReasonability;
import obvatia.bl.billing.SoilTicketLine;
import obvatia.bl.billing.Stop;
import obvatia.dal.IPDPOChild;
import obvatia.dto.billing.DTOSoilCount;
import obvatia.dto.ra.SoilTicketLineDTO;
import obvatia.exceptions.ServerArchipelException;

import java.util.ArrayList;
import java.util.List;

/**
 * Persistence delegate for SoilTicketLine, the child records of a soil ticket. Lines can be
 * written three ways: createAllLines takes the owning ticket ID and attaches the given lines to
 * it, storeAllLines updates the given lines alone, and createOrStoreAllLines decides between the
 * two, creating lines at the first ticket insertion and storing them afterwards. Soil
 * reasonability is looked up by customer, product, size, route and stop together, over a period
 * given in days. changeFinishingMethod is limited to one ticket, product, size and route, and
 * returns only the lines it changed. getSoilCountsForRouteControl omits lines with quantity zero
 * unless includeZero is set and omits closed lines unless includeClosed is set, ordered by product
 * name then size name.
 */
public interface IPDSoilTicketLine extends IPDPOChild<SoilTicketLine> {

	/** Saves the soil reasonability of a soil ticket line */
	public void updateSoilReasonability(PersistentObject stl) throws ServerArchipelException ;
	
	/** Returns the soil reasonability status from the database according to the attributes provided */
	public SoilReasonability getSoilReasonability(long cID, long pID, long sID, long rID, long stopID, int scTimePeriodInDays)
			throws ServerArchipelException;

	/**
	 * Changes the finishing method to the new one provided. Returns all the soil ticket lines where the change was made.
	 * @param soilTicketID
	 * @param oldFinishingMethodID
	 * @param newFinishingMethodID
	 * @param productID
	 * @param sizeID
	 * @param routeID
	 * @return
	 * @throws ServerArchipelException
	 */
	ArrayList changeFinishingMethod(long soilTicketID, long oldFinishingMethodID, long newFinishingMethodID, long productID, long sizeID,long routeID)
			throws ServerArchipelException;
	/**
	 * Retrieves for a give soil ticket the SoilTicketLines by route control and product per customer with ID
	 * retrieves the psters as well
	 * 
	 * @param s
	 * @return List<SoilTicketLineDTO>
	 * @throws ServerArchipelException
	 */
	public List<SoilTicketLineDTO> getSoilTicketListForRA(Stop s) throws ServerArchipelException;
	
	/**
	 * Returns the List of DTOSoilCount, order by Product Name, Size Name
	 * - includeZero makes visible the soil count line which has quantity = 0
	 * - includeClosed doesn't ignore the flag "ISCLOSED" on SoilCountLine
	 * 
	 * @param routeControlID
	 * @param includeZero
	 * @param includeClosed
	 * @return
	 * @throws ServerArchipelException
	 */
	public List<DTOSoilCount> getSoilCountsForRouteControl(
			long routeControlID, boolean includeZero, boolean includeClosed)
			throws ServerArchipelException;
	

	/**
	 * Method used to update passed soilCountLines with the new quantities
	 * 
	 * @param soilCountLines
	 * @throws ServerArchipelException
	 */
	public void updateSoilCountsValues(List<DTOSoilCount> soilCountLines) throws ServerArchipelException;
	
	/**
	 * This method retrieves the current soil count status for the route control passed
	 * 
	 * @param rc
	 * @return int
	 * @throws ServerArchipelException
	 */
	public int retrieveCurentSoilCountStatus(RouteControl rc) throws ServerArchipelException;
	
	/**
	 * Used to persist all the lines for thr ST, not used for persist into the db
	 * 
	 * @param soilTicketID
	 * @param soilTicketlines
	 * @throws ServerArchipelException
	 */
	public void createAllLines(long soilTicketID, List<SoilTicketLine> soilTicketlines) throws ServerArchipelException;
	
	/**
	 * SQL For store all the lines contained in the st provided
	 * 
	 * @param soilTicketlines
	 * @throws ServerArchipelException
	 */
	public void storeAllLines(List<SoilTicketLine> soilTicketlines) throws ServerArchipelException;
	
	/**
	 * Method to create or store all the lines - created at the first ST insertion
	 * 
	 * @param soilTicketID
	 * @param soilTicketlines
	 * @throws ServerArchipelException
	 */
	public void createOrStoreAllLines(long soilTicketID, List<SoilTicketLine> soilTicketlines) throws ServerArchipelException;


}
