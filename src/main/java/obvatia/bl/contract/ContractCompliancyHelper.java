package obvatia.bl.contract;
public final class ContractCompliancyHelper {
	public static final class ContractPair {}
}
