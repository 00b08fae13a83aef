/*
 * Declares persistence for WeekStatistics, adding export reads that return DTOExportData, a
 * removal per customer and a bulk fill. The list parameters are raw ArrayList, so their element
 * type is not checked at compile time.
 */
package obvatia.dal.product;

import obvatia.bl.billing.DTOExportData;
import obvatia.bl.billing.WeekStatistics;
import obvatia.dal.IPersistenceDelegate;
import obvatia.exceptions.ServerArchipelException;

import java.util.ArrayList;

public abstract interface IPDWeekStatistics extends IPersistenceDelegate<WeekStatistics>
{
  /**
   * The two ints and two IDs are positional only; the per-week variant below adds two more ints
   * after them.
   */
  public abstract DTOExportData getRecordsForExportWeekStatistics(ArrayList list, long firstID, long secondID, int firstValue, int secondValue)
    throws ServerArchipelException;

  public abstract void removeWeekStatisticsPerCustomer(long firstID, long secondID, long thirdID)
    throws ServerArchipelException;

  public abstract void fillWeekStatistics(ArrayList list, boolean flag)
    throws ServerArchipelException;

  public abstract DTOExportData getRecordsForExportWeekStatisticsPerWeek(ArrayList list, long firstID, long secondID, int firstValue, int secondValue, int thirdValue, int fourthValue)
    throws ServerArchipelException;
}
