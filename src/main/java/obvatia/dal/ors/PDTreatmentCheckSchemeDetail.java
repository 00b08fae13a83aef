/*
 * Maps treatment check scheme detail objects to rows of TREATMENTCHECKSCHEMEDETAIL, each row
 * pointing to a parent scheme, a flag and an optional treatment type. The constructor's SQL
 * strings fix the positional binding used by create, store and loadInfo. getCollection runs a
 * larger query that also reads the flag's code, the flag and treatment type descriptions in the
 * session's current language, and the treatment type's code. loadInfo fills only the ID
 * references, so objects loaded through it carry no descriptions or codes. A missing treatment
 * type is stored as SQL NULL, while a missing scheme or flag is written as ID 0.
 */
package obvatia.dal.ors;

import obvatia.bl.DescriptionObject;
import obvatia.bl.garment.Flag;
import obvatia.bl.ors.TreatmentCheckScheme;
import obvatia.bl.ors.TreatmentCheckSchemeDetail;
import obvatia.bl.product.TreatmentType;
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
public final class PDTreatmentCheckSchemeDetail extends PersistenceDelegate<TreatmentCheckSchemeDetail> implements IPDTreatmentCheckSchemeDetail
{

  public PDTreatmentCheckSchemeDetail()
  {
    CREATE =
        "insert into TREATMENTCHECKSCHEMEDETAIL (treatmentcheckschemedetail_id, treatmentcheckscheme_id, "
            + "schemetype, washes, fromwashes, towashes, repeatwashes, checkpercentage, flag_id, treatmenttype_id, systemuser_id, timestamp ) "
            + "values (?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?)";
    REMOVE = "delete from TREATMENTCHECKSCHEMEDETAIL where treatmentcheckschemedetail_id = ?";
    LOAD =
        "select treatmentcheckschemedetail_id, treatmentcheckscheme_id, schemetype, washes, fromwashes, towashes, "
            + "repeatwashes, checkpercentage, flag_id, treatmenttype_id, systemuser_id, timestamp "
            + "from TREATMENTCHECKSCHEMEDETAIL where treatmentcheckschemedetail_id = ? ";
    STORE =
        "update TREATMENTCHECKSCHEMEDETAIL set  treatmentcheckscheme_id = ?,schemetype = ?, washes = ?, fromwashes = ?, towashes = ?, repeatwashes = ?, "
            + "checkpercentage = ?, flag_id = ?, treatmenttype_id = ?, systemuser_id = ?, timestamp = ? where treatmentcheckschemedetail_id = ?";
  }


