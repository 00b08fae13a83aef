/*
 * Turns the bare IDs of a RestSessionDTO into full objects for a Session and keeps the maps that
 * do it. createSession asks this cache for each part of the session in a fixed order. Lookups of
 * languages, plants and business units only read their maps, which stay null until their setters
 * are called. User profiles and workstations start as empty concurrent maps and are filled on a
 * miss by a load inside a nested server session. The refresh methods rebuild those two maps and
 * swap them in whole.
 */
package obvatia.bl.session;

import obvatia.bl.PersistentObject;
import obvatia.bl.applicationaccess.ApplicationAccessMgr;
import obvatia.bl.applicationaccess.SysUserProfile;
import obvatia.bl.applicationaccess.Workstation;
import obvatia.bl.customer.Language;
import obvatia.bl.plant.BusinessUnit;
import obvatia.bl.plant.Plant;
import obvatia.exceptions.ExceptionHandlerServer;
import obvatia.exceptions.ServerArchipelException;
import obvatia.spring.IABSServerConfigurationManager;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentMap;
import java.util.function.Function;
import java.util.stream.Collectors;

import org.springframework.stereotype.Component;

/**
 * Spring singleton that keeps lookup maps for REST requests and calls of the remote bridge with a
 * session. Languages, plants and business units are only read from maps handed in by setters; user
 * profiles and workstations are loaded on a miss and cached.
 */
@Component
public class RestAppServerCache implements IABSServerConfigurationManager {

	/**
	 * Supplies the server session that every load runs in as a nested session.
	 */
	private ServerSessionMgr serverSessionMgr;

	private ApplicationAccessMgr applicationAccessMgr;

	/**
	 * Null until setLanguages is called, and getLanguage returns null meanwhile; the same holds
	 * for plants and businessUnits.
	 */
	private ConcurrentMap<Long, Language> languages;

	private ConcurrentMap<Long, Plant> plants;

	private ConcurrentMap<Long, BusinessUnit> businessUnits;

	/**
	 * Created empty in the constructor, but setSysUsers and refreshSysUserList replace the whole
	 * map, and workstations works the same way.
	 */
	private ConcurrentMap<Long, SysUserProfile> sysUserProfiles;

	private ConcurrentMap<Long, Workstation> workstations;

	public RestAppServerCache() {
		this.sysUserProfiles = new ConcurrentHashMap<>();
		this.workstations = new ConcurrentHashMap<>();
	}

	public Language getLanguage(long languageID) {
		return this.languages == null ? null : this.languages.get(languageID);
	}

	public void setLanguages(ConcurrentMap<Long, Language> languagesForRest) {
		this.languages = languagesForRest;
	}

	public Plant getPlant(long plantID) {
		return this.plants == null ? null : this.plants.get(plantID);
	}

	public void setPlants(ConcurrentMap<Long, Plant> plants) {
		this.plants = plants;
	}

	public BusinessUnit getBusinessUnit(long businessUnitID) {
		return this.businessUnits == null ? null : this.businessUnits.get(businessUnitID);
	}

	/**
	 * True both before setBusinessUnits has been called and after an empty map was handed in.
	 */
	public boolean isBusinessUnitMapNullOrEmpty() {
		return this.businessUnits == null || this.businessUnits.isEmpty();
	}

	public void setBusinessUnits(ConcurrentMap<Long, BusinessUnit> businessUnits) {
		this.businessUnits = businessUnits;
	}

	/**
	 * Each business unit's plant must be non-null. The set drops repeats, so three units in plants
	 * 7, 7 and 9 give {7, 9}.
	 */
	public Set<Long> getPlantIDsFromBuMap() {
		if (isBusinessUnitMapNullOrEmpty()) {
			return new HashSet<>();
		}
		return new HashSet<>(
				this.businessUnits.entrySet().stream()
				.map(Map.Entry::getValue)
				.map(e -> e.getPlant().getID())
				.collect(Collectors.toList())
		);
	}

	/**
	 * A hit returns at once. A miss loads the profile and stores it under the loaded object's ID.
	 * If the load throws, the error is only logged and null is returned. The nested session is
	 * closed in finally even on failure. Two threads that miss together may both load, and the
	 * later put wins.
	 */
	public SysUserProfile getSysUserProfile(long sysUserProfileID) {
		SysUserProfile sysUserProfile = this.sysUserProfiles.get(sysUserProfileID);
		if (sysUserProfile != null) {
			return sysUserProfile;
		}
		try {
			ServerSessionMgr.startNestedSession(this.serverSessionMgr.getServerSession());
			sysUserProfile = this.applicationAccessMgr.genericLoad(sysUserProfileID, SysUserProfile.class);
			this.sysUserProfiles.put(sysUserProfile.getID(), sysUserProfile);
		} catch (ServerArchipelException e) {
			ExceptionHandlerServer.handleWithLogOnly(e, "");
		} finally {
			ServerSessionMgr.endNestedSession();
		}
		return sysUserProfile;
	}

