/*
 * Reads and writes colors in the COLOR table for the combo, search, detail and residential-web
 * views. The constructor builds the CREATE, LOAD, STORE and REMOVE SQL, and their column order
 * must match the bind and read sequences in createOrStore and loadInfo. Each color also has data
 * kept elsewhere: descriptions in COLOR_DESC through the description helper, a repair sort address
 * through PDSortAddressColor, and its business units through genericStoreAll. The two list queries
 * can join CUSTOMER and keep only colors allowed for that customer's country and default business
 * unit.
 */
package obvatia.dal.product;

import obvatia.bl.DescriptionObject;
import obvatia.bl.product.Color;
import obvatia.dal.DbUtils;
import obvatia.dal.DescriptionObjectPDHelper;
import obvatia.dal.PersistenceDelegate;
import obvatia.dal.Transaction;
import obvatia.dal.garment.PDSortAddressColor;
import obvatia.dal.plant.IPDBusinessUnit;
import obvatia.dto.applicationaccess.abswebportal.WebLanguagesDTO;
import obvatia.exceptions.ExceptionHandlerServer;
import obvatia.exceptions.ServerArchipelException;
import obvatia.server.SystemSettingsAndModulesMgr;
import obvatia.util.SelectionCriteria;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.List;

import javax.annotation.PostConstruct;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Repository;

@Repository
public final class PDColor extends PersistenceDelegate<Color> implements IPDColor
{
	/**
	 * Handles the COLOR_DESC description rows; postConstruct must initialize it before
	 * loadDescriptions or storeDescriptions is called.
	 */
	private final DescriptionObjectPDHelper pdDescriptionObject;

	/**
	 * Gives each color its repair sort address, read in getCollection and loadDetails and written
	 * after each create or store.
	 */
	private PDSortAddressColor pdSortAddressColor;
	
	/**
	 * Called only from loadInfo, for colors flagged as available only in some business units.
	 */
	private IPDBusinessUnit pdBusinessUnits;

	/**
	 * Read in getCollection to decide whether the custom-color and emblem-type columns are
	 * selected.
	 */
	private SystemSettingsAndModulesMgr systemSettingsAndModulesMgr;
	
	
	@Autowired
	public PDColor(DescriptionObjectPDHelper pdDescriptionObject)
	{
		this.pdDescriptionObject = pdDescriptionObject;
		
		// The 20 columns are bound in this order by createOrStore: color_id first, then code
		// through customcolor; getParams(20) must stay equal to the column count.
		CREATE = "insert into " + "COLOR" + " (color_id, code, ralcode, systemuser_id, timestamp, usedforemblem, pantonecode, emblembackground, emblemtext, emblemborder, usedforembroidery, country_id, onlyinbusinessunit, useforresidentialservices, usedforemblemdefinition, usedforemblemtypecompany, usedforemblemtypename, usedforemblemtypeother, usedforemblemtypetitle, customcolor ) values (" + getParams(20) + ")";
		// loadInfo binds color_id and then reads columns 2 to 20 in this order, so adding a column
		// here means adding a read there at the same position.
		LOAD = "select color_id, code, ralcode, systemuser_id, timestamp, usedforemblem, pantonecode, emblembackground, emblemtext, emblemborder, usedforembroidery, country_id, onlyinbusinessunit, useforresidentialservices, usedforemblemdefinition, usedforemblemtypecompany, usedforemblemtypename, usedforemblemtypeother, usedforemblemtypetitle, customcolor " + " from " + "COLOR" + " where color_id = ? ";
		// The 19 SET columns come first and color_id is the 20th placeholder, which is why
		// createOrStore binds the id last on update.
		STORE = "update " + "COLOR" + " set code = ?, ralcode = ?, systemuser_id = ?, timestamp = ?, " + " usedforemblem = ?, pantonecode = ?, emblembackground = ?, emblemtext = ?, emblemborder = ?, usedforembroidery = ?, country_id = ?, onlyinbusinessunit = ?, useforresidentialservices = ?, usedforemblemdefinition = ?, usedforemblemtypecompany = ?, usedforemblemtypename = ?, usedforemblemtypeother = ?, usedforemblemtypetitle = ?, customcolor = ? where color_id = ?";
		REMOVE = "delete from " + "COLOR" + " where color_id = ?";
	}

