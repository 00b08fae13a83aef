/*
 * Maps a function code from a web-service request to the WebServiceProcess subclass that handles
 * it. Callers get the one shared factory through getInstance and then call createProcess with the
 * code. Each call walks a chain of exact, case-sensitive string comparisons from top to bottom and
 * returns a fresh handler object for the first code that matches. The factory keeps no state
 * besides its own instance, so handlers are never reused between calls, and any state a handler
 * keeps in its fields lasts only as long as that handler object. A code with no match yields null
 * rather than an exception.
 */
package obvatia.bl.webservice.process;

import obvatia.bl.webservice.ProcessProductGroupPerCustomer;
import obvatia.bl.webservice.process.contact.ProcessContact;
import obvatia.bl.webservice.process.contact.ProcessContactCategoryList;
import obvatia.bl.webservice.process.contact.ProcessContactPerson;
import obvatia.bl.webservice.process.contact.ProcessContactPersonFunctionList;
import obvatia.bl.webservice.process.survey.ProcessSurveyScore;
import obvatia.bl.webservice.process.survey.ProcessSurveyTypeList;
import obvatia.bl.webservice.process.survey.ProcessSurveyTypeQuestionList;

/**
 * Only createProcess does any work here, and the factory holds no configuration, so supporting a
 * new function means adding one more comparison to that method.
 */
public class ProcessFactory
{
	
	/**
	 * Created lazily on the first getInstance call and kept for the life of the class; it stays
	 * null until then.
	 */
	private static ProcessFactory				instance					= null;
	
	/**
	 * Private so that getInstance is the only way to obtain a factory.
	 */
	private ProcessFactory()
	{
	}
	
	public static ProcessFactory getInstance()
	{
		// The first call creates the instance, and every later call finds it set and returns the
		// same object.
		if (instance == null)
		{
			instance = new ProcessFactory();
		}
		return instance;
	}
	
