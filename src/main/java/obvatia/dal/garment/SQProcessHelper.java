/*
 * Builds an SQL fragment of the form " STATUSQUOHEADER_ID in ( id, id) and " from the status-quo
 * headers of one business unit, year and week, for callers to put in front of their own
 * conditions. prepareStatementsForInvInAdvance must run first: it resets the caches and prepares
 * the statements that calculateSQHeaderInClause binds and runs. closeStatementsForInvInAdvance
 * closes those statements and clears the caches. getSQHeaderInClause memoizes each result per key.
 * If no header is found, the caller's sqObject comes back instead of a String, so callers must
 * check the type of the result.
 */
package obvatia.dal.garment;

import obvatia.bl.MethodObject;
import obvatia.bl.PersistentObject;
import obvatia.cache.Cache;
import obvatia.dal.DbUtils;
import obvatia.dal.Transaction;
import obvatia.exceptions.ExceptionHandlerServer;
import obvatia.exceptions.ServerArchipelException;
import obvatia.util.ABSDateUtils;

import java.sql.Connection;
import java.sql.Date;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;

import org.springframework.context.annotation.Scope;
import org.springframework.stereotype.Service;

@Service
@Scope("prototype")
public class SQProcessHelper implements MethodObject {   

    /** Cache keyed by :
     * invoiceBusinessUnitID-alsoCurrent-year-week
     */
    public Cache sqHeaderInClauseCache = new Cache();
    /**
     * Both this cache and relatedTaxGroupCache are reinitialized by
     * prepareStatementsForInvInAdvance and cleared by closeStatementsForInvInAdvance; prepareCache
     * resets only this one.
     */
    public Cache sqItemIncirculationCurrentOrnextRecordCache = new Cache();
    public Cache relatedTaxGroupCache = new Cache();
    /**
     * Each statement stays null until prepareStatementsForInvInAdvance prepares it for a matching
     * reference or current-week flag. calculateSQHeaderInClause uses them without null checks, so
     * the caller must have prepared every statement for the branch it will take, which may take
     * calls with both reference values.
     */
    private PreparedStatement stmtSQForEqualYearWeek
            ;
    private PreparedStatement stmtSQForLowerYearWeek
            ;

    private PreparedStatement stmtSQForEqualYearWeekReferenceBased
            ;
    private PreparedStatement stmtSQForLowerYearWeekReferenceBased
            ;

   private PreparedStatement stmtSQForLowerYearWeekFirstWeek
            ;
    
  
    /**
     * Returns the cached clause or sqObject for the key, or works it out once through
     * calculateSQHeaderInClause and caches the outcome.
     */
    protected Object getSQHeaderInClause(PersistentObject sqObject, boolean alsoCurrent, long invoiceBusinessUnitID, int year, int week, boolean firstWeekMonthlyInvoice, boolean useReference, Date invoiceStartDate) throws SQLException {
        
        // For business unit 7, alsoCurrent true, year 20 and week 3 the key is "7*true*20*3".
        // firstWeekMonthlyInvoice, useReference and invoiceStartDate are not part of the key, so
        // calls that differ only in those share one cached value.
        String key = invoiceBusinessUnitID + "*" + alsoCurrent + "*" + year + "*" + week;
        if (sqHeaderInClauseCache.containsKey(key)){
            return sqHeaderInClauseCache.get(key);
        }
        Object sqHeaderInClauseValue = calculateSQHeaderInClause(sqObject, alsoCurrent, invoiceBusinessUnitID, 
                                                                      year, week, firstWeekMonthlyInvoice, useReference, invoiceStartDate);
        // A lookup finding no header caches sqObject too, so the same key is not queried again until the
        // cache is reinitialized.
        sqHeaderInClauseCache.put(key, sqHeaderInClauseValue);
        return sqHeaderInClauseValue;
    }