	@PostConstruct
	public void postConstruct()
	{
		// Ties the helper to the COLOR_DESC table; every later description call depends on this.
		pdDescriptionObject.initialize("COLOR_DESC");
	}

	/**
	 * Returns light rows for a combo: id, code, the description in the session language and the
	 * three emblem flags. No separate description or address queries are run per row.
	 */
	@Override
	public ArrayList<Color> getCollectionForCombo(SelectionCriteria sc) throws ServerArchipelException {
		Connection conn = Transaction.getConnection();
		PreparedStatement stmt = null;
		ResultSet rs = null;
		ArrayList<Color> ret = null;
		boolean isForEmblem = false;
		boolean isForEmbroidery = false;
		
		// Selezione dei colori a seconda del paese del cliente e della BU in cui opera
		if (sc != null)
		{
			// "isForEmblem" has no mapping in getDBColumnByProperty, which throws on unknown
			// properties, so it is removed before the where clause is built; its value must be a
			// Boolean.
			SelectionCriteria.ConditionObject co = sc.getConditionForField("isForEmblem");
			if (co != null)
			{
				isForEmblem = (Boolean) co.value;
				sc.removeCondition(co);
			}
			// The usedforembroidery condition stays in the criteria as a filter on
			// color.usedforembroidery. It also turns on the customer join, but only when a
			// customer_id condition is present, because the country and business-unit filter needs
			// a customer row.
			co = sc.getConditionForField("usedforembroidery");
			if (co != null)
			{
				if (sc.getConditionForField("customer_id") == null)
				{
					// Non sono a gestione articoli perche non ho il cliente
				} else
				{
					isForEmbroidery = "Y".equals(co.value);
				}
			}

		}

		try 
		{
			String sqlStatement =  "select " + 
							"COLOR.COLOR_ID, " + 
							"COLOR.CODE,\n" +
							getCFsDescriptionSubSelect("COLOR.COLOR_ID", "COLOR", String.valueOf(getSession().getCurrentLanguage().getID())) +
							", COLOR.EMBLEMBACKGROUND, COLOR.EMBLEMTEXT, COLOR.EMBLEMBORDER" + 
						"\n" + "from COLOR COLOR ";
			
			// Per i filtri sui colori degli emblemi aggiungo la join con la tabella customer
			if (isForEmblem || isForEmbroidery)
			{
				// Comma join to CUSTOMER; the customer_id condition from the criteria, mapped to
				// customer.customer_id, narrows it to one customer.
				sqlStatement = sqlStatement + ", CUSTOMER CUSTOMER";
			}
			
			String sqlWhere = getSQLWhere(sc);
			if (sqlWhere != null)
				sqlStatement = sqlStatement.concat(" where " + sqlWhere);

			// A color passes when its country is unset or equals the customer's, and when it is
			// either unrestricted ('N') or listed in BUSINESSUNITSPERCOLOR for the customer's
			// default business unit. For example, COUNTRY_ID null with 'N' passes for every
			// customer.
			if (isForEmblem || isForEmbroidery)
			{
				// Metto i colori che possono essere usati in base al paese del cliente
				sqlStatement = sqlStatement + "   and (COLOR.COUNTRY_ID is null or COLOR.COUNTRY_ID = CUSTOMER.COUNTRY_ID)" +
											"\n"+ "   and (COLOR.ONLYINBUSINESSUNIT = 'N' or" +
											"\n"+ "       (COLOR.ONLYINBUSINESSUNIT = 'Y' and" + 
											"\n"+ "       CUSTOMER.DEFAULTBUSINESSUNIT_ID in" + 
											"\n"+ "       (select BUPC.BUSINESSUNIT_ID from BUSINESSUNITSPERCOLOR BUPC" + 
											"\n"+ "           where BUPC.COLOR_ID = COLOR.COLOR_ID)))";
			}
			
			stmt = conn.prepareStatement(sqlStatement);
			// Only the criteria produce placeholders; the appended customer filter has none, so
			// binding is skipped when there is no where clause.
			if (sqlWhere != null)
				doBindVariables(stmt, sc);
			stmt.setFetchSize(500); // Fetch size (max rows transferred from db to client in each shot)
			rs = stmt.executeQuery();
			ret = new ArrayList<Color>(rs.getFetchSize());
			Color color;
			int idx = 1;
			while (rs.next())
			{
				idx = 1;
				// Column positions follow the select list: 1 id, 2 code, 3 description subselect,
				// 4 to 6 background, text and border; the last read does not advance idx.
				color = new Color(rs.getLong(idx++));
				color.setCode(rs.getString(idx++));
				// The single loaded description gets type 'X' and the current session language.
				color.addDescription(new DescriptionObject('X',getSession().getCurrentLanguage(),rs.getString(idx++)));
				color.setIsForBackground("Y".equals(rs.getString(idx++)));
				color.setIsForText("Y".equals(rs.getString(idx++)));
				color.setIsForBorder("Y".equals(rs.getString(idx)));
				
				ret.add(color);
			}

		} catch (Exception e)
		{
			ExceptionHandlerServer.handle(e);
		} finally
		{
			DbUtils.close(rs, stmt);
		}
				
		return ret;
	}

