/*
 * Persistence contract for Container objects. It covers lookup by ID code or numeric ID, primary
 * and secondary ID code changes, packing status, stay and business unit updates, and batch
 * creation. Several lookup variants return Container, PersistentObject or DTO types, and their
 * names carry suffixes such as PA, TLA, RA and ECA. Most ID-code lookups take a String, and all
 * methods may throw ServerArchipelException.
 */
package obvatia.dal.delivery;

import obvatia.bl.PersistentObject;
import obvatia.bl.delivery.Container;
import obvatia.bl.delivery.ContainerTruckLoadDetailsDTO;
import obvatia.bl.delivery.ContainerType;
import obvatia.bl.garment.Stay;
import obvatia.dal.IPersistenceDelegate;
import obvatia.dto.pa.PAContainerDTO;
import obvatia.dto.ra.ContainerDTO;
import obvatia.dto.tla.TLAContainerDTO;
import obvatia.dto.tla.TLAContainerDeliveryDTO;
import obvatia.dto.tla.TLARouteStopOrderLineDTO;
import obvatia.dto.tla.TLAScannedContainersDTO;
import obvatia.exceptions.ServerArchipelException;
import obvatia.util.SelectionCriteria;

import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.List;

public interface IPDContainer extends IPersistenceDelegate<Container> {

	/**
	 * Returns the base PersistentObject type, whereas getContainerByIDCode returns Container, so a
	 * caller needing Container members must cast.
	 */
	public PersistentObject getContainer( String idCode) throws ServerArchipelException;

	/**
	 * The boolean isPrimary chooses between the two ID kinds that getPrimaryID and getSecondaryID
	 * read back separately.
	 */
	public void changeIDCode(long containerID,  String idCode, boolean isPrimary) throws ServerArchipelException;

	public void addSecondaryID(long containerID, String IDCode) throws ServerArchipelException;

	public String getPrimaryID(long containerID) throws ServerArchipelException;

	public String getSecondaryID(long containerID) throws ServerArchipelException;

	public long getContainerID(SelectionCriteria sc) throws ServerArchipelException;

	/**
	 * Takes and returns raw ArrayLists, so neither element type is fixed by the signature.
	 */
	public ArrayList getContainersDifferenceForDeliveryNote(long ppStopID, ArrayList containersPerStopList) throws ServerArchipelException;

	/**
	 * Takes no arguments, so its answer cannot depend on any one container or customer.
	 */
	public boolean hasMoreBU() throws ServerArchipelException;

	public boolean checkOwnedCustomerForPackingAssistant(long businessUnitID, long customerID) throws ServerArchipelException;

	public ArrayList<ContainerDTO> getContainersForRAExport(long customerID) throws ServerArchipelException;

	public void updatePackingStatus(long containerID, int packingStatus) throws ServerArchipelException;

	public PAContainerDTO getContainerForPA( String idCode) throws ServerArchipelException;

	public TLAContainerDTO getContainerForTLA(final String userInputCode) throws ServerArchipelException;

	public ContainerTruckLoadDetailsDTO getContainerTruckLoadDetailsByContainerID(long containerID) throws ServerArchipelException;

	public Container getContainerByIDCode( String containerIDCode) throws ServerArchipelException;

	public List<TLAContainerDeliveryDTO> getContainersForRouteControlTLA(long routeControlID) throws ServerArchipelException;

	public List<Container> getContainersAttachedToPackingNote(long packingNoteID) throws ServerArchipelException;

	public TLAScannedContainersDTO getContainersByStatusesForRouteControlID(long routeControlID) throws ServerArchipelException;

	public List<TLARouteStopOrderLineDTO> getContainerListForStopOrder(long stopOrderID) throws ServerArchipelException;

	public long getLastRouteControlIDByContainerID(long containerID) throws ServerArchipelException;

	public Container getContainerInfoForInwatec( String idCode) throws ServerArchipelException;

	public int getNumberOfContainersForRouteControl(long rcID) throws ServerArchipelException;

	public int getMatCarryAllowedForContainer(long containerID) throws ServerArchipelException;

	public Container getContainerForPAL( String idCode) throws ServerArchipelException;

	public Container getContainerByIDCodeForBPA(final String idCode) throws ServerArchipelException;

	/**
	 * The stay is passed here as an int together with a scan Timestamp, while addContainersInBatch
	 * takes a Stay object.
	 */
	public void updateContainerStay(long containerID, int newStay, Timestamp scanDate) throws ServerArchipelException;

	public Container getContainerInfoForMatCarryUnitByIDCode( String idCode) throws ServerArchipelException;

	public void updateContainerBusinessUnit(long containerID, long containerBusinessUnitID) throws ServerArchipelException;

	public Container getcontainerForMSL(String containerIDCode) throws ServerArchipelException;


	/**
	 * Declared without public, but interface methods are implicitly public, so it is as visible as
	 * the rest.
	 */
	void updateContainerstayAndBusinessUnit(final long containerID, final int stayID, final long businessUnitID) throws ServerArchipelException;

	/**
	 * Counts active containers of one type on site at a customer.
	 */
	public int getCountOfActiveContainersOnSiteAtCustomerForContainerType(final long customerID, final long containerTypeID) throws ServerArchipelException;

	/**
	 * Turns a list of ID code strings into Container objects of one ContainerType and Stay.
	 * IPDContainerScan.addContainersScanInBatch takes such a Container list with the same
	 * ContainerType and Stay.
	 */
	public List<Container> addContainersInBatch(final List<String> availableContainers, final ContainerType containerType, final Stay stay) throws ServerArchipelException;

	public Container getContainerByIDCodeForECA(String containerIDCode) throws ServerArchipelException;

	/**
	 * Numeric-ID counterpart of getContainerByIDCodeForECA above, returning the same Container
	 * type.
	 */
	public Container getContainerByIDForECA(long containerID) throws ServerArchipelException;
	
}
