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
   * Writes both the price and the invoice price from the start date onward.
   */
  public void updatePriceForWearerFunctionandStartDate(double price, double invPrice, Date startDate, long wfID) throws
      ServerArchipelException;

}