	@Override
	public List getCollectionForSearchField(SelectionCriteria sc) throws ServerArchipelException {
		// Search fields reuse the full getCollection, with its per-row description and address
		// lookups.
		return getCollection(sc);
	}
	
	@Override
	public ArrayList getCollection(SelectionCriteria sc) throws ServerArchipelException {
		Connection conn = Transaction.getConnection();
		PreparedStatement stmt = null;
		ResultSet rs = null;
		ArrayList al = null;
		boolean isForEmblem = false;
		boolean isForEmbroidery = false;
		
		if (sc != null)
		{
			SelectionCriteria.ConditionObject co = sc.getConditionForField("isForEmblem");
			if (co != null)
			{
				isForEmblem = (Boolean) co.value;
				sc.removeCondition(co);
			}
			co = sc.getConditionForField("usedforembroidery");
			if (co != null)
			{
				// Same rule as in the combo query, written as one expression: embroidery filtering
				// is enabled only when it is "Y" and a customer is given.
				isForEmbroidery = "Y".equals(co.value) && sc.getConditionForField("customer_id") != null;
			}
		}
		
		
		try {
			Color color;

			// When the setting equals 1, five more columns are selected; the read loop below
			// checks the same flag so the column indexes stay aligned.
			boolean loadCustomColorAndEmblemType = systemSettingsAndModulesMgr.getIntSettingValue("EMBLEMCOLORANDSIZEFILTER") == 1;
			
			String sqlStatement =  "select COLOR.COLOR_ID,  " + 
									"\t\t\tCOLOR.CODE,  " + 
									"\t\t\tCOLOR.RALCODE, \t" +
									"\t\t\tCOLOR.SYSTEMUSER_ID, \t" +
									"\t\t\tCOLOR.TIMESTAMP, \t" +
									"\t\t\tCOLOR.USEDFOREMBLEM, \t" + 
									"\t\t\tCOLOR.PANTONECODE, \t" +
									"\t\t\tCOLOR.USEFORRESIDENTIALSERVICES " +
									(loadCustomColorAndEmblemType ? 
									",\tCOLOR.CUSTOMCOLOR, \t" +
									"\t\t\tCOLOR.USEDFOREMBLEMTYPECOMPANY, \t" +
									"\t\t\tCOLOR.USEDFOREMBLEMTYPENAME, \t" +
									"\t\t\tCOLOR.USEDFOREMBLEMTYPEOTHER, \t" +
									"\t\t\tCOLOR.USEDFOREMBLEMTYPETITLE " : "") +
									"  from COLOR COLOR ";

			// Per i filtri sui colori degli emblemi aggiungo la join con la tabella customer
			if (isForEmblem || isForEmbroidery)
			{
				sqlStatement = sqlStatement + ", CUSTOMER CUSTOMER";
			}

			String sqlWhere = getSQLWhere(sc);
			if (sqlWhere != null)
				sqlStatement = sqlStatement.concat(" where " + sqlWhere);

			if (isForEmblem || isForEmbroidery)
			{
				// Metto i colori che possono essere usati in base al paese del cliente
				sqlStatement = sqlStatement + "   and (COLOR.COUNTRY_ID is null or COLOR.COUNTRY_ID = CUSTOMER.COUNTRY_ID)" +
											"\n"+ "   and (COLOR.ONLYINBUSINESSUNIT = 'N' or" +
											"\n"+ "       (COLOR.ONLYINBUSINESSUNIT = 'Y' and" + 
											"\n"+ "       CUSTOMER.DEFAULTBUSINESSUNIT_ID in" + 
											"\n"+ "       (select BUPC.BUSINESSUNIT_ID" + 
											"\n"+ "            from BUSINESSUNITSPERCOLOR BUPC" + 
											"\n"+ "           where BUPC.COLOR_ID = COLOR.COLOR_ID)))";
			}
			
			// nlssort with BINARY_AI sorts codes ignoring case and accents.
			sqlStatement = sqlStatement.concat("order by nlssort(CODE,'NLS_SORT=BINARY_AI') ");

			stmt = conn.prepareStatement(sqlStatement);
			if (sqlWhere != null)
				doBindVariables(stmt, sc);
			stmt.setFetchSize(500); // Fetch size (max rows transferred from db to client in each shot)
			rs = stmt.executeQuery();
			al = new ArrayList<Color>(rs.getFetchSize());
			while (rs.next()) {
				int index = 1;
				long id = rs.getLong(index++);
				color = new Color(id);
				color.setCode(rs.getString(index++));
				color.setRalCode(rs.getString(index++));
				color.setSystemUserID(rs.getLong(index++));
				color.setTimestamp(rs.getTimestamp(index++));
								
				color.setUsedForEmblem("Y".equals(rs.getString(index++)));
				color.setPantoneCode(rs.getString(index++));				
				// The residential-services flag is a byte column, not a Y/N string like the
				// others.
				color.setUseForResidentialServices(rs.getByte(index++));
				
				if (loadCustomColorAndEmblemType)
				{
					color.setCustomColor("Y".equals(rs.getString(index++)));
					color.setUsedForEmblemTypeCompany("Y".equals(rs.getString(index++)));
					color.setUsedForEmblemTypeName("Y".equals(rs.getString(index++)));
					color.setUsedForEmblemTypeOther("Y".equals(rs.getString(index++)));
					color.setUsedForEmblemTypeTitle("Y".equals(rs.getString(index)));
				}

				// Separate queries per row: descriptions from COLOR_DESC, then the repair sort
				// address by id.
				color.setAllDescriptions(pdDescriptionObject.loadDescriptions(color.getID()));
				color.setRepairAddress(pdSortAddressColor.getSortAddress(id));

				al.add(color);
			}

		} catch (SQLException e) {
			// Only SQLException is caught here, while the combo query passes every exception to
			// the handler.
			ExceptionHandlerServer.handle(e);
		} finally {
			DbUtils.close(rs, stmt);
		}
		return al;
	}

