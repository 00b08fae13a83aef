/*
 * Reads the unique items filed under one sort tub, from either the live or the released contents
 * table, and maps each result row to a SortTubDetailsContentDTO. The enum supplies both the
 * contents table and the parent table whose ID column filters the rows. The current session's
 * language picks the localized product and size descriptions. Every row has the same 31 columns,
 * and the mapper walks them with a moving index, jumping over column groups that do not apply to
 * the row's pool flag and distribution point.
 */
package obvatia.dal.scan.tubsorting;

import obvatia.bl.scan.tubsorting.SortTubDetailsContentDTO;
import obvatia.bl.session.ServerSessionMgr;
import obvatia.bl.session.Session;
import obvatia.dal.DbUtils;
import obvatia.dal.IPersistenceDelegateBasic;
import obvatia.dal.Transaction;
import obvatia.exceptions.ExceptionHandlerServer;
import obvatia.exceptions.ServerArchipelException;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.List;

import org.springframework.stereotype.Repository;

@Repository
public class SortTubContentsPDHelper implements IPersistenceDelegateBasic
{

	/**
	 * Pairs each contents table with its parent table; the parent name plus "_ID" becomes the
	 * filter column, so SORT_TUB_CONTENTS filters on STC.SORTTUB_ID. Both names are pasted into
	 * the SQL text, since JDBC cannot bind table or column names as parameters.
	 */
	enum ContentsTableName
	{
		SORT_TUB_CONTENTS("SORTTUB", "SORTTUBCONTENTS"),

		SORT_TUB_RELEASED_CONTENTS("SORTTUBRELEASED", "SORTTUBRELEASEDCONTENTS");

		private String parentTableName;
		private String tableName;

		private ContentsTableName(String parentTableName, String tableName)
		{
			this.parentTableName = parentTableName;
			this.tableName = tableName;
		}

		public String getParentTableName()
		{
			return parentTableName;
		}

		public String getTableName()
		{
			return tableName;
		}
	}

