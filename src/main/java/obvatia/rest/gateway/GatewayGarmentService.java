/*
 * Flags and unflags garments (unique items) from REST gateway requests. Each request is first
 * turned into in-memory UniqueItemNonPool objects that all share one UniqueItemFlag, and the items
 * are then processed in list order. No item is touched unless the REST_GARMENTFLAG module is
 * enabled. For each item the flag code is resolved once, from the first item. The business unit
 * code and primary ID are resolved to database IDs, and the item must be in one of two cached "UI"
 * statuses before its flag link is created, updated or removed. Failures are raised as REST
 * exceptions carrying message codes; a request that completes returns error code OK.
 */
package obvatia.rest.gateway;

import obvatia.bl.ABSModules;
import obvatia.bl.GenericService;
import obvatia.bl.HelperService;
import obvatia.bl.garment.Flag;
import obvatia.bl.plant.BusinessUnit;
import obvatia.bl.scan.UniqueItem;
import obvatia.bl.scan.UniqueItemFlag;
import obvatia.bl.scan.UniqueItemNonPool;
import obvatia.bl.session.AppServerCache;
import obvatia.dal.garment.IPDFlag;
import obvatia.dal.scan.IPDUniqueItem;
import obvatia.dal.scan.IPDUniqueItemFlag;
import obvatia.exceptions.ServerArchipelException;
import obvatia.rest.dtos.gateway.FlagGarmentRequestDTO;
import obvatia.rest.dtos.gateway.FlagGarmentResponseDTO;
import obvatia.rest.dtos.gateway.UnFlagGarmentRequestDTO;
import obvatia.rest.dtos.gateway.UnFlagGarmentResponseDTO;
import obvatia.rest.dtos.gateway.UniqueItemGarmentDTO;
import obvatia.rest.exception.gateway.RestBadRequestException;
import obvatia.rest.exception.gateway.RestPreconditionFailedException;
import obvatia.rest.exception.gateway.RestWebServicesException;
import obvatia.server.SystemSettingsAndModulesMgr;
import obvatia.util.ABSDateUtils;

import java.sql.Date;
import java.util.ArrayList;
import java.util.List;

import org.springframework.stereotype.Service;

@Service
public class GatewayGarmentService extends GenericService
{
	/**
	 * pdFlag resolves flag codes to IDs, pdUniqueItem resolves and loads items, and
	 * pdUniqueItemFlag creates, updates, loads and removes item-flag links.
	 */
	private IPDFlag pdFlag;
	private IPDUniqueItem pdUniqueItem;
	private IPDUniqueItemFlag pdUniqueItemFlag;
	private SystemSettingsAndModulesMgr systemSettingsAndModulesMgr;
	private AppServerCache appServerCache;

	/**
	 * The items are built before the module check runs, so a request with no action is rejected
	 * with WRR068 even when the module is disabled.
	 */
	public FlagGarmentResponseDTO flagGarment(FlagGarmentRequestDTO request) throws RestWebServicesException, ServerArchipelException
	{
		//Get all the Garments (UniqueItems) from the request
		List<UniqueItem> uniqueItems = getGarmentsForFlagFromRequest(request);

		return processFlagGarments(uniqueItems);
	}

