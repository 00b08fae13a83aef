/*
 * Stand-in for the eBizCharge payment gateway web-service client (data types): the conditions of a
 * payment search. The stand-in service (EBizService) answers locally; nothing is sent anywhere and
 * nothing is charged.
 */
package soap.servicemodel.ebizcharge;

import java.util.ArrayList;
import java.util.List;

public class ArrayOfSearchFilter {

	private final List<SearchFilter> searchFilter = new ArrayList<>();

	public List<SearchFilter> getSearchFilter() {
		return searchFilter;
	}
}
