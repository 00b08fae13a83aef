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
   * Both the price and the invoice price are written for the version group from the start date.
   */
  public void updatePriceForWearerFunctionInvLineandStartDate(double newPrice, double oldprice, Date startDate,
                                                              long wflID) throws ServerArchipelException;

}
