/*
 * Handles one product list request whose header mode is add, update, create-or-update, delete or
 * retrieve. For each entry, resolveKey turns the customer, department and distribution point
 * numbers and the product, size and finishing method codes into IDs, and findLine looks up the
 * matching stored line. The mode then decides whether that line is created, stored, removed or
 * only returned. All entries share one transaction, so the first failure rolls back every entry,
 * and the finally block always logs and sets the response. The rental adjustment and standard
 * delivery services also call resolveKey, resolveDistributionPoint and findLine.
 */
package obvatia.bl.webservice.blweb;

import obvatia.bl.HelperService;
import obvatia.bl.customer.Customer;
import obvatia.bl.customer.Department;
import obvatia.bl.customer.DistributionPoint;
import obvatia.bl.customer.ProductListPerDistributionPoint;
import obvatia.bl.product.FinishingMethod;
import obvatia.bl.product.Product;
import obvatia.bl.product.SizeDefinition;
import obvatia.bl.webservice.process.ProcessProductListPerDistribPoint;
import obvatia.dal.AbsTransactional;
import obvatia.dal.Transaction;
import obvatia.dal.customer.IPDProductListPerDistributionPoint;
import obvatia.exceptions.ABSWebServiceException;
import obvatia.exceptions.ExceptionHandlerServer;
import obvatia.exceptions.ServerArchipelException;
import obvatia.webservice.generated.xmlbindings.absserviceheader.ABSServiceHeader;
import obvatia.webservice.generated.xmlbindings.productlistperdistribrequest.ProductListPerDistribRequest;
import obvatia.webservice.generated.xmlbindings.productlistperdistribrequest.ProductListPerDistribType;
import obvatia.webservice.generated.xmlbindings.productlistperdistribrequest.UniquePLPDPType;

import java.sql.Date;
import java.util.ArrayList;

import org.springframework.context.annotation.Scope;
import org.springframework.stereotype.Service;

/**
 * The web service of the product list per distribution point (function PRODUCTLISTPERDISTRIB): adds a
 * product, size and finishing method to the list of a distribution point with its count sequence,
 * ordering method and holiday usage factor, changes or removes it, or retrieves it.
 */
@Service
@Scope("prototype")
public class InterfaceBOSProductListPerDistribPoint extends InterfaceBOSGenericWebSrv {

	/**
	 * Data access for the product list lines, used both by the request loop and by findLine.
	 */
	private IPDProductListPerDistributionPoint pdProductListPerDistributionPoint;

