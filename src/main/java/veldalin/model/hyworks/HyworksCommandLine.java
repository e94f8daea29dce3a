/*
 * Holds connection settings and a remote program taken from a semicolon-separated command string.
 * parseCommandLine fills the private fields, and the getters read them; the setters let code set
 * the same fields directly. Parsing only overwrites fields and never clears them, so a second call
 * merges with the values already held.
 */
package veldalin.model.hyworks;

import androidx.annotation.Keep;

@Keep
public class HyworksCommandLine {

    /**
     * Both flags are false until a matching key with the value 1 is parsed or a setter runs.
     */
    private boolean accShellMode;
    private boolean accessBuiltInCreds;

    public String getApp_params() {
        return app_params;
    }

    public String getDomain() {
        return domain;
    }

    public String getPassword() {
        return password;
    }

    public int getPort() {
        return port;
    }

    public String getRemote_app() {
        return remote_app;
    }

    public String getRemote_app_args() {
        return remote_app_args;
    }

    public String getServer() {
        return server;
    }

    public String getShell_params() {
        return shell_params;
    }

    public String getUsername() {
        return username;
    }

    public boolean isAccShellMode() {
        return accShellMode;
    }

    public boolean isAccessBuiltInCreds() {
        return accessBuiltInCreds;
    }

    private String app_params;
    private String domain;
    private String password;
    /**
     * The port stays 0 unless a port key is parsed or the setter is called.
     */
    private int port;
    private String remote_app;
    private String remote_app_args;
    private String server;
    private String shell_params;
    private String username;

    /**
     * Throws NullPointerException on a null string and NumberFormatException when the port value
     * is not an integer. In that case, fields from earlier segments are already set.
     */
    public void parseCommandLine(String commandLine)
    {
        //split the command string using the ; and iterate through it
        String[] commandElements = commandLine.split(";");

        for (int i = 0; i < commandElements.length; i++) {
            String command = commandElements[i];

            // The test looks at the whole segment, so 'notepad a=b' is taken as a key named
            // 'notepad a' and then ignored as unknown.
            if (command.contains("=")) {
                //we have a command to set in params
                String[] splitCommand = command.split("=", 2);
                String commandName = splitCommand[0];
                String commandVal = splitCommand[1];

                // Keys match case-insensitively and unknown keys are skipped; when a key repeats,
                // the last one wins.
                if (commandName.equalsIgnoreCase("server")) {
                    server = commandVal;
                } else if (commandName.equalsIgnoreCase("port")) {
                    port = Integer.parseInt(commandVal);
                } else if (commandName.equalsIgnoreCase("accShellMode")) {
                    // Only the exact value 1 gives true; any other value, such as 'true', gives
                    // false.
                    accShellMode = commandVal.equals("1");
                } else if (commandName.equalsIgnoreCase("domain")) {
                    domain = commandVal;
                } else if (commandName.equalsIgnoreCase("username")) {
                    username = commandVal;
                } else if (commandName.equalsIgnoreCase("password")) {
                    password = commandVal;
                } else if (commandName.equalsIgnoreCase("accBuiltInCredentials")) {
                    accessBuiltInCreds = commandVal.equals("1");
                }
            }
            else
            {
                // For 'server=host1;port=3389;calc.exe /x', the last segment sets app_params and
                // shell_params to 'calc.exe /x', remote_app to 'calc.exe' and remote_app_args to
                // '/x'.
                app_params = commandElements[i];
                shell_params = commandElements[i];
                String[] appElements  = commandElements[i].split(" ",2);
                // With no space in the segment, remote_app and remote_app_args keep their previous
                // values.
                if(appElements.length > 1) {
                    remote_app = appElements[0];
                    remote_app_args = appElements[1];
                }

            }
        }
    }

    public void setAccShellMode(boolean accShellMode) {
        this.accShellMode = accShellMode;
    }

    public void setAccessBuiltInCreds(boolean accessBuiltInCreds) {
        this.accessBuiltInCreds = accessBuiltInCreds;
    }

    public void setApp_params(String app_params) {
        this.app_params = app_params;
    }

    public void setDomain(String domain) {
        this.domain = domain;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public void setPort(int port) {
        this.port = port;
    }

    public void setRemote_app(String remote_app) {
        this.remote_app = remote_app;
    }

    public void setRemote_app_args(String remote_app_args) {
        this.remote_app_args = remote_app_args;
    }

    public void setServer(String server) {
        this.server = server;
    }

    public void setShell_params(String shell_params) {
        this.shell_params = shell_params;
    }

    public void setUsername(String username) {
        this.username = username;
    }

}
