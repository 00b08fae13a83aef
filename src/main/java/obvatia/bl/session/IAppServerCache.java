/*
 * Declares the lookups the server keeps in memory, along with setters that give each cache a whole
 * new map or list. System users, statuses and stays are passed as ConcurrentMap, modification
 * groups and dialog IDs as a plain Map, and automatic flags as a List. updateAutoFlag is the only
 * method that takes a single entry.
 */
package obvatia.bl.session;

import obvatia.bl.garment.Flag;
import obvatia.bl.product.ModificationGroup;
import obvatia.bl.scan.AutomaticFlag;
import obvatia.exceptions.ServerArchipelException;

import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ConcurrentMap;

/**
 * The server-wide caches of lookups: system users, statuses, stays, modification groups,
 * automatic flags and dialog IDs.
 */
public interface IAppServerCache {

	ConcurrentMap<Long, String> getAllSysUsersInfo() throws ServerArchipelException;

	long getStatusID(String statusType, String statusCode, Locale locale) throws ServerArchipelException;

	Flag getAutoFlag(int autoFlagType);

	void updateAutoFlag(AutomaticFlag automaticFlag);

	ModificationGroup getModificationGroup(long mgID) throws ServerArchipelException;

	String getSysUserName(long sysUserID);

	void setSysUsersInfo(ConcurrentMap<Long, String> sysUsersInfo);

	void setStatusesHT(ConcurrentMap<String, ConcurrentMap<String, Long>> statusesHT);

	void setStaysHT(ConcurrentMap<Integer, ConcurrentMap<Integer, Long>> staysHT);

	void setModificationGroupsHT(Map<Long, ModificationGroup> modificationGroupsHT);

	void setAutomaticFlags(List<AutomaticFlag> automaticFlags);

	Object getFlagSynchronizedAutomaticFlags();

	void setDialogsIDByCode(Map<String, Long> dialogsIDByCode);

	Map<String, Long> getDialogsIDByCode();
}