	public Workstation getWorkstation(long workstationID) {
		Workstation workstation = this.workstations.get(workstationID);
		if (workstation != null) {
			return workstation;
		}
		try {
			ServerSessionMgr.startNestedSession(this.serverSessionMgr.getServerSession());
			// The batch query is reused with a one-element list. An empty result caches nothing,
			// so the next call queries again.
			List<Workstation> workstationList = this.applicationAccessMgr.getWorkstationsForServerCache(Arrays.asList(workstationID));
			workstation = !workstationList.isEmpty() ? workstationList.get(0) : null;
			if (workstation != null) {
				this.workstations.put(workstation.getID(), workstation);
			}
		} catch (ServerArchipelException e) {
			ExceptionHandlerServer.handleWithLogOnly(e, "");
		} finally {
			ServerSessionMgr.endNestedSession();
		}
		return workstation;
	}

	public void setSysUsers(ConcurrentMap<Long, SysUserProfile> sysUserProfiles) {
		this.sysUserProfiles = sysUserProfiles;
	}

	public void setWorkstations(ConcurrentMap<Long, Workstation> workstations) {
		this.workstations = workstations;
	}

	/**
	 * An empty or unset business-unit map leaves plants unchanged. Unlike the other loaders, a
	 * failure here is thrown to the caller.
	 */
	public void setPlantsFromBusinessUnitMap() throws ServerArchipelException {
		Set<Long> plantIDs = getPlantIDsFromBuMap();
		if (!plantIDs.isEmpty()) {
			setPlants(this.applicationAccessMgr.loadPlants(new ArrayList<>(plantIDs)));
		}
	}

	/**
	 * The fresh map is filled completely before it is swapped in, so readers never see it half
	 * built. If any load fails, the old map stays and the error is only logged.
	 */
	public void refreshSysUserList() {
		try {
			if (this.sysUserProfiles.isEmpty()) {
				return;
			}
			List<Long> sysUserIDList = this.sysUserProfiles.entrySet().stream()
					.map(Map.Entry::getKey)
					.collect(Collectors.toList());
			ConcurrentMap<Long, SysUserProfile> sysUsers = new ConcurrentHashMap<>();

			for (Long sysUserID : sysUserIDList) {
				SysUserProfile sysUserProfile = this.applicationAccessMgr.genericLoad(sysUserID, SysUserProfile.class);
				sysUsers.put(sysUserProfile.getID(), sysUserProfile);
			}
			setSysUsers(sysUsers);
		} catch (ServerArchipelException e) {
			ExceptionHandlerServer.handleWithLogOnly(e, "");
		}
	}

	/**
	 * A single batch query reloads every cached ID, and any ID the query no longer returns drops
	 * out of the cache. Only ServerArchipelException is caught.
	 */
	public void refreshWorkstationList() {
		try {
			if (this.workstations.isEmpty()) {
				return;
			}
			List<Long> workstationIDList = this.workstations.entrySet().stream()
					.map(Map.Entry::getKey)
					.collect(Collectors.toList());
			List<Workstation> workstationList =  this.applicationAccessMgr.getWorkstationsForServerCache(workstationIDList);
			setWorkstations(workstationList.stream()
					.collect(Collectors.toConcurrentMap(PersistentObject::getID, Function.identity())));
		} catch (ServerArchipelException e) {
			ExceptionHandlerServer.handleWithLogOnly(e, "");
		}
	}

	/**
	 * The session of a REST request's X-Abs-Session header or of a call of the remote bridge: its
	 * business unit, system user, language (else the user's) and workstation taken from this cache.
	 * If one of them fails, the error is only logged and the session keeps what was set before.
	 */
	public Session createSession(RestSessionDTO restSessionDTO) {
		// If toSession returned null, the first call below throws, the error is logged, and null
		// is returned. A failure stops the remaining steps.
		Session session = restSessionDTO.toSession();
		try {
			session.updateBusinessUnit(getBusinessUnit(session.getCurrentBusinessUnit().getID()));
			// The user profile must be set before getSessionLanguage, because that method falls
			// back to the profile's language.
			session.setSysUserProfile(getSysUserProfile(session.getSysUserProfile().getID()));
			Language language = getSessionLanguage(session);
			session.updateCurrentLanguage(language);
			session.setCurrentLanguageForMenu(language);
			session.setWorkstation(getWorkstation(session.getWorkstation().getID()));
		} catch (Exception ex) {
			ExceptionHandlerServer.handleWithLogOnly(ex, ex.getMessage());
		}
		return session;
	}

	/**
	 * A language ID of 0 or less, such as the DTO default of -1, falls back to the user's
	 * language. A positive ID that is missing from the map gives null, with no fallback.
	 */
	private Language getSessionLanguage(Session session) {
		Language language = session.getCurrentLanguage();
		if (language != null && language.getID() > 0) {
			return getLanguage(language.getID());
		}
		return session.getSysUserProfile().getLanguage();
	}

	/**
	 * Null when the business unit is not in the map.
	 */
	public Plant getPlantForBusinessUnit(long businessUnitID) {
		BusinessUnit businessUnit = getBusinessUnit(businessUnitID);
		if (businessUnit == null) {
			return null;
		}
		return businessUnit.getPlant();
	}
}
