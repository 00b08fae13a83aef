/*
 * Static SFTP helpers built on JSch, each opening its own password-authenticated session with
 * strict host-key checking against ~/.ssh/known_hosts, doing one job, then closing the channel and
 * session in a finally block. Upload and download both go through one private routine that
 * optionally changes the remote directory and then puts or gets each file in turn. Listing builds
 * a glob from a prefix and suffix and filters the directory entries it gets back, while the
 * connection test only connects and disconnects. JSch and SFTP errors are rethrown as
 * AbsSftpException with the original as cause.
 */
package obvatia.ftp;

import com.jcraft.jsch.Channel;
import com.jcraft.jsch.ChannelSftp;
import com.jcraft.jsch.ChannelSftp.LsEntry;
import com.jcraft.jsch.JSch;
import com.jcraft.jsch.JSchException;
import com.jcraft.jsch.Session;
import com.jcraft.jsch.SftpATTRS;
import com.jcraft.jsch.SftpException;
import com.jcraft.jsch.SftpProgressMonitor;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

public class SftpUtils {

    static {
        // JSch.setLogger is static, so this runs once on class load and applies to every session
        // the methods below create.
        JSch.setLogger(new SftpLogger());
    }

    public static void uploadFiles( String sftpHost, int sftpPort,String remotePath, String sftpUserName, String sftpPassword, File[] filesToTransmitt  ) throws AbsSftpException {
        // The plain "put" command leaves the transfer mode at 0 (overwrite); no destination folder
        // is passed because the put branch never reads it.
        executeCommandOnFiles( "put", sftpHost, sftpPort, remotePath, sftpUserName, sftpPassword, filesToTransmitt, null);
    }

    public static void downloadFiles( String sftpHost, int sftpPort,String remotePath, String sftpUserName, String sftpPassword, File[] filesToTransmitt , File destinationFolder ) throws AbsSftpException {
        // destinationFolder must not be null when files are given, since its absolute path is read
        // for every file.
        executeCommandOnFiles( "get", sftpHost, sftpPort, remotePath, sftpUserName, sftpPassword, filesToTransmitt, destinationFolder);
    }

    /**
     * Success means only that session.connect returned; no SFTP channel is opened and the session
     * is always disconnected afterwards.
     */
    public static void testConnection(String sftpHost, int sftpPort, String sftpUserName, String sftpPassword) throws AbsSftpException {
        JSch jsch = new JSch();
        Session session = null;

        try {
            jsch.setKnownHosts("~/.ssh/known_hosts");
            session = jsch.getSession( sftpUserName, sftpHost, sftpPort);
            session.setPassword(sftpPassword);
            //the host key must match the one in the user's ~/.ssh/known_hosts
            java.util.Properties config = new java.util.Properties();
            // With "yes", connect throws JSchException when the server's key is missing from
            // known_hosts or differs from it, which surfaces as AbsSftpException.
            config.put("StrictHostKeyChecking", "yes");

            session.setConfig(config);
            session.connect();

        } catch (JSchException e) {
            throw new AbsSftpException(e.getMessage(), e);
        } finally {
            try{
                // Errors while disconnecting are printed rather than thrown, so they cannot
                // replace an exception already on its way out of the try block.
                if(session!=null) session.disconnect();
            } catch (Exception ex){
                ex.printStackTrace();
            }
        }
    }

