/*
 * Checks GeneralPDPriceListHelper.dynamicGetCollection with a condition on the current user group.
 * It must return only the price list linked to that group, and return it again when the same
 * helper and criteria are used a second time. All rows are inserted and queried in one
 * transaction.
 */
package obvatia.dal.customer;

import static obvatia.dal.applicationaccess.PDSystemSettingTest.execute;
import static obvatia.dal.applicationaccess.PDSystemSettingTest.id;
import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.List;
import java.util.stream.Collectors;

import org.junit.jupiter.api.Test;

import obvatia.TestServer;
import obvatia.bl.Main;
import obvatia.dto.customer.DTOGeneralPriceListAssembler.DTOGeneralPriceList;
import obvatia.util.SelectionCriteria;

/**
 * The general price lists of the current user group: the same criteria give the same lists when
 * used again.
 */
class GeneralPDPriceListHelperTest {

	@Test
	void theSameCriteriaGiveTheUserGroupsListsAgain() throws Exception {
		TestServer.inTransaction(null, () -> {
			long currency = id(), ours = id(), other = id(), group = id();
			// The modulo keeps the currency code to C plus at most six digits.
			execute("insert into CURRENCY (CURRENCY_ID, CODE) values (?, ?)", currency, "C" + currency % 1_000_000);
			String insert = "insert into GENERALPRICELIST (GENERALPRICELIST_ID, CODE, PRICETYPE, CURRENCY_ID) values (?, ?, 1, ?)";
			execute(insert, ours, "P" + ours, currency);
			execute(insert, other, "P" + other, currency);
			execute("insert into PRICELISTUSERGROUP (GENERALPRICELIST_ID, USERGROUP_ID) values (?, ?)", ours, group);
			SelectionCriteria sc = new SelectionCriteria();
			sc.addCondition("currentUserGroup", 1, group, 9);
			PDGeneralPriceList pd = (PDGeneralPriceList) Main.getBean(IPDGeneralPriceList.class);
			GeneralPDPriceListHelper helper = new GeneralPDPriceListHelper();
			// Two passes use the same helper, criteria and DAO, and each must give exactly the ID
			// of ours, never the unlinked other list.
			for (int call = 0; call < 2; call++) {
				List<?> lists = helper.dynamicGetCollection("", sc, pd);
				assertEquals(List.of(ours), lists.stream().map(l -> ((DTOGeneralPriceList) l).getID()).collect(Collectors.toList()));
			}
			return null;
		});
	}
}
