/*
 * Reads rows staged in erp_i_dialogflexfields for the Customer dialog and turns them into
 * DialogFlexFields objects bound to a resolved dialog, characteristic and typed FlexObject value.
 * The constructor fills the inherited SQL templates, and getSqlStatement gives the query for one
 * customer number's pending transfer rows. getAbsObjectForErpObject maps a single transfer row
 * without validation. getErpFlexFieldsForCustomer maps every pending row of a customer, checks
 * each value against its characteristic, and substitutes defaults with an error message. Unknown
 * characteristic codes are written to Erp_i_Dialogflexfields_Log.
 */
package obvatia.dal.erp;

import obvatia.bl.HelperService;
import obvatia.bl.PersistentObject;
import obvatia.bl.applicationaccess.DialogFlexFields;
import obvatia.bl.applicationaccess.Dialogs;
import obvatia.bl.applicationaccess.FlexObject;
import obvatia.bl.erp.ErpIDialogFlexFields;
import obvatia.bl.garment.Characteristic;
import obvatia.bl.garment.CharacteristicPredefValue;
import obvatia.dal.DbUtils;
import obvatia.dal.Transaction;
import obvatia.dal.garment.IPDCharacteristicPredefValue;
import obvatia.exceptions.ExceptionHandlerServer;
import obvatia.exceptions.ExhaustedResultSetException;
import obvatia.exceptions.ServerArchipelException;

import java.math.BigDecimal;
import java.sql.Connection;
import java.sql.Date;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.ArrayList;

import org.springframework.stereotype.Repository;

/**
 * Registered as a Spring repository bean on top of the generic ERP persistence base.
 */
@Repository
final public class PDErpIDialogFlexFields extends PDErp_I_General<ErpIDialogFlexFields> implements IPDErpIDialogFlexFields {
	/**
	 * Resolves predefined characteristic values and their defaults; used only in
	 * getErpFlexFieldsForCustomer, for rows whose predefinedvalue is 'Y'.
	 */
	private IPDCharacteristicPredefValue pdCharacteristicPredefValue;

	public PDErpIDialogFlexFields() {
		// This column order fixes the bind order for CREATE and LOAD: fourteen columns,
		// transfer_id first.
		TABLE_FIELDS = 
				"transfer_id, transfer_status, dialogcode, characteristiccode, numbervalue, " + 
				" stringvalue, datevalue, entity_number1, entity_number2, entity_number3, entity_code1, " + 
				" entity_code2, entity_code3, predefinedvalue";

		// getParams(14) must match the fourteen columns above, so adding a column means changing
		// both.
		CREATE = 
				" INSERT INTO erp_i_dialogflexfields (" + TABLE_FIELDS + ") values ( " + getParams(14) + " )"; 

		// Unlike CREATE, transfer_id is bound last as the WHERE key, after the thirteen updated
		// columns.
		STORE = 
				" UPDATE erp_i_dialogflexfields  SET  transfer_status = ?, dialogcode = ?, characteristiccode = ?, numbervalue = ?, " + 
				"	stringvalue = ?, datevalue = ?, entity_number1 = ?, entity_number2 = ?, entity_number3 = ?, entity_code1 = ?, " + 
				" entity_code2 = ?, entity_code3 = ?, predefinedvalue = ? " + 
				" WHERE transfer_id = ? ";

		REMOVE = 
				" DELETE FROM erp_i_dialogflexfields WHERE transfer_id = ? ";

		LOAD = " SELECT " + TABLE_FIELDS + " FROM erp_i_dialogflexfields WHERE transfer_id = ? ";
	}		

