/*
 * Declares persistence for StandardInventory as an IPDPOChild. It covers loading per plant, a
 * total per inventory id, a report lookup by date, two operations that create GD transactions for
 * a wearer function, an EmblemTemplate lookup, and turning id lists into StandardInventoryDTO rows
 * for RA. Every method can throw ServerArchipelException.
 */
package obvatia.dal.garment;

import obvatia.bl.garment.EmblemTemplate;
import obvatia.bl.garment.StandardInventory;
import obvatia.dal.IPDPOChild;
import obvatia.dto.ra.StandardInventoryDTO;
import obvatia.exceptions.ServerArchipelException;
import obvatia.util.SelectionCriteria;

import java.sql.Date;
import java.util.ArrayList;
import java.util.List;

public interface IPDStandardInventory extends IPDPOChild<StandardInventory> {

	public ArrayList getStdInventories(long plantId)  throws ServerArchipelException;
	
	public ArrayList getStdInventoryWFTotal(long standardInventoryId) throws ServerArchipelException;

	/**
	 * Returns a primitive long for a production date, so an implementation cannot return null.
	 */
	public long getStdInventoryForReport(Date prodDate) throws ServerArchipelException;

	/**
	 * Passes itemIncOrDecr as an int together with a user id and a wearer function string; the
	 * UNIMAT variant takes the same values in a different order.
	 */
	public void createGDTransactionsForWearerFunction(StandardInventory stdInventory, long userId, String wearerFunction, int itemIncOrDecr) throws ServerArchipelException;
	
	public List<StandardInventory> getStdInventoriesForInitialUpload(long plantId) throws ServerArchipelException; 
	
	public EmblemTemplate getEmblemTemplate(long customerId, long garmentSizeId) throws ServerArchipelException;

	/**
	 * Takes the same values as createGDTransactionsForWearerFunction plus garmentSizeId, but the
	 * StandardInventory comes last here and first there, and wearerFunction moves from third place
	 * to second.
	 */
	public void createGDTransactionsForWearerFunctionUNIMAT(long userId, String wearerFunction, long garmentSizeId, int itemIncOrDecr, StandardInventory dtoStdInventory) throws ServerArchipelException;

	public List<StandardInventoryDTO> getAllStandardInventoryForRA(List<Long> standardInventoryListIds) throws ServerArchipelException;

	public ArrayList loadAll(long plantId, boolean inclusiveObsoleteValue) throws ServerArchipelException;

	/**
	 * The abstract modifier is already implied for interface methods; the boolean is named deep.
	 */
	public abstract ArrayList getCollection(SelectionCriteria sc, boolean deep) throws ServerArchipelException;
}
