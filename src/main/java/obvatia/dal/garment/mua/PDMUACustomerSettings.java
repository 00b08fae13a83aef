/*
 * Finds the system user the assistant acts as for a customer. It reads the customer's SYSTEMUSER
 * setting, looks that user name up through the system user profile delegate, and returns the
 * profile only when it is active.
 */
package obvatia.dal.garment.mua;

import obvatia.bl.applicationaccess.SysUserProfile;
import obvatia.dal.DbUtils;
import obvatia.dal.Transaction;
import obvatia.dal.applicationaccess.IPDSysUserProfile;
import obvatia.exceptions.ExceptionHandlerServer;
import obvatia.exceptions.ServerArchipelException;

import java.sql.PreparedStatement;
import java.sql.ResultSet;

import org.springframework.stereotype.Repository;

/**
 * The settings of the My Uniform Assistant per customer (MUACUSTOMERSETTINGS); the setting
 * SYSTEMUSER holds the user name of the system user the assistant works as for the customer.
 */
@Repository
public class PDMUACustomerSettings implements IPDMUACustomerSettings {

	private static final String SYSTEM_USER_SETTING = "SYSTEMUSER";

	private IPDSysUserProfile pdSysUserProfile;

	@Override
	public SysUserProfile getSystemUserForMUACustomer(long customerID) throws ServerArchipelException {
		String userName = null;
		PreparedStatement stmt = null;
		ResultSet rs = null;
		try {
			stmt = Transaction.getConnection().prepareStatement("select VALUE from MUACUSTOMERSETTINGS where CUSTOMER_ID = ? and CODE = ?");
			stmt.setLong(1, customerID);
			stmt.setString(2, SYSTEM_USER_SETTING);
			rs = stmt.executeQuery();
			// Only the first row is read. With no row the name stays null, and the method returns
			// null.
			if (rs.next()) {
				userName = rs.getString(1);
			}
		} catch (Exception e) {
			ExceptionHandlerServer.handle(e);
		} finally {
			DbUtils.close(rs, stmt);
		}
		// A missing, empty or whitespace-only value counts as no setting. Otherwise the name is
		// trimmed before the lookup, so surrounding spaces in the stored value do not matter.
		if (userName == null || userName.trim().isEmpty()) {
			return null;
		}
		SysUserProfile user = pdSysUserProfile.getSysUserProfileByUsername(userName.trim());
		// An unknown user and an inactive user both give null, so callers get either an active
		// profile or null.
		return user != null && user.isActive() ? user : null;
	}
}
