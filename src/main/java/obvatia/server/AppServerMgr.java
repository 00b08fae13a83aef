/*
 * Answers server status and feature-flag queries by delegating to a ServerMgr instance and to
 * static ServerConfig lookups. The three feature checks catch any exception, log it through
 * ExceptionHandlerServer and then report false. The no-commit, started and self-test queries do
 * not catch exceptions, so they reach the caller.
 */
package obvatia.server;

import obvatia.bl.ServerConfig;
import obvatia.bl.ServerMgr;
import obvatia.exceptions.ExceptionHandlerServer;
import obvatia.spring.IABSServerConfigurationManager;

import org.springframework.stereotype.Component;

@Component
public class AppServerMgr implements IAppServerMgr, IABSServerConfigurationManager {

  private ServerMgr serverMgr;

  @Override
  public boolean isSnmpAgentEnabled() {
    // false is both the initial value and the answer when the lookup throws.
    boolean result = false;
    try {
      result = serverMgr.isSnmpAgentEnabled();
    } catch (Exception ex) {
      ExceptionHandlerServer.handleWithLogOnly(ex, "Error");
    }
    return result;
  }

  @Override
  public boolean isEnterpriseModeEnabled() {
    boolean result = false;
    try {
      // Unlike the other two feature checks, this one reads a static ServerConfig flag rather than
      // the serverMgr field.
      result = ServerConfig.isEnterpriseModuleEnabled();
    } catch (Exception ex) {
      ExceptionHandlerServer.handleWithLogOnly(ex, "Error");
    }
    return result;
  }

  @Override
  public boolean isUserGroupDialogAccessModuleEnabled() {
    boolean result = false;
    try {
      result = serverMgr.isUserGroupDialogAccessModuleEnabled();
    } catch (Exception ex) {
      ExceptionHandlerServer.handleWithLogOnly(ex, "Error");
    }
    return result;
  }

  @Override
  public boolean isNoCommitParameterSet() {
    return ServerConfig.isNoCommit();
  }

  @Override
  public boolean isApplicationServerStarted() {
    // state 0 means the server is started
    return serverMgr.getServerState() == ServerMgr.STATE_STARTED;
  }

  @Override
  public int getServerSelfTestStatus() {
    // The status code is passed through unchanged, with no mapping or error handling.
    return serverMgr.getSelfTestStatus();
  }
}
