package obvatia.dal.garment;

import obvatia.bl.garment.OOSAction;
import obvatia.dal.IPersistenceDelegate;
import obvatia.exceptions.ServerArchipelException;

import java.util.ArrayList;

/**
 * PDDaoGenerator - template
 * <p>
 * Description: Persistence delegate - romanian enabled children classes inherits from this interface
 * <p>
 * <i>Template for OOSAction</i>
 * Persistence delegate for class OOSAction
 * <p>
 */
public interface IPDOOSAction extends IPersistenceDelegate<OOSAction> {
    /**
     * isFactoryLevelEnabled selects which set of actions is returned; the result is typed as
     * OOSAction.
     */
    ArrayList<OOSAction> getAllOOSActions(boolean isFactoryLevelEnabled)throws ServerArchipelException;
}