	@Override
	public void loadInfo(PreparedStatement stmt, Color obj) throws Exception {
		Color color = obj;
		ResultSet rs = null;
		try {
			int index = 1;
		        
			stmt.setLong(index++, color.getID());
			rs = stmt.executeQuery();
			if (!rs.next())
				throw new SQLException("", "", ExceptionHandlerServer.NO_DATA_FOUND);

			color.setCode(rs.getString(index++));

			String ralCode = rs.getString(index++);
			if (rs.wasNull())
				ralCode = null;
			color.setRalCode(ralCode);

			color.setSystemUserID(rs.getLong(index++));
			color.setTimestamp(rs.getTimestamp(index++));
			color.setUsedForEmblem("Y".equals(rs.getString(index++)));
			
			color.setPantoneCode(rs.getString(index++));
			
			color.setIsForBackground("Y".equals(rs.getString(index++)));
			color.setIsForText("Y".equals(rs.getString(index++)));
			color.setIsForBorder("Y".equals(rs.getString(index++)));
			color.setIsEmbroideryColor("Y".equals(rs.getString(index++)));
			
			// A NULL country becomes -1, the value createOrStore turns back into SQL NULL.
			long countryId = rs.getLong(index++);
			if (rs.wasNull())
				countryId = -1L;
			color.setCountryId(countryId);
			color.setIsOnlyAvailableForBUs("Y".equals(rs.getString(index++)));
			color.setUseForResidentialServices(rs.getByte(index++));
			
			color.setUsedForEmblemDefinition(rs.getByte(index++));
			color.setUsedForEmblemTypeCompany("Y".equals(rs.getString(index++)));
			color.setUsedForEmblemTypeName("Y".equals(rs.getString(index++)));
			color.setUsedForEmblemTypeOther("Y".equals(rs.getString(index++)));
			color.setUsedForEmblemTypeTitle("Y".equals(rs.getString(index++)));
			
			color.setCustomColor("Y".equals(rs.getString(index++)));
			
			// The business-unit list is loaded only for restricted colors, on the current
			// transaction's connection.
			if (color.isOnlyAvailableForBUs())
			{
				ArrayList selectedBusinessUnits = pdBusinessUnits.getAllAvailableBusinessUnitsForColor(Transaction.getConnection(), color.getID());
				color.setAllBusinesssUnitsPerColor(selectedBusinessUnits);
			}

			color.setAllDescriptions(pdDescriptionObject.loadDescriptions(color.getID()));
		} finally {
			DbUtils.close(rs);
		}
	}

