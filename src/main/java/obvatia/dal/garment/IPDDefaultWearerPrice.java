package obvatia.dal.garment;

import obvatia.bl.garment.DefaultWearerPrice;
import obvatia.bl.garment.IPOPrice;
import obvatia.dal.IPDPOChild;
import obvatia.exceptions.ServerArchipelException;

import java.sql.Date;

/**
 * Default prices for wearer functions, held by start date.
 */
public interface IPDDefaultWearerPrice extends IPDPOChild<DefaultWearerPrice> {
  public IPOPrice getActualPrice(long wearerFunctionId) throws ServerArchipelException;

  /**
   * Returns the price valid on the given date.
   */
  public IPOPrice getActualPrice(long wearerFunctionId, Date date) throws ServerArchipelException;

  /**
   * Changes the price of the wearer function at the start date from oldPrice to newPrice.
   */
  public void updatePriceForWearerFunctionandStartDate(double newPrice, double oldPrice, Date startDate, long wfID) throws
      ServerArchipelException;

}