	/**
	 * Returns an empty list when nothing matches. Any exception goes to
	 * ExceptionHandlerServer.handle; if that returns normally, the rows mapped before the failure
	 * are returned. The connection comes from Transaction and is not closed here, only the result
	 * set and statement.
	 */
	public List<SortTubDetailsContentDTO> loadSortTubContentsUniqueItemDetails(long sortTubID, ContentsTableName contentsTable) throws ServerArchipelException
	{
		Connection con = Transaction.getConnection();
		PreparedStatement stmt = null;
		ResultSet rs = null;
		List<SortTubDetailsContentDTO> sortTubDetailsContentDTOs = new ArrayList<>();
		try
		{
			// The mapper depends on this column order: 1–8 item, product, size, user, timestamp
			// and pool flag; 9–10 wearer; 11–16 the wearer's customer, department and distribution
			// point; 17 the item's own distribution point ID; 18–23 that point's chain; 24–29 the
			// last distribution point link's chain; 30–31 the related customer. Moving a column
			// means changing every skip and the fixed index 30. Product and size are joined in the
			// where clause, so an item missing either is not returned.
			String sqlStatement = 	  "select UI.PRIMARYID,\n" + 
									  "       P.CODE,\n" + 
									  "       (select PD.DESCRIPTION\n" + 
									  "          from PRODUCT_DESC PD\n" + 
									  "         where PD.PRODUCT_ID = P.PRODUCT_ID\n" + 
									  "           and PD.LANGUAGE_ID = ?),\n" + 
									  "       SD.CODE,\n" + 
									  "       (select SDD.DESCRIPTION\n" + 
									  "          from SIZEDEFINITION_DESC SDD\n" + 
									  "         where SDD.SIZEDEFINITION_ID = SD.SIZEDEFINITION_ID\n" + 
									  "           and SDD.LANGUAGE_ID = ?),\n" + 
									  "       STC.SYSTEMUSER_ID,\n" + 
									  "       STC.TIMESTAMP,\n" + 
									  "       UI.POOLITEM,\n" + 
									  "       W.WEARERNUMBER,\n" + 
									  "       W.FULLNAME,\n" + 
									  "       C.CUSTOMERNUMBER,\n" + 
									  "       C.NAME,\n" + 
									  "       D.DEPARTMENTNUMBER,\n" + 
									  "       D.DESCRIPTION,\n" + 
									  "       DP.DISTRIBUTIONPOINTNUMBER,\n" + 
									  "       DP.DESCRIPTION,\n" + 
									  "       UI.DISTRIBUTIONPOINT_ID,\n" + 
									  "       C2.CUSTOMERNUMBER,\n" + 
									  "       C2.NAME,\n" + 
									  "       D2.DEPARTMENTNUMBER,\n" + 
									  "       D2.DESCRIPTION,\n" + 
									  "       DP2.DISTRIBUTIONPOINTNUMBER,\n" + 
									  "       DP2.DESCRIPTION,\n" + 
									  "       C3.CUSTOMERNUMBER,\n" + 
									  "       C3.NAME,\n" + 
									  "       D3.DEPARTMENTNUMBER,\n" + 
									  "       D3.DESCRIPTION,\n" + 
									  "       DP3.DISTRIBUTIONPOINTNUMBER,\n" + 
									  "       DP3.DESCRIPTION,\n" + 
									  "       C4.CUSTOMERNUMBER,\n" + 
									  "       C4.NAME \n" +
									  "  from " + contentsTable.getTableName() + " STC, UNIQUEITEM UI\n" + 
									  "  left join UNIQUEITEMNONPOOL UINP\n" + 
									  "    on UI.UNIQUEITEM_ID = UINP.UNIQUEITEM_ID\n" + 
									  "  left join WEAREREMPLOYMENT WEMP\n" + 
									  "    on UINP.WEAREREMPLOYMENT_ID = WEMP.WEAREREMPLOYMENT_ID\n" + 
									  "  left outer join WEARER W\n" + 
									  "    on WEMP.WEARER_ID = W.WEARER_ID\n" + 
									  "  left outer join CUSTOMER C\n" + 
									  "    on W.CUSTOMER_ID = C.CUSTOMER_ID\n" + 
									  "  left outer join DISTRIBUTIONPOINT DP\n" + 
									  "    on WEMP.DISTRIBUTIONPOINT_ID = DP.DISTRIBUTIONPOINT_ID\n" + 
									  "  left outer join DEPARTMENT D\n" + 
									  "    on DP.DEPARTMENT_ID = D.DEPARTMENT_ID\n" + 
									  "  left outer join DISTRIBUTIONPOINT DP2\n" + 
									  "    on UI.DISTRIBUTIONPOINT_ID = DP2.DISTRIBUTIONPOINT_ID\n" + 
									  "  left outer join DEPARTMENT D2\n" + 
									  "    on DP2.DEPARTMENT_ID = D2.DEPARTMENT_ID\n" + 
									  "  left outer join CUSTOMER C2\n" + 
									  "    on D2.CUSTOMER_ID = C2.CUSTOMER_ID\n" + 
									  "  left outer join DISTRIBUTIONPOINT DP3\n" + 
									  "    on UI.LASTDISTRIBUTIONPOINT_LINK_ID = DP3.DISTRIBUTIONPOINT_ID\n" + 
									  "  left outer join DEPARTMENT D3\n" + 
									  "    on DP3.DEPARTMENT_ID = D3.DEPARTMENT_ID\n" + 
									  "  left outer join CUSTOMER C3\n" +
									  "    on D3.CUSTOMER_ID = C3.CUSTOMER_ID" +
									  "  left outer join CUSTOMER C4 \r\n" + 
									  "\t\ton C4.CUSTOMER_ID = UI.RELATEDCUSTOMER_ID, PRODUCT P, SIZEDEFINITION SD\n" +
									  " where STC." + contentsTable.getParentTableName() + "_ID = ?\n" + 
									  "   and STC.UNIQUEITEM_ID = UI.UNIQUEITEM_ID\n" + 
									  "   and UI.POOLITEM in (?, ?) \n" + 
									  "   and UI.PRODUCT_ID = P.PRODUCT_ID\n" + 
									  "   and UI.SIZEDEFINITION_ID = SD.SIZEDEFINITION_ID\n" + 
									  "";

			// Parameters follow placeholder order: the language ID twice for the two description
			// subqueries, the tub ID, then the accepted pool flag values 1 and 2.
			stmt = con.prepareStatement(sqlStatement);
			int index = 1;
			stmt.setLong(index++, getSession().getCurrentLanguage().getID());
			stmt.setLong(index++, getSession().getCurrentLanguage().getID());
			stmt.setLong(index++, sortTubID);
			stmt.setInt(index++, 1);
			stmt.setInt(index, 2);

			rs = stmt.executeQuery();
			while (rs.next())
			{
				// Reset per row because the branches below advance the index by different amounts.
				index = 1;
				SortTubDetailsContentDTO sortTubDetailsContentDTO = new SortTubDetailsContentDTO();
				sortTubDetailsContentDTO.setPrimaryID(rs.getString(index++));
				sortTubDetailsContentDTO.setProductCode(rs.getString(index++));
				sortTubDetailsContentDTO.setProductDescription(rs.getString(index++));
				sortTubDetailsContentDTO.setSizeCode(rs.getString(index++));
				sortTubDetailsContentDTO.setSizeDescription(rs.getString(index++));
				sortTubDetailsContentDTO.setSystemUserID(rs.getLong(index++));
				sortTubDetailsContentDTO.setTimestamp(rs.getTimestamp(index++));
				int poolItem = rs.getInt(index++);
				// Pool flag 2 reads the wearer and then columns 11–16.
				if (poolItem == 2)
				{
					sortTubDetailsContentDTO.setWearerNumber(rs.getLong(index++));
					sortTubDetailsContentDTO.setWearerName(rs.getString(index++));
				} else
				{
					// Skip the wearer columns; without a distribution point also skip the C2/D2/DP2 columns
					index = index + 8;
					long distributionPointID = rs.getLong(index++);
					// getLong returns 0 for SQL NULL, so an item without its own distribution
					// point lands here. Example: after the pool flag the index is 9, the skip
					// makes it 17, reading column 17 makes it 18 (C2 group), and this branch adds
					// 6 to reach 24 (C3 group).
					if (distributionPointID == 0)
					{
						index = index + 6;
					}
				}
				// The index is now 11, 18 or 24, so these six reads take the chosen customer,
				// department and distribution point group; missing values arrive as 0 or null.
				sortTubDetailsContentDTO.setCustomerNumber(rs.getLong(index++));
				sortTubDetailsContentDTO.setCustomerName(rs.getString(index++));
				sortTubDetailsContentDTO.setDepartmentNumber(rs.getLong(index++));
				sortTubDetailsContentDTO.setDepartmentDescription(rs.getString(index++));
				sortTubDetailsContentDTO.setDistributionPointNumber(rs.getLong(index++));
				sortTubDetailsContentDTO.setDistributionPointDescription(rs.getString(index++));
				// Related customer is always in the C4 columns
				index = 30;
				sortTubDetailsContentDTO.setRelatedCustomerNumber(rs.getLong(index++));
				sortTubDetailsContentDTO.setRelatedCustomerName(rs.getString(index));
				sortTubDetailsContentDTOs.add(sortTubDetailsContentDTO);
			}
		} catch (Exception e)
		{
			ExceptionHandlerServer.handle(e);
		} finally
		{
			DbUtils.close(rs, stmt);
		}
		return sortTubDetailsContentDTOs;
	}

	/**
	 * Looked up on each call, so the language is that of the session current when the query runs.
	 */
	private Session getSession()
	{
		return ServerSessionMgr.getCurrentSession();
	}
}