	@Override
	public void loadDetails(Color obj) throws ServerArchipelException {
		Color color = obj;

		color.setRepairAddress(pdSortAddressColor.getSortAddress(color.getID()));
	}

	@Override
	public long create(PreparedStatement stmt, Color obj, long sysUserID) throws Exception {
		// Returns the id that createOrStore takes from the COLOR sequence and also sets on the
		// color.
		return createOrStore(stmt, obj, sysUserID, true);
	}

	/*
	 * Metodo comune a create e store
	 */
	protected long createOrStore(PreparedStatement stmt, Color obj, long sysUserID, boolean createOperation) throws SQLException {
		Color color = obj;
		String ralCode;
		long id = 0;
		
		int index = 1;
		if (createOperation) {
			// Set id for object saved
			id = getTableNextID(Transaction.getConnection(), "COLOR");
			color.setID(id);

			stmt.setLong(index++, id);
		} else
			id = color.getID();

		stmt.setString(index++, color.getCode());

		ralCode = color.getRalCode();
		if (ralCode == null)
			stmt.setNull(index++, java.sql.Types.VARCHAR);
		else
			stmt.setString(index++, ralCode);

		stmt.setLong(index++, sysUserID);
		// The timestamp always comes from the server clock at save time; the color's own timestamp
		// is ignored.
		stmt.setTimestamp(index++, new Timestamp(System.currentTimeMillis()));

		stmt.setString(index++, color.isUsedForEmblem() ? "Y" : "N");

		String pantoneCode = color.getPantoneCode();
		if (pantoneCode == null)
			stmt.setNull(index++, java.sql.Types.VARCHAR);
		else
			stmt.setString(index++, pantoneCode);
		
		stmt.setString(index++, color.isForBackground() ? "Y" : "N");
		stmt.setString(index++, color.isForText() ? "Y" : "N");
		stmt.setString(index++, color.isForBorder() ? "Y" : "N");
		stmt.setString(index++, color.isEmbroideryColor() ? "Y" : "N");

		// -1 means no country and is written as NULL.
		if (color.getCountryId() == -1L)
			stmt.setNull(index++, java.sql.Types.NUMERIC);
		else
			stmt.setLong(index++, color.getCountryId());
		
		stmt.setString(index++, color.isOnlyAvailableForBUs() ? "Y" : "N");
		stmt.setByte(index++, color.getUseForResidentialServices());
		stmt.setByte(index++, color.getUsedForEmblemDefinition());
		stmt.setString(index++, color.isUsedForEmblemTypeCompany() ? "Y" : "N");
		stmt.setString(index++, color.isUsedForEmblemTypeName() ? "Y" : "N");
		stmt.setString(index++, color.isUsedForEmblemTypeOther() ? "Y" : "N");
		stmt.setString(index++, color.isUsedForEmblemTypeTitle() ? "Y" : "N");
		stmt.setString(index++, color.isCustomColor() ? "Y" : "N");
				
		
		if (!createOperation)
			stmt.setLong(index++, color.getID());

		int rows = stmt.executeUpdate();
		// Only an update that touches no row is reported as NO_DATA_FOUND; an insert's row count
		// is not checked.
		if (!createOperation && rows == 0)
			throw new SQLException("", "", ExceptionHandlerServer.NO_DATA_FOUND);

		pdDescriptionObject.storeDescriptions(id, sysUserID, color.getAllDescriptions());
		
		return id;
	}

