/*
 * Declares persistence for the CharacteristicPredefValue records of a characteristic: sequence
 * numbering, lookup by value, and the default value.
 */
package obvatia.dal.garment;

import obvatia.bl.garment.CharacteristicPredefValue;
import obvatia.dal.IPDPOChild;
import obvatia.exceptions.ServerArchipelException;

public interface IPDCharacteristicPredefValue extends IPDPOChild<CharacteristicPredefValue> {
  public int getMaxSequenceNumberForCharacteristicID(long characteristicId) throws ServerArchipelException;

  public boolean existsPredefinedValueForCharacteristicIDAndStringValue(long characteristicId, String stringValue) throws
      ServerArchipelException;

  /**
   * Takes both a double and a String candidate value, and returns a long instead of a
   * CharacteristicPredefValue object.
   */
  public long getPredefinedValueForCharacteristicID(long characteristicId, double doubleValue, String stringValue) throws
      ServerArchipelException;

  public CharacteristicPredefValue getDefaultValueForCharacteristicID(long characteristicId) throws ServerArchipelException;

}
