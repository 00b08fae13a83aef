/*
 * Reads plant-level boolean and integer system settings for the plant of a PlantProcess through
 * the SystemSettingsAndModulesMgr bean. If the read throws ServerArchipelException, it reports a
 * message built from the session locale's SQMessages_Res bundle and returns a fallback instead.
 */
package obvatia.dal.garment;

import obvatia.bl.Main;
import obvatia.bl.applicationaccess.PlantProcess;
import obvatia.bl.session.Session;
import obvatia.exceptions.ExceptionHandlerServer;
import obvatia.exceptions.ServerArchipelException;
import obvatia.server.SystemSettingsAndModulesMgr;
import obvatia.util.ABSResourceBundle;

public class SQProcessSystemSettingHelper {

  /**
   * Package-private constructor; all the members that do work are static.
   */
  SQProcessSystemSettingHelper() {
  }

  public static boolean getBooleanValue(PlantProcess plantprocess, Session session, String systemSettingName) throws ServerArchipelException {
    // The bundle is loaded before the try, so a failure here is not caught by the handler below.
    ABSResourceBundle res = ABSResourceBundle.getBundle("SQMessages_Res", session.getLocale());

    try {
      return Main.getBean(SystemSettingsAndModulesMgr.class).getBooleanSettingValue(plantprocess.getPlant(), systemSettingName);
    } catch (ServerArchipelException e) {
      ExceptionHandlerServer.handle(e, res.getString("msgSQ_1"),
              res.getString("msgSQError_getting") + " " + systemSettingName + " " + res.getString("systemsetting_"), false, true);
      // false is the fallback, so it cannot be told apart from a setting that is really false.
      return false;
    }
  }

  public static int getIntValue(PlantProcess plantprocess, Session session, String systemSettingName) throws ServerArchipelException {
    ABSResourceBundle res = ABSResourceBundle.getBundle("SQMessages_Res", session.getLocale());

    try {
      return Main.getBean(SystemSettingsAndModulesMgr.class).getIntSettingValue(plantprocess.getPlant(), systemSettingName);
    } catch (ServerArchipelException e) {
      ExceptionHandlerServer.handle(e, res.getString("msgSQ_1"),
              res.getString("msgSQError_getting") + " " + systemSettingName + " " + res.getString("systemsetting_"), false, true);
      // -1 marks a failed read, so callers must not treat it as a real setting value.
      return -1;
    }
  }
}
