/*
 * Holds in-memory lookup tables for the application server: system user names, status and stay IDs
 * by type and code, modification groups, automatic flags and dialog IDs by code. The tables are
 * handed in through the setters and read through the getters, and several read methods first call
 * appServer.checkAppServerStopped(). Failed lookups in the status, stay and modification group
 * getters go to ExceptionHandlerServer with a localized message and then fall back to -1 or null.
 * The automatic flag list is read and updated under one lock object, which
 * getFlagSynchronizedAutomaticFlags hands out so that other code can synchronize on the same
 * monitor.
 */
package obvatia.bl.session;

import obvatia.bl.applicationaccess.SysUserProfile;
import obvatia.bl.garment.Flag;
import obvatia.bl.product.ModificationGroup;
import obvatia.bl.scan.AutomaticFlag;
import obvatia.exceptions.ExceptionHandlerServer;
import obvatia.exceptions.ServerArchipelException;
import obvatia.server.DatabaseSettingsCache;
import obvatia.spring.IABSServerConfigurationManager;
import obvatia.util.ABSResourceBundle;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Optional;
import java.util.concurrent.ConcurrentMap;

import org.springframework.stereotype.Component;

@Component
public class AppServerCache implements IAppServerCache, IABSServerConfigurationManager {

    /**
     * Separator used when joining localized message fragments with the failing type and code.
     */
    private static final String SPACE = " ";

    // hashtable with system users objects in form (key, value): key = person id, value = name, surmame
    private ConcurrentMap<Long, String> sysUsersInfo;
    // hashtable with statuses: key = status_type, value = hashtable (key = status_code, value = status_id)
    private ConcurrentMap<String, ConcurrentMap<String, Long>> statusesHT;
    // hashtable with statuses: key = type of stay, value = hashtable (key = nr of stay, value = stay_id)
    private ConcurrentMap<Integer, ConcurrentMap<Integer, Long>> staysHT;
    // hashtable with modification groups (key = modGroupID, value= object ModificationGroup)
    private Map<Long, ModificationGroup> modificationGroupsHT;
    // automatic flags - automatic pink and red flags loaded from database
    private List<AutomaticFlag> automaticFlags = new ArrayList<>();
    /**
     * Monitor guarding reads and in-place updates of automaticFlags; it is final, so the object
     * handed out by getFlagSynchronizedAutomaticFlags stays the same for the life of the bean.
     */
    private final Object flagSynchronizedAutomaticFlags = new Object();
    // cached main dialogs ids: key=code, value=dialog_id
    private Map<String, Long> dialogsIDByCode;

    // relation to the AppServer session
    private AppServer appServer;

    // relation to service for current database settings
    private DatabaseSettingsCache databaseSettingsCache;

    @Override
    public ConcurrentMap<Long, String> getAllSysUsersInfo() throws ServerArchipelException {
        appServer.checkAppServerStopped();
        // Returns the stored map itself, so callers see later changes made by updateSysUsersInfo.
        return sysUsersInfo;
    }

    /**
     * getStatusID - provides the status_id depending on the type and code
     *
     * @param statusType type of status
     * @param statusCode code of the status
     * @return Returns status ID
     */
    @Override
    public long getStatusID(String statusType, String statusCode, Locale locale) throws ServerArchipelException {
        appServer.checkAppServerStopped();
        try {
            // A type missing from statusesHT yields a null inner map, and a code missing from the
            // inner map yields a null Long whose unboxing on return throws; both cases land in the
            // catch. Example: with {"A" -> {"X" -> 5}}, ("A","X") gives 5, while ("A","Y") or
            // ("B","X") reaches the handler.
            ConcurrentMap<String, Long> innerHT = statusesHT.get(statusType);
            Long id = innerHT.get(statusCode);
            return id;
        } catch (Exception e) {
            ABSResourceBundle resLocale
                = ABSResourceBundle.getBundle("ServerMessages_Res", locale);
            ExceptionHandlerServer.handle(e, resLocale.getString("msgStatus_type") + SPACE + statusType
                    + SPACE + resLocale.getString("_code") + SPACE + statusCode
                    + SPACE + resLocale.getString("msgnot_defined_"));
            // Reached only if the handler returns instead of throwing; -1 marks a status that is
            // not defined.
            return -1;
        }

    }

    public long getStayID(int stayType, int stayNr, Locale locale) throws ServerArchipelException {
        appServer.checkAppServerStopped();
        try {
            // Same lookup as getStatusID, but keyed by the int stay type and stay number; an
            // unknown pair ends in the catch.
            ConcurrentMap<Integer, Long> innerHT = staysHT.get(stayType);
            Long id = innerHT.get(stayNr);
            return id;
        } catch (Exception e) {
            ABSResourceBundle resLocale
                = ABSResourceBundle.getBundle("ServerMessages_Res", locale);
            ExceptionHandlerServer.handle(e, resLocale.getString("msgStay_type") + SPACE + stayType
                    + SPACE + resLocale.getString("_code") + SPACE + stayNr
                    + SPACE + resLocale.getString("msgnot_defined_"));
            return -1;
        }

    }

    /**
     * A null profile drops the user from the name map. Otherwise ConcurrentMap.replace changes the
     * name only if the ID is already a key, so an unknown ID is not added.
     */
    public void updateSysUsersInfo(long sysUserID, SysUserProfile sysUserProfile) {
        if (sysUserProfile == null) {
            sysUsersInfo.remove(sysUserID);
        } else {
            sysUsersInfo.replace(sysUserID, sysUserProfile.getName());
        }
    }

