/*
 * Checks that removing a ContractUserGroup whose ID equals a contract's ID leaves that contract's
 * own group links in place. The setup gives the contract two groups. It also links a group
 * carrying the contract's ID to another contract, so the same number appears both as a contract
 * and as a group.
 */
package obvatia.dal.contract;

import static obvatia.dal.applicationaccess.PDSystemSettingTest.NEXT;
import static obvatia.dal.applicationaccess.PDSystemSettingTest.sql;
import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.Set;
import java.util.TreeSet;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import obvatia.TestServer;
import obvatia.bl.Main;
import obvatia.bl.contract.ContractUserGroup;

/**
 * The user groups qualified for a contract.
 */
class PDContractUserGroupTest {

	private static IPDContractUserGroup pd;

	@BeforeAll
	static void start() throws Exception {
		TestServer.start();
		pd = Main.getBean(IPDContractUserGroup.class);
	}

	private static void link(long contract, long group) throws Exception {
		// The insert through DUAL adds the group only if no USERGROUP row has that ID yet, so the
		// helper can link one group to several contracts.
		sql("insert into USERGROUP (USERGROUP_ID, GROUPNAME) select ?, ? from DUAL where not exists (select 1 from USERGROUP where USERGROUP_ID = ?)", group,
				"Group " + group, group);
		sql("insert into CONTRACTUSERGROUP (CONTRACT_ID, USERGROUP_ID) values (?, ?)", contract, group);
	}

	@Test
	void removingAGroupLeavesTheGroupsOfTheContractWithTheSameId() throws Exception {
		long contract = NEXT.incrementAndGet();
		long first = NEXT.incrementAndGet();
		long second = NEXT.incrementAndGet();
		long other = NEXT.incrementAndGet();
		link(contract, first);
		link(contract, second);
		link(other, contract);

		Set<Long> groups = new TreeSet<>();
		TestServer.inTransaction(null, () -> {
			pd.remove(new ContractUserGroup(contract));
			for (ContractUserGroup group : pd.loadAll(contract)) {
				groups.add(group.getID());
			}
			return null;
		});
		assertEquals(Set.of(first, second), groups);
	}
}