	@AbsTransactional(doCommit = true)
	public String processProductListPerDistribPoint(ProductListPerDistribRequest request, ABSServiceHeader header) throws ServerArchipelException {
		logger.debug(request);
		String response = "";
		String returnCode = "OK";
		String errorCode = null;
		String errorMessageDetailed = null;
		try {
			// The five header checks select the mode; if none holds, the request is refused with
			// ABS006 before any entry is touched.
			boolean add = isAddModeOnly(header);
			boolean update = isUpdateModeOnly(header);
			boolean createOrUpdate = isCreateOrUpdateModeOnly(header);
			boolean remove = isDeleteModeOnly(header);
			boolean retrieve = isRetrieveModeOnly(header);
			if (!add && !update && !createOrUpdate && !remove && !retrieve) {
				throw new ABSWebServiceException("ABS006", "Transaction " + header.getTransactionType() + " not allowed!");
			}
			ArrayList<ProductListPerDistributionPoint> result = new ArrayList<>();
			for (ProductListPerDistribType type : request.getProductListPerDistrib()) {
				// The key is resolved against today's date, so the customer must be active now,
				// and any unknown code or number fails the whole request here.
				ProductListPerDistributionPoint key = resolveKey(type.getPLDPD(), new Date(System.currentTimeMillis()));
				// A null result means the distribution point has no line for this product, size
				// and finishing method.
				ProductListPerDistributionPoint line = findLine(pdProductListPerDistributionPoint, key);
				// Add refuses an existing line with ABS001, while update, delete and retrieve
				// refuse a missing one with ABS002; create-or-update accepts both.
				if (line != null && add) {
					throw new ABSWebServiceException("ABS001", null, "<PLDPD>");
				}
				if (line == null && (update || remove || retrieve)) {
					throw new ABSWebServiceException("ABS002", null, "<PLDPD>");
				}
				// line is not null here, because delete with a missing line has already thrown.
				if (remove) {
					pdProductListPerDistributionPoint.remove(line.getID());
				} else if (!retrieve) {
					boolean isNew = line == null;
					if (isNew) {
						// A new line reuses the resolved key and gets the next count sequence
						// after the highest one of the distribution point, e.g. a highest of 7
						// gives 8; a count sequence sent in the request then overrides it.
						line = key;
						line.setCountSequence((short) (pdProductListPerDistributionPoint.getMaxCountSequence(key.getDistributionPoint().getID()) + 1));
					}
					if (type.getCountSequence() != null) {
						line.setCountSequence(type.getCountSequence().shortValue());
					}
					// Only fields present in the request are changed, so an update keeps the
					// stored values of absent fields.
					if (type.getOrderingMethod() != null) {
						line.setOrderingMethod(type.getOrderingMethod().byteValue());
					}
					if (type.getHolidayUsageFactor() != null) {
						// A negative holiday usage factor is refused with ABS005; zero is
						// accepted.
						if (type.getHolidayUsageFactor().longValue() < 0) {
							throw new ABSWebServiceException("ABS005", null, "<HolidayUsageFactor>");
						}
						line.setHolydayUsageFactor(type.getHolidayUsageFactor().intValue());
					}
					// The isNew flag, set before the fields were filled, chooses create over
					// store.
					if (isNew) {
						pdProductListPerDistributionPoint.create(line);
					} else {
						pdProductListPerDistributionPoint.store(line);
					}
				}
				// Removed and retrieved lines are returned too, so the response holds one line per
				// entry in request order.
				result.add(line);
			}
			// Commit runs only after every entry has succeeded and the response is built, so a
			// conversion failure also rolls back.
			response = ProcessProductListPerDistribPoint.convertToXML(result, retrieve);
			Transaction.commit();
		} catch (ABSWebServiceException wex) {
			// A validation failure keeps its own code and detail in the response, while any other
			// exception is logged and reported as a generic Error.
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
			// With web service logging on, a failed or empty run still gets a response built from
			// no lines, so the log has a message body.
			if (createWebServiceLog && (response == null || "".equals(response))) {
				try {
					response = ProcessProductListPerDistribPoint.convertToXML(null, false);
				} catch (Exception ex) {
					ExceptionHandlerServer.handleWithLogOnly(ex, "");
				}
			}
			try {
				// Runs on success and failure alike; its own exceptions are only logged, so the
				// response is still returned.
				setWebServiceLogAndMessageResponse(header, errorCode, errorMessageDetailed, returnCode, response);
			} catch (Exception ex) {
				ExceptionHandlerServer.handleWithLogOnly(ex, "");
			}
		}
		return response;
	}

	/**
	 * The line of the distribution point for the product, size and finishing method of the key, with
	 * the objects of the key set on it; null when the list doesn't hold them.
	 */
	public static ProductListPerDistributionPoint findLine(IPDProductListPerDistributionPoint pd, ProductListPerDistributionPoint key) throws ServerArchipelException {
		// The lookup uses only the IDs of the key; the stored line's related objects are then
		// replaced by the key's objects, which carry the codes and numbers from the request.
		ProductListPerDistributionPoint line = pd.getPLPD(key.getDistributionPoint().getID(), key.getProduct().getID(), key.getSizeDefinition().getID(),
				key.getFinishingMethod().getID());
		if (line == null) {
			return null;
		}
		line.setDistributionPoint(key.getDistributionPoint());
		line.setProduct(key.getProduct());
		line.setSizeDefinition(key.getSizeDefinition());
		line.setFinishingMethod(key.getFinishingMethod());
		return line;
	}

