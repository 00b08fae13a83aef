/*
 * Inserts a customer, a cost centre and a department that points to it, then calls Retrieve on the
 * DEPARTMENT service with the customer number and department number 1. The answer must carry the
 * department's description and the cost centre's code and description.
 */
package obvatia.bl.webservice.process;

import static obvatia.bl.webservice.process.WebServiceCall.value;
import static obvatia.dal.applicationaccess.PDSystemSettingTest.id;
import static obvatia.dal.applicationaccess.PDSystemSettingTest.sql;
import static org.junit.jupiter.api.Assertions.assertEquals;

import org.junit.jupiter.api.Test;

/**
 * The DEPARTMENT web service: the answer of a retrieve.
 */
class ProcessDepartmentTest {

	@Test
	void aRetrievedDepartmentAnswersTheCodeAndDescriptionOfItsCostCentre() throws Exception {
		long customer = id();
		// The same key serves all three rows, since they sit in different tables. It also serves
		// as the customer number.
		sql("insert into CUSTOMER (CUSTOMER_ID, CUSTOMERNUMBER) values (?, ?)", customer, customer);
		sql("insert into COSTCENTER (COSTCENTER_ID, CUSTOMER_ID, CODE, DESCRIPTION) values (?, ?, 'CC1', 'Catering')", customer, customer);
		sql("insert into DEPARTMENT (DEPARTMENT_ID, CUSTOMER_ID, DEPARTMENTNUMBER, DESCRIPTION, COSTCENTER_ID) values (?, ?, 1, 'Kitchen', ?)", customer,
				customer, customer);

		String xml = WebServiceCall.call("DEPARTMENT", "Retrieve", "<DepartmentRequest><Department><CustomerNumber>" + customer
				+ "</CustomerNumber><DepartmentNumber>1</DepartmentNumber></Department></DepartmentRequest>").getWebServiceResponse();
		// The response XML is the assertion message, so a failure shows the whole answer.
		assertEquals("Kitchen", value(xml, "//Department/Description"), xml);
		assertEquals("CC1", value(xml, "//CostCenterCode"), xml);
		assertEquals("Catering", value(xml, "//CostCenterDescription"), xml);
	}
}
