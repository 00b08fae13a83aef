/*
 * Lists, creates and updates distribution points of a customer's department for the REST gateway.
 * Each public method first resolves the customer from its number through the shared helper, then
 * the department or the list query, and then validates the request before writing the entity
 * through the data-access layer. Creation also stores one standard delivery with default values
 * for the new point. The route-assistant modules and the EXTENDEDREMARK system setting decide
 * whether barcode and driver-instruction fields are applied and whether remark lengths are
 * limited.
 */
package obvatia.rest.gateway;

import obvatia.bl.ABSModules;
import obvatia.bl.GenericService;
import obvatia.bl.customer.CostCenter;
import obvatia.bl.customer.Customer;
import obvatia.bl.customer.Department;
import obvatia.bl.customer.DistributionPoint;
import obvatia.bl.customer.StandardDelivery;
import obvatia.bl.customer.TransportArticle;
import obvatia.bl.session.ServerSessionMgr;
import obvatia.dal.customer.IPDDistributionPoint;
import obvatia.dal.customer.IPDStandardDelivery;
import obvatia.dal.customer.IPDTransportArticle;
import obvatia.dal.plant.IPDPlantDepartment;
import obvatia.dal.rest.IPDDistributionPointRest;
import obvatia.exceptions.ServerArchipelException;
import obvatia.rest.dtos.PaginableList;
import obvatia.rest.dtos.PaginationRequestParamDTO;
import obvatia.rest.dtos.gateway.AddModifyDistributionPointRequestDTO;
import obvatia.rest.dtos.gateway.AddModifyDistributionPointResponseDTO;
import obvatia.rest.dtos.gateway.DistributionInfoRequestDTO;
import obvatia.rest.dtos.gateway.DistributionInfoResponseDTO;
import obvatia.rest.exception.gateway.RestPreconditionFailedException;
import obvatia.rest.exception.gateway.RestWebServicesException;
import obvatia.server.SystemSettingsAndModulesMgr;
import obvatia.util.ABSDateUtils;

import java.sql.Date;
import java.util.ArrayList;
import java.util.List;

import org.springframework.stereotype.Service;

@Service
public class DistributionPointRestService extends GenericService {

    /**
     * Collaborators used by every public method; each must be non-null before any of those methods
     * is called, because none of them is checked here.
     */
    private IPDDistributionPointRest pdDistributionPointRest;
    private IPDDistributionPoint pdDistributionPoint;
    private IPDPlantDepartment pdPlantDepartment;
    private IPDTransportArticle pdTransportArticle;
    private IPDStandardDelivery pdStandardDelivery;
    private SystemSettingsAndModulesMgr systemSettingsAndModulesMgr;
    private RestServicesCommonMethods servicesUtils;

    public DistributionPointRestService() {
    }

    /**
     * Resolves the customer and writes it into the request as the verified customer before
     * querying, so the request object is changed as a side effect. A non-empty page from the query
     * is returned unchanged.
     */
    public PaginableList<DistributionInfoResponseDTO> getListOfDistrPointsForCustomer(PaginationRequestParamDTO paginationRequestParam, DistributionInfoRequestDTO request) throws ServerArchipelException, RestWebServicesException {
        List<DistributionInfoResponseDTO> distributionPointDTOList = new ArrayList<>();
        PaginableList<DistributionInfoResponseDTO> paginableList = null;
        DistributionInfoResponseDTO errorCodeResponse = new DistributionInfoResponseDTO();
        Customer customer = servicesUtils.retrieveCustomerFromRequest(request.getCustomerNumber());
        request.setVerifiedCustomer(customer);
        paginableList = pdDistributionPointRest.getDistributionPointList(paginationRequestParam, request);
        // A null page, a null resource list and an empty list are all treated alike: the result is
        // replaced by a single DTO whose error code is "OK".
        if (paginableList == null || paginableList.getResourceList() == null || paginableList.getResourceList().isEmpty()) {
            errorCodeResponse.setErrorCode("OK");
            distributionPointDTOList.add(errorCodeResponse);
        }
        // The substitute page holds just that marker DTO, with a total of 0 and a null third
        // argument, so callers get an "OK" entry instead of an empty page.
        return distributionPointDTOList.isEmpty() ? paginableList : new PaginableList<DistributionInfoResponseDTO>(distributionPointDTOList, 0l, null);
    }

