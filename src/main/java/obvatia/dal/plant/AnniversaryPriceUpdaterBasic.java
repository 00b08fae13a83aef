/*
 * Raises a customer's prices by a percentage as of a given date and records each outcome in a
 * scheduled-process log. create runs the subclass's query from getSqlStmtForPriceUpdate and binds
 * its parameters according to the concrete price type. For each returned row it computes the new
 * price, fills the shared price object and hands it to the parent's createPrice, which calls the
 * subclass's setFieldsFromResultSet and getIdByCode. The row's product, size and finishing-method
 * text is kept in fields so updateLog can write the same line when the parent reports a duplicate.
 * postConstruct must run first to set the session, message bundle and empty codes.
 */
package obvatia.dal.plant;

import obvatia.bl.applicationaccess.ScheduledProcessLogFile;
import obvatia.bl.billing.PLPCInsurancePrice;
import obvatia.bl.customer.CustomerBgProtectionPrice;
import obvatia.bl.customer.CustomerRentPrice;
import obvatia.bl.customer.CustomerRepairPrice;
import obvatia.bl.customer.CustomerWashPrice;
import obvatia.bl.customer.CustomerWeightPrice;
import obvatia.bl.customer.GenericPrice;
import obvatia.bl.garment.EmblemTemplateLinePrice;
import obvatia.bl.garment.EmblemTemplatePrice;
import obvatia.bl.session.ServerSessionMgr;
import obvatia.bl.session.Session;
import obvatia.dal.DbUtils;
import obvatia.dal.Transaction;
import obvatia.exceptions.ExceptionHandlerServer;
import obvatia.exceptions.ServerArchipelException;
import obvatia.util.ABSNumberUtils;

import java.sql.Connection;
import java.sql.Date;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;

import javax.annotation.PostConstruct;

import org.springframework.context.annotation.Scope;
import org.springframework.stereotype.Service;

