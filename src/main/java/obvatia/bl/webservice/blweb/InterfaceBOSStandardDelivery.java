/*
 * Handles one standard delivery request in add, update, create-or-update, delete or retrieve mode.
 * Each entry names a distribution point, resolved through the product list service, and optionally
 * a transport article. The point's stored deliveries are loaded and matched on that article.
 * Retrieve returns every match, or every delivery of the point when no article is sent. The other
 * modes need the article and then create, store or remove the matched delivery. All entries share
 * one transaction, which is rolled back on the first failure.
 */
package obvatia.bl.webservice.blweb;

import obvatia.bl.HelperService;
import obvatia.bl.Main;
import obvatia.bl.customer.DistributionPoint;
import obvatia.bl.customer.StandardDelivery;
import obvatia.bl.customer.TransportArticle;
import obvatia.bl.plant.PlantDepartment;
import obvatia.bl.webservice.process.ProcessStandardDelivery;
import obvatia.dal.AbsTransactional;
import obvatia.dal.Transaction;
import obvatia.dal.customer.IPDStandardDelivery;
import obvatia.exceptions.ABSWebServiceException;
import obvatia.exceptions.ExceptionHandlerServer;
import obvatia.exceptions.ServerArchipelException;
import obvatia.util.SelectionCriteria;
import obvatia.webservice.generated.xmlbindings.absserviceheader.ABSServiceHeader;
import obvatia.webservice.generated.xmlbindings.cplstandarddeliveryrequest.CPLStandardDeliveryRequest;
import obvatia.webservice.generated.xmlbindings.cplstandarddeliveryrequest.StandardDeliveryType;

import java.sql.Date;
import java.util.ArrayList;

import org.springframework.context.annotation.Scope;
import org.springframework.stereotype.Service;

/**
 * The web service of the standard deliveries of a distribution point (function CPLSTANDARDDELIVERY): a
 * standard delivery is named by its distribution point and transport article; it is added (with the
 * next sequence number of the distribution point), changed, removed or retrieved.
 */
@Service
@Scope("prototype")
public class InterfaceBOSStandardDelivery extends InterfaceBOSGenericWebSrv {

	private IPDStandardDelivery pdStandardDelivery;

	@AbsTransactional(doCommit = true)
	public String processStandardDelivery(CPLStandardDeliveryRequest request, ABSServiceHeader header) throws ServerArchipelException {
		logger.debug(request);
		String response = "";
		String returnCode = "OK";
		String errorCode = null;
		String errorMessageDetailed = null;
		try {
			boolean add = isAddModeOnly(header);
			boolean update = isUpdateModeOnly(header);
			boolean createOrUpdate = isCreateOrUpdateModeOnly(header);
			boolean remove = isDeleteModeOnly(header);
			boolean retrieve = isRetrieveModeOnly(header);
			if (!add && !update && !createOrUpdate && !remove && !retrieve) {
				throw new ABSWebServiceException("ABS006", "Transaction " + header.getTransactionType() + " not allowed!");
			}
			// The product list service bean is fetched only to reuse resolveDistributionPoint.
			InterfaceBOSProductListPerDistribPoint productLists = Main.getBean(InterfaceBOSProductListPerDistribPoint.class);
			ArrayList<StandardDelivery> result = new ArrayList<>();
			for (StandardDeliveryType type : request.getStandardDelivery()) {
				// The customer must be active today.
				DistributionPoint distributionPoint = productLists.resolveDistributionPoint(type.getCustomerNumber(), type.getDepartmentNumber(),
						type.getDistributionPointNumber(), new Date(System.currentTimeMillis()));
				SelectionCriteria sc = new SelectionCriteria();
				// Loads every standard delivery of the distribution point; the list serves both
				// the matching and the next sequence number.
				sc.addCondition("distributionPoint", 1, distributionPoint.getID(), 9);
				ArrayList<StandardDelivery> ofPoint = pdStandardDelivery.getCollection(sc);
				// An unknown transport article code is refused with ABS005, and an absent one
				// stays null.
				TransportArticle transportArticle = type.getTransportArticleCode() != null ? validateTransportArticle(type.getTransportArticleCode()) : null;
				StandardDelivery sd = null;
				for (StandardDelivery s : ofPoint) {
					// With no article every delivery matches, and with one, deliveries match on
					// its ID; sd ends up as the last match.
					if (transportArticle == null || (s.getTransportArticle() != null && s.getTransportArticle().getID() == transportArticle.getID())) {
						// Only retrieve collects matches here, with the resolved distribution
						// point and article set on them.
						if (retrieve) {
							s.setDistributionPoint(distributionPoint);
							if (transportArticle != null) {
								s.setTransportArticle(transportArticle);
							}
							result.add(s);
						}
						sd = s;
					}
				}
				if (retrieve) {
					// Retrieve with no match fails with ABS002 instead of returning an empty list.
					if (sd == null) {
						throw new ABSWebServiceException("ABS002", null, "<TransportArticleCode>");
					}
					continue;
				}
				// Every other mode needs a transport article to name the delivery.
				if (transportArticle == null) {
					throw new ABSWebServiceException("ABS007", null, "<TransportArticleCode>");
				}
				// Add refuses an existing delivery with ABS001, and update and delete refuse a
				// missing one with ABS002; create-or-update accepts both.
				if (sd != null && add) {
					throw new ABSWebServiceException("ABS001", null, "<TransportArticleCode>");
				}
				if (sd == null && (update || remove)) {
					throw new ABSWebServiceException("ABS002", null, "<TransportArticleCode>");
				}
				if (remove) {
					pdStandardDelivery.remove(sd.getID());
				} else {
					boolean isNew = sd == null;
					if (isNew) {
						sd = new StandardDelivery();
						sd.setDistributionPoint(distributionPoint);
						sd.setTransportArticle(transportArticle);
						// The new sequence number is the highest of the point plus one, e.g.
						// existing 1 and 3 give 4, and a point with no deliveries gets 1; the
						// result is cast to a byte.
						int sequence = 0;
						for (StandardDelivery s : ofPoint) {
							sequence = Math.max(sequence, s.getSequenceNumber());
						}
						sd.setSequenceNumber((byte) (sequence + 1));
						// The number of transport articles defaults to one, and fill overrides it
						// when the request sends a number.
						sd.setNumberOfTransportArticles((byte) 1);
					}
					fill(sd, type);
					if (isNew) {
						pdStandardDelivery.create(sd);
					} else {
						pdStandardDelivery.store(sd);
					}
				}
				// Removed deliveries are returned too, with the resolved point and article set.
				sd.setDistributionPoint(distributionPoint);
				sd.setTransportArticle(transportArticle);
				result.add(sd);
			}
			response = ProcessStandardDelivery.convertToXML(result, retrieve);
			Transaction.commit();
		} catch (ABSWebServiceException wex) {
			Transaction.rollback();
			errorCode = wex.getMessage();
			errorMessageDetailed = wex.getAditionalErrorMessage();
			returnCode = "ERROR";
		} catch (Exception ex) {
			Transaction.rollback();
			ExceptionHandlerServer.handleWithLogOnly(ex, "Error! " + ex.getMessage());
			errorCode = "Error";
			errorMessageDetailed = "Error in processing: " + ex.getMessage();
			returnCode = "ERROR";
		} finally {
			if (createWebServiceLog && (response == null || "".equals(response))) {
				try {
					response = ProcessStandardDelivery.convertToXML(null, false);
				} catch (Exception ex) {
					ExceptionHandlerServer.handleWithLogOnly(ex, "");
				}
			}
			try {
				setWebServiceLogAndMessageResponse(header, errorCode, errorMessageDetailed, returnCode, response);
			} catch (Exception ex) {
				ExceptionHandlerServer.handleWithLogOnly(ex, "");
			}
		}
		return response;
	}

