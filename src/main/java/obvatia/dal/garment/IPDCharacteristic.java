/*
 * Declares persistence for Characteristic records. It provides raw-typed lists for treatment scans
 * and typed lists of flex fields. Its loaders return nothing and take either one PersistentObject
 * or a map of many objects keyed by Long.
 */
package obvatia.dal.garment;

import obvatia.bl.PersistentObject;
import obvatia.bl.garment.Characteristic;
import obvatia.bl.garment.CharacteristicsTemplateLine;
import obvatia.dal.IPersistenceDelegate;
import obvatia.exceptions.ServerArchipelException;
import obvatia.util.SelectionCriteria;

import java.util.ArrayList;
import java.util.Map;

public interface IPDCharacteristic extends IPersistenceDelegate<Characteristic> {

  /**
   * Returns a raw ArrayList, so callers must cast its elements. allCharsBoolean is a Boolean
   * object, so null can also be passed.
   */
  public ArrayList getAllTreatmentsAndCharacteristicsForTreatmentScan(String supplierCode, Boolean allCharsBoolean) throws
      ServerArchipelException;

  public ArrayList getAllCharacteristicsForMaintainTreatmentScans() throws ServerArchipelException;

  public ArrayList<CharacteristicsTemplateLine> getAllFlexFields(SelectionCriteria sc) throws ServerArchipelException;

  public void loadCharacteristicDetails(PersistentObject po, boolean force) throws ServerArchipelException;

  public ArrayList<Characteristic> getAllFlexFieldsForDialog(long dialogID) throws ServerArchipelException;

  public ArrayList<Characteristic> selectAllCharacteristicsFromCharacteristicTemplate(long templateId) throws
      ServerArchipelException;

  /**
   * Because these batch loaders are void, they can deliver data only through the objects in the
   * map or other state, not through a return value.
   */
  public void loadAllForMultipleParents(Map<Long, Characteristic> mapPOs) throws ServerArchipelException;

  public void loadDescriptionObjectsForMultipleCharacteristics(Map<Long, CharacteristicsTemplateLine> mapPOs) throws
      ServerArchipelException;

  public void loadCharacteristicsPredefValuesForMultipleCharacteristics(Map<Long, CharacteristicsTemplateLine> mapPOs) throws
      ServerArchipelException;

}