	/**
	 * Maps one transfer row to a DialogFlexFields for the customer whose customernumber equals
	 * entity_number1. It returns null when no joined row exists. It also returns null when the
	 * characteristic code cannot be resolved, after writing a log row with PROCESS_STATUS 1. The
	 * value is taken as stored, with no range or length checks.
	 */
	@Override
	public PersistentObject getAbsObjectForErpObject(long erpObjectId) throws ServerArchipelException {
		DialogFlexFields dialogFlexFields=null;
		String sqlStatement = null;

		Connection con = Transaction.getConnection();
		PreparedStatement stmt = null;
		ResultSet rs = null;
		try {
			sqlStatement = 
					"SELECT c.customer_id, eff.characteristiccode, eff.numbervalue, eff.stringvalue, eff.datevalue, eff.predefinedvalue " + 
							"        FROM erp_i_dialogflexfields eff, customer c " + 
							"        WHERE eff.entity_number1 = c.customernumber " + 
							"          and eff.dialogcode = 'Customer' " + 
							"          AND eff.transfer_id = ?" ;		  

			stmt = con.prepareStatement(sqlStatement);
			int idx = 1;
			stmt.setLong(idx++, erpObjectId);
			rs = stmt.executeQuery();

			if(rs.next()) {
				idx=1;
				dialogFlexFields = new DialogFlexFields(-1);
				dialogFlexFields.setEntityID(rs.getLong(idx++));

				long dialogID = HelperService.getIDByCode("DIALOGS", "CODE", "DIALOG_ID", "Customer");
				dialogFlexFields.setDialog(new Dialogs(dialogID));

				String characteristicCode = rs.getString(idx++); 
				long charID = -1;
				// Any lookup failure counts as an unknown code here, not only
				// ExhaustedResultSetException as in getErpFlexFieldsForCustomer.
				try {
					charID = HelperService.getIDByCode("CHARACTERISTIC", "CODE", "characteristic_id", characteristicCode);
				}
				catch(Exception e) {
					String text = new String("Unknown Characteristic Code");
					sqlStatement = 
							" INSERT INTO Erp_i_Dialogflexfields_Log (TRANSFER_ID, TRANSFER_STATUS, TEXT, PROCESS_STATUS) VALUES (?, 0, ?, 1) ";

					stmt = con.prepareStatement(sqlStatement);
					idx = 1;
					stmt.setLong(idx++, erpObjectId);		  
					stmt.setString(idx++, text);
					stmt.execute();
					return null;
				}
				// If charID is zero or below, the object is returned with entity and dialog only:
				// no characteristic, value or transfer id.
				if(charID > 0) {
					dialogFlexFields.setCharacteristic(new Characteristic(charID));
					genericLoadInfo(dialogFlexFields.getCharacteristic());
					FlexObject fo= new FlexObject();
					dialogFlexFields.setFlexObject(fo);
					dialogFlexFields.getFlexObject().setDatatype(dialogFlexFields.getCharacteristic().getDatatype());

					// All four value columns are read, but only the one matching the
					// characteristic's datatype is stored. Any other datatype, such as predefined,
					// leaves the FlexObject without a value.
					double numberValue = rs.getDouble(idx++);
					String stringValue = rs.getString(idx++); 
					Date dateValue = rs.getDate(idx++);
					boolean bPredefValue = "Y".equals(rs.getString(idx++));

					if(dialogFlexFields.getFlexObject().getDatatype() == FlexObject.DATATYPE_NUMBER) {
						dialogFlexFields.getFlexObject().setValue(numberValue);
					}
					else if(dialogFlexFields.getFlexObject().getDatatype() == FlexObject.DATATYPE_STRING) {
						dialogFlexFields.getFlexObject().setValue(stringValue);
					}
					else if(dialogFlexFields.getFlexObject().getDatatype() == FlexObject.DATATYPE_DATE)  {
						dialogFlexFields.getFlexObject().setValue(dateValue);
					}

					dialogFlexFields.setTransferId(erpObjectId);
				}			  
			}
		}
		catch(Exception e) {
			ExceptionHandlerServer.handle(e);
		}
		finally {
			DbUtils.close(rs,stmt);
		}
		return dialogFlexFields; 
	}

	/**
	 * Query for the transfer ids of one customer number's pending rows (transfer_status 0), bound
	 * to the single placeholder. A row qualifies only if that customer already has a
	 * dialogflexfields entry with the same characteristic code. Results come in ascending
	 * transfer_id order.
	 */
	@Override
	protected String getSqlStatement() {    
		return 
				" SELECT e.transfer_id\r\n" + 
						"  FROM erp_i_dialogflexfields e\r\n" + 
						" WHERE e.transfer_status = 0\r\n" + 
						"   AND e.entity_number1 = ?   " + 
						" AND EXISTS\r\n" + 
						" (SELECT 1\r\n" + 
						"          FROM customer c, dialogflexfields d, characteristic ch\r\n" + 
						"         WHERE d.entity_id = c.customer_id\r\n" + 
						"           AND c.customernumber = e.entity_number1" + 
						"           AND d.characteristic_id = ch.characteristic_id" + 
						"           AND ch.code = e.characteristiccode)" + 
						" ORDER BY e.transfer_id ASC ";	    
	}

