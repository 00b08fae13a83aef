package obvatia.server;

/**
 * The state of the application server as other parts of the program ask for it.
 */
public interface IAppServerMgr {

	boolean isSnmpAgentEnabled();

	boolean isEnterpriseModeEnabled();

	boolean isUserGroupDialogAccessModuleEnabled();

	boolean isNoCommitParameterSet();

	boolean isApplicationServerStarted();

	int getServerSelfTestStatus();
}
