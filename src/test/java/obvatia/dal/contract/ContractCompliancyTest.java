/*
 * Covers contract compliance across several persistence beans, each test in its own transaction.
 * It checks that a contract's own rule for an attribute wins over the rule passed in. It checks
 * which attributes a compliancy template offers, and which group 11 attributes of a contract's
 * compliance groups are used for pricing. It also checks how pricing and billing rules are set on
 * contract product billing rows. Contract IDs are nanoTime-based numbers, and no contract row is
 * stored for them except through the beans shown.
 */
package obvatia.dal.contract;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.sql.Date;
import java.util.List;
import java.util.Set;
import java.util.stream.Collectors;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import obvatia.TestServer;
import obvatia.bl.Main;
import obvatia.bl.contract.CompliancyGroupAttributes;
import obvatia.bl.contract.CompliancyTemplate;
import obvatia.bl.contract.CompliancyTemplateLine;
import obvatia.bl.contract.Contract;
import obvatia.bl.contract.ContractAttribute;
import obvatia.bl.contract.ContractCompliancy;
import obvatia.bl.contract.ContractProduct;
import obvatia.bl.contract.ContractProductBilling;
import obvatia.dal.Transaction;

/** Contract compliance: contract rule over the given one, template attributes, pricing group attributes, contract product billing and pricing rules. */
class ContractCompliancyTest {

	/**
	 * The number of milliseconds in one day, used to shift dates from the current time.
	 */
	private static final long DAY = 24L * 3600 * 1000;

	@BeforeAll
	static void start() throws Exception {
		TestServer.start();
	}

	/**
	 * nanoTime mod ten to the twelfth is used both as a contract ID and as a name suffix. Two
	 * calls in a row give different values.
	 */
	private static long uniqueID() {
		return System.nanoTime() % 1000000000000L;
	}

	/**
	 * Creates an attribute in the given group with a unique internal name, so lookups by name
	 * match only it.
	 */
	private static ContractAttribute attribute(int group) throws Exception {
		ContractAttribute attribute = new ContractAttribute();
		attribute.setGroupNumber(group);
		attribute.setInternalName("ATTR" + uniqueID());
		Main.getBean(IPDContractAttribute.class).create(attribute);
		return attribute;
	}

	/**
	 * The contract product starts 30 days ago and ends endInDays from now. For example, -1 gives
	 * one that ended a day ago. A billing row is created with the same ID, so the rule getters
	 * find a row for it.
	 */
	private static long contractProduct(long contractID, int endInDays) throws Exception {
		ContractProduct cp = new ContractProduct();
		cp.setContract(new Contract(contractID));
		cp.setStartDate(new Date(System.currentTimeMillis() - 30 * DAY));
		cp.setEndDate(new Date(System.currentTimeMillis() + endInDays * DAY));
		long id = Main.getBean(IPDContractProduct.class).create(cp);
		Main.getBean(IPDContractProductBilling.class).create(new ContractProductBilling(id));
		return id;
	}

	@Test
	void theContractsOwnRuleForAnAttributeOverridesTheGivenRule() throws Exception {
		IPDContractCompliancy pd = Main.getBean(IPDContractCompliancy.class);
		long contractID = uniqueID();
		ContractAttribute[] attributes = TestServer.inTransaction(null, () -> {
			ContractAttribute ruled = attribute(1);
			ContractCompliancy compliancy = new ContractCompliancy();
			compliancy.setContractID(contractID);
			compliancy.setContractAttribute(ruled);
			compliancy.setCompliancy(2);
			pd.create(compliancy);
			ContractAttribute unruled = attribute(1);
			// The commit makes the rows visible to the second transaction, where the reads happen.
			Transaction.commit();
			return new ContractAttribute[] { ruled, unruled };
		});

		TestServer.inTransaction(null, () -> {
			// The ruled attribute gets its stored rule 2 instead of the given 1. The unruled one
			// falls back to 1. Another contract gets its own given rule 3 even for the ruled
			// attribute.
			assertEquals(2, pd.getCompliancy(contractID, 1, attributes[0].getInternalName()));
			assertEquals(1, pd.getCompliancy(contractID, 1, attributes[1].getInternalName()));
			assertEquals(3, pd.getCompliancy(contractID + 1, 3, attributes[0].getInternalName()));
			return null;
		});
	}