	/**
	 * Each branch compares functionID with equals, so a code must match exactly, including case,
	 * and a null functionID throws NullPointerException at the first comparison. The chain returns
	 * on the first match, so the position of a branch affects only lookup cost. For example,
	 * CUSTOMERSPECIALCHARGE is last, so it fails 75 earlier comparisons before it matches.
	 */
	public WebServiceProcess createProcess(String functionID)
	{
		// Each handler is a new object built with its no-argument constructor, so two requests
		// with the same code never share a handler instance.
		if (functionID.equals("ADDWEARER")) return new ProcessAddWearer();
		if (functionID.equals("MODIFYWEARER")) return new ProcessModifyWearer();
		if (functionID.equals("QUITWEARER")) return new ProcessQuitWearer();
		if (functionID.equals("GETSTDDELIVERY")) return new ProcessStandardDeliveries();
		if (functionID.equals("DELIVERYVARIATION")) return new ProcessDeliveryVariation();
		if (functionID.equals("ADDWEARERINVENTORY")) return new ProcessAddWearerInventory();
		if (functionID.equals("INCREASEWEARERINVENTORY")) return new ProcessIncreaseWearerInventory();
		if (functionID.equals("DECREASEWEARERINVENTORY")) return new ProcessDecreaseWearerInventory();
		if (functionID.equals("PRODUCTSIZECHANGE")) return new ProcessProducSizeChange();
		if (functionID.equals("WEARERINVENTORYMODIFICATIONCHANGE")) return new ProcessWearerInventoryModificationChange();
		if (functionID.equals("FLAGGARMENTS")) return new ProcessFlagGarments();
		if (functionID.equals("UNFLAGGARMENTS")) return new ProcessUnflagGarments();
		if (functionID.equals("ADDLOCKER")) return new ProcessAddLocker();
		if (functionID.equals("INACTIVATELOCKER")) return new ProcessInactivateLocker();
		if (functionID.equals("REMOVETRANSACTIONREQUEST")) return new ProcessRemoveTransReq();
		if (functionID.equals("UPDATECUSTOMERWEBORDERSETTINGSREQUEST")) return new ProcessUpdCustWebOrdSetReq();
		if (functionID.equals("ADDPACKINGNOTE")) return new ProcessAddPackingNote();
		if (functionID.equals("ADDSALESNOTE")) return new ProcessAddSalesNote();
		if (functionID.equals("CANCELPACKINGNOTE")) return new ProcessCancelPackingNote();
		if (functionID.equals("TURNOVERGROUP")) return new ProcessTurnoverGroup();
		if (functionID.equals("PRODUCTGROUP")) return new ProcessProductGroup();
		if (functionID.equals("PRODUCT")) return new ProcessProduct();
		if (functionID.equals("PRODUCTLISTPERCUSTOMER")) return new ProcessProductListPerCustomer();
		if (functionID.equals("PURCHASEORDER")) return new ProcessPurchaseOrder();
		if (functionID.equals("PURCHASEORDERCONFIRMATION")) return new ProcessPurchaseOrderConfirmation();
		if (functionID.equals("PURCHASEORDERCONFIRMATION")) return new ProcessPurchaseOrderConfirmation();
		if (functionID.equals("INACTIVATECUSTOMER")) return new ProcessInactivateCustomer();
		if (functionID.equals("DEPARTMENT")) return new ProcessDepartment();
		if (functionID.equals("DISTRIBUTIONPOINT")) return new ProcessDistributionPoint();
		if (functionID.equals("DELIVERYPOINT")) return new ProcessDeliveryPoint();
		if (functionID.equals("CUSTOMER")) return new ProcessCustomer();
		if (functionID.equals("CUSTOMERACTIVITY")) return new ProcessCustomerActivity();
		if (functionID.equals("CUSTOMERSERVICEDAYS")) return new ProcessCustomerServiceDays();
		if (functionID.equals("GENERALPRICELIST")) return new ProcessGeneralPriceList();
		if (functionID.equals("GENERALPRICELISTLINE")) return new ProcessGeneralPriceListLine();
		if (functionID.equals("PRICELISTPERCUSTOMER")) return new ProcessPriceListPerCustomer();
		if (functionID.equals("NONBUSINESSDAY")) return new ProcessNonBusinessDay();
		// This handler comes from the obvatia.bl.webservice package through the import above, not
		// from this package, so moving or renaming it means updating that import.
		if (functionID.equals("PRODUCTGROUPPERCUSTOMER")) return new ProcessProductGroupPerCustomer();
		if (functionID.equals("PRODUCTLISTPERDISTRIBPOINT")) return new ProcessProductListPerDistribPoint();
		if (functionID.equals("RENTALQTYADJUSTMENT")) return new ProcessRentalQtyAdjustment();
		if (functionID.equals("ONSITEINVENTORYADJUSTMENT")) return new ProcessOnSiteInventoryAdjustment();
		if (functionID.equals("STANDARDDELIVERY")) return new ProcessStandardDelivery();
		if (functionID.equals("STANDARDDELIVERYLINE")) return new ProcessStandardDeliveryLine();
		if (functionID.equals("STANDARDDELIVERYLINEINSTRUCTION")) return new ProcessStandardDeliveryLineInstructions();
		if (functionID.equals("CUSTOMERBILLINGCOMMENTS")) return new ProcessCustomerBillingComments();
		if (functionID.equals("CONTRACTSPERCUSTOMER")) return new ProcessContractsPerCustomer();
		if (functionID.equals("CHECKUSER")) return new ProcessCheckUser();
		if (functionID.equals("PRODUCTSSOILCOUNT")) return new ProcessProductsSoilCount();
		if (functionID.equals("TRANSFERSOIL")) return new ProcessTransferSoil();
		if (functionID.equals("COMPLETESOILCOUNT")) return new ProcessCompleteSoilCount();
		if (functionID.equals("PROCESSSOILCOUNT")) return new ProcessSoilCountProcessing();
		if (functionID.equals("PRINTCLIENTDELIVERYNOTE")) return new ProcessPrintClientDeliveryNote();
		if (functionID.equals("PRINTREPORT")) return new ProcessPrintReport();
		if (functionID.equals("SYSTEMUSER")) return new ProcessSystemUser();
		// The four contact handlers here live in the contact subpackage and are imported
		// explicitly.
		if (functionID.equals("CONTACT")) return new ProcessContact();
		if (functionID.equals("CONTACTCATEGORYLIST")) return new ProcessContactCategoryList();
		if (functionID.equals("CONTACTPERSONFUNCTIONLIST")) return new ProcessContactPersonFunctionList();
		if (functionID.equals("CONTACTPERSON")) return new ProcessContactPerson();
		if (functionID.equals("EXTSERVICEDAYS")) return new ProcessExtServiceDays();
		// The three survey handlers likewise come from the survey subpackage.
		if (functionID.equals("SURVEYTYPELIST")) return new ProcessSurveyTypeList();
		if (functionID.equals("SURVEYTYPEQUESTIONLIST")) return new ProcessSurveyTypeQuestionList();
		if (functionID.equals("SURVEYSCORE")) return new ProcessSurveyScore();
		if (functionID.equals("EMPLOYEEFUNCTIONLIST")) return new ProcessEmployeeFunctionList();
		if (functionID.equals("DISTRICT")) return new ProcessDistrict();
		if (functionID.equals("SYSTEMUSERDETAIL")) return new ProcessSystemUserDetail();
		if (functionID.equals("WEARERINVENTORYENDDATECHANGE")) return new ProcessWearerInventoryEndDateChange();
		if (functionID.equals("STANDARDDELIVERYLINEDELIVERYSTOP")) return new ProcessStandardDeliveryLineDeliveryStop();
		if (functionID.equals("ROUTESTOPTIME")) return new ProcessRouteStopTime();
		if (functionID.equals("USERGROUP")) return new ProcessUserGroup();
		if (functionID.equals("EMPLOYEE")) return new ProcessEmployee();
		if (functionID.equals("CREDITCARDPORTAL")) return new ProcessCreditCardPortal();
		if (functionID.equals("CREATEORUPDATEFLEXFIELD")) return new ProcessCreateOrUpdateFlexField();
		if (functionID.equals("REMOVEFLEXFIELD")) return new ProcessRemoveFlexField();
		if (functionID.equals("FULLPAYMENTONDELIVERY")) return new ProcessFullPaymentOnDelivery();
		if (functionID.equals("CREATEORUPDATEFLEXFIELDDATA")) return new ProcessCreateOrUpdateFlexFieldData();
		// Falling past this last comparison returns null, so callers must check for null before
		// running the handler; an empty string or any unknown code ends up there.
		if (functionID.equals("CUSTOMERSPECIALCHARGE")) return new ProcessCustomerSpecialCharge();

		// could not find used function
		return null;
	}
}
