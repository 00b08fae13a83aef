/*
 * Handles employee maintenance requests from the web service. processEmployee decodes the header
 * mode and sends the EmployeeRequest to the add, modify, remove or retrieve method. Each method
 * first resolves the plant by code and then the employee by number within that plant.
 * Create-or-update shares the add path, which hands off to processModifyMode when the employee
 * already exists. Writes go through pdEmployee, removal marks the employee inactive, and only
 * retrieve produces employee XML. processEmployee commits or rolls back, maps errors to a return
 * code, and in its finally block always attempts setWebServiceLogAndMessageResponse.
 */
package obvatia.bl.webservice.blweb;

import obvatia.bl.plant.Employee;
import obvatia.bl.plant.EmployeeFunction;
import obvatia.bl.plant.Plant;
import obvatia.bl.session.Session;
import obvatia.bl.webservice.process.ProcessEmployee;
import obvatia.dal.AbsTransactional;
import obvatia.dal.Transaction;
import obvatia.exceptions.ABSWebServiceException;
import obvatia.exceptions.ExceptionHandlerServer;
import obvatia.exceptions.ServerArchipelException;
import obvatia.util.ABSDateUtils;
import obvatia.util.SelectionCriteria;
import obvatia.webservice.generated.xmlbindings.absserviceheader.ABSServiceHeader;
import obvatia.webservice.generated.xmlbindings.employeerequest.EmployeeRequest;

import java.sql.Date;
import java.util.ArrayList;

import org.springframework.context.annotation.Scope;
import org.springframework.stereotype.Service;

@Service
@Scope("prototype")
public class InterfaceBOSEmployee extends InterfaceBOSGenericUserMaintenance {

