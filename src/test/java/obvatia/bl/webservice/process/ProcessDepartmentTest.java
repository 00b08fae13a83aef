package obvatia.bl.webservice.process;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.Test;

import obvatia.bl.customer.CostCenter;
import obvatia.bl.customer.Department;

/**
 * The department response of a retrieve.
 */
class ProcessDepartmentTest {

	@Test
	void theCostCentreDescriptionIsThatOfTheCostCentre() throws Exception {
		Department department = new Department(1L);
		department.setDescription("Kitchen");
		CostCenter costCenter = new CostCenter(2L);
		costCenter.setCode("CC1");
		costCenter.setDescription("Catering");
		department.setCostCenter(costCenter);

		String xml = ProcessDepartment.convertToXML(new ArrayList<>(List.of(department)), true);
		assertEquals("Catering", WebServiceCall.value(xml, "//CostCenterDescription"), xml);
	}
}
