package obvatia.bl.webservice.blweb;

import obvatia.bl.HelperService;
import obvatia.bl.applicationaccess.SysUserProfile;
import obvatia.bl.applicationaccess.UserGroup;
import obvatia.bl.customer.Language;
import obvatia.bl.plant.Employee;
import obvatia.bl.plant.EmployeeFunction;
import obvatia.bl.plant.Plant;
import obvatia.dal.applicationaccess.IPDSysUserProfile;
import obvatia.dal.applicationaccess.IPDUserGroup;
import obvatia.dal.customer.IPDLanguage;
import obvatia.dal.Transaction;
import obvatia.exceptions.ABSWebServiceException;
import obvatia.exceptions.ExhaustedResultSetException;
import obvatia.exceptions.ServerArchipelException;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;

import javax.annotation.PostConstruct;

/**
 * Base of the web services that maintain system users and employees: the default password
 * expiration of the system settings, the modules that decide which user rights may be given and
 * the lookups of user groups, languages, plants, employees and employee functions.
 */
public abstract class InterfaceBOSGenericUserMaintenance extends InterfaceBOSGenericWebSrv {

	protected IPDSysUserProfile pdSysUserProfile;
	protected IPDUserGroup pdUserGroup;
	protected IPDLanguage pdLanguage;

	/** Days until a password expires by default (system setting DEFPASSWORDEXPIRATION). */
	protected int ssDefPasswordExpiration;

	/** Whether the setting gives a default, which a request may not change. */
	protected boolean isSSDefPasswordExpirationUsedAsDef;

	/*
	 * The licence offers none of these modules (ABSModules has no entry for them), so the rights
	 * that depend on them can't be given.
	 */
	protected boolean hasModuleCentralStock;
	protected boolean hasModuleContactManager;
	protected boolean hasModuleContainerShippingScan;
	protected boolean hasModuleCreditCardInterface;
	protected boolean hasModuleWashroom;

	@Override
	@PostConstruct
	public void postConstruct() throws ABSWebServiceException, ServerArchipelException {
		// The base set-up runs before the setting is read.
		super.postConstruct();
		try {
			ssDefPasswordExpiration = systemSettingsAndModulesMgr.getIntSettingValue("DEFPASSWORDEXPIRATION");
		} catch (Exception ex) {
			ssDefPasswordExpiration = 0;
		}
		// Zero or a negative value gives no default, so the request's own expiration applies.
		isSSDefPasswordExpirationUsedAsDef = ssDefPasswordExpiration > 0;
	}

	/**
	 * The system user of the name, or a new profile (ID -1) when the name is unknown.
	 */
	public SysUserProfile validateSystemUser(String userName) throws ServerArchipelException {
		// A null name gets a new profile instead of an error; any other name is trimmed before the
		// lookup.
		SysUserProfile user = userName == null ? null : pdSysUserProfile.getSysUserProfileByUsername(userName.trim());
		// Callers tell a new user from an existing one by the ID alone.
		return user != null ? user : new SysUserProfile();
	}

	/**
	 * The ID of the employee of the number in the plant; -1 when there is none.
	 */
	public long getEmployeeID(long employeeNumber, long plantID) throws ServerArchipelException {
		try {
			// The number is matched only within the plant, so the same number in another plant
			// gives -1.
			return HelperService.getIDByCode("EMPLOYEE", "EMPLOYEE_ID", "EMPLOYEENUMBER", Long.valueOf(employeeNumber), "PLANT_ID",
					Long.valueOf(plantID));
		} catch (ExhaustedResultSetException ex) {
			return -1;
		}
	}

	/**
	 * The employee of the number in the plant (EMP001 when there is none).
	 */
	public Employee validateEmployeeForSystemUser(long employeeNumber, long plantID) throws ServerArchipelException {
		long id = getEmployeeID(employeeNumber, plantID);
		// Any ID of zero or less counts as unknown, not only a lookup that finds no row.
		if (id <= 0) {
			throw new ABSWebServiceException("EMP001", null, "<EmployeeNumber> " + employeeNumber);
		}
		Employee employee = new Employee(id);
		pdEmployee.loadInfo(employee);
		return employee;
	}

	/**
	 * The employee function of the code (ABS005 for an unknown one).
	 */
	public EmployeeFunction validateEmployeeFunction(String code) throws ServerArchipelException {
		try {
			EmployeeFunction function = new EmployeeFunction(HelperService.getIDByCode("EMPLOYEEFUNCTION", "CODE", "EMPLOYEEFUNCTION_ID", code));
			pdEmployeeFunction.loadInfo(function);
			return function;
		} catch (ExhaustedResultSetException ex) {
			throw new ABSWebServiceException("ABS005", null, "<EmployeeFunctionCode> " + code);
		}
	}

	/**
	 * The language of the code (CUS019 when there is none).
	 */
	public Language validateLanguageForSystemUser(String languageCode) throws ServerArchipelException {
		try {
			Language language = new Language(HelperService.getIDByCode("LANGUAGE", "CODE", "LANGUAGE_ID", languageCode));
			pdLanguage.loadInfo(language);
			return language;
		} catch (ExhaustedResultSetException ex) {
			throw new ABSWebServiceException("CUS019", null, "<LanguageCode> " + languageCode);
		}
	}

	/**
	 * The plant of the code, which must hold a business unit of the user group (ABS005
	 * otherwise).
	 */
	public Plant validatePlantForSystemUser(long userGroupID, String plantCode) throws ServerArchipelException {
		// validatePlant raises SYS006 or ABS005 first, so the query only runs for a plant that
		// exists.
		Plant plant = validatePlant(plantCode);
		try (PreparedStatement stmt = Transaction.getConnection().prepareStatement("select count(*) from BUSINESSUNITSPERUSERGROUP BUUG,"
				+ " BUSINESSUNIT BU where BU.BUSINESSUNIT_ID = BUUG.BUSINESSUNIT_ID and BUUG.USERGROUP_ID = ? and BU.PLANT_ID = ?")) {
			stmt.setLong(1, userGroupID);
			stmt.setLong(2, plant.getID());
			try (ResultSet rs = stmt.executeQuery()) {
				// A count query returns a row; a missing row is also treated as no business unit
				// of the plant in the group.
				if (!rs.next() || rs.getLong(1) == 0) {
					throw new ABSWebServiceException("ABS005", null, "<PlantCode> " + plantCode);
				}
			}
		} catch (SQLException ex) {
			// SQL errors reach callers only as ServerArchipelException.
			throw new ServerArchipelException("Error reading the business units of user group " + userGroupID, ex);
		}
		return plant;
	}

	/**
	 * The user group of the name (ABS005 when there is none).
	 */
	public UserGroup validateUserGroupForSystemUser(String userGroupName) throws ServerArchipelException {
		try {
			UserGroup userGroup = new UserGroup(HelperService.getIDByCode("USERGROUP", "GROUPNAME", "USERGROUP_ID", userGroupName));
			pdUserGroup.loadInfo(userGroup);
			return userGroup;
		} catch (ExhaustedResultSetException ex) {
			throw new ABSWebServiceException("ABS005", null, "<UserGroupName> " + userGroupName);
		}
	}
}
