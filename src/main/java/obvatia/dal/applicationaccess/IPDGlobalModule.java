package obvatia.dal.applicationaccess;

import obvatia.bl.PersistentObject;
import obvatia.dal.IPersistenceDelegate;
import obvatia.exceptions.ServerArchipelException;

import java.util.List;

/**
 * Typed on the base PersistentObject because it works on modules in general, not on one entity
 * class.
 */
public interface IPDGlobalModule extends IPersistenceDelegate<PersistentObject>
{

	/**
	 * Replaces the stored global modules by the given ones, each encrypted with the company code.
	 */
	public void refreshGlobalModules(String companyCode, List<String> globalModule) throws ServerArchipelException;
}
