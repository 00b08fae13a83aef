package obvatia.bl;

import obvatia.bl.applicationaccess.PlantProcess;
import obvatia.bl.applicationaccess.SysUserProfile;
import obvatia.bl.applicationaccess.Workstation;
import obvatia.bl.customer.Language;
import obvatia.bl.plant.BusinessUnit;
import obvatia.bl.plant.Plant;
import obvatia.bl.session.ServerSessionMgr;
import obvatia.exceptions.ServerArchipelException;
import obvatia.server.DatabaseSettingsCache;
import obvatia.server.SystemSettingsAndModulesMgr;
import obvatia.spring.IABSInjectable;

import java.util.Locale;

/**
 * Marks a bean that carries out one task of the program (a process, an import, an export); its
 * injectable fields are filled by DependencyInjector. It reaches the context of the current
 * session, the system settings and modules, and the other beans through these methods.
 */
public interface MethodObject extends IABSInjectable {

	/**
	 * The bean of the same class, so that calls made on it go through its transactions.
	 */
	@SuppressWarnings("unchecked")
	default <T extends MethodObject> T runThroughProxy(T instance) {
		// A call the bean makes on itself bypasses its proxy and so its transaction settings.
		// Calling through the bean returned here applies them.
		return (T) Main.getBean(instance.getClass());
	}

	default <T> T getBean(Class<T> clazz) {
		return Main.getBean(clazz);
	}

	default SysUserProfile getCurrentSystemUser() {
		// The methods that read the session need a current session to be active in the calling
		// thread.
		return ServerSessionMgr.getCurrentSession().getSysUserProfile();
	}

	default BusinessUnit getCurrentBusinessUnit() {
		return ServerSessionMgr.getCurrentSession().getCurrentBusinessUnit();
	}

	default Plant getCurrentPlant() {
		return ServerSessionMgr.getCurrentSession().getCurrentPlant();
	}

	default Workstation getCurrentWorkstation() {
		return ServerSessionMgr.getCurrentSession().getWorkstation();
	}

	default Language getCurrentLanguage() {
		return ServerSessionMgr.getCurrentSession().getCurrentLanguage();
	}

	default Locale getCurrentLocale() {
		return ServerSessionMgr.getCurrentSession().getLocale();
	}

	default String getCompanyShortName() {
		return Main.getBean(DatabaseSettingsCache.class).getCompanyShortName();
	}

	default boolean hasModule(ABSModules module) {
		return Main.getBean(SystemSettingsAndModulesMgr.class).hasModule(module);
	}

	default int getIntSettingValue(String name) throws ServerArchipelException {
		return Main.getBean(SystemSettingsAndModulesMgr.class).getIntSettingValue(name);
	}

	default int getIntSettingValue(Plant plant, String name) throws ServerArchipelException {
		return Main.getBean(SystemSettingsAndModulesMgr.class).getIntSettingValue(plant, name);
	}

	default Float getFloatSettingValue(String name) throws ServerArchipelException {
		return Main.getBean(SystemSettingsAndModulesMgr.class).getFloatSettingValue(name);
	}

	default String getStringSettingValue(String name) throws ServerArchipelException {
		return Main.getBean(SystemSettingsAndModulesMgr.class).getStringSettingValue(name);
	}

	default String getStringSettingValue(Plant plant, String name) throws ServerArchipelException {
		return Main.getBean(SystemSettingsAndModulesMgr.class).getStringSettingValue(plant, name);
	}

	default boolean getBooleanSettingValue(String name) throws ServerArchipelException {
		return Main.getBean(SystemSettingsAndModulesMgr.class).getBooleanSettingValue(name);
	}

	default boolean getBooleanSettingValue(Plant plant, String name) throws ServerArchipelException {
		return Main.getBean(SystemSettingsAndModulesMgr.class).getBooleanSettingValue(plant, name);
	}

	/**
	 * @see HelperService#getIDByCode(String, String, String, Object)
	 */
	default long getIDByCode(String table, String whereColumn, String selectColumn, Object value) throws ServerArchipelException {
		// The where column comes before the select column, as in the HelperService overload it
		// calls.
		return HelperService.getIDByCode(table, whereColumn, selectColumn, value);
	}

	/**
	 * Runs the process for the plant process that started it; the processes override this or
	 * doProcess.
	 */
	default void run(PlantProcess plantProcess) throws Exception {
		// Each process must override run or doProcess, because the default doProcess only throws.
		doProcess(plantProcess);
	}

	default void doProcess(PlantProcess plantProcess) throws ServerArchipelException {
		throw new ServerArchipelException("No process to run for " + plantProcess.smallInfo());
	}
}