@Service
@Scope("prototype")
public abstract class AnniversaryPriceUpdaterBasic<T extends GenericPrice>
    extends AbstractAnniversaryPriceCreator<T> {

  /**
   * Captured once at construction; its current language is bound into the query.
   */
  private Session         session;

  /**
   * Per-row display values that updateLog also reads, so they must be set for the current row
   * before createPrice runs.
   */
  private String          productCode;
  private String          sizeCode;
  private String          finMethCode;
  private String          productDesc;

  @Override
  @PostConstruct
  public void postConstruct() {
    super.postConstruct();
    session = ServerSessionMgr.getCurrentSession();

    // Starting empty matters for types that never read a size or finishing-method column, since
    // those fields then stay empty in every log line.
    productCode = "";
    sizeCode = "";
    finMethCode = "";
    productDesc = "";

  }

  /**
   * Main method for updating generic prices. 
   * 
   * @param customerID customer ID
   * @param perc        percent for price calculation
   * @param decimals    decimals in calculation
   * @param checkDate   date at which price is valid
   * @param log         customer log file
   * @throws ServerArchipelException
   */
  public void create(long customerID, double perc, int decimals, Date checkDate, ScheduledProcessLogFile log)
      throws ServerArchipelException {

    log.addMessageLine("");

    if (shouldDisplayMsg(perc)) {
      log.addMessageLinePlusNewLine(getMessage() + " " + resPrice.getString("msgUpdPriceAnniversaryDate_9") + ": " + perc + "%");
    }

    ResultSet rs = null;
    Connection conn = Transaction.getConnection();
    PreparedStatement stmt = null;

    try {

      // The number of parameters differs by type, and the binds below must follow the subclass's
      // placeholders: for a bg-protection price they are language, date, date, customer id; for a
      // wash price they are language, five dates, customer id and the value 2.
      stmt = getSqlStmtForPriceUpdate(conn);

      int i = 1;

      if (!(price instanceof EmblemTemplatePrice) && !(price instanceof EmblemTemplateLinePrice)) {
        stmt.setLong(i++, session.getCurrentLanguage().getID());
      }
      stmt.setDate(i++, checkDate);
      stmt.setDate(i++, checkDate);

      if (!(price instanceof CustomerRepairPrice) && !(price instanceof EmblemTemplatePrice) && !(price instanceof EmblemTemplateLinePrice)
          && !(price instanceof CustomerBgProtectionPrice) && !(price instanceof PLPCInsurancePrice)) {
        stmt.setDate(i++, checkDate);
      }

      if (price instanceof CustomerRentPrice || price instanceof CustomerWashPrice || price instanceof CustomerWeightPrice) {
        stmt.setDate(i++, checkDate); 
        stmt.setDate(i++, checkDate);
      }

      stmt.setLong(i++, customerID);
      if (price instanceof CustomerWashPrice) {
        // i is not advanced because this is the last parameter.
        stmt.setInt(i, 2);
      }
      rs = stmt.executeQuery();

      int cnt = 0;
      while (rs.next()) {
        long firstID = rs.getLong(1);
        long secondID = rs.getLong(2);
        double priceOld = rs.getDouble(3);
        productCode = rs.getString(4);
        // Substituting an empty string keeps null text out of the log line.
        if (rs.wasNull()) {
          productCode = "";
        }
        productDesc = rs.getString(5);
        if (rs.wasNull()) {
          productDesc = "";
        }
        // Column 6 holds the size code except for repair and emblem template prices.
        if (!(price instanceof CustomerRepairPrice) && !(price instanceof EmblemTemplatePrice)) {
          sizeCode = rs.getString(6);
          if (rs.wasNull()) {
            sizeCode = "";
          }
        }
        // Column 7 is a finishing-method code only for the remaining types; for bg-protection
        // prices it carries the product id that setFieldsFromResultSet reads.
        if (!(price instanceof CustomerBgProtectionPrice) && !(price instanceof EmblemTemplatePrice) && !(price instanceof EmblemTemplateLinePrice)
            && !(price instanceof CustomerRepairPrice)) {
          finMethCode = rs.getString(7);
          if (rs.wasNull()) {
            finMethCode = "";
          }
        }

        // Old price 20 with perc 5 gives 20 + 20*5/100 = 21 before rounding to the given decimals;
        // perc 0 gives back the old price.
        double priceNew = ABSNumberUtils.round(priceOld + priceOld * perc / 100., decimals);

        // The comparison is exact after rounding, so an unchanged value, from perc 0 or a rise
        // lost in rounding, is logged with a message instead of creating a price.
        if (priceOld != priceNew) {
          price.setPrice(priceNew);
          price.setStartDate(checkDate);
          // The same price object is reused for every row; createPrice throws after logging a
          // duplicate, so the log line below is written only when creation succeeds.
          super.createPrice(log, rs, priceOld, customerID, firstID, secondID);

          log.addLinePrice(productCode, productDesc, sizeCode, finMethCode, priceOld, priceNew);
        } else {
          log.addLinePrice(productCode, productDesc, sizeCode, finMethCode, priceOld,
                           resPrice.getString("msgUpdPriceAnniversaryDate_10"));
        }
        ++cnt;
      }
      // When no rows come back, the no-price message appears only for non-negative percentages,
      // matching the header written at the start.
      if (cnt == 0 && shouldDisplayMsg(perc)) {
        super.logNoPriceFound(log);
      }
    } catch (SQLException ex) {
      ExceptionHandlerServer.handle(ex);
    } finally {
      try {
        DbUtils.close(rs, stmt);
      } catch (Exception ex) {
        ExceptionHandlerServer.handle(ex);
      }
    }
  }

  /**
   * Updates the given log to reflect successful or failed duplicate insertion if needed.
   * 
   * @param log customer log file
   * @param priceOld    old price
   * @param msg      error message
   * @throws ServerArchipelException
   */
  @Override
  public void updateLog(ScheduledProcessLogFile log, double priceOld, String msg) throws ServerArchipelException {
    log.addLinePrice(productCode, productDesc, sizeCode, finMethCode, priceOld, msg);
  }

  /**
   * Determines whether to add the header and 'no price found' messages to log file.
   * The messages are added for non-negative percentages.
   * 
   * @param perc percent for price calculation
   * @return true if the message should be added, false otherwise
   */
  protected boolean shouldDisplayMsg(double perc) {
    return perc >= 0;
  }

}
