/*
 * Holds one saved server's name, host, port, password and SSL flag, with id defaulting to 0.
 */
package unnamed;

public final class ServerEntry {

    public int id = 0;
    public String name;
    public String host;
    public int port;
    public String password;
    public boolean ssl;

}