	@Override
	public void store(PreparedStatement stmt, Color obj, long sysUserID) throws Exception {
		createOrStore(stmt, obj, sysUserID, false);
	}
	

	@Override
	protected void actionsAfterCreatePO(Color obj) throws ServerArchipelException {
		Color color = obj;

		pdSortAddressColor.storeSortAddress(color.getID(), color.getRepairAddress());
		
		genericStoreAll(color.getID(), color.getAllBusinesssUnitsPerColor());
	}

	@Override
	protected void actionsAfterStorePO(Color obj) throws ServerArchipelException {
		// An update rewrites the sort address and business units exactly as a create does.
		actionsAfterCreatePO(obj);
	}

	@Override
	public String getDBColumnByProperty(String property) {
		if (property.equals("code"))
			return "COLOR.CODE";
		if (property.equals("description"))
			return getCFsDescriptionSubSelect("COLOR.COLOR_ID", "COLOR", String.valueOf(getSession().getCurrentLanguage().getID()));
		if (property.equals("usedForEmblem"))
			return "COLOR.USEDFOREMBLEM";
		if (property.equals("emblembackground"))
			return "COLOR.emblembackground";
		if (property.equals("emblemtext"))
			return "COLOR.emblemtext";
		if (property.equals("emblemborder"))
			return "COLOR.emblemborder";
		// Selezione dei colori in base al paese del cliente e alla BU in cui è definito
		if (property.equals("customer_id"))
			return "customer.customer_id";
		if (property.equals("usedforembroidery"))
			return "color.usedforembroidery";
		if (property.equals("useForResidentialServices"))
			return "color.useforresidentialservices";
		if (property.equals("customcolor"))
			return "color.customcolor";
		if (property.equals("usedforemblemdefinition"))
			return "color.usedforemblemdefinition";
		if (property.equals("usedforemblemtypecompany"))
			return "color.usedforemblemtypecompany";
		if (property.equals("usedforemblemtypename"))
			return "color.usedforemblemtypename";
		if (property.equals("usedforemblemtypeother"))
			return "color.usedforemblemtypeother";
		if (property.equals("usedforemblemtypetitle"))
			return "color.usedforemblemtypetitle";
		
		throw new IllegalArgumentException("Wrong column property: " + property);

	}
	
	@Override
	public ArrayList<Color> getAllColorsForWeb(WebLanguagesDTO webLanguagesDTO) throws ServerArchipelException
	{

		PreparedStatement stmt = null;
		ResultSet rs = null;
		Connection con = Transaction.getConnection();
		
		ArrayList<Color> list = new ArrayList<Color>();

		try
		{
			String sqlStatement = "select c.color_id, c.code," +
							 	  getCFsDescriptionSubSelectForWeb("c.color_id", "color") +
							 	  "        from color c where c.useforresidentialservices = ?";
			stmt = con.prepareStatement(sqlStatement);

			int index = 1;
			// Placeholders are bound in text order: the two language ids go to the description
			// subselect first, and the third gets 1 to select useforresidentialservices = 1.
			stmt.setLong(index++, webLanguagesDTO.getWebUserLanguageID());
			stmt.setLong(index++, webLanguagesDTO.getWebUserPlantLanguageID());
			stmt.setLong(index++, 1);
			
			Color col;
			rs = stmt.executeQuery();
			
			list = new ArrayList<Color>();

			while (rs.next())
			{
				index = 1;
				
				col = new Color(rs.getLong(index++));
				
				col.setCode(rs.getString(index++));
				// The description is stored with type 'X' and no language object, since the
				// subselect has already chosen the language.
				col.addDescription( new DescriptionObject('X',null,rs.getString(index++)));

				list.add(col);
			}
		} catch (SQLException sqle)
		{
			ExceptionHandlerServer.handle(sqle);
		} finally
		{
			DbUtils.close(rs, stmt);
		}
		
        return list;
	}

}