    /**
     * Checks run in a fixed order, and the first failure throws. A missing or non-positive point
     * number gives ABS010. A point that already exists gives CUS093. A null or empty description
     * gives ABS010. A null or empty cost center code gives ABS010. A cost center that does not
     * resolve gives CUS101. Only after all of these pass is the point created and its default
     * standard delivery added.
     */
    public AddModifyDistributionPointResponseDTO addDistributionPoint(AddModifyDistributionPointRequestDTO request) throws ServerArchipelException, RestWebServicesException {
        AddModifyDistributionPointResponseDTO response = new AddModifyDistributionPointResponseDTO();
        Customer customer = servicesUtils.retrieveCustomerFromRequest(request.getCustomerNumber());
        Department department = servicesUtils.retrieveDepartmentFromRequest(request.getDepartmentNumber(), customer.getID(), true);
        if (request.getDistributionPointNumber() != null && request.getDistributionPointNumber() > 0) {
            // Looked up with the flag set to false; the returned object's ID is tested against -1
            // below, and that same object becomes the new entity.
            DistributionPoint distributionPoint = servicesUtils.retrieveDistributionPointFromRequest(request.getDistributionPointNumber(), department.getID(), false);
            // Any ID other than -1 means a point with this number already exists under the
            // department, so the request is rejected as a duplicate.
            if (distributionPoint.getID() != -1l) {
                throw new RestPreconditionFailedException("CUS093");
            }
            if (request.getDescription() != null && !request.getDescription().isEmpty()) {
                distributionPoint.setDepartment(department);
                distributionPoint.setDescription(request.getDescription());
                distributionPoint.setDistributionPointNumber(request.getDistributionPointNumber());
                distributionPoint.setLegacyDistributionPointNumber(request.getLegacyDistributionPointNumber());
                if (request.getCostCenterCode() != null && !request.getCostCenterCode().isEmpty()) {
                    CostCenter costCenter = servicesUtils.retrieveCostCenter(request.getCostCenterCode(), customer.getID());
                    // An ID of -1 from the cost center lookup marks an unknown code for this
                    // customer.
                    if (costCenter.getID() == -1l) {
                        throw new RestPreconditionFailedException("CUS101");
                    } else {
                        distributionPoint.setCostCenter(costCenter);
                    }
                    distributionPoint.setDeliveryPoint(servicesUtils.retrieveDeliveryPointFromRequest(request.getDeliveryPointCode(), customer.getID()));
                    // A missing active flag makes the new point active.
                    distributionPoint.setActive(request.getActive() == null ? true : request.getActive());
                    // Create mode lets a barcode be generated when the request carries none.
                    setProofOfVisitBarcode(request, customer, department, distributionPoint, true);
                    setRemarkOnPackingNote(request, distributionPoint);
                    setRemarkOnDeliveryNote(request, distributionPoint);
                    setPackingNoteRemarkEndDate(request, distributionPoint);
                    setDeliveryNoteRemarkEndDate(request, distributionPoint);
                    if ((hasRouteAssistantEU() || hasRouteAssistant()) && request.getDriverInstructions() != null) {
                        distributionPoint.setDriverInstruction(request.getDriverInstructions());
                    }
                    // The point is created first, and only then the standard delivery that refers
                    // to it.
                    pdDistributionPoint.create(distributionPoint);

                    addStandardDelivery(distributionPoint, customer);
                    response.setErrorCode("OK");
                } else {
                    throw new RestPreconditionFailedException("ABS010", " <CostCenterCode> !");
                }
            } else {
                throw new RestPreconditionFailedException("ABS010", " <Description> !");
            }
        } else {
            throw new RestPreconditionFailedException("ABS010", " <Distribution Point Number> !");
        }
        return response;
    }

    /**
     * Does nothing unless one of the route-assistant modules is present. A non-empty barcode in
     * the request always wins. Otherwise, only in create mode, the customer, department and point
     * numbers are joined as decimal text with no separator. For example, customer 12, department 3
     * and point 45 give "12345". In update mode a blank request value keeps the stored barcode.
     */
    private void setProofOfVisitBarcode(AddModifyDistributionPointRequestDTO request, Customer customer, Department department, DistributionPoint distributionPoint, boolean createMode) {
        if (hasRouteAssistantEU() || hasRouteAssistant()) {
            if (request.getProofOfVisitBarcode() != null && !request.getProofOfVisitBarcode().isEmpty()) {
                distributionPoint.setProofOfVisitBarcode(request.getProofOfVisitBarcode());
            } else if (createMode) {
                distributionPoint.setProofOfVisitBarcode(String.valueOf(customer.getNumber()) + String.valueOf(department.getNumber()) + String.valueOf(distributionPoint.getDistributionPointNumber()));
            }
        }
    }