	@Override
	public <U extends PersistentObject> String getInfo(U absObject) {                            
		return null;
	}

	/**
	 * Writes a log row with PROCESS_STATUS 0 for the transfer id, swallowing any failure so
	 * logging cannot abort the caller's loop.
	 */
	private void logErrorErpFlexFields(String errorText, long erpObjectId) {

		Connection con = Transaction.getConnection();
		PreparedStatement stmt = null;
		String sqlStatement = null;
		try {		  
			sqlStatement = 
					" INSERT INTO Erp_i_Dialogflexfields_Log (TRANSFER_ID, TRANSFER_STATUS, TEXT, PROCESS_STATUS) VALUES (?, 0, ?, 0) ";

			DbUtils.close(stmt);

			stmt = con.prepareStatement(sqlStatement);
			int idx = 1;
			stmt.setLong(idx++, erpObjectId);		  
			stmt.setString(idx++, errorText);
			stmt.execute();		
		}
		catch(Exception e) {
			// logging failures are ignored
		}
		finally {
			DbUtils.close(stmt);
		}                                                   
	}

	/**
	 * Collects every pending Customer-dialog row for the customer number and validates its value
	 * against the characteristic. A rejected value still yields a returned row, with the error
	 * text set and the characteristic default used where one exists. Rows with an unknown
	 * characteristic are logged and left out. Any other exception ends the loop, and the rows
	 * collected so far are returned unless the handler throws.
	 */
	@Override
	public ArrayList<DialogFlexFields> getErpFlexFieldsForCustomer(long customerNumber) throws ServerArchipelException {
		ArrayList<DialogFlexFields> dffs = new ArrayList<DialogFlexFields>();
		DialogFlexFields dialogFlexFields=null;
		String sqlStatement = null;

		Connection con = Transaction.getConnection();
		PreparedStatement stmt = null;
		ResultSet rs = null;
		try {
			sqlStatement = 
					"SELECT eff.characteristiccode, eff.transfer_id, eff.numbervalue, eff.stringvalue, eff.datevalue, eff.predefinedvalue " + 
							"        FROM erp_i_dialogflexfields eff " + 
							"        WHERE eff.entity_number1 = ? " + 
							"        and EFF.TRANSFER_STATUS = ? " +
							"          and eff.dialogcode = 'Customer' ";

			stmt = con.prepareStatement(sqlStatement);
			int idx = 1;
			stmt.setLong(idx++, customerNumber);
			stmt.setInt(idx++, 0);
			rs = stmt.executeQuery();

			while(rs.next()) {
				idx=1;
				dialogFlexFields = new DialogFlexFields(-1);

				long dialogID = HelperService.getIDByCode("DIALOGS", "CODE", "DIALOG_ID", "Customer");
				dialogFlexFields.setDialog(new Dialogs(dialogID));

				// Here transfer_id is column 2 and the values start at column 3, unlike the column
				// order in getAbsObjectForErpObject.
				String characteristicCode = rs.getString(idx++);
				long erpObjectId = rs.getLong(idx++);
				dialogFlexFields.setTransferId(erpObjectId); 
				long charID = -1;
				try {
					charID = HelperService.getIDByCode("CHARACTERISTIC", "CODE", "characteristic_id", characteristicCode);                  
				}
				catch(ExhaustedResultSetException e) {
					String text = new String("Attribute " + characteristicCode + " does not belong to the defined flex field groups for the Customer dialog");                  
					logErrorErpFlexFields(text, erpObjectId);
				}
				if(charID > 0) {
					dialogFlexFields.setCharacteristic(new Characteristic(charID));
					genericLoadInfo(dialogFlexFields.getCharacteristic());
					FlexObject fo= new FlexObject();
					dialogFlexFields.setFlexObject(fo);
					dialogFlexFields.getFlexObject().setDatatype(dialogFlexFields.getCharacteristic().getDatatype());

					double numberValue = rs.getDouble(idx++);
					String stringValue = rs.getString(idx++); 
					Date dateValue = rs.getDate(idx++);
					boolean bPredefValue = "Y".equals(rs.getString(idx++));
					long characteristicPredefValueID = -1;
					// When no predefined value matches the number or string, the error is recorded
					// and the characteristic's default predefined value is used.
					if(bPredefValue) {
						characteristicPredefValueID = pdCharacteristicPredefValue.getPredefinedValueForCharacteristicID(charID, numberValue, stringValue);                         
						if(characteristicPredefValueID < 0) {
							String text = new String("Unknown predefined Characteristic Value: ") + stringValue + numberValue;                     
							dialogFlexFields.setErrMessage(text);
							characteristicPredefValueID = pdCharacteristicPredefValue.getDefaultValueForCharacteristicID(charID).getID();                        
						}
					}

					if(dialogFlexFields.getFlexObject().getDatatype() == FlexObject.DATATYPE_NUMBER) {
						// Digits are counted on the plain decimal string. For example, 12.345
						// gives "12.345", split into "12" and "345"; with length 3 and decimals 2
						// the integer part passes, but three fraction digits exceed two, so the
						// default is used. BigDecimal.valueOf goes through Double.toString, so 100
						// becomes "100.0", and a minus sign counts toward the integer length.
						BigDecimal doubleValue = BigDecimal.valueOf(numberValue);
						String defNumberValue = doubleValue.toPlainString();
						String[] result = defNumberValue.split("\\.");                            
						// The fraction check runs only when decimals is above zero; with zero
						// decimals any fraction passes this test.
						if(dialogFlexFields.getCharacteristic().getMaxValue() != null && numberValue > dialogFlexFields.getCharacteristic().getMaxValue()
								|| dialogFlexFields.getCharacteristic().getMinValue() != null && numberValue < dialogFlexFields.getCharacteristic().getMinValue() 
								|| result[0].length() > dialogFlexFields.getCharacteristic().getLength() 
								|| dialogFlexFields.getCharacteristic().getDecimals() > 0 && result.length > 1 && result[1].length() > dialogFlexFields.getCharacteristic().getDecimals()) {
							String text = new String("Value not according restrictions: ") + numberValue;
							dialogFlexFields.setErrMessage(text);
							dialogFlexFields.getFlexObject().setValue(dialogFlexFields.getCharacteristic().getDefNumberValue());                          
						}
						else dialogFlexFields.getFlexObject().setValue(numberValue);                        
					}
					else if(dialogFlexFields.getFlexObject().getDatatype() == FlexObject.DATATYPE_STRING) {
						// A null string is rejected as well as one longer than the characteristic
						// length; both fall back to the default string.
						if(stringValue == null || stringValue.length() > dialogFlexFields.getCharacteristic().getLength()) {
							String text = new String("No valid String value: ") + stringValue;
							dialogFlexFields.setErrMessage(text);
							dialogFlexFields.getFlexObject().setValue(dialogFlexFields.getCharacteristic().getDefStringValue());                            
						}
						else {
							dialogFlexFields.getFlexObject().setValue(stringValue);
						}
					}
					else if(dialogFlexFields.getFlexObject().getDatatype() == FlexObject.DATATYPE_DATE)  {
						// A missing date has no default, so the error is set and the FlexObject
						// gets no value.
						if(dateValue == null) {
							String text = new String("No valid Date value ");
							dialogFlexFields.setErrMessage(text);                            
						}
						else {
							dialogFlexFields.getFlexObject().setValue(dateValue);
						}
					}
					else if(dialogFlexFields.getFlexObject().getDatatype() == FlexObject.DATATYPE_PREDEFINED) {
						// The value object is set even for ID -1, but it is loaded and checked as
						// mandatory only for a positive ID.
						CharacteristicPredefValue cpv = new CharacteristicPredefValue(characteristicPredefValueID);
						dialogFlexFields.getFlexObject().setValue(cpv);                          
						if(characteristicPredefValueID > 0) {
							genericLoadInfo(cpv);                            
							// A mandatory characteristic is flagged when the chosen value has
							// neither a number nor a non-empty string.
							if(dialogFlexFields.getCharacteristic().isMandatory() 
									&& cpv.getNumberValue() == null && (cpv.getStringValue() == null || cpv.getStringValue().isEmpty())) {
								String text = new String("Characteristic code ");
								text += characteristicCode + " is mandatory and should be filled";
								dialogFlexFields.setErrMessage(text);
							}
						}
					}
					// Rows are added whatever their error state, so callers must inspect the error
					// message.
					dffs.add(dialogFlexFields);                  
				}              
			}
		}
		catch(Exception e) {
			ExceptionHandlerServer.handle(e);
		}
		finally {
			DbUtils.close(rs,stmt);
		}
		return dffs; 
	}
}
