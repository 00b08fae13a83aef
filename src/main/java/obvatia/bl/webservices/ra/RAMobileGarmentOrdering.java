/*
 * Supplies the data the Route Assistant device downloads for garment ordering: wearers with their
 * inventories, garment IDs, inactive wearers, and the customers within the permitted wearer count.
 * Each method hands its work to a DAO query.
 */
package obvatia.bl.webservices.ra;

import obvatia.bl.billing.RouteControl;
import obvatia.dal.AbsTransactional;
import obvatia.dto.ra.GarmentIDDTO;
import obvatia.dto.ra.InactiveWearerDTO;
import obvatia.dto.ra.WearerDTO;
import obvatia.exceptions.ServerArchipelException;

import java.sql.Date;
import java.util.ArrayList;
import java.util.List;

import org.springframework.context.annotation.Scope;
import org.springframework.stereotype.Service;

@Service
@Scope("prototype")
@AbsTransactional
public class RAMobileGarmentOrdering extends RouteAssistantMobileBasicWS{

    public List<WearerDTO> exportWearersAndWearerInvForRA(List<Long> customerIDList, Date minRouteDate, long routeControl_Id, double raVersion) throws Exception {
    	// Passes the inherited getShowWoForLastXDays value along with the caller's filters.
    	return pdWearer.getAllWearersAndWearerInventoriesForRA(customerIDList, minRouteDate, routeControl_Id, getShowWoForLastXDays(), raVersion);
    }

    public ArrayList<GarmentIDDTO> fillGarmentIdDTOBasedOnRAVersion(List<RouteControl> routeControlList, Date minRouteDate) throws ServerArchipelException {
   		// Devices below RA version 600 get garment IDs per route control only. From 600 on,
   		// garment IDs are listed per wearer inventory and limited by minRouteDate and the maximum
   		// number of wearers per PDA.
   		if (getRAVersion() < 600) {
   	    	return pdUniqueItem.getAllGartmentIDsForRA(routeControlList);   			
   		}else {   		
   			return pdUniqueItem.getAllGarmentIDsPerWearerInvetoryForRA(routeControlList, minRouteDate, getMaxWearersPDA());
   		}    	
    }

	public List<InactiveWearerDTO> exportInactiveWearersForRA(List<Long> customerIDList, Date minRouteDate) throws Exception {
		return pdWearer.getInactiveWearersForRA(customerIDList, minRouteDate);
	}
    
	public List<Long> getCustomerListWithMaxPermittedNumberOfWearers(List<Long> customerIDList, Date minRouteDate) throws Exception {
		// Uses the same maximum-wearers-per-PDA limit as the garment ID export.
		return pdWearer.getCustListWithMaxActivePermWearersForRA(customerIDList, minRouteDate, getMaxWearersPDA());
	}
}
