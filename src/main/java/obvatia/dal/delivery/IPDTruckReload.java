package obvatia.dal.delivery;

import obvatia.bl.PersistentObject;
import obvatia.bl.delivery.Truck;
import obvatia.bl.delivery.TruckReload;
import obvatia.dal.IPersistenceDelegate;
import obvatia.exceptions.ServerArchipelException;

import java.util.ArrayList;

/**
 * Persistence delegate for truck reloads and the loading lists built from them.
 */
public interface IPDTruckReload extends IPersistenceDelegate<TruckReload> {
	public void loadByUniqueIndex(PersistentObject persistentObject) throws ServerArchipelException;
	/**
	 * Returns the reload totals of the given route control.
	 */
	public ArrayList getSelectedRouteControl(long routeControlID) throws ServerArchipelException;
	public ArrayList getCollectionFromVCreatePickListRscPnps(long superUserID) throws ServerArchipelException;
	/**
	 * Two pick list type codes are passed in, one for demount and one for extra demount.
	 */
	public void updateTruckReloadForGenerateTruckLoadList(long startDate, int demountSEPickListType, int demountExtraSEPickListType) throws ServerArchipelException;
	public Truck getTruckStdLocationPerRouteControl(long routeControlID) throws ServerArchipelException;
	/**
	 * Returns the stock of the product and size at the stock room location, for the customer when
	 * customerID is above 0.
	 */
	public int getTruckQty(long stockRoomID, long productID, long sizeDefinitionID, boolean demount, long customerID, long stockRoomLocationID) throws ServerArchipelException;
}