    /**
     * Failures are passed to ExceptionHandlerServer.handle rather than thrown straight from here.
     */
    public void prepareCache() throws ServerArchipelException {
        try {
            sqItemIncirculationCurrentOrnextRecordCache.initialize();
        } catch (Exception e) {
            ExceptionHandlerServer.handle(e);
        }
    }

  /**
   * Reinitializes all three caches first, so clauses cached before this call are not reused. It
   * then prepares one equal-week statement and one earlier-week statement, chosen by the reference
   * and lookAlsoForTheCurrentWeek flags.
   */
  public void prepareStatementsForInvInAdvance(long invoiceBusinessUnitID, int sqType, ArrayList<Integer>  subTypes, boolean reference, boolean lookAlsoForTheCurrentWeek) throws ServerArchipelException {

    try {
      sqHeaderInClauseCache.initialize();
      sqItemIncirculationCurrentOrnextRecordCache.initialize();
      relatedTaxGroupCache.initialize();
      Connection con = Transaction.getConnection();
      // The business unit placeholder is only added when invoiceBusinessUnitID > 0, and the
      // binders only set it under the same condition. sqType is written into the SQL text as a
      // literal.
      String sqlStatement = "select SQH.STATUSQUOHEADER_ID from STATUSQUOHEADER SQH where SQH.YEAR = ? and SQH.WEEK = ? "
              + (invoiceBusinessUnitID > 0 ? " and SQH.INVOICEBUSINESSUNIT_ID = ? " : "")
              + " and SQH.statusquotype = " + sqType + " ";

        // Subtypes are written in literally. For [2, 5] the query gets " and SQH.subtype in ( 2, 5
        // ) ", and a null or empty list means no subtype filter.
        if (subTypes != null && !subTypes.isEmpty()) {
          sqlStatement += " and SQH.subtype in ( " + subTypes.get(0).intValue();
          StringBuilder sb = new StringBuilder(sqlStatement);
          for (int i = 1; i <= subTypes.size()-1; i++) {
            sb.append(", ").append(subTypes.get(i).intValue());
          }

          sqlStatement = sb.toString();
          sqlStatement += " ) ";
        }

      if (!reference) {
        stmtSQForEqualYearWeek = con.prepareStatement(sqlStatement);
      } else {
        stmtSQForEqualYearWeekReferenceBased = con.prepareStatement(sqlStatement);
      }

      // Unless lookAlsoForTheCurrentWeek or reference is set, only weeks strictly before the given
      // week count. Otherwise the given week also counts, but only headers dated before a fourth
      // parameter. calculateSQHeaderInClause binds that date exactly in its
      // firstWeekMonthlyInvoice branches.
      sqlStatement = "select SQH.YEAR, SQH.WEEK from STATUSQUOHEADER SQH where (SQH.YEAR < ? or (SQH.YEAR = ?"
              + (!lookAlsoForTheCurrentWeek && !reference ? "and SQH.WEEK < ?" : "and SQH.WEEK <= ? and SQH.statusquodate < ?") + ")) ";
      sqlStatement += (invoiceBusinessUnitID > 0 ? " and SQH.INVOICEBUSINESSUNIT_ID = ? " : " ") + " and SQH.statusquotype = " + sqType;

        if (subTypes != null && !subTypes.isEmpty()) {
          sqlStatement += " and SQH.subtype in ( " + subTypes.get(0).intValue();
          for (int i = 1; i <= subTypes.size()-1; i++) {
            sqlStatement += ", " + subTypes.get(i).intValue();
          }

          sqlStatement += " ) ";
        }
      // Newest first, so the first row is the latest earlier header year and week.
      sqlStatement += " order by SQH.YEAR desc, SQH.WEEK desc ";
      if (!reference) {
        if (lookAlsoForTheCurrentWeek) {
          stmtSQForLowerYearWeekFirstWeek = con.prepareStatement(sqlStatement);
        } else {
          stmtSQForLowerYearWeek = con.prepareStatement(sqlStatement);
        }
      } else {
        stmtSQForLowerYearWeekReferenceBased = con.prepareStatement(sqlStatement);
      }
    } catch (Exception e) {
      ExceptionHandlerServer.handle(e);
    }

  }

