/*
 * Child persistence delegate for route assistant transactions. It cancels a raw list of
 * transactions, updates transactions and changes their status by transaction id, loads one by a
 * long id for permanent stop changes, and lists the stops of a route on a date.
 */
package obvatia.dal.billing;

import obvatia.bl.PersistentObject;
import obvatia.bl.billing.RouteAssistantTransaction;
import obvatia.dal.IPDPOChild;
import obvatia.exceptions.ServerArchipelException;

import java.sql.Date;
import java.util.ArrayList;

public interface IPDRouteAssistantTransaction extends IPDPOChild<RouteAssistantTransaction>
{
  public void cancelRouteAssistantTransactions(ArrayList allTransactions) throws ServerArchipelException;
  /**
   * Takes the new contents as a general PersistentObject, not as a RouteAssistantTransaction.
   */
  public void updateRouteAssistantTransaction(long transactionId, PersistentObject transaction) throws ServerArchipelException;
  public void changeStatusOfRouteAssistantTransaction(long transactionId, int status) throws ServerArchipelException;
  public RouteAssistantTransaction loadRATforPermanentStopChange(long mixTemplApplDet) throws ServerArchipelException;
  public ArrayList getRouteStops(long routeId, Date routeDate) throws ServerArchipelException;
}
