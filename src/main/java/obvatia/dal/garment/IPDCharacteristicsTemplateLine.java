/*
 * Declares persistence for the CharacteristicsTemplateLine records of a template. It covers a
 * raw-list load, add and remove, typed listings by activity, the maximum sequence number, a delete
 * by characteristic, and a batch load over several templates.
 */
package obvatia.dal.garment;

import obvatia.bl.garment.CharacteristicsTemplate;
import obvatia.bl.garment.CharacteristicsTemplateLine;
import obvatia.dal.IPDPOChild;
import obvatia.exceptions.ServerArchipelException;

import java.util.List;
import java.util.Map;

public interface IPDCharacteristicsTemplateLine extends IPDPOChild<CharacteristicsTemplateLine> {
  /**
   * The raw List here and in the add and remove methods carries no element type, so the compiler
   * cannot check what callers pass in or read out.
   */
  public List loadAllCharacteristicsTemplateLines(long characteristicsTemplateId) throws ServerArchipelException;

  public void addAllCharacteristicsTemplateLines(long characteristicsTemplateId, List characteristicsList) throws
      ServerArchipelException;

  public void removeAllCharacteristicsTemplateLines(long characteristicsTemplateId, List characteristicsList) throws
      ServerArchipelException;

  public List<CharacteristicsTemplateLine> getAllCharacteristicTemplatesLinesActive(long templateID, boolean active) throws
      ServerArchipelException;

  public List<CharacteristicsTemplateLine> getAllCharacteristicTemplatesLinesActive(long templateID, boolean active,
      boolean regardOnLapReg) throws ServerArchipelException;

  /**
   * Returns a short, unlike the int maximum in IPDCharacteristicPredefValue, so no result can
   * exceed 32767.
   */
  public short getMaxSequenceNumberForCharacteristicTemplateID(long templateID) throws ServerArchipelException;

  public void deleteAllTempLinesForCharacteristicID(long charId) throws ServerArchipelException;

  public void loadAllCharacteristicTemplatesLinesActive(Map<Long, CharacteristicsTemplate> mPOs) throws
      ServerArchipelException;

}
