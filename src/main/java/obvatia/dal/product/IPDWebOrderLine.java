/*
 * Declares the persistence contract for WebOrderLine, adding reads per distribution point, per web
 * order and per reference date, along with bulk quantity update and reset. Positional long IDs and
 * java.sql.Date parameters dominate the signatures, and every method reports failure through
 * ServerArchipelException.
 */
package obvatia.dal.product;

import obvatia.bl.delivery.WebOrderLinesPerDistribPoint;
import obvatia.bl.product.WebOrderLine;
import obvatia.dal.IPersistenceDelegate;
import obvatia.dto.applicationaccess.abswebportal.WebLanguagesDTO;
import obvatia.exceptions.ServerArchipelException;
import obvatia.util.SelectionCriteria;

import java.sql.Date;
import java.util.ArrayList;
import java.util.List;

public abstract interface IPDWebOrderLine extends IPersistenceDelegate<WebOrderLine>
{
  /**
   * The seven arguments mix four generic IDs, a date, a language and a flag, so their order must
   * match the declaration exactly.
   */
  public abstract ArrayList<WebOrderLine> getWebOrdersLinesForDistributionPoint(long firstID, long secondID, long thirdID, Date date, WebLanguagesDTO language, long fourthID, boolean flag)
    throws ServerArchipelException;

  public abstract void updateWebOrderQuantity(ArrayList<WebOrderLine> webOrderLines)
    throws ServerArchipelException;

  public abstract WebOrderLine getWebOrderLineForWeb(long firstID, long secondID, long thirdID, long fourthID, long fifthID, long sixthID)
    throws ServerArchipelException;

  /**
   * Three status booleans and a delivery-date switch come after the criteria, and all of them are
   * plain booleans that are easy to transpose.
   */
  public abstract List<WebOrderLinesPerDistribPoint> getWebOrderLinesPerDistribPointForReferenceDate(SelectionCriteria sc, boolean isDeliveryDateSelected, Date referenceDate, boolean isOrderEntryInProgress, boolean isOrderReceived, boolean isOrderProcessed)
    throws ServerArchipelException;

  /**
   * The count is returned as an int, not the long used for IDs elsewhere.
   */
  public abstract int getWebOrderLinesCountForWebOrder(long webOrderID)
    throws ServerArchipelException;

  public abstract void resetWebOrderLinesQuantity(long webOrderID)
    throws ServerArchipelException;

  public abstract List<WebOrderLine> getWebOrderLineDetailsPerDistribPoint(long firstID, long secondID)
    throws ServerArchipelException;
}