	@Test
	void aTemplateOffersTheAttributesNotYetItsLinesOutsideTheReservedGroups() throws Exception {
		List<ContractAttribute> offered = TestServer.inTransaction(null, () -> {
			ContractAttribute free = attribute(2);
			ContractAttribute used = attribute(2);
			// Attributes in groups 10, 12, 15 and 21 are expected never to be offered. The
			// assertion message names the group that failed.
			ContractAttribute[] reserved = { attribute(10), attribute(12), attribute(15), attribute(21) };
			CompliancyTemplateLine line = new CompliancyTemplateLine();
			line.setContractAttribute(used);
			line.setCompliancyRule(1);
			CompliancyTemplate template = new CompliancyTemplate();
			template.setCode("T" + uniqueID() % 100000);
			template.setLines(List.of(line));
			Main.getBean(IPDCompliancyTemplate.class).create(template);
			List<ContractAttribute> result = Main.getBean(IPDContractAttribute.class).getContractAttrCollection(template.getID());
			Set<Long> ids = result.stream().map(ContractAttribute::getID).collect(Collectors.toSet());
			assertTrue(ids.contains(free.getID()));
			assertFalse(ids.contains(used.getID()));
			for (ContractAttribute attribute : reserved) {
				assertFalse(ids.contains(attribute.getID()), "group " + attribute.getGroupNumber());
			}
			return result;
		});
		// This runs after the transaction returns, so the offered list must hold at least the free
		// attribute.
		assertFalse(offered.isEmpty());
	}

	@Test
	void pricingAttributesAreTheGroup11AttributesOfTheContractsComplianceGroups() throws Exception {
		long contractID = uniqueID();
		TestServer.inTransaction(null, () -> {
			ContractAttribute pricing = attribute(11);
			IPDCompliancyGroupAttributes pd = Main.getBean(IPDCompliancyGroupAttributes.class);
			// This contract has one group 11 and one group 3 attribute, and a second contract has
			// another group 11 attribute. Only the first group 11 name is expected for this
			// contract.
			pd.storeAll(contractID, List.of(group(pricing), group(attribute(3))));
			pd.storeAll(contractID + 1, List.of(group(attribute(11))));
			assertEquals(List.of(pricing.getInternalName()), Main.getBean(IPDContractAttribute.class).getContractAttributesForPricing(contractID));
			return null;
		});
	}

	private static CompliancyGroupAttributes group(ContractAttribute attribute) {
		CompliancyGroupAttributes group = new CompliancyGroupAttributes();
		group.setContractAttribute(attribute);
		return group;
	}

	@Test
	void aNewPricingRuleReachesOnlyTheContractProductsStillRunning() throws Exception {
		IPDContractProductBilling pd = Main.getBean(IPDContractProductBilling.class);
		long contractID = uniqueID();
		TestServer.inTransaction(null, () -> {
			long running = contractProduct(contractID, 10);
			long ended = contractProduct(contractID, -1);
			long otherContract = contractProduct(contractID + 1, 10);
			pd.updateCompliancyRulePricingForAllContractProducts(contractID, 3);
			assertEquals(3, pd.getPricingCompliancyRuleForContractProduct(running));
			// The ended product and the other contract's product keep 999. A negated ID matches no
			// row and reads as -1.
			assertEquals(999, pd.getPricingCompliancyRuleForContractProduct(ended));
			assertEquals(999, pd.getPricingCompliancyRuleForContractProduct(otherContract));
			assertEquals(-1, pd.getPricingCompliancyRuleForContractProduct(-running));
			return null;
		});
	}

	@Test
	void theBillingRuleFromAdditionalBillingIsSetAndCleared() throws Exception {
		IPDContractProductBilling pd = Main.getBean(IPDContractProductBilling.class);
		TestServer.inTransaction(null, () -> {
			long cp = contractProduct(uniqueID(), 10);
			// A fresh billing row reads 999. Setting 2 and then 999 shows that both values
			// round-trip.
			assertEquals(999, pd.getBillingCompliancyRuleForContractProduct(cp));
			pd.updateCompliancyRuleFromAddBilling(cp, 2);
			assertEquals(2, pd.getBillingCompliancyRuleForContractProduct(cp));
			pd.updateCompliancyRuleFromAddBilling(cp, 999);
			assertEquals(999, pd.getBillingCompliancyRuleForContractProduct(cp));
			assertEquals(-1, pd.getBillingCompliancyRuleForContractProduct(-cp));
			return null;
		});
	}
}