	private static void fill(StandardDelivery sd, StandardDeliveryType type) throws ServerArchipelException {
		// A plant department code that is sent must exist, or the request fails with CUS091.
		if (type.getPlantDepartmentCode() != null) {
			try {
				PlantDepartment plantDepartment = new PlantDepartment(HelperService.getIDByCode("PLANTDEPARTMENT", "CODE", "PLANTDEPARTMENT_ID", type.getPlantDepartmentCode()));
				plantDepartment.setCode(type.getPlantDepartmentCode());
				sd.setPlantDepartment(plantDepartment);
			} catch (Exception ex) {
				throw new ABSWebServiceException("CUS091", null, "<PlantDepartmentCode>", ex);
			}
		}
		if (type.getNumberOfTransportArticles() != null) {
			int number = type.getNumberOfTransportArticles().intValue();
			// The number must fit the byte it is stored in, 1 to 127; e.g. 0 or 200 is refused
			// with ABS005.
			if (number < 1 || number > Byte.MAX_VALUE) {
				throw new ABSWebServiceException("ABS005", null, "<NumberOfTransportArticles>");
			}
			sd.setNumberOfTransportArticles((byte) number);
		}
		// Each remaining field changes only when present, so an update keeps the stored values of
		// absent fields.
		if (type.getTruckLoadPosition() != null) {
			sd.setTruckLoadPosition(type.getTruckLoadPosition());
		}
		if (type.isDeliverSterile() != null) {
			sd.setDeliverSterile(type.isDeliverSterile().booleanValue());
		}
		if (type.isCleanReturn() != null) {
			sd.setCleanReturn(type.isCleanReturn().booleanValue());
		}
		if (type.isGenerateZeroLines() != null) {
			sd.setGeneratingZeroLines(type.isGenerateZeroLines().booleanValue());
		}
		if (type.isCorrectShortages() != null) {
			sd.setCorrectShortages(type.isCorrectShortages().booleanValue());
		}
		if (type.isCorrectOverdeliveries() != null) {
			sd.setCorrectOverDeliveries(type.isCorrectOverdeliveries().booleanValue());
		}
	}

	private static TransportArticle validateTransportArticle(String code) throws ServerArchipelException {
		try {
			// Any lookup failure becomes ABS005 on the transport article code.
			TransportArticle transportArticle = new TransportArticle(HelperService.getIDByCode("TRANSPORTARTICLE", "CODE", "TRANSPORTARTICLE_ID", code));
			transportArticle.setCode(code);
			return transportArticle;
		} catch (Exception ex) {
			throw new ABSWebServiceException("ABS005", null, "<TransportArticleCode>", ex);
		}
	}
}