	@SuppressWarnings("deprecation")
	private List<UniqueItem> getGarmentsForFlagFromRequest(FlagGarmentRequestDTO request) throws RestBadRequestException
	{
		// One flag object is built, and the same instance goes into every item's flag list.
		// processFlag reads it from the first item and applies its values to all items.
		UniqueItemFlag uniqueItemFlag = new UniqueItemFlag();
		uniqueItemFlag.setCode(request.getFlagCode());
		if(request.getStartDate() != null)
		{
			// The start date arrives as a long and is converted to a locale date and then to
			// java.sql.Date. When it is absent it stays unset, and flagOneItem later uses the
			// current time.
			uniqueItemFlag.setStartDate(Date.valueOf(ABSDateUtils.fromLongToLocaleDate(request.getStartDate())));
		}
		uniqueItemFlag.setFreeText(request.getFreeText());
		// An action is required here because flagOneItem calls equals on it. The unflag path has
		// no such check because it never reads the action.
		if(request.getAction() == null)
		{
			throw new RestBadRequestException("WRR068");

		}
		uniqueItemFlag.setAction(request.getAction());

		List<UniqueItem> uniqueItems = new ArrayList<UniqueItem>();
		// A null item list gives an empty result, so processFlag loops zero times and the response
		// is still OK.
		if(request.getUniqueItems() != null)
		{
			for(UniqueItemGarmentDTO uig : request.getUniqueItems())
			{
				UniqueItem uniqueItem = new UniqueItemNonPool();
				// Only the business unit code is set here; checkForBusinessUnit later resolves it
				// to an ID.
				uniqueItem.setBusinessUnit(new BusinessUnit());
				uniqueItem.getBusinessUnit().setCode(uig.getBusinessUnitCode());
				uniqueItem.setPrimaryID(uig.getUniqueItemIDCode());
				List<UniqueItemFlag> uniqueItemFlags = new ArrayList<UniqueItemFlag>();
				uniqueItemFlags.add(uniqueItemFlag);
				uniqueItem.setAllUniqueItemFlags(uniqueItemFlags);
				uniqueItems.add(uniqueItem);
			}
		}
		return uniqueItems;
	}

	@SuppressWarnings("deprecation")
	private FlagGarmentResponseDTO processFlagGarments(List<UniqueItem> uniqueItems) throws ServerArchipelException, RestWebServicesException
	{
		FlagGarmentResponseDTO response = new FlagGarmentResponseDTO();
		//checkForWSGARMENTFLAGS
		checkForWsgarmentflagsModule();

		// These zero and null values are passed by value, so processFlag works on its own copies,
		// where 0 means not yet resolved.
		UniqueItemFlag uniqueItemFlag = null;
		long flagID = 0, uiID = 0;
		//get the status ID for IN CIRCULATION and ASSIGNED
		long statusInCirculationID = appServerCache.getStatusID("UI", "20", getSession().getLocale());
		long statusAssignedID = appServerCache.getStatusID("UI", "30", getSession().getLocale());

		//Loop through all the UniqueItems
		if(uniqueItems != null)
		{
			processFlag(uniqueItems, uniqueItemFlag, flagID, uiID, statusInCirculationID, statusAssignedID);
		}
		response.setErrorCode("OK");
		return response;
	}

	/**
	 * Items are handled one at a time. An exception on any item stops the loop after flagOneItem
	 * has already run for the earlier items.
	 */
	private void processFlag(List<UniqueItem> uniqueItems, UniqueItemFlag uniqueItemFlag, long flagID, long uiID, long statusInCirculationID, long statusAssignedID)
			throws ServerArchipelException, RestWebServicesException
	{
		int i = 0;
		for(UniqueItem uniqueItem : uniqueItems)
		{
			i++;
			try
			{
				//grab the UniqueItemFlag, and get the flag.
				//Only the flag of the first item is used; all items get that one flag
				if(i == 1)
				{
					if(uniqueItem.getAllUniqueItemFlags() != null)
					{
						if(!uniqueItem.getAllUniqueItemFlags().isEmpty())
						{
							uniqueItemFlag = uniqueItem.getAllUniqueItemFlags().get(0);
							// An unknown flag code makes checkForFlagCode throw WRR037, and the
							// catch below also turns any other failure of this lookup into WRR037.
							flagID = checkForFlagCode(uniqueItemFlag);
						}
					}
				}
			}
			catch(Exception ex)
			{
				throw new RestPreconditionFailedException("WRR037");
			}
			//Go and get the BusinessUnit ID
			long buID = 0;
			// buID stays 0 when the item has no business unit, and in that case the item ID lookup
			// below is skipped.
			buID = checkForBusinessUnit(uniqueItem, buID);

			if(buID > 0)
			{
				//get the UniqueItem ID
				try
				{
					// Any failure in the lookup or the status check, including the WRR048 raised
					// by checkForIDCode, reaches the caller as WRR038 through this catch.
					uiID = pdUniqueItem.getUniqueItemID(uniqueItem.getPrimaryID(), buID);
					checkForIDCode(uiID, statusInCirculationID, statusAssignedID);

				}
				catch(Exception ex)
				{
					throw new RestPreconditionFailedException("WRR038");
				}
			}
			// An item is flagged only when an action, a positive item ID and a positive flag ID
			// are all present; otherwise nothing is written for it and no error is raised.
			if(uniqueItemFlag.getAction() != null && uiID > 0 && flagID > 0)
				flagOneItem(uiID, flagID, uniqueItemFlag.getAction(), uniqueItemFlag.getStartDate(), uniqueItemFlag.getFreeText());
		}
	}