    /**
     * Fills a new standard delivery with fixed defaults. It uses the default plant department of
     * the current session's business unit plant and the default transport article. The sequence
     * number and the count of transport articles are both 1. Sterile delivery, clean return and
     * zero-line generation are switched off. Last packing date, truck load position and weighing
     * category are left null. The shortage and over-delivery correction flags are copied from the
     * customer.
     */
    private void addStandardDelivery(DistributionPoint dp, Customer cust) throws ServerArchipelException {
        StandardDelivery standardDelivery = new StandardDelivery();
        standardDelivery.setDistributionPoint(dp);
        standardDelivery.setPlantDepartment(pdPlantDepartment.getDefaultPlantDepartment(ServerSessionMgr.getCurrentSession()
                .getCurrentBusinessUnit().getPlant().getID()));
        standardDelivery.setTransportArticle((TransportArticle) pdTransportArticle.getDefaultTransportArticle());
        standardDelivery.setSequenceNumber(Byte.parseByte("1"));
        standardDelivery.setDeliverSterile(false);
        standardDelivery.setCleanReturn(false);
        standardDelivery.setGeneratingZeroLines(false);
        standardDelivery.setNumberOfTransportArticles(Byte.parseByte("1"));
        standardDelivery.setLastPackingDate(null);
        standardDelivery.setCorrectShortages(cust.isCorrectShortages());
        standardDelivery.setCorrectOverDeliveries(cust.isCorrectOverDeliveries());
        standardDelivery.setTruckLoadPosition(null);
        standardDelivery.setWeighingCategory(null);
        pdStandardDelivery.create(standardDelivery);
    }

    /**
     * Fields that arrive null keep their stored values, with three exceptions. A null active flag
     * sets the point active again. A null packing-note or delivery-note remark end date is reset
     * to the maximum date. Any non-null cost center code replaces the cost center with whatever
     * the lookup returns.
     */
    public AddModifyDistributionPointResponseDTO updateDistributionPoint(AddModifyDistributionPointRequestDTO request) throws RestWebServicesException, ServerArchipelException {
        AddModifyDistributionPointResponseDTO response = new AddModifyDistributionPointResponseDTO();
        Customer customer = servicesUtils.retrieveCustomerFromRequest(request.getCustomerNumber());
        Department department = servicesUtils.retrieveDepartmentFromRequest(request.getDepartmentNumber(), customer.getID(), true);
        if (request.getDistributionPointNumber() != null && request.getDistributionPointNumber() > 0) {
            // Looked up with the flag set to true, unlike the false used when adding.
            DistributionPoint distributionPoint = servicesUtils.retrieveDistributionPointFromRequest(request.getDistributionPointNumber(), department.getID(), true);
            distributionPoint.setDepartment(department);
            if (request.getDistributionPointNumber() != null) {
                distributionPoint.setDistributionPointNumber(request.getDistributionPointNumber());
            }
            if (request.getDescription() != null) {
                distributionPoint.setDescription(request.getDescription());
            }
            if (request.getLegacyDistributionPointNumber() != null) {
                distributionPoint.setLegacyDistributionPointNumber(request.getLegacyDistributionPointNumber());
            }
            if (request.getCostCenterCode() != null) {
                distributionPoint.setCostCenter(servicesUtils.retrieveCostCenter(request.getCostCenterCode(), customer.getID()));
            }
            if (request.getDeliveryPointCode() != null) {
                distributionPoint.setDeliveryPoint(servicesUtils.retrieveDeliveryPointFromRequest(request.getDeliveryPointCode(), customer.getID()));
            }
            // The active flag is written on every update, so omitting it reactivates the point.
            distributionPoint.setActive(request.getActive() == null ? true : request.getActive());
            // Update mode: a blank barcode leaves the existing one in place rather than generating
            // one.
            setProofOfVisitBarcode(request, customer, department, distributionPoint, false);
            setRemarkOnPackingNote(request, distributionPoint);
            setRemarkOnDeliveryNote(request, distributionPoint);
            setPackingNoteRemarkEndDate(request, distributionPoint);
            setDeliveryNoteRemarkEndDate(request, distributionPoint);
            if ((hasRouteAssistantEU() || hasRouteAssistant()) && request.getDriverInstructions() != null) {
                distributionPoint.setDriverInstruction(request.getDriverInstructions());
            }
            // Writes the existing record with store, where add uses create.
            pdDistributionPoint.store(distributionPoint);
            response.setErrorCode("OK");
        } else {
            throw new RestPreconditionFailedException("ABS010", " <Distribution Point Number> !");
        }
        return response;
    }

