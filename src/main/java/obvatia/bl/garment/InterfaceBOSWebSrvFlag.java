package obvatia.bl.garment;

import obvatia.bl.scan.UniqueItem;
import obvatia.bl.scan.UniqueItemFlag;
import obvatia.bl.webservice.blweb.InterfaceBOSGenericWebSrv;
import obvatia.bl.webservice.process.ProcessFlagGarments;
import obvatia.bl.webservice.process.ProcessUnflagGarments;
import obvatia.dal.AbsTransactional;
import obvatia.exceptions.ABSWebServiceException;
import obvatia.exceptions.ServerArchipelException;
import obvatia.rest.dtos.gateway.FlagGarmentRequestDTO;
import obvatia.rest.dtos.gateway.UniqueItemGarmentDTO;
import obvatia.rest.gateway.GatewayGarmentService;
import obvatia.util.ABSDateUtils;

import java.util.ArrayList;
import java.util.List;

import org.springframework.context.annotation.Scope;
import org.springframework.stereotype.Service;

/**
 * The web services that put a flag on garments or take it off again (functions FLAGGARMENTS and
 * UNFLAGGARMENTS), through the gateway service that does the same for the REST API; every unique
 * item of a request carries the one flag of the request.
 */
@Service
@Scope("prototype")
public class InterfaceBOSWebSrvFlag extends InterfaceBOSGenericWebSrv {

	private GatewayGarmentService gatewayGarmentService;

	/**
	 * Flags the unique items (business unit code and ID code) with the flag, start date, free
	 * text and action of their first flag.
	 */
	@AbsTransactional(doCommit = true)
	public String processFlagGarments(List<?> uniqueItems, String request, String messageID, String function, String application, String customer,
			String webUser) throws ServerArchipelException {
		return InterfaceBOSWebSrvWearer.run(this, InterfaceBOSWebSrvWearer.header(messageID, function, application, customer, webUser), () -> {
			// Only the first flag of the first unique item is read, and every item of the request
			// gets it. Flags on the other items are ignored. An empty list fails here, before any
			// request is built.
			UniqueItemFlag flag = firstFlag(uniqueItems);
			FlagGarmentRequestDTO dto = new FlagGarmentRequestDTO();
			dto.setFlagCode(flag.getCode());
			// The start date is optional; when it is missing, null is sent instead of being
			// converted.
			dto.setStartDate(flag.getStartDate() != null ? Long.valueOf(ABSDateUtils.fromDateToLong(flag.getStartDate())) : null);
			dto.setFreeText(flag.getFreeText());
			dto.setAction(flag.getAction());
			List<UniqueItemGarmentDTO> items = new ArrayList<>();
			for (Object o : uniqueItems) {
				// An element that is not a UniqueItem fails the cast, and run answers that as an
				// error.
				UniqueItem uniqueItem = (UniqueItem) o;
				UniqueItemGarmentDTO item = new UniqueItemGarmentDTO();
				// An item without a business unit is sent with a null business unit code.
				item.setBusinessUnitCode(uniqueItem.getBusinessUnit() != null ? uniqueItem.getBusinessUnit().getCode() : null);
				item.setUniqueItemIDCode(uniqueItem.getPrimaryID());
				items.add(item);
			}
			dto.setUniqueItems(items);
			gatewayGarmentService.flagGarment(dto);
			return ProcessFlagGarments.convertFlagToXML();
		});
	}

	/**
	 * Takes the flag of the request off the unique items.
	 */
	@AbsTransactional(doCommit = true)
	public String processUnflagGarments(List<?> uniqueItems, String request, String messageID, String function, String application, String customer,
			String webUser) throws ServerArchipelException {
		return InterfaceBOSWebSrvWearer.run(this, InterfaceBOSWebSrvWearer.header(messageID, function, application, customer, webUser), () -> {
			// The result is not used. The call only makes an unflag request without items or
			// without a flag code fail with ABS007.
			firstFlag(uniqueItems);
			List<UniqueItem> items = new ArrayList<>();
			for (Object o : uniqueItems) {
				items.add((UniqueItem) o);
			}
			gatewayGarmentService.processUnFlagGarments(items);
			return ProcessUnflagGarments.convertFlagToXML();
		});
	}

	private static UniqueItemFlag firstFlag(List<?> uniqueItems) throws ABSWebServiceException {
		if (uniqueItems == null || uniqueItems.isEmpty()) {
			throw new ABSWebServiceException("ABS007", null, "<UniqueItem>");
		}
		List<UniqueItemFlag> flags = ((UniqueItem) uniqueItems.get(0)).getAllUniqueItemFlags();
		// A flag code made only of blanks counts as missing.
		if (flags == null || flags.isEmpty() || flags.get(0).getCode() == null || flags.get(0).getCode().trim().isEmpty()) {
			throw new ABSWebServiceException("ABS007", null, "<FlagCode>");
		}
		return flags.get(0);
	}
}
