/*
 * Stand-in for the eBizCharge payment gateway web-service client (data types): a condition of a
 * payment search: field name, comparison operator (eq) and value. The stand-in service
 * (EBizService) answers locally; nothing is sent anywhere and nothing is charged.
 */
package soap.servicemodel.ebizcharge;

public class SearchFilter {

	String fieldName;

	String comparisonOperator;

	String fieldValue;

	public void setFieldName(String fieldName) {
		this.fieldName = fieldName;
	}

	public void setComparisonOperator(String comparisonOperator) {
		this.comparisonOperator = comparisonOperator;
	}

	public void setFieldValue(String fieldValue) {
		this.fieldValue = fieldValue;
	}
}