	private long checkForFlagCode(UniqueItemFlag uniqueItemFlag) throws ServerArchipelException, RestPreconditionFailedException
	{
		// A return value of 0 means the code has no flag usable for garment flagging.
		long flagID = pdFlag.getFlagForFlagGarments(uniqueItemFlag.getCode());
		if(flagID == 0)
			throw new RestPreconditionFailedException("WRR037");
		return flagID;
	}

	/**
	 * When the item has no business unit, the buID passed in is returned unchanged. A failed code
	 * lookup becomes WRR046.
	 */
	private long checkForBusinessUnit(UniqueItem uniqueItem, long buID) throws RestPreconditionFailedException
	{
		if(uniqueItem.getBusinessUnit() != null)
		{
			try
			{
				buID = HelperService.getIDByCode("BUSINESSUNIT", "CODE", "BUSINESSUNIT_ID", uniqueItem.getBusinessUnit().getCode());
			}
			catch(Exception ex)
			{
				throw new RestPreconditionFailedException("WRR046");
			}
		}
		return buID;
	}

	private void checkForWsgarmentflagsModule() throws RestPreconditionFailedException
	{
		if(!hasWSGARMENTFLAGS())
		{
			// The message carries the plant code and plant ID of the session's current business
			// unit.
			throw new RestPreconditionFailedException("ABS008", "", " code = " + getSession()
					.getCurrentBusinessUnit().getPlant().getCode() + ", id = " + getSession().getCurrentBusinessUnit().getPlant().getID());
		}
	}

	private void checkForIDCode(long uiID, long statusInCirculationID, long statusAssignedID) throws RestPreconditionFailedException, ServerArchipelException
	{
		// A negative ID means the item was not found. Otherwise the item is loaded, and its status
		// ID must equal one of the two cached IDs or WRR048 is raised.
		if(uiID < 0)
			throw new RestPreconditionFailedException("WRR038");
		else
		{
			//check if the item is IN CIRCULATION or ASSIGNED
			UniqueItemNonPool ui = new UniqueItemNonPool(uiID);
			pdUniqueItem.loadInfo(ui);
			if(ui.getStatus().getID() != statusInCirculationID && ui.getStatus().getID() != statusAssignedID)
			{
				throw new RestPreconditionFailedException("WRR048");
			}
		}
	}

	private boolean hasWSGARMENTFLAGS()
	{
		return systemSettingsAndModulesMgr.hasModule(ABSModules.REST_GARMENTFLAG);
	}

	@SuppressWarnings("deprecation")
	public void flagOneItem(long uiID, long flagID, String flagAction, Date startDate, String freeText) throws ServerArchipelException, RestWebServicesException
	{
		UniqueItemFlag uiFlagForUpdate = null;
		long uniqueItemFlagID = -1;
		// A missing start date defaults to the current time.
		Date date = startDate == null ? new Date(System.currentTimeMillis()) : startDate;

		// A result above 0 means the item already has this flag; 0 means it does not.
		uniqueItemFlagID = getUniqueItemFlagID(uiID, flagID);

		Flag flag = new Flag(flagID);
		// For an add, an existing link raises WRR039; otherwise a new link row is created with the
		// date and free text.
		if(flagAction.equals("A"))
		{
			//check if Flag exists. Error if exist
			if(uniqueItemFlagID > 0)
				throw new RestPreconditionFailedException("WRR039");
			{
				uiFlagForUpdate = new UniqueItemFlag(flag, date, freeText);
				uiFlagForUpdate.setUniqueItemID(uiID);
				pdUniqueItemFlag.create(uiFlagForUpdate);
			}
		}
		else if(flagAction.equals("U"))
		{
			// A result of 0 or below means there is no link yet, so the update path creates one
			// exactly as the add path does.
			if(uniqueItemFlagID <= 0) //Flag does not exists so we just add it.
			{
				//Just add the Flag
				{
					uiFlagForUpdate = new UniqueItemFlag(flag, date, freeText);
					uiFlagForUpdate.setUniqueItemID(uiID);
					pdUniqueItemFlag.create(uiFlagForUpdate);
				}
			}
			else //Flag exists so we update it.
			{//we have to load all uiFlags from Databse and compare with uiFlagForUpdate so we update the correct flag.
				// All flag links of the item are loaded so the update can pick the matching entry.
				List<UniqueItemFlag> uiFlagForUpdates = pdUniqueItemFlag.loadAll(uiID, false);
				updateUniqueItemFlagForWS(uiID, flagID, freeText, date, uiFlagForUpdates);
			}
		}
		else
			throw new RestPreconditionFailedException("WRR072");
	}