  /**
   * Each statement is closed only if it was prepared; afterwards all three caches are emptied.
   */
  public void closeStatementsForInvInAdvance()  throws ServerArchipelException{

    try {
      if (stmtSQForEqualYearWeek != null) stmtSQForEqualYearWeek.close();
      if (stmtSQForLowerYearWeek != null) stmtSQForLowerYearWeek.close();
      if (stmtSQForEqualYearWeekReferenceBased != null) stmtSQForEqualYearWeekReferenceBased.close();
      if (stmtSQForLowerYearWeekReferenceBased != null) stmtSQForLowerYearWeekReferenceBased.close();
      if (stmtSQForLowerYearWeekFirstWeek != null) stmtSQForLowerYearWeekFirstWeek.close();

      sqItemIncirculationCurrentOrnextRecordCache.clear();
      relatedTaxGroupCache.clear();
      sqHeaderInClauseCache.clear();
    } catch (Exception e) {
      ExceptionHandlerServer.handle(e);
    }
  }

  /**
   * First looks for headers in the given week when alsoCurrent is set. If none are found, it takes
   * the latest earlier year and week from the lower statement and collects every header ID of that
   * week. Example: for year 20, week 10 with headers 101 and 102 in week 8 and others in week 5 of
   * that year, the result is " STATUSQUOHEADER_ID in ( 101, 102) and ".
   */
  protected Object calculateSQHeaderInClause(PersistentObject sqObject, boolean alsoCurrent, long invoiceBusinessUnitID, int year, int week, boolean firstWeekMonthlyInvoice, boolean useReference, Date invoiceStartDate) throws SQLException {
    String sqHeaderInClause = "";
    ResultSet rsSQForEqualYearWeek = null;
    ResultSet rsSQForLowerYearWeek = null;
    try {

      boolean searchForPast = true;
      // If headers are found in the given week, the method returns from inside this block;
      // otherwise searchForPast stays true and the past search runs.
      if (alsoCurrent) {
          stmtSQForEqualYearWeek.setInt(1, year);
          stmtSQForEqualYearWeek.setInt(2, week);
          if(invoiceBusinessUnitID>0) stmtSQForEqualYearWeek.setLong(3, invoiceBusinessUnitID);
          rsSQForEqualYearWeek = stmtSQForEqualYearWeek.executeQuery();
          if (rsSQForEqualYearWeek.next()) {
              sqHeaderInClause = " STATUSQUOHEADER_ID in ( " +  rsSQForEqualYearWeek.getLong(1); 
              searchForPast = false;
          }
          StringBuilder sb = new StringBuilder(sqHeaderInClause);
          while (rsSQForEqualYearWeek.next()) {
              sb.append(", ").append(String.valueOf(rsSQForEqualYearWeek.getLong(1)));
          }
          sqHeaderInClause = sb.toString();
          if (!"".equals(sqHeaderInClause)) {
              sqHeaderInClause += ") and ";
              return sqHeaderInClause;
          }
      }

      if (!searchForPast) {
        return sqHeaderInClause;
      }

      int indexa = 1;

      // These branches bind a fourth date parameter, which matches the "WEEK <= ? and
      // statusquodate < ?" form. A null start date is replaced by ABSDateUtils.getABSMaxDate().
      if (firstWeekMonthlyInvoice) {
        if (useReference) {
          stmtSQForLowerYearWeekReferenceBased.setInt(indexa++, year);
          stmtSQForLowerYearWeekReferenceBased.setInt(indexa++, year);
          stmtSQForLowerYearWeekReferenceBased.setInt(indexa++, week);
          stmtSQForLowerYearWeekReferenceBased.setDate(indexa++, (invoiceStartDate==null)?ABSDateUtils.getABSMaxDate():invoiceStartDate);
          if (invoiceBusinessUnitID > 0) stmtSQForLowerYearWeekReferenceBased.setLong(indexa++, invoiceBusinessUnitID);
          rsSQForLowerYearWeek = stmtSQForLowerYearWeekReferenceBased.executeQuery();
        } else {
          stmtSQForLowerYearWeekFirstWeek.setInt(indexa++, year);
          stmtSQForLowerYearWeekFirstWeek.setInt(indexa++, year);
          stmtSQForLowerYearWeekFirstWeek.setInt(indexa++, week);
          stmtSQForLowerYearWeekFirstWeek.setDate(indexa++, (invoiceStartDate==null)?ABSDateUtils.getABSMaxDate():invoiceStartDate);
          if (invoiceBusinessUnitID > 0) stmtSQForLowerYearWeekFirstWeek.setLong(indexa++, invoiceBusinessUnitID);
          rsSQForLowerYearWeek = stmtSQForLowerYearWeekFirstWeek.executeQuery();
        }

      } else {
        // This statement has only three parameters before the optional business unit, matching the
        // "WEEK < ?" form.
        stmtSQForLowerYearWeek.setInt(indexa++, year);
        stmtSQForLowerYearWeek.setInt(indexa++, year);
        stmtSQForLowerYearWeek.setInt(indexa++, week);
          if(invoiceBusinessUnitID>0) stmtSQForLowerYearWeek.setLong(indexa++, invoiceBusinessUnitID);
        rsSQForLowerYearWeek = stmtSQForLowerYearWeek.executeQuery();
      }


      //
      // Select the first record;
      //
      if (rsSQForLowerYearWeek.next()) {
        int maxSQYear = rsSQForLowerYearWeek.getInt(1);
        int maxSQWeek= rsSQForLowerYearWeek.getInt(2);

        // The result set from the current-week search is closed before the variable is reused; the
        // finally block closes the one that replaces it.
        if (rsSQForEqualYearWeek != null) {
          rsSQForEqualYearWeek.close();
        }
        // The reference-based equal-week statement is only used when both firstWeekMonthlyInvoice
        // and useReference are set.
        if (firstWeekMonthlyInvoice && useReference) {
          stmtSQForEqualYearWeekReferenceBased.setInt(1, maxSQYear);
          stmtSQForEqualYearWeekReferenceBased.setInt(2, maxSQWeek);
          if(invoiceBusinessUnitID > 0) stmtSQForEqualYearWeekReferenceBased.setLong(3, invoiceBusinessUnitID);
          rsSQForEqualYearWeek = stmtSQForEqualYearWeekReferenceBased.executeQuery();
        } else {
          stmtSQForEqualYearWeek.setInt(1, maxSQYear);
          stmtSQForEqualYearWeek.setInt(2, maxSQWeek);
          if(invoiceBusinessUnitID>0) stmtSQForEqualYearWeek.setLong(3, invoiceBusinessUnitID);
          rsSQForEqualYearWeek = stmtSQForEqualYearWeek.executeQuery();
        }

        if (rsSQForEqualYearWeek.next()) {
          StringBuilder sb = new StringBuilder(" STATUSQUOHEADER_ID in ( " + rsSQForEqualYearWeek.getLong(1));
          while (rsSQForEqualYearWeek.next()) {
            sb.append(", " + rsSQForEqualYearWeek.getLong(1));
          }

          sb.append(") and ");
          return sb.toString();
        }
      }
      // Reached when no earlier week exists or that week has no headers; getSQHeaderInClause
      // caches this too.
      return  sqObject;
    } catch (Exception ex) {
      // Errors are logged and passed on to the caller, so they are not mistaken for "no clause".
      ExceptionHandlerServer.handleWithLogOnly(ex, "");
      if (ex instanceof SQLException) throw (SQLException) ex;
      throw new SQLException(ex);
    } finally {
      DbUtils.close(rsSQForEqualYearWeek);
      DbUtils.close(rsSQForLowerYearWeek);
    }
  }

}
