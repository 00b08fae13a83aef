/*
 * Declares persistence for SettingGroup objects, plus a parameterless query that returns an
 * untyped ArrayList.
 */
package obvatia.dal.applicationaccess;

import obvatia.bl.applicationaccess.SettingGroup;
import obvatia.dal.IPersistenceDelegate;
import obvatia.exceptions.ServerArchipelException;

import java.util.ArrayList;

public interface IPDSettingGroup extends IPersistenceDelegate<SettingGroup> {
    
    public ArrayList getSettingCollection() throws ServerArchipelException;
    
}
