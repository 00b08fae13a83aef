package obvatia.dal.billing;

import obvatia.bl.PersistentObject;
import obvatia.bl.applicationaccess.IFlexFieldsAwarePO;
import obvatia.dal.IPersistenceDelegateBasic;
import obvatia.exceptions.ServerArchipelException;

/**
 * A persistence delegate used for storing/loading flex fields by dialog
 *
 * @param <T> persistent type that has flex fields
 */
public interface IPDDialogFlexFieldHelper<T extends PersistentObject & IFlexFieldsAwarePO> extends IPersistenceDelegateBasic
{
  /**
   * Flex field values are stored and loaded per dialog, so the same dialog name must be used for
   * both calls.
   */
  void storeFlexFields(T po, String dialogName) throws ServerArchipelException;

  void loadFlexFields(T po, String dialogName) throws ServerArchipelException;
}