    private AutomaticFlag getAutomaticFlagFromCache(int automaticFlagType) {
        // Maps the numeric type to its event string and searches the list by that event; the only
        // caller already holds the flag lock.
        String event = AutomaticFlag.getEvent(automaticFlagType);
        Optional<AutomaticFlag> optAutoFlagForPlantNull = findAutomaticFlagInList(event);
        return optAutoFlagForPlantNull.isPresent() ? optAutoFlagForPlantNull.get() : null;
    }

    private Optional<AutomaticFlag> findAutomaticFlagInList(String event) {
        // findAny on a parallel stream returns any one match, so if several flags share an event,
        // which one comes back is not fixed.
        return automaticFlags.parallelStream().filter(autoFlag -> autoFlag.getEvent().equals(event)).findAny();
    }

    @Override
    public Flag getAutoFlag(int autoFlagType) {
        appServer.checkAppServerStopped();
        synchronized (flagSynchronizedAutomaticFlags) {
            // A null list, set through setAutomaticFlags, yields null before the type range is
            // checked.
            if (automaticFlags == null) {
                return null;
            }

            // Valid types run from 1 to AutomaticFlag.NUMBER_OF_TYPES inclusive; for example, 0 or
            // NUMBER_OF_TYPES + 1 throws.
            if (autoFlagType < 1 || autoFlagType > AutomaticFlag.NUMBER_OF_TYPES) {
                throw new IllegalArgumentException("Auto flag of type " + autoFlagType + " unknown !");
            }

            AutomaticFlag cachedFlag = getAutomaticFlagFromCache(autoFlagType);
            return cachedFlag != null ? cachedFlag.getFlag() : null;
        }
    }

    @Override
    public void updateAutoFlag(AutomaticFlag automaticFlag) {
        synchronized (flagSynchronizedAutomaticFlags) {
            if (automaticFlags == null) {
                return;
            }
            // IDs below 1 are rejected. IDs above NUMBER_OF_TYPES pass only if an equal flag, by
            // AutomaticFlag.equals, is already in the list.
            if (automaticFlag.getID() < 1L
                || (automaticFlag.getID() > AutomaticFlag.NUMBER_OF_TYPES
                && !automaticFlags.contains(automaticFlag))) {
                throw new IllegalArgumentException("Auto flag of type " + automaticFlag.getID() + " unknown !");
            }
            // Replaces the equal element at its current position, so the list keeps its size and
            // order.
            automaticFlags.set(automaticFlags.indexOf(automaticFlag), automaticFlag);

        }
    }

    /**
     * getModificationGroup - provides modification group
     *
     * @param mgID modification group ID
     * @return Returns found Modification group, or null if not available.
     */
    @Override
    public ModificationGroup getModificationGroup(long mgID) throws ServerArchipelException {
        appServer.checkAppServerStopped();
        try {
            // An ID that is not in the map gives null directly. The catch takes any exception,
            // such as a map not yet set, and builds its message in the customer locale from
            // databaseSettingsCache.
            return modificationGroupsHT.get(mgID);
        } catch (Exception e) {
            ABSResourceBundle resServerMessages
                = ABSResourceBundle.getBundle("ServerMessages_Res", databaseSettingsCache.getCustomerLocale());
            ExceptionHandlerServer.handle(e, resServerMessages.getString("msgModificationGroup") + SPACE
                    + mgID + SPACE
                    + resServerMessages.getString("msgnot_defined_"));
            return null;
        }
    }

    @Override
    public String getSysUserName(long sysUserID) {
        // Unlike getAllSysUsersInfo, this does not check whether the server stopped; it returns
        // null both before the map is set and for an unknown ID.
        if (sysUsersInfo == null) {
            return null;
        } else {
            return sysUsersInfo.get(sysUserID);
        }
    }

    @Override
    public void setSysUsersInfo(ConcurrentMap<Long, String> sysUsersInfo) {
        this.sysUsersInfo = sysUsersInfo;
    }

    @Override
    public void setStatusesHT(ConcurrentMap<String, ConcurrentMap<String, Long>> statusesHT) {
        this.statusesHT = statusesHT;
    }

    @Override
    public void setStaysHT(ConcurrentMap<Integer, ConcurrentMap<Integer, Long>> staysHT) {
        this.staysHT = staysHT;
    }

    @Override
    public void setModificationGroupsHT(Map<Long, ModificationGroup> modificationGroupsHT) {
        this.modificationGroupsHT = modificationGroupsHT;
    }

    @Override
    public void setAutomaticFlags(List<AutomaticFlag> automaticFlags) {
        this.automaticFlags = automaticFlags;
    }

    @Override
    public Object getFlagSynchronizedAutomaticFlags() {
        return this.flagSynchronizedAutomaticFlags;
    }

    public long getDialogIDByCode(final String dialogName) {
        // Null or empty names and codes missing from the map all give -1. Example: a code mapped
        // to 12 gives 12, and an absent code gives -1.
        if (dialogName == null || dialogName.isEmpty()) {
            return -1;
        }
        Long dialogID = dialogsIDByCode.get(dialogName);
        return dialogID != null ? dialogID : -1;
    }

    /**
     * setDialogsIDByCode
     *
     * @param dialogsIDByCode Map of dialogsIDByCode: key = dialogCode, value =
     * dialogID
     */
    @Override
    public void setDialogsIDByCode(Map<String, Long> dialogsIDByCode) {
        this.dialogsIDByCode = dialogsIDByCode;
    }

    @Override
    public Map<String, Long> getDialogsIDByCode() {
        return dialogsIDByCode;
    }

}
