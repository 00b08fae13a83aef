/*
 * Persistence contract for BagTag objects, beyond the generic IPersistenceDelegate operations. It
 * covers lookups by tag code or ID, scan-processing entry points that take a BagTagScanInfo,
 * stop-related moves and counts, and SelectionCriteria-driven queries for status control and
 * printing. Every method may throw ServerArchipelException.
 */
package obvatia.dal.delivery;

import obvatia.bl.PersistentObject;
import obvatia.bl.billing.RouteControl;
import obvatia.bl.billing.Stop;
import obvatia.bl.delivery.BagTag;
import obvatia.bl.delivery.DTOBagTag;
import obvatia.bl.scan.BagTagScanInfo;
import obvatia.dal.IPersistenceDelegate;
import obvatia.exceptions.ServerArchipelException;
import obvatia.util.SelectionCriteria;

import java.util.ArrayList;

public interface IPDBagTag extends IPersistenceDelegate<BagTag> {

	public BagTag getBagTag( String bagTagCode) throws ServerArchipelException;

	public void updateBagTagOnDeliveryNoteProcessing(PersistentObject bagTag) throws ServerArchipelException;

	/**
	 * Takes old and new stop IDs and returns an int, whereas updateBagTagsForMoveStop takes Stop
	 * objects and returns nothing.
	 */
	public int moveBagTags(long oldStopID, long newStopID) throws ServerArchipelException;

	/**
	 * Returns a raw ArrayList, as getCollectionForPrint does, so callers must cast the elements.
	 */
	public ArrayList getAllForBagTagStatusControl(SelectionCriteria sc) throws ServerArchipelException;

	public void updateBagTagsForMoveStop(Stop oldStop, Stop newStop) throws ServerArchipelException;

	public void updateDrivingDate(long bagTagID) throws ServerArchipelException;

	public BagTagScanInfo getBagTagScanInfo( String bagTagCode) throws ServerArchipelException;

	public PersistentObject getBagTagDetail(long bagTagID) throws ServerArchipelException;

	/**
	 * The plain, receive and confirm scan processors all take the BagTagScanInfo type that
	 * getBagTagScanInfo returns for a code.
	 */
	public void processScanBagTag(BagTagScanInfo bagTagScanInfo) throws ServerArchipelException;

	public void processReceiveScanBagTag(BagTagScanInfo bagTagScanInfo) throws ServerArchipelException;

	public ArrayList getCollectionForPrint(SelectionCriteria sc) throws ServerArchipelException;

	public int getNumberOfBagsAttachedToStop(long stopID) throws ServerArchipelException;

	/**
	 * Unlike getNumberOfBagsAttachedToStop, this count is narrowed by a scan date as well as a
	 * stop.
	 */
	public int getNumberOfScannedBags(long stopID, java.sql.Date scanDate) throws ServerArchipelException;

	public DTOBagTag getLastBagTagForPrint(SelectionCriteria sc) throws ServerArchipelException;

	public void processScanConfirmBagTag(BagTagScanInfo bagTagScanInfo) throws ServerArchipelException;

	public void updateBagTagsDeliveryDate(PersistentObject activeObject) throws ServerArchipelException;

	public RouteControl getBagTagRouteControl(long bagTagID) throws ServerArchipelException;

	public void updateSortedBagTag(long bagTagID) throws ServerArchipelException;
	
}
