/*
 * Maps treatment check scheme objects to and from rows of the TREATMENTCHECKSCHEME table. The
 * constructor fills the inherited CREATE, REMOVE, LOAD and STORE strings, and create, store and
 * loadInfo bind their given statements by position, so the indexes they use must follow those
 * strings exactly. getCollection builds its own query from selection criteria. loadInfo also fills
 * a loaded scheme's detail list through a second lookup keyed by the scheme's ID. The active flag
 * is kept as "Y" or "N", and every write stamps the current time and the acting system user.
 */
package obvatia.dal.ors;

import obvatia.bl.ors.TreatmentCheckScheme;
import obvatia.bl.ors.TreatmentCheckSchemeDetail;
import obvatia.dal.DbUtils;
import obvatia.dal.PersistenceDelegate;
import obvatia.dal.Transaction;
import obvatia.exceptions.ExceptionHandlerServer;
import obvatia.exceptions.ServerArchipelException;
import obvatia.util.SelectionCriteria;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.util.ArrayList;

import org.springframework.stereotype.Repository;

@Repository
public final class PDTreatmentCheckScheme extends PersistenceDelegate<TreatmentCheckScheme> implements IPDTreatmentCheckScheme
{

  /**
   * The positions of the ? markers in these strings set the binding order used below: STORE takes
   * the ID last, while CREATE and LOAD take it first.
   */
  public PDTreatmentCheckScheme()
  {
    CREATE =
        "insert into TREATMENTCHECKSCHEME (treatmentcheckscheme_id, code, description, active, "
            + "systemuser_id, timestamp ) values (?, ?, ?, ?, ?, ?)";
    REMOVE = "delete from TREATMENTCHECKSCHEME where treatmentcheckscheme_id = ?";
    LOAD =
        "select treatmentcheckscheme_id, code, description, active, systemuser_id, timestamp "
            + "from TREATMENTCHECKSCHEME where treatmentcheckscheme_id = ? ";
    STORE =
        "update TREATMENTCHECKSCHEME set code = ?, description = ?, active = ?, systemuser_id = ?,  timestamp = ? "
            + "where treatmentcheckscheme_id = ?";
  }


  @Override
  public void store(final PreparedStatement stmt, final TreatmentCheckScheme obj, final long sysUserID) throws Exception
  {
	TreatmentCheckScheme tcs = obj;

    // Parameters are bound in STORE order: code, description, active, user and time, then the ID
    // for the where clause.
    int index = 1;
    int rows = 0;
    stmt.setString(index++, tcs.getCode());
    stmt.setString(index++, tcs.getDescription());
    stmt.setString(index++, tcs.isActive() ? "Y" : "N");
    stmt.setLong(index++, sysUserID);
    stmt.setTimestamp(index++, new Timestamp(System.currentTimeMillis()));
    stmt.setLong(index++, tcs.getID());
    rows = stmt.executeUpdate();
    // Zero updated rows means no row has this ID, which is reported as an SQLException carrying
    // NO_DATA_FOUND instead of passing silently.
    if (rows == 0) { throw new SQLException("", "", ExceptionHandlerServer.NO_DATA_FOUND); }
  }