	/**
	 * A new line for the customer, department, distribution point, product, size and finishing method
	 * the key names; each must exist (the customer active on the date).
	 */
	public ProductListPerDistributionPoint resolveKey(UniquePLPDPType key, Date date) throws ServerArchipelException {
		// A missing key element is refused with ABS007.
		if (key == null) {
			throw new ABSWebServiceException("ABS007", null, "<PLDPD>");
		}
		// Resolution runs customer, department, distribution point, then product, size and
		// finishing method, and the first one not found decides the error code, e.g. an unknown
		// size code gives PRD002.
		DistributionPoint distributionPoint = resolveDistributionPoint(key.getCustomerNumber(), key.getDepartmentNumber(), key.getDistributionPointNumber(), date);
		Product product = new Product(idOf("PRODUCT", "PRODUCT_ID", new String[] { "CODE" }, new Object[] { key.getProductCode() }, "PRD001", "<ProductCode>"));
		product.setCode(key.getProductCode());
		SizeDefinition size = new SizeDefinition(idOf("SIZEDEFINITION", "SIZEDEFINITION_ID", new String[] { "CODE" }, new Object[] { key.getSizeDefinitionCode() },
				"PRD002", "<SizeDefinitionCode>"));
		size.setCode(key.getSizeDefinitionCode());
		FinishingMethod finishingMethod = new FinishingMethod(idOf("FINISHINGMETHOD", "FINISHINGMETHOD_ID", new String[] { "CODE" },
				new Object[] { key.getFinishingMethodCode() }, "PRD105", "<FinishingMethodCode>"));
		finishingMethod.setCode(key.getFinishingMethodCode());
		ProductListPerDistributionPoint line = new ProductListPerDistributionPoint();
		line.setDistributionPoint(distributionPoint);
		line.setProduct(product);
		line.setSizeDefinition(size);
		line.setFinishingMethod(finishingMethod);
		return line;
	}

	/**
	 * The distribution point of the number in the department of the number of the customer (active
	 * on the date), with its department and customer set.
	 */
	public DistributionPoint resolveDistributionPoint(long customerNumber, Number departmentNumber, Long distributionPointNumber, Date date)
			throws ServerArchipelException {
		Customer customer = validateCustomer(customerNumber, date, false);
		if (departmentNumber == null) {
			throw new ABSWebServiceException("CUS003", null, "<DepartmentNumber>");
		}
		// The department is matched by its number together with the customer ID, and the
		// distribution point by its number together with the department ID.
		Department department = new Department(idOf("DEPARTMENT", "DEPARTMENT_ID", new String[] { "DEPARTMENTNUMBER", "CUSTOMER_ID" },
				new Object[] { departmentNumber.longValue(), customer.getID() }, "CUS003", "<DepartmentNumber>"));
		department.setNumber(departmentNumber.longValue());
		department.setCustomer(customer);
		DistributionPoint distributionPoint = new DistributionPoint(idOf("DISTRIBUTIONPOINT", "DISTRIBUTIONPOINT_ID",
				new String[] { "DISTRIBUTIONPOINTNUMBER", "DEPARTMENT_ID" }, new Object[] { distributionPointNumber, department.getID() }, "CUS004",
				"<DistributionPointNumber>"));
		// distributionPointNumber cannot be null here, because idOf has already refused a null
		// value with ABS007.
		distributionPoint.setDistributionPointNumber(distributionPointNumber.longValue());
		distributionPoint.setDepartment(department);
		return distributionPoint;
	}

	private static long idOf(String table, String idColumn, String[] columns, Object[] values, String errorCode, String element) throws ServerArchipelException {
		// Any null value is refused with ABS007 for the given element before the database is
		// queried.
		for (Object value : values) {
			if (value == null) {
				throw new ABSWebServiceException("ABS007", null, element);
			}
		}
		try {
			// Any exception from the lookup is rethrown under the caller's error code for the
			// element, e.g. CUS004 for the distribution point number.
			return HelperService.getIDByCode(table, idColumn, columns.length, columns, values);
		} catch (Exception ex) {
			throw new ABSWebServiceException(errorCode, null, element, ex);
		}
	}
}