  @Override
  public void store(final PreparedStatement stmt, final TreatmentCheckSchemeDetail obj, final long sysUserID) throws Exception
  {
	TreatmentCheckSchemeDetail tcsd = obj;

    int index = 1;
    int rows = 0;
    // A detail with no parent scheme is written with scheme ID 0 rather than NULL, and the flag
    // below is handled the same way.
    stmt.setLong(index++, tcsd.getTreatmentCheckScheme() != null ? tcsd.getTreatmentCheckScheme().getID() : 0);
    stmt.setInt(index++, tcsd.getSchemeType());
    stmt.setInt(index++, tcsd.getWashes());
    stmt.setInt(index++, tcsd.getFromWashes());
    stmt.setInt(index++, tcsd.getToWashes());
    stmt.setInt(index++, tcsd.getRepeatWashes());
    stmt.setInt(index++, tcsd.getCheckPercentage());
    stmt.setLong(index++, tcsd.getFlag() != null ? tcsd.getFlag().getID() : 0);

    // Unlike the scheme and flag, an absent treatment type is written as SQL NULL, which both
    // readers turn back into a null reference through wasNull.
    if (tcsd.getTreatmentType() != null)
    {
      stmt.setLong(index++, tcsd.getTreatmentType().getID());
    }
    else
    { stmt.setNull(index++, java.sql.Types.NUMERIC); }

    stmt.setLong(index++, sysUserID);
    stmt.setTimestamp(index++, new Timestamp(System.currentTimeMillis()));
    stmt.setLong(index++, tcsd.getID());
    rows = stmt.executeUpdate();
    // Zero updated rows means no detail has this ID, which is reported as NO_DATA_FOUND.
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
      // This is an inner join on FLAG, so a detail whose flag_id matches no FLAG row is left out
      // of the result. nvl turns a null treatment type into 0 for the lookups, so those subqueries
      // compare against 0 instead of NULL.
      sqlStatement =
          "select tcsd.treatmentcheckschemedetail_id,\n" + "       tcsd.treatmentcheckscheme_id,\n" + "       tcsd.schemetype,\n"
              + "       tcsd.washes,\n" + "       tcsd.fromwashes,\n" + "       tcsd.towashes,\n" + "       tcsd.repeatwashes,\n"
              + "       tcsd.checkpercentage,\n" + "       tcsd.flag_id,\n" + "       tcsd.treatmenttype_id,\n"
              + "       (select fd.description\n" + "          from flag_desc fd\n" + "         where fd.flag_id = tcsd.flag_id\n"
              + "           and fd.language_id = ?),\n" + "       (select ttd.description\n"
              + "          from TREATMENTTYPE_DESC ttd\n" + "         where ttd.TREATMENTTYPE_ID = nvl(tcsd.treatmenttype_id, 0)\n"
              + "           and ttd.language_id = ?),\n" + "       f.code,\n" + "       (select tt.code\n"
              + "          from TREATMENTTYPE tt\n" + "         where tt.TREATMENTTYPE_ID = nvl(tcsd.treatmenttype_id, 0)),\n"
              + "       tcsd.systemuser_id,\n" + "       tcsd.timestamp\n" + "  from FLAG f, TREATMENTCHECKSCHEMEDETAIL tcsd\n"
              + " where tcsd.flag_id = f.flag_id";

      // The fragment is appended right after the existing where clause with no keyword added, so
      // it must begin with its own connector such as "and".
      String sqlWhere = getSQLWhereForOneColumnGeneric(sc);

      if (sqlWhere != null)
      { sqlStatement = sqlStatement.concat(sqlWhere); }

      stmt = con.prepareStatement(sqlStatement);

      // The two language placeholders in the select list come first in parameter order, which is
      // why criteria values are bound from index 3.
      final long languageID = getSession().getCurrentLanguage().getID();
      stmt.setLong(1, languageID);
      stmt.setLong(2, languageID);

      if (sqlWhere != null) doBindVariables(3, stmt, sc);

      rs = stmt.executeQuery();
      al = new ArrayList(rs.getFetchSize());
      long id;

      while (rs.next())
      {
        id = rs.getLong(1);

        final TreatmentCheckSchemeDetail tcsd = new TreatmentCheckSchemeDetail(id);
        tcsd.setTreatmentCheckScheme(new TreatmentCheckScheme(rs.getLong(2)));
        tcsd.setSchemeType(rs.getInt(3));
        tcsd.setWashes(rs.getInt(4));
        tcsd.setFromWashes(rs.getInt(5));
        tcsd.setToWashes(rs.getInt(6));
        tcsd.setRepeatWashes(rs.getInt(7));
        tcsd.setCheckPercentage(rs.getInt(8));
        tcsd.setFlag(new Flag(rs.getLong(9)));

        // Reading column 10 as a long gives 0 for NULL. wasNull tells a real NULL apart from an ID
        // of 0, and only a non-null value gets a TreatmentType.
        id = rs.getLong(10);

        if (!rs.wasNull())
        { tcsd.setTreatmentType(new TreatmentType(id)); }
        else
        { tcsd.setTreatmentType(null); }

        // Each row builds fresh Flag and TreatmentType objects, so the description just added is
        // their first one. A missing translation becomes an empty string.
        tcsd.getFlag().addDescription(new DescriptionObject());
        tcsd.getFlag().getFirstDescription().setDescription(rs.getString(11) != null ? rs.getString(11) : "");
        if (tcsd.getTreatmentType() != null)
        {
          tcsd.getTreatmentType().addDescription(new DescriptionObject());
          tcsd.getTreatmentType().getFirstDescription().setDescription(rs.getString(12) != null ? rs.getString(12) : "");
        }

        // The flag code comes from the joined FLAG row and gets no default, while a treatment type
        // code missing from its subquery becomes an empty string.
        tcsd.getFlag().setCode(rs.getString(13));
        if (tcsd.getTreatmentType() != null)
        { tcsd.getTreatmentType().setCode(rs.getString(14) != null ? rs.getString(14) : ""); }
        // The audit fields sit at columns 15 and 16 here because of the extra lookup columns,
        // whereas loadInfo reads them at 11 and 12.
        tcsd.setSystemUserID(rs.getLong(15));
        tcsd.setTimestamp(rs.getTimestamp(16));

        al.add(tcsd);
      }
    }
    catch (final Exception e)
    {
      // Failures go to the shared handler, and the finally block closes the result set and
      // statement either way.
      ExceptionHandlerServer.handle(e);
    }
    finally
    {
      DbUtils.close(rs, stmt);
    }
    return al;
  }



  @Override
  public void loadInfo(final PreparedStatement stmt, final TreatmentCheckSchemeDetail obj) throws Exception
  {
    TreatmentCheckSchemeDetail tcsd = obj;

    ResultSet rs = null;
    long id = 0;

    try
    {
      stmt.setLong(1, tcsd.getID());

      rs = stmt.executeQuery();
      if (!rs.next()) { throw new SQLException("", "", ExceptionHandlerServer.NO_DATA_FOUND); }

      // Only ID references are built here. The flag and treatment type get no code or description,
      // unlike objects from getCollection.
      tcsd.setTreatmentCheckScheme(new TreatmentCheckScheme(rs.getLong(2)));
      tcsd.setSchemeType(rs.getInt(3));
      tcsd.setWashes(rs.getInt(4));
      tcsd.setFromWashes(rs.getInt(5));
      tcsd.setToWashes(rs.getInt(6));
      tcsd.setRepeatWashes(rs.getInt(7));
      tcsd.setCheckPercentage(rs.getInt(8));
      tcsd.setFlag(new Flag(rs.getLong(9)));

      id = rs.getLong(10);

      // This is the same NULL test as in getCollection: only a real value creates a TreatmentType.
      if (!rs.wasNull())
      { tcsd.setTreatmentType(new TreatmentType(id)); }
      else
      { tcsd.setTreatmentType(null); }


      tcsd.setSystemUserID(rs.getLong(11));
      tcsd.setTimestamp(rs.getTimestamp(12));
    }
    finally
    {
      DbUtils.close(rs);
    }
  }


  @Override
  public long create(final PreparedStatement stmt, final TreatmentCheckSchemeDetail obj, final long sysUserID) throws Exception
  {
	TreatmentCheckSchemeDetail tcsd = obj;

    long id = 0;

    // The new ID is drawn on the transaction's connection, put in parameter 1 and on the object,
    // and returned after the insert.
    id = getTableNextID(Transaction.getConnection(), "TREATMENTCHECKSCHEMEDETAIL");

    stmt.setLong(1, id);
    tcsd.setID(id);
    stmt.setLong(2, tcsd.getTreatmentCheckScheme() != null ? tcsd.getTreatmentCheckScheme().getID() : 0);
    stmt.setInt(3, tcsd.getSchemeType());
    stmt.setInt(4, tcsd.getWashes());
    stmt.setInt(5, tcsd.getFromWashes());
    stmt.setInt(6, tcsd.getToWashes());
    stmt.setInt(7, tcsd.getRepeatWashes());
    stmt.setInt(8, tcsd.getCheckPercentage());
    stmt.setLong(9, tcsd.getFlag() != null ? tcsd.getFlag().getID() : 0);

    // This uses the same encoding as store: NULL for no treatment type, 0 for no scheme or flag.
    if (tcsd.getTreatmentType() != null)
    {
      stmt.setLong(10, tcsd.getTreatmentType().getID());
    }
    else
    { stmt.setNull(10, java.sql.Types.NUMERIC); }

    stmt.setLong(11, sysUserID);
    stmt.setTimestamp(12, new Timestamp(System.currentTimeMillis()));
    stmt.execute();

    return id;
  }
}