  @SuppressWarnings("unchecked")
  @Override
  public ArrayList getCollection(final SelectionCriteria sc) throws ServerArchipelException
  {
    final Connection con = Transaction.getConnection();
    PreparedStatement stmt = null;
    ResultSet rs = null;
    ArrayList al = null;
    String sqlStatement = "";
    try
    {
      sqlStatement =
          "SELECT TREATMENTCHECKSCHEME_ID, CODE, DESCRIPTION, ACTIVE, SYSTEMUSER_ID, TIMESTAMP FROM TREATMENTCHECKSCHEME ";

      // A null fragment means the criteria add no filter, so the query returns every row and
      // nothing is bound.
      String sqlWhere = getSQLWhere(sc);

      if (sqlWhere != null)
      { sqlStatement = sqlStatement.concat("WHERE " + sqlWhere); }

      stmt = con.prepareStatement(sqlStatement);

      if (sqlWhere != null)
      {
        // Criteria values start at parameter 1 because the base query has no placeholders of its
        // own.
        doBindVariables(1, stmt, sc);
      }

      rs = stmt.executeQuery();
      // The fetch size only sets the list's starting capacity, and the list still grows as rows
      // are added.
      al = new ArrayList(rs.getFetchSize());
      long id;

      while (rs.next())
      {
        id = rs.getLong(1);

        final TreatmentCheckScheme tcs = new TreatmentCheckScheme(id);
        tcs.setCode(rs.getString(2));
        tcs.setDescription(rs.getString(3));
        // Any stored value other than "Y", including null, reads back as inactive.
        tcs.setActive("Y".equals(rs.getString(4)));
        tcs.setSystemUserID(rs.getLong(5));
        tcs.setTimestamp(rs.getTimestamp(6));

        al.add(tcs);
      }
    }
    catch (final Exception e)
    {
      // Errors go to the shared handler, and the finally block closes the result set and statement
      // in every case.
      ExceptionHandlerServer.handle(e);
    }
    finally
    {
      DbUtils.close(rs, stmt);
    }
    return al;
  }



  @Override
  public void loadInfo(final PreparedStatement stmt, final TreatmentCheckScheme obj) throws Exception
  {
    TreatmentCheckScheme tcs = obj;

    ResultSet rs = null;

    try
    {
      // Column 1 is the ID the object already holds, so mapping starts at column 2.
      stmt.setLong(1, tcs.getID());

      rs = stmt.executeQuery();
      if (!rs.next()) { throw new SQLException("", "", ExceptionHandlerServer.NO_DATA_FOUND); }

      tcs.setCode(rs.getString(2));
      tcs.setDescription(rs.getString(3));
      tcs.setActive("Y".equals(rs.getString(4)));
      tcs.setSystemUserID(rs.getLong(5));
      tcs.setTimestamp(rs.getTimestamp(6));

      SelectionCriteria selection = new SelectionCriteria();
      // The column name uses the tcsd alias that the detail delegate's collection query gives its
      // table, so the condition selects this scheme's detail rows. The ID is passed as a string.
      selection.addCondition("tcsd.treatmentcheckscheme_id", 1, "" + tcs.getID(), 9);

      tcs.setCheckSchemeDetails(genericGetAll(selection, TreatmentCheckSchemeDetail.class));
    }
    finally
    {
      DbUtils.close(rs);
    }
  }


  @Override
  public long create(final PreparedStatement stmt, final TreatmentCheckScheme obj, final long sysUserID) throws Exception
  {
	TreatmentCheckScheme tcs = obj;

    long id = 0;

    // The new ID is drawn on the transaction's connection and stored on the object before the
    // insert runs, and the same value is returned.
    id = getTableNextID(Transaction.getConnection(), "TREATMENTCHECKSCHEME");

    stmt.setLong(1, id);
    tcs.setID(id);
    stmt.setString(2, tcs.getCode());
    stmt.setString(3, tcs.getDescription());
    stmt.setString(4, tcs.isActive() ? "Y" : "N");
    stmt.setLong(5, sysUserID);
    stmt.setTimestamp(6, new Timestamp(System.currentTimeMillis()));
    stmt.execute();

    return id;
  }


  @Override
  public String getDBColumnByProperty(final String property)
  {
    // Translates filterable property names to column names, where "active_YN" maps to the active
    // column. Any other name throws IllegalArgumentException, so each new filter property must be
    // added here.
    if (property.equals("code"))
    { return "code"; }
    else if (property.equals("active_YN"))
    { return "active"; }
    else if (property.equals("description"))
    { return "description"; }
    else
    { throw new IllegalArgumentException("Wrong column property " + property); }
  }

  /**
   * Nothing is done after create. The store hook below calls this one, so any step added here runs
   * after both create and store.
   */
  @Override
  protected void actionsAfterCreatePO(final TreatmentCheckScheme obj) throws ServerArchipelException
  {
  }

  @Override
  protected void actionsAfterStorePO(final TreatmentCheckScheme obj) throws ServerArchipelException
  {
	actionsAfterCreatePO(obj);
  }
}
