/*
 * Persistence delegate type for WebEventType, adding nothing to IPersistenceDelegate.
 */
package obvatia.dal.applicationaccess;

import obvatia.bl.applicationaccess.WebEventType;
import obvatia.dal.IPersistenceDelegate;

public interface IPDWebEventType extends IPersistenceDelegate<WebEventType>
{
}