	/**
	 * The link is looked up in UNIQUEITEMFLAG by the item ID and flag ID together. A
	 * ServerArchipelException is taken as "no link" and gives 0.
	 */
	private long getUniqueItemFlagID(long uiID, long flagID)
	{
		long uniqueItemFlagID = -1;
		try
		{
			uniqueItemFlagID = HelperService.getIDByCode("UNIQUEITEMFLAG", "UNIQUEITEM_ID", 2, new String[] {"UNIQUEITEM_ID", "FLAG_ID"}, new Object[] {uiID, flagID});
		}
		catch(ServerArchipelException e)//this means the flag does not exists for this item
		{
			uniqueItemFlagID = 0;
		}
		return uniqueItemFlagID;
	}

	/**
	 * Only loaded entries whose getID() equals flagID get the new date, text and item ID. If none
	 * match, nothing is written and no error is raised.
	 */
	private void updateUniqueItemFlagForWS(long uniqueItemId, long flagID, String freeText, Date date, List<UniqueItemFlag> uiFlagForUpdates) throws ServerArchipelException
	{
		for(UniqueItemFlag uiFlag : uiFlagForUpdates)
		{
			if(uiFlag.getID() == flagID)
			{
				//update the iteam because the flag exists
				uiFlag.setStartDate(date);
				uiFlag.setFreeText(freeText);
				uiFlag.setUniqueItemID(uniqueItemId);
				pdUniqueItemFlag.updateUniqueItemFlagForWS(uiFlag);
			}
		}
	}

	// ---------------------- Un-Flag Garments

	public UnFlagGarmentResponseDTO unFlagGarment(UnFlagGarmentRequestDTO request) throws RestWebServicesException, ServerArchipelException
	{
		//Get all the Garments (UniqueItems) from the request
		List<UniqueItem> uniqueItems = getGarmentsForUnFlagFromRequest(request);
		return processUnFlagGarments(uniqueItems);
	}

	/**
	 * Only the flag code is copied from the request; unflagging needs no action, date or text.
	 */
	private List<UniqueItem> getGarmentsForUnFlagFromRequest(UnFlagGarmentRequestDTO request)
	{
		UniqueItemFlag uniqueItemFlag = new UniqueItemFlag();
		uniqueItemFlag.setCode(request.getFlagCode());
		List<UniqueItem> uniqueItems = new ArrayList<UniqueItem>();
		if(request.getUniqueItems() != null)
		{
			for(UniqueItemGarmentDTO uig : request.getUniqueItems())
			{
				UniqueItem uniqueItem = new UniqueItemNonPool();
				uniqueItem.setBusinessUnit(new BusinessUnit());
				uniqueItem.getBusinessUnit().setCode(uig.getBusinessUnitCode());
				uniqueItem.setPrimaryID(uig.getUniqueItemIDCode());
				List<UniqueItemFlag> uniqueItemFlags = new ArrayList<UniqueItemFlag>();
				uniqueItemFlags.add(uniqueItemFlag);
				uniqueItem.setAllUniqueItemFlags(uniqueItemFlags);
				uniqueItems.add(uniqueItem);
			}
		}
		return uniqueItems;
	}

