/*
 * Declares persistence for ShipmentList via IPersistenceDelegate. It covers loading collections by
 * criteria, loading a list and its details, checking lines and work orders, producing a
 * java.sql.Clob customs file, and receiving a list on stock by shipment list id. All methods can
 * throw ServerArchipelException.
 */
package obvatia.dal.garment;

import obvatia.bl.garment.ShipmentList;
import obvatia.dal.IPersistenceDelegate;
import obvatia.exceptions.ServerArchipelException;
import obvatia.util.SelectionCriteria;

import java.sql.Clob;
import java.util.ArrayList;

public interface IPDShipmentList extends IPersistenceDelegate<ShipmentList>{

	public abstract ArrayList getCollection(SelectionCriteria criteria, boolean includeDetails) throws ServerArchipelException;

	public abstract String getOracleDirectoryPath(String dirName) throws ServerArchipelException;
	
	/**
	 * Takes he_number_id as its only argument and returns a JDBC java.sql.Clob that the caller
	 * reads through the Clob interface.
	 */
	public Clob generateCustomsFile(long he_number_id) throws ServerArchipelException;

	public abstract ShipmentList loadShipmentListForClose(long shipmentListId) throws ServerArchipelException;

	/**
	 * Returns nothing; the ShipmentList passed in is the only object handed over, and the boolean
	 * picks whether details load as well.
	 */
	public abstract void loadShipmentListDetails(ShipmentList sl, boolean loadDetailsToo)  throws ServerArchipelException;

	public abstract boolean isWorkOrderOnSL(long workOrderId, long shipmentListId) throws ServerArchipelException;

	public abstract int getNumberOfLinesOnShipmentList(long shipmentListId)  throws ServerArchipelException;

	public abstract void loadStockRoomServicingBUInShipmentList(ShipmentList sl) throws ServerArchipelException;

	public abstract void receiveShipmentListOnStock(long shipmentListId) throws ServerArchipelException;

	/**
	 * Maps a shipment list id to a separate long number; both are long, so passing one in place of
	 * the other compiles.
	 */
	public abstract long getShipmentListNumber(long shipmentListId) throws ServerArchipelException;

}
