package obvatia.bl.webservices;

import obvatia.bl.applicationaccess.Workstation;
import obvatia.bl.session.ServerSessionMgr;
import obvatia.bl.session.Session;
import obvatia.dal.AbsTransactional;
import obvatia.dal.applicationaccess.IPDWorkstation;
import obvatia.dal.plant.IPDPlant;
import obvatia.exceptions.ServerArchipelException;
import obvatia.spring.IABSInjectable;

import org.springframework.context.annotation.Scope;
import org.springframework.context.annotation.ScopedProxyMode;
import org.springframework.stereotype.Service;

/**
 * Loads what the sessions of the XML web service calls need: the workstation the calls are made
 * from, its business unit and plant department, and the language of its plant.
 */
@Service
@Scope(proxyMode = ScopedProxyMode.TARGET_CLASS)
@AbsTransactional
public class WebservicesMgr implements IABSInjectable {

	private IPDWorkstation pdWorkstation;
	private IPDPlant pdPlant;
	private ServerSessionMgr serverSessionMgr;

	/**
	 * A new session for the user of session, placed on the workstation with the code wsCode, in
	 * the language of the workstation's plant.
	 */
	public Session createAndLoadWebServiceSession(Session session, String wsCode) throws ServerArchipelException {
		// A code with no workstation stops here, before any session is made.
		Workstation workstation = (Workstation) pdWorkstation.getWorkstation(wsCode, true);
		if (workstation == null) {
			throw new ServerArchipelException("Workstation " + wsCode + " of the web service calls does not exist");
		}
		// The settings below go to the new session; the session passed in is not changed here.
		Session webserviceSession = serverSessionMgr.createNewDummySessionFromSession(session);
		webserviceSession.setWorkstation(workstation);
		// Without a business unit on the workstation, the new session keeps the one it was created
		// with.
		if (workstation.getBusinessUnit() != null) {
			webserviceSession.setBusinessUnit(workstation.getBusinessUnit());
		}
		if (workstation.getPlant() != null) {
			// The plant info is loaded before its language is read.
			pdPlant.loadInfo(workstation.getPlant());
			webserviceSession.updateCurrentLanguage(workstation.getPlant().getLanguage());
		}
		// Set even when the workstation has no plant.
		webserviceSession.setCurrentPlantDepartmentID(pdWorkstation.getPlantDepartmentIdForWorkstation(workstation.getID()));
		return webserviceSession;
	}
}
