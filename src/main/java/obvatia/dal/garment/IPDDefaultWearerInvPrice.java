package obvatia.dal.garment;

import obvatia.bl.garment.DefaultWearerInvPrice;
import obvatia.bl.garment.IPOPrice;
import obvatia.dal.IPDPOChild;
import obvatia.exceptions.ServerArchipelException;

import java.sql.Date;

/**
 * Invoice prices for wearer function inventory lines.
 */
public interface IPDDefaultWearerInvPrice extends IPDPOChild<DefaultWearerInvPrice> {
  /**
   * Returns the price valid now for the line.
   */
  public IPOPrice getActualPrice(long wearerFunctionInvLineId) throws ServerArchipelException;

  /**
   * Meant to change oldprice to newPrice for wflID at the start date; the implementation does
   * nothing.
   */
  public void updatePriceForWearerFunctionInvLineandStartDate(double newPrice, double oldprice, Date startDate,
                                                              long wflID) throws ServerArchipelException;

}