    /**
     * A supplied end date, given as a long value, is turned into a local date by ABSDateUtils and
     * then into a java.sql.Date. Without one, the maximum date is written, so leaving it out
     * always clears a previously set end date.
     */
    private void setDeliveryNoteRemarkEndDate(AddModifyDistributionPointRequestDTO request, DistributionPoint distributionPoint) {
        if (request.getDeliverRemarkEndDate() != null) {
            distributionPoint.setDeliverRemarkEndDate(Date.valueOf(ABSDateUtils.fromLongToLocaleDate(request.getDeliverRemarkEndDate())));
        } else {
            distributionPoint.setDeliverRemarkEndDate(ABSDateUtils.getABSMaxDate());
        }
    }

    /**
     * Same conversion and maximum-date fallback as the delivery-note end date, applied to the
     * packing-note remark end date.
     */
    private void setPackingNoteRemarkEndDate(AddModifyDistributionPointRequestDTO request, DistributionPoint distributionPoint) {
        if (request.getPackRemarkEndDate() != null) {
            distributionPoint.setPackRemarkEndDate(Date.valueOf(ABSDateUtils.fromLongToLocaleDate(request.getPackRemarkEndDate())));
        } else {
            distributionPoint.setPackRemarkEndDate(ABSDateUtils.getABSMaxDate());
        }
    }

    /**
     * A null remark leaves the stored one untouched. When EXTENDEDREMARK is 0, a remark longer
     * than 80 characters is rejected with CUS107. For example, 81 characters fails and 80 passes.
     * Any other setting value, including the -1 returned when the setting cannot be read, accepts
     * a remark of any length.
     */
    private void setRemarkOnPackingNote(AddModifyDistributionPointRequestDTO request, DistributionPoint distributionPoint) throws RestWebServicesException {
        if (request.getRemarkOnPackingNote() == null) {
            return;
        }
        if (getExtendedRemarkSS() == 0) {
            if (request.getRemarkOnPackingNote().length() > 80) {
                throw new RestPreconditionFailedException("CUS107", "Remark On Packing note");
            }
            distributionPoint.setRemarkOnPackingNote(request.getRemarkOnPackingNote());
        } else {
            distributionPoint.setRemarkOnPackingNote(request.getRemarkOnPackingNote());
        }
    }

    /**
     * Same rules as the packing-note remark, applied to the delivery-note remark, with its own
     * field label in the CUS107 error.
     */
    private void setRemarkOnDeliveryNote(AddModifyDistributionPointRequestDTO request, DistributionPoint distributionPoint) throws RestWebServicesException {
        if (request.getRemarkOnDeliveryNote() == null) {
            return;
        }
        if (getExtendedRemarkSS() == 0) {
            if (request.getRemarkOnDeliveryNote().length() > 80) {
                throw new RestPreconditionFailedException("CUS107", "Remark On Delivery note");
            }
            distributionPoint.setRemarkOnDeliveryNote(request.getRemarkOnDeliveryNote());
        } else {
            distributionPoint.setRemarkOnDeliveryNote(request.getRemarkOnDeliveryNote());
        }
    }

    private boolean hasRouteAssistantEU() {
        return systemSettingsAndModulesMgr.hasModule(ABSModules.ROUTEASSISTANTEU);
    }

    /**
     * Returns the integer EXTENDEDREMARK setting. A ServerArchipelException while reading it
     * yields -1, which the remark setters treat as "no length limit".
     */
    private int getExtendedRemarkSS() {
        int extendedRemarkSS = 0;
        try {
            extendedRemarkSS = systemSettingsAndModulesMgr.getIntSettingValue("EXTENDEDREMARK");
        } catch (ServerArchipelException e) {
            extendedRemarkSS = -1;
        }
        return extendedRemarkSS;
    }

    /**
     * True when either the standard route-assistant module or its Android variant is present.
     * Callers also check the EU module separately.
     */
    private boolean hasRouteAssistant() {
        return systemSettingsAndModulesMgr.hasOneOfModules(ABSModules.ROUTEASSISTANT, ABSModules.ROUTEASSISTANTANDROID);
    }

}
