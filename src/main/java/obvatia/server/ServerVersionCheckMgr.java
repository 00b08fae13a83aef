package obvatia.server;

import obvatia.bl.Main;
import obvatia.spring.IABSServerConfigurationManager;

import java.time.ZoneId;
import java.time.format.DateTimeFormatter;

import org.springframework.beans.factory.ObjectProvider;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.info.BuildProperties;
import org.springframework.boot.info.GitProperties;
import org.springframework.stereotype.Service;

/**
 * The version of the running server, as the clients are told it so that they can check that they
 * fit it. It is taken from the build information of the program (META-INF/build-info.properties),
 * else from the manifest of its jar; the build time and the commit come from the build and git
 * information when the build wrote them.
 */
@Service
public class ServerVersionCheckMgr implements IABSServerConfigurationManager {

  /**
   * Build time is shown in the server's default time zone, so servers in different zones show the
   * same build differently.
   */
  private static final DateTimeFormatter BUILD_TIME_FORMAT = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm").withZone(ZoneId.systemDefault());

  /**
   * ObjectProviders let the service start when the build wrote no build or git information;
   * getIfAvailable then gives null.
   */
  @Autowired
  private ObjectProvider<BuildProperties> buildProperties;

  @Autowired
  private ObjectProvider<GitProperties> gitProperties;

  /**
   * @param withBuildTime
   *          adds the time the server was built, e.g. "1.4.2 (built 2024-03-01 14:05)"
   * @param withCommitId
   *          adds the commit the server was built from, e.g. "1.4.2 [commit 3f2a9c1]"
   * @return the version of the server, or "unknown" when the build recorded none
   */
  public String getServerVersion(boolean withBuildTime, boolean withCommitId) {
    BuildProperties build = buildProperties.getIfAvailable();
    // Without build information, the manifest's Implementation-Version is used, which is null when
    // the manifest has none.
    String version = build != null ? build.getVersion() : Main.class.getPackage().getImplementationVersion();
    StringBuilder text = new StringBuilder(version != null ? version : "unknown");
    if (withBuildTime && build != null && build.getTime() != null) {
      text.append(" (built ").append(BUILD_TIME_FORMAT.format(build.getTime())).append(')');
    }
    if (withCommitId) {
      GitProperties git = gitProperties.getIfAvailable();
      if (git != null && git.getShortCommitId() != null) {
        text.append(" [commit ").append(git.getShortCommitId()).append(']');
      }
    }
    return text.toString();
  }
}
