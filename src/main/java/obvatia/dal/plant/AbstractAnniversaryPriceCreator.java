package obvatia.dal.plant;

import obvatia.bl.PersistentObject;
import obvatia.bl.applicationaccess.ScheduledProcessLogFile;
import obvatia.bl.garment.GarmentService;
import obvatia.bl.session.ServerSessionMgr;
import obvatia.dal.applicationaccess.IPDSysUserProfile;
import obvatia.exceptions.ServerArchipelException;
import obvatia.util.ABSResourceBundle;

import java.sql.ResultSet;
import java.sql.SQLException;

import javax.annotation.PostConstruct;

import org.springframework.context.annotation.Scope;
import org.springframework.stereotype.Service;

/**
 * Base for anniversary price creators; a subclass sets the concrete price object and supplies the
 * lookups used when an insert fails.
 */
@Service
@Scope("prototype")
public abstract class AbstractAnniversaryPriceCreator<T extends PersistentObject>
    implements IAnniversaryPriceUpdater<T> {

  protected GarmentService     garmentService;

  protected IPDSysUserProfile  pdSysUserProfile;

  protected ABSResourceBundle resPrice;

  /**
   * One price object is reused for every row, so each call overwrites fields left by the previous
   * row.
   */
  protected T price;

  @PostConstruct
  public void postConstruct(){
    // Messages are resolved in the locale of the session that builds this prototype bean.
    resPrice = ABSResourceBundle.getBundle("PriceUpdateMessages_Res", ServerSessionMgr.getCurrentSession().getLocale());
  }

  /**
   * Sets implementation-specific persistent object.
   * Service implementations should dynamically instantiate object and pass it to this method.
   * 
   * @param price the specific generic price (product, emblem, customer, etc.)
   */
  protected void setPrice(T price) {
    this.price = price;
  }

  /**
   * Stores the given price for all materialised implementations.
   * 
   * @param log customer log file
   * @param rs  customer result set
   * @param priceOld  old price
   * @throws ServerArchipelException
   * @throws SQLException
   */
  protected void createPrice (ScheduledProcessLogFile log, ResultSet rs, double priceOld, long customerID, long firstId, long secondId)
      throws ServerArchipelException, SQLException {
    // Fields from the current row must be set before the insert, since the same object carries the
    // previous row's values.
    setFieldsFromResultSet(rs, price, customerID, firstId, secondId);
    try {
      // Any insert failure is handled as a duplicate: the existing row is found by its key fields,
      // reloaded and logged, and the error is rethrown.
      garmentService.genericCreate(price);
    } catch (Exception ex){
      //update log - duplicate found
      price.setID(getIdByCode(price));
      // Replaces the shared price object with the loaded one, so later rows start from the loaded
      // values.
      price = (T) garmentService.genericLoadInfo(price.getID(), price.getClass());
      updateLog(log, priceOld, getMsgDuplicate(price));
      throw new ServerArchipelException(ex.getMessage());
    }
  }

  /**
   * Generates and returns duplicated price message for Log.
   *
   * @param price  price (product, emblem, etc.)
   * @return duplicated price message
   * @throws ServerArchipelException nuff said
   */
  private String getMsgDuplicate(T price) throws ServerArchipelException {
    // Names the user and the time stored on the existing price that blocked the insert.
    return resPrice.getString("msgDuplicatePriceFound") + " " + pdSysUserProfile.getUserNameByID(price.getSystemUserID()) + " - "
        + price.getTimestamp();
  }

  /**
   * Writes "no price found" message to log
   * @param log customer log file
   * @throws ServerArchipelException nuff said
   */
  protected void logNoPriceFound (ScheduledProcessLogFile log) throws ServerArchipelException {
    log.addMessageLinePlusNewLine(resPrice.getString("msgNoPricesFound"));
    log.addMessageLinePlusNewLine(" ");
  }

}
