/*
 * Handles district maintenance requests from the web service. processDistrict reads the operation
 * mode from the service header, casts the payload to a DistrictRequest and routes it to one of the
 * add, modify, create-or-update, remove or retrieve methods. Those methods resolve the district by
 * code through validateDistrict and treat a positive ID as an existing record. They write district
 * and district-plant rows through the inherited pdDistrict and pdDistrictPlant members.
 * processDistrict commits on success, rolls back on any exception, sets an OK or ERROR return
 * code, and passes the outcome to setWebServiceLogAndMessageResponse before returning the XML
 * response.
 */
package obvatia.bl.webservice.blweb;

import obvatia.bl.delivery.District;
import obvatia.bl.plant.DistrictPlant;
import obvatia.bl.plant.Plant;
import obvatia.bl.session.Session;
import obvatia.bl.webservice.process.ProcessDistrict;
import obvatia.dal.AbsTransactional;
import obvatia.dal.Transaction;
import obvatia.exceptions.ABSWebServiceException;
import obvatia.exceptions.ExceptionHandlerServer;
import obvatia.exceptions.ServerArchipelException;
import obvatia.webservice.generated.xmlbindings.absserviceheader.ABSServiceHeader;
import obvatia.webservice.generated.xmlbindings.districtrequest.DistrictRequest;

import java.util.ArrayList;

import org.springframework.context.annotation.Scope;
import org.springframework.stereotype.Service;

/**
 * Prototype scope makes Spring hand out a new instance for each lookup from the context.
 */
@Service
@Scope("prototype")
public class InterfaceBOSDistrict extends InterfaceBOSGenericWebSrv {

  @AbsTransactional(doCommit = true)
  public String processDistrict(Session session, Object objType, ABSServiceHeader header) throws ServerArchipelException {
    logger.debug(objType);

    String response = "";
    String returnCode = "OK";
    String errorCode = null;
    String errorMessage = null;
    String errorMessageDetailed = null;

    try {
      // The modes are tested below in a fixed order: add, update, create-or-update, remove,
      // retrieve. If the header matched more than one, only the first is used. If it matches none,
      // nothing is processed, the response stays empty, and the transaction is still committed.
      boolean retrieveOnlyMode = isRetrieveModeOnly(header);
      boolean addOnlyMode = isAddModeOnly(header);
      boolean updateOnlyMode = isUpdateModeOnly(header);
      boolean createOrUpdateOnlyMode = isCreateOrUpdateModeOnly(header);
      boolean removeOnlyMode = isDeleteModeOnly(header);

      DistrictRequest districtType = (DistrictRequest)objType;

      if (addOnlyMode) {
        processAddMode(districtType);
        // Write modes build their response from null, and only retrieve mode passes data to the
        // converter.
        response = ProcessDistrict.convertToXML(null);
      }
      else if (updateOnlyMode) {
        processModifyMode(districtType);
        response = ProcessDistrict.convertToXML(null);
      }
      else if (createOrUpdateOnlyMode) {
        processCreateOrUpdateMode(districtType);
        response = ProcessDistrict.convertToXML(null);
      }
      else if (removeOnlyMode) {
        processRemoveMode(districtType);
        response = ProcessDistrict.convertToXML(null);
      }
      else if (retrieveOnlyMode) {
        response = ProcessDistrict.convertToXML(processRetrieveMode(districtType));
      }

      Transaction.commit();
    }
    catch (ABSWebServiceException wex) {
        Transaction.rollback();
        // The exception's message is used as the error code, such as ABS001 from processAddMode,
        // and its additional message becomes the detailed text sent to the log.
        errorCode = wex.getMessage();
        errorMessage = wex.getDetailedErrorMessage();
        errorMessageDetailed = wex.getAditionalErrorMessage();
        returnCode = "ERROR";
    }
    catch (Exception ex) {
      Transaction.rollback();
      // Any other exception is logged and reported under the generic code Error, with its message
      // in the detailed text.
      ExceptionHandlerServer.handleWithLogOnly(ex,"Error! "+ex.getMessage());
      errorCode = "Error";
      errorMessageDetailed = "Error in processing: "+ex.getMessage();
      returnCode = "ERROR";
    }
    finally{
        // When logging is on and no response was produced, because of an error or no matching
        // mode, the XML built from null is used so the log entry has a body. Failures here and in
        // the log call are only logged, so they cannot replace the outcome already computed.
        if (createWebServiceLog && (response == null || "".equals(response))) {
          try{
            response = ProcessDistrict.convertToXML(null);
          }catch(Exception ex){
            ExceptionHandlerServer.handleWithLogOnly(ex,"");
          }
        }
        try{
          setWebServiceLogAndMessageResponse(header, errorCode, errorMessageDetailed, returnCode, response);
        }catch(Exception ex){
          ExceptionHandlerServer.handleWithLogOnly(ex,"");
        }
    }
    return response;

  }


  /**
   * Creates a district that must not exist yet, so a positive ID from validateDistrict gives
   * ABS001. With no description the code is used, so code N12 stores N12 as both. The district is
   * created before the optional plant link because the link is built from district.getID(). The
   * link needs an employee (else EMP001) and a plant code (else SYS006).
   */
  public void processAddMode(DistrictRequest districtType) throws Exception {
    District district = validateDistrict(districtType.getCode());
    if (district.getID() > 0) {
      throw new ABSWebServiceException("ABS001");
    }

    district.setCode(districtType.getCode());
    district.setDescription(districtType.isSetDescription() ? districtType.getDescription() : districtType.getCode());

    pdDistrict.create(district);

    if (districtType.isSetPlantDistrict()) {
      DistrictPlant districtPlant = new DistrictPlant(district.getID());

      if (districtType.getPlantDistrict().getValue() == null) {
        throw new ABSWebServiceException("EMP001");
      }
      districtPlant.setEmployee(validateEmployee( districtType.getPlantDistrict().getValue().getEmployeeNumber()));

      if ( districtType.getPlantDistrict().getValue().getPlantCode() == null)
        throw new ABSWebServiceException("SYS006");

      districtPlant.setPlant(validatePlant(districtType.getPlantDistrict().getValue().getPlantCode()));
      pdDistrictPlant.create(districtPlant);
    }
  }