    /**
     * Returns bare entry names, not full paths, in the order the server's listing gives them.
     */
    public static List<String> listFiles( String sftpHost, int sftpPort, String remotePath, String sftpUserName, String sftpPassword, String filePrefix, String fileSuffix, boolean includeFolders ) throws AbsSftpException {
        JSch jsch = new JSch();

        Session session = null;
        Channel channel = null;
        ChannelSftp channelSftp = null;
        List<String> fileNames = new ArrayList<>();

        try {
            String path = remotePath;
            if(path==null) path = ".";
            String filePattern = "*";
            // A null prefix, or one that trims to "*", adds nothing to the pattern; any other
            // prefix is used untrimmed.
            if(filePrefix!=null && !"*".equals(filePrefix.trim())){
                filePattern = filePrefix + filePattern;
            }

            if(fileSuffix!=null && !"*".equals(fileSuffix.trim())){
                filePattern = filePattern + fileSuffix;
            }

            jsch.setKnownHosts("~/.ssh/known_hosts");
            session = jsch.getSession(sftpUserName, sftpHost, sftpPort);
            session.setPassword(sftpPassword);
            //the host key must match the one in the user's ~/.ssh/known_hosts
            java.util.Properties config = new java.util.Properties();
            config.put("StrictHostKeyChecking", "yes");

            session.setConfig(config);
            session.connect();
            channel = session.openChannel("sftp");
            channel.connect();
            channelSftp = (ChannelSftp)channel ;

            // For example, path "/data" with prefix "rep" and suffix ".csv" becomes
            // "/data/rep*.csv"; if both are absent the pattern stays "*" and the directory itself
            // is listed.
            path += "*".equals(filePattern)?"":"/"+filePattern;

            SftpATTRS attr = null;
            LsEntry ls = null;
            //get all files with *
            Vector vv = channelSftp.ls(path);
            if(vv!=null){
                for(int i=0;i<vv.size();++i){
                    Object obj = vv.elementAt(i);
                    if(obj instanceof LsEntry){
                        ls = ((LsEntry)obj);
                        if(ls.getFilename()!=null){
                            attr = ls.getAttrs();

                            // An entry with no attributes counts as a file, so it is kept even
                            // when folders are excluded.
                            boolean isDir = attr!=null?attr.isDir():false;

                            if(!includeFolders && isDir ){
                                continue;
                            }

                            // "." and ".." are dropped even when includeFolders is true.
                            if(ls.getFilename()==null ||
                                    !(".".equalsIgnoreCase(ls.getFilename()) || "..".equalsIgnoreCase(ls.getFilename()))){
                                fileNames.add(ls.getFilename());
                            } else {
                                continue;
                            }
                        }
                    }

                }
            }
        } catch (JSchException e) {
            throw new AbsSftpException(e.getMessage(), e);
        } catch (SftpException e) {
            throw new AbsSftpException(e.getMessage(), e);
        } finally {
            try{
                if(channelSftp!=null){
                    // The channel is closed before the session it belongs to is disconnected.
                    channelSftp.quit();
                    channelSftp.exit();
                }
            } catch (Exception ex){
                ex.printStackTrace();
            }

            try{
                if(session!=null) session.disconnect();
            } catch (Exception ex){
                ex.printStackTrace();
            }
        }
        // An empty list means ls returned nothing or no entry matched; connection and listing
        // failures throw instead.
        return fileNames;
    }

    private static void executeCommandOnFiles(String cmd, String sftpHost, int sftpPort, String remotePath, String sftpUserName, String sftpPassword, File[] filesToTransmitt, File destinationFolder) throws AbsSftpException {
        // With nothing to transfer the method returns before any network connection is made.
        if (filesToTransmitt == null || filesToTransmitt.length == 0) {
            return;
        }
        JSch jsch = new JSch();
        Session session = null;
        Channel channel = null;
        ChannelSftp channelSftp = null;
        try {
            String path = remotePath;
            if (path != null && "".equals(path.trim())) //se arriva tutto vuoto setto a null cosi non provo a fare cd di niente
            {
                path = null;
            }
            jsch.setKnownHosts("~/.ssh/known_hosts");
            session = jsch.getSession(sftpUserName, sftpHost, sftpPort);
            session.setPassword(sftpPassword);
            //the host key must match the one in the user's ~/.ssh/known_hosts
            java.util.Properties config = new java.util.Properties();
            config.put("StrictHostKeyChecking", "yes");

            session.setConfig(config);
            session.connect();
            channel = session.openChannel("sftp");
            channel.connect();
            channelSftp = (ChannelSftp) channel;
            if (path != null) {
                // A failing cd throws SftpException, so no file is transferred; without a cd,
                // transfers use the server's starting directory.
                channelSftp.cd(path);
            }
            SftpProgressMonitor monitor = null;
            // Mode values follow ChannelSftp: 0 overwrite, 1 resume, 2 append; e.g. "put-resume"
            // gives 1, while the plain "get" and "put" used by the public methods keep 0.
            int mode = 0;
            if (cmd.startsWith("get")) {
                if ("get-resume".equals(cmd)) {
                    mode = 1;
                } else if ("get-append".equals(cmd)) {
                    mode = 2;
                }
            } else {
                if ("put-resume".equals(cmd)) {
                    mode = 1;
                } else if ("put-append".equals(cmd)) {
                    mode = 2;
                }
            }
            // Files go one at a time; the first failure aborts the loop, and files already
            // transferred stay transferred.
            for (int i = 0; i < filesToTransmitt.length; i++) {
                if (cmd.startsWith("get")) {
                    // Only the local file's name is used, looked up relative to the current remote
                    // directory; its local parent folders are ignored.
                    String fileName = filesToTransmitt[i].getName();
                    channelSftp.get(fileName, destinationFolder.getAbsolutePath(), monitor, mode);
                } else {
                    String localPath = filesToTransmitt[i].getAbsolutePath();
                    // "." is the current remote directory, i.e. remotePath after the cd, so each
                    // file keeps its local name there.
                    String remoteDir = ".";
                    channelSftp.put(localPath, remoteDir, monitor, mode);
                }
            }
        } catch (JSchException e) {
            throw new AbsSftpException(e.getMessage(), e);
        } catch (SftpException e) {
            throw new AbsSftpException(e.getMessage(), e);
        } finally {
            try {
                if (channelSftp != null) {
                    channelSftp.quit();
                    channelSftp.exit();
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            }
            try {
                if (session != null) {
                    session.disconnect();
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
    }

}
