/*
 * Declares persistence for CharacteristicsTemplate records: line listings filtered by activity, a
 * flex field group delete, a criteria listing, and a lookup by code within a dialog.
 */
package obvatia.dal.garment;

import obvatia.bl.garment.CharacteristicsTemplate;
import obvatia.bl.garment.CharacteristicsTemplateLine;
import obvatia.dal.IPersistenceDelegate;
import obvatia.exceptions.ServerArchipelException;
import obvatia.util.SelectionCriteria;

import java.util.List;

public interface IPDCharacteristicsTemplate extends IPersistenceDelegate<CharacteristicsTemplate> {
  /**
   * This two-argument form returns a raw List, while the three-argument overload below returns
   * List<CharacteristicsTemplateLine>, so only the latter spares callers a cast.
   */
  public List getAllCharacteristicTemplatesLinesActive(long templateID, boolean active) throws ServerArchipelException;

  public void deleteFlexFieldGroup(long templateID) throws ServerArchipelException;

  public List<CharacteristicsTemplate> getCollection(SelectionCriteria sc, boolean force) throws ServerArchipelException;

  public List<CharacteristicsTemplateLine> getAllCharacteristicTemplatesLinesActive(long templateID, boolean active,
      boolean regardOnLapReg) throws ServerArchipelException;

  public CharacteristicsTemplate getCharacteristicsTemplateForCodeAndDialog(String code, long dialogId) throws ServerArchipelException;

}