  /**
   * Updates an existing district and throws ABS002 for an unknown code. The description is stored
   * only when the request sets it. The plant link is touched only when the request carries an
   * employee number, and then a plant code is required (SYS006).
   */
  public void processModifyMode(DistrictRequest districtType) throws Exception {

    District district = validateDistrict(districtType.getCode());
    if (district.getID() <= 0) {
      throw new ABSWebServiceException("ABS002");
    }
    pdDistrict.load(district);

    // change description
    if (districtType.isSetDescription()) {
      district.setDescription(districtType.getDescription());
      pdDistrict.store(district);
    }

    // change employee
    if (districtType.isSetPlantDistrict() && districtType.getPlantDistrict().getValue().isSetEmployeeNumber()) {

      Plant plant = null;
      if (districtType.getPlantDistrict().getValue().isSetPlantCode())
        plant = validatePlant( districtType.getPlantDistrict().getValue().getPlantCode());
      else throw new ABSWebServiceException("SYS006");

      // The link is looked up by district ID and plant ID. An ID of zero or less means no link
      // exists yet, so it is created with the district's ID as its own ID; otherwise the loaded
      // link is stored.
      DistrictPlant districtPlant = validateDistrictPlant(district.getID(), plant.getID());

      // always update the plant_id with the plant_code specified in the request.
      // (eventhough, updating with the same plant)
      districtPlant.setPlant(plant);
      districtPlant.setEmployee(validateEmployee( districtType.getPlantDistrict().getValue().getEmployeeNumber()));

      if (districtPlant.getID() <= 0) {
        districtPlant.setID(district.getID());
        pdDistrictPlant.create(districtPlant);
      }
      else {
        pdDistrictPlant.store(districtPlant);
      }
  }

  }

  /**
   * Creates the district when validateDistrict finds none (ID zero or less); otherwise it changes
   * only the description, and only if the request sets one. It then applies the same plant-link
   * create-or-store as processModifyMode whenever the request has a plant district, without first
   * checking for an employee number.
   */
  public void processCreateOrUpdateMode(DistrictRequest districtType) throws Exception {
      District district = validateDistrict(districtType.getCode());

      if (district.getID() <= 0)
      {
        // district validation type determine whether to add or update
        district.setCode(districtType.getCode());
        district.setDescription(districtType.isSetDescription() ? districtType.getDescription() : districtType.getCode());
        pdDistrict.create(district);

      }
      else {
        if (districtType.isSetDescription()) {
          pdDistrict.load(district);
          district.setDescription(districtType.getDescription());
          pdDistrict.store(district);
        }
      }

      if (districtType.isSetPlantDistrict()) {
        Plant plant = null;
        if (districtType.getPlantDistrict().getValue().isSetPlantCode())
          plant = validatePlant( districtType.getPlantDistrict().getValue().getPlantCode());
        else throw new ABSWebServiceException("SYS006");

        DistrictPlant districtPlant = validateDistrictPlant(district.getID(), plant.getID());
        // always update the plant_id with the plant_code specified in the request.
        // (eventhough, updating with the same plant)
        districtPlant.setPlant(plant);
        districtPlant.setEmployee(validateEmployee( districtType.getPlantDistrict().getValue().getEmployeeNumber()));

        if (districtPlant.getID() <= 0) {
          districtPlant.setID(district.getID());
          pdDistrictPlant.create(districtPlant);
        }
        else {
          pdDistrictPlant.store(districtPlant);
        }
      }
  }

  /**
   * Throws ABS002 for an unknown code. Plant links are removed first through the route-aware
   * pdDistrictPlant call. The district itself is removed only when isDistrictAssigntToARoute
   * returns false, so a district still on a route is kept while the request is reported as OK.
   */
  public void processRemoveMode(DistrictRequest districtType) throws Exception {

    District district = validateDistrict(districtType.getCode());

    if (district.getID() <= 0)
    {
      throw new ABSWebServiceException("ABS002");
    }

    pdDistrictPlant.removeAllDistrictPlantsForDistrictIDNotUsedForRoute(district.getID());
    if (!pdDistrict.isDistrictAssigntToARoute(district.getID()))
      pdDistrict.remove(district.getID());
  }


  /**
   * Returns an untyped two-element list: index 0 holds the District and index 1 the ArrayList of
   * its DistrictPlant records. This is the shape ProcessDistrict.convertToXML receives in retrieve
   * mode. An unknown code throws ABS002.
   */
  public ArrayList processRetrieveMode(DistrictRequest districtType) throws Exception {

    District district = validateDistrict(districtType.getCode());

    if (district.getID() <= 0)
    {
      throw new ABSWebServiceException("ABS002");
    }

    ArrayList<DistrictPlant> districtPlants = pdDistrictPlant.getAllDistrictPlantsForDistrictID(district.getID());
    ArrayList al = new ArrayList();
    al.add(district);
    al.add(districtPlants);

    return al;
  }
}