	/**
	 * This follows the same steps as processFlagGarments, except that the status IDs are fetched
	 * per item inside checkForIDCodeAndBU.
	 */
	public UnFlagGarmentResponseDTO processUnFlagGarments(List<UniqueItem> uniqueItems) throws ServerArchipelException, RestWebServicesException
	{
		UnFlagGarmentResponseDTO response = new UnFlagGarmentResponseDTO();
		//checkForWSGARMENTFLAGS
		checkForWsgarmentflagsModule();
		long flagID = 0;
		long uiID = 0;
		long uniqueItemFlagID = 0;
		//Loop through all the UniqueItems
		if(uniqueItems != null)
		{
			processUnFlag(uniqueItems, flagID, uiID, uniqueItemFlagID);
		}

		response.setErrorCode("OK");

		return response;
	}

	private void processUnFlag(List<UniqueItem> uniqueItems, long flagID, long uiID, long uniqueItemFlagID)
			throws RestPreconditionFailedException, ServerArchipelException
	{
		UniqueItemFlag uniqueItemFlag = null;
		int i = 0;
		for(UniqueItem uniqueItem : uniqueItems)
		{
			i++;
			try
			{
				//grab the UniqueItemFlag, and get the flag.
				//Only the flag of the first item is used; all items are unflagged for that one flag
				if(i == 1)
				{
					if(uniqueItem.getAllUniqueItemFlags() != null)
					{
						if(!uniqueItem.getAllUniqueItemFlags().isEmpty())
						{
							uniqueItemFlag = uniqueItem.getAllUniqueItemFlags().get(0);
							// The flag is resolved from the first item only, as in processFlag,
							// and both an unknown code and any lookup failure end as WRR037.
							flagID = pdFlag.getFlagForFlagGarments(uniqueItemFlag.getCode());
							if(flagID == 0)
								throw new RestPreconditionFailedException("WRR037");
						}
					}
				}
			}
			catch(Exception ex)
			{
				throw new RestPreconditionFailedException("WRR037");
			}
			//Go and get the BusinessUnit ID
			long buID = 0;
			// The buID of 0 is the default kept when the item has no business unit.
			uiID = checkForIDCodeAndBU(uiID, uniqueItem, buID);

			if(uiID > 0 && flagID > 0)
				uniqueItemFlagID = getUniqueItemFlagID(uiID, flagID);

			// A link ID of 0, meaning the item does not carry this flag, raises WRR069 and stops
			// the loop.
			if(uniqueItemFlagID != 0)
				pdUniqueItemFlag.removeUniqueItemFlag(uniqueItemFlagID, flagID);
			else
				throw new RestPreconditionFailedException("WRR069");
		}
	}

	@SuppressWarnings("deprecation")
	private long checkForIDCodeAndBU(long uiID, UniqueItem uniqueItem, long buID) throws RestPreconditionFailedException
	{
		if(uniqueItem.getBusinessUnit() != null)
		{
			try
			{
				buID = HelperService.getIDByCode("BUSINESSUNIT", "CODE", "BUSINESSUNIT_ID", uniqueItem.getBusinessUnit().getCode());
			}
			catch(Exception ex)
			{
				throw new RestPreconditionFailedException("WRR046");
			}
		}
		if(buID > 0)
		{
			//get the UniqueItem ID
			try
			{
				uiID = pdUniqueItem.getUniqueItemID(uniqueItem.getPrimaryID(), buID);
				//check if the id exists and if it's in a valid status
				if(uiID < 0)
					throw new RestPreconditionFailedException("WRR038");
				else
				{
					//check if the item is IN CIRCULATION or ASSIGNED
					UniqueItemNonPool ui = new UniqueItemNonPool(uiID);
					pdUniqueItem.loadInfo(ui);
					// The status IDs are read from the cache again for each item here.
					long statusInCirculationID = appServerCache.getStatusID("UI", "20", getSession().getLocale());
					long statusAssignedID = appServerCache.getStatusID("UI", "30", getSession().getLocale());
					if(ui.getStatus().getID() != statusInCirculationID && ui.getStatus().getID() != statusAssignedID)
					{
						throw new RestPreconditionFailedException("WRR048");
					}
				}
			}
			catch(Exception ex)
			{
				throw new RestPreconditionFailedException("WRR038");
			}
		}
		return uiID;
	}
}