  @AbsTransactional(doCommit = true)
  public String processEmployee(Session session, Object objType, ABSServiceHeader header) throws ServerArchipelException, ABSWebServiceException {
    logger.debug(objType);

    String response = "";
    String returnCode = "OK";
    String errorCode = null;
    String errorMessage = null;
    String errorMessageDetailed = null;

    try {
      // Create-or-update is folded into add mode and passed on as a flag, and add is checked
      // first, so it takes precedence over the other modes. With no matching mode nothing runs and
      // the commit still happens.
      boolean isAddMode = isAddModeOnly(header) || isCreateOrUpdateModeOnly(header);
      boolean isModifyMode = isUpdateModeOnly(header);
      boolean isRetrieveMode = isRetrieveModeOnly(header);
      boolean isRemoveMode = isDeleteModeOnly(header);
      EmployeeRequest employeeType = (EmployeeRequest) objType;

      if (isAddMode) {
        processAddMode(employeeType, isCreateOrUpdateModeOnly(header));
  }
      else if (isModifyMode) {
        processModifyMode(employeeType);
      }
      else if (isRetrieveMode) {
        ArrayList<Employee> empList = processRetriveMode(employeeType);
        response = ProcessEmployee.convertToXML(empList);
      }
      else if (isRemoveMode) {
        processRemoveMode(employeeType);
      }

      Transaction.commit();
    }catch (ABSWebServiceException wex) {
      Transaction.rollback();
      errorCode = wex.getMessage();
      errorMessage = wex.getDetailedErrorMessage();
      errorMessageDetailed = wex.getAditionalErrorMessage();
      returnCode = "ERROR";
    }catch (Exception ex) {
      Transaction.rollback();
      ExceptionHandlerServer.handleWithLogOnly(ex,"Error! "+ex.getMessage());
      errorCode = "Error";
      errorMessageDetailed = "Error in processing: "+ex.getMessage();
      returnCode = "ERROR";
    }finally{
      // Add, modify and remove leave the response empty. When logging is on, they and any failed
      // request get the XML built from null. Failures in this block are only logged.
      if (createWebServiceLog && (response == null || "".equals(response))) {
        try{
          response = ProcessEmployee.convertToXML(null);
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

  public void processAddMode(EmployeeRequest employeeRequest, boolean isCreateOrUpdate) throws Exception{
    //validations
    Plant plant = validatePlant(employeeRequest.getPlantCode());
    // A result above -1 means the number already exists in the plant. Create-or-update then
    // delegates to processModifyMode, while plain add throws ABS001. The plant must resolve first
    // because this lookup uses its ID.
    long employeeID = getEmployeeID(employeeRequest.getEmployeeNumber(), plant.getID());
    if (isCreateOrUpdate && employeeID > -1){
      processModifyMode(employeeRequest);
      return;
    }
    if (employeeID > -1) {
      throw new ABSWebServiceException("ABS001");
    }

    Employee newEmployee = new Employee();
    //mandatories
    newEmployee.setPlant(plant);
    newEmployee.setEmployeeNumber(employeeRequest.getEmployeeNumber());
    // Beyond plant, number and function, the name is the only required field here, and leaving it
    // out gives ABS007.
    if (!employeeRequest.isSetName()){
      throw new ABSWebServiceException("ABS007");
    }
    else{
      newEmployee.setName(employeeRequest.getName());
    }
    //default
    String searchName = null;

    // Without a search name, the first ten characters of the name are upper-cased, so Maintenance
    // Crew gives MAINTENANC. A name shorter than ten characters is used whole.
    if (!employeeRequest.isSetSearchName()){
      String name = employeeRequest.getName();
      searchName = name.substring(0, Math.min(10, name.length())).toUpperCase();
    }
    else{
      searchName = employeeRequest.getSearchName();
    }
    newEmployee.setSearchName(searchName);
    Date dateActive =  null;
    // The active date defaults to the current time. An inactive date earlier than the active date
    // is rejected with ABS004, while equal dates pass. With no inactive date,
    // ABSDateUtils.getABSMaxDate() is stored.
    if (!employeeRequest.isSetDateActive()){
      dateActive = new Date(System.currentTimeMillis());
    }
    else{
       dateActive = new Date(employeeRequest.getDateActive().toGregorianCalendar().getTimeInMillis());
    }
    newEmployee.setDateActive(dateActive);
    if (employeeRequest.isSetDateInactive()){
      Date dateInactive = new Date(employeeRequest.getDateInactive().toGregorianCalendar().getTimeInMillis());
      if (dateActive.compareTo(dateInactive) > 0)
         throw new ABSWebServiceException("ABS004");
      newEmployee.setDateInactive(dateInactive);
    }
    else{
      newEmployee.setDateInactive(ABSDateUtils.getABSMaxDate());
    }
    // Work spot is stored as 0 when it is absent or exactly Own Plant, and as 1 for any other
    // text.
    if (!employeeRequest.isSetWorkSpot()){
      newEmployee.setWorkspot(0);
    }
    else{
      newEmployee.setWorkspot(("Own Plant".equals(employeeRequest.getWorkSpot()) ? 0 : 1));
    }
    // The function code is validated on every add, and the relief-driver flag is set only when the
    // request carries it.
    EmployeeFunction empF = validateEmployeeFunction(employeeRequest.getEmployeeFunctionCode());
    newEmployee.setEmployeeFunction(empF);

    if (employeeRequest.isSetReliefDriver())
      newEmployee.setReliefDriver(employeeRequest.isReliefDriver());

    pdEmployee.create(newEmployee);
  }

  /**
   * Only non-null request fields overwrite the stored employee; work spot is rewritten only when
   * the request sets it.
   */
  public void processModifyMode(EmployeeRequest employeeRequest) throws ABSWebServiceException, ServerArchipelException {

    // The employee is looked up by number within the resolved plant, so an unknown plant or number
    // fails before any field changes.
    Plant plant = validatePlant(employeeRequest.getPlantCode());
    Employee employee = validateEmployeeForSystemUser(employeeRequest.getEmployeeNumber(), plant.getID());

    //mandatories
    employee.setPlant(plant);
    employee.setEmployeeNumber(employeeRequest.getEmployeeNumber());

    // optionals
    if (employeeRequest.getName() != null){
      employee.setName(employeeRequest.getName());
    }
    if (employeeRequest.getSearchName() != null){
      employee.setSearchName(employeeRequest.getSearchName());
    }
    // dateActive stays null unless the request sets it, so the ABS004 ordering check below applies
    // only when both dates arrive in the same request.
    Date dateActive =  null;
    if (employeeRequest.getDateActive() != null){
      dateActive = new Date(employeeRequest.getDateActive().toGregorianCalendar().getTimeInMillis());
      employee.setDateActive(dateActive);
    }
    Date dateInactive = null;
    if (employeeRequest.getDateInactive() != null){
      dateInactive = new Date(employeeRequest.getDateInactive().toGregorianCalendar().getTimeInMillis());
      if (dateActive != null && dateInactive != null && dateActive.compareTo(dateInactive) > 0)
         throw new ABSWebServiceException("ABS004");
      employee.setDateInactive(dateInactive);
    }
    // A missing work spot keeps the stored value; otherwise "Own Plant" sets 0 and any other
    // value sets 1.
    if (employeeRequest.isSetWorkSpot())
      employee.setWorkspot( ("Own Plant".equals(employeeRequest.getWorkSpot()) ? 0 : 1));

    // A function code is validated and applied only when present; otherwise the stored function
    // stays.
    if (employeeRequest.getEmployeeFunctionCode() != null){
      EmployeeFunction empF = validateEmployeeFunction(employeeRequest.getEmployeeFunctionCode());
      employee.setEmployeeFunction(empF);
    }
    if (employeeRequest.isSetReliefDriver())
      employee.setReliefDriver(employeeRequest.isReliefDriver());

    pdEmployee.store(employee);
  }

  /**
   * Removal does not delete the record: the employee, resolved by number within the plant, is
   * passed by ID to updateEmployeeToInactive.
   */
  public void processRemoveMode(EmployeeRequest employeeRequest) throws ABSWebServiceException, ServerArchipelException {
    Plant plant = validatePlant(employeeRequest.getPlantCode());
    Employee employee = validateEmployeeForSystemUser(employeeRequest.getEmployeeNumber(), plant.getID());
    pdEmployee.updateEmployeeToInactive(employee.getID());
  }

  /**
   * After confirming the employee exists, the result is read again through a SelectionCriteria
   * with conditions on number and plant_id. The returned list therefore comes from
   * pdEmployee.getCollection, not from the employee object already looked up.
   */
  public ArrayList<Employee> processRetriveMode(EmployeeRequest employeeRequest) throws ABSWebServiceException, ServerArchipelException {
    Plant plant = validatePlant(employeeRequest.getPlantCode());
    Employee employee = validateEmployeeForSystemUser(employeeRequest.getEmployeeNumber(), plant.getID());

    SelectionCriteria sc = new SelectionCriteria();
    sc.addCondition("number", 1, Long.valueOf(employee.getEmployeeNumber()), 9);
    sc.addCondition("plant_id", 1, Long.valueOf(plant.getID()), 9);
    return pdEmployee.getCollection(sc);
  }

}
