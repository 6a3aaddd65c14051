/*
 * Holds everything needed to open an SSH session: a ConnectionParameters for host, port, timeouts,
 * socket options and proxy, a User for name, password and key pair, an optional private key file
 * with its passphrase, and a HostKeyVerifier. Every shorthand constructor funnels into the
 * five-argument constructor, which rejects a null connection, user or verifier and then loads the
 * key file into the User. Most accessors delegate straight to the held ConnectionParameters or
 * User, so changes land in those objects rather than in copies. Key material always ends up on the
 * User as a KeyPair, and the file and passphrase fields are kept alongside it.
 */
package com.elrorio.inet.ssh.util;

import com.elrorio.inet.ssh.transport.KnownHostsVerifier;
import com.elrorio.inet.util.ConnectionParameters;
import com.elrorio.util.Preconditions;

import java.io.File;
import java.io.Serializable;
import java.security.KeyPair;

public class SshParameters implements Serializable {
    /**
     * Standard SSH port, used by the constructors that take no port.
     */
    private static final int     DEFAULT_PORT    = 22;
    /**
     * Connection timeout given to the ConnectionParameters built by the six-argument string
     * constructor, which every other string-based constructor reaches.
     */
    private static final int  DEFAULT_TIMEOUT = 30000;

    private ConnectionParameters connectionParameters;
    private User                user;
    /**
     * Optional; when null, no key is read from a file and the User's key pair is left as it was.
     */
    private File                privateKey;
    /**
     * Passphrase for privateKey; toString masks it when it is non-empty.
     */
    private String              passphrase;
    private HostKeyVerifier     hostKeyVerifier;

    public SshParameters(ConnectionParameters connectionParameters,
                         User user,
                         File privateKey,
                         String passphrase,
                         HostKeyVerifier hostKeyVerifier) {
        Preconditions.checkNotNull(connectionParameters);
        this.connectionParameters = connectionParameters;

        Preconditions.checkNotNull(user);
        this.user = user;

        this.privateKey = privateKey;
        this.passphrase = passphrase;

        Preconditions.checkNotNull(hostKeyVerifier);
        this.hostKeyVerifier = hostKeyVerifier;
        
        // Must run after user is assigned, because it writes the loaded KeyPair into the User; a
        // bad file or a wrong passphrase surfaces here as IllegalArgumentException.
        loadPrivateKey();
    }
    
    public SshParameters(String sshHostname,
                         int sshPort,
                         String sshUsername,
                         String sshPassword,
                         File privateKey,
                         String passphrase) {
        // Builds a KnownHostsVerifier for the same host and port and applies DEFAULT_TIMEOUT; the
        // username must be non-null, since User.setName checks it.
        this(new ConnectionParameters(sshHostname, sshPort, DEFAULT_TIMEOUT),
             new User(sshUsername, sshPassword),
             privateKey,
             passphrase,
             new KnownHostsVerifier(sshHostname, sshPort));                
    }
    
    /**
     * Key-only login with an explicit passphrase: the password becomes an empty string, not null.
     * The passphrase comes before the file here, while the six-argument constructor takes the file
     * first.
     */
    public SshParameters(String hostname,
                         int port,
                         String username,
                         String passphrase,
                         File privateKey) {
        this(hostname, port, username, "", privateKey, passphrase);
    }
    
    public SshParameters(String hostname,
                         String username,
                         String passphrase,
                         File privateKey) {
        this(hostname, DEFAULT_PORT, username, passphrase, privateKey);
    }
    
    public SshParameters(String hostname,
                         int port,
                         String username,
                         File privateKey) {
        // Forwards an empty passphrase as well as an empty password.
        this(hostname, port, username, "", privateKey);
    }
    
    public SshParameters(String hostname,
                         String username,
                         File privateKey) {
        this(hostname, DEFAULT_PORT, username, privateKey);
    }
    
    public SshParameters(String sshHostname,
                         int sshPort,
                         String sshUsername,
                         String sshPassword) {
        // Password-only login: the null key file makes loadPrivateKey return early, so the User
        // keeps the null key pair it was created with.
        this(sshHostname, sshPort, sshUsername, sshPassword, null, "");             
    }
    
    public SshParameters(String hostname,
                         String username,
                         String password) {
        this(hostname, DEFAULT_PORT, username, password);             
    }

    /**
     * Builds a new ConnectionParameters and a new User from the source's ones, so User setters
     * here do not reach the source's User. The key file, passphrase and verifier object are
     * shared, and the key file is read again through the main constructor.
     */
    public SshParameters(SshParameters parameters) {
        this(new ConnectionParameters(parameters.connectionParameters),
                new User(parameters.user),
                parameters.privateKey,
                parameters.passphrase,
                parameters.hostKeyVerifier);
    }
        
    // user
	public User getUser() {
		return user;
	}

	public void setUser(User user) {
        // Replacing the User drops whatever key pair the old one held; the privateKey file is not
        // reloaded into the new User.
        Preconditions.checkNotNull(user);
		this.user = user;
	}	
    
    // connection
	public ConnectionParameters getConnectionParameters() {
		return connectionParameters;
	}

	public void setConnectionParameters(ConnectionParameters connectionParameters) {
        Preconditions.checkNotNull(connectionParameters);
		// The delegating setters below write into whichever object is set here.
		this.connectionParameters = connectionParameters;
	}

	public int getSocketTrafficClass() {
		return connectionParameters.getTrafficClass();
	}

	public void setSocketTrafficClass(int socketTrafficClass) {
		connectionParameters.setTrafficClass(socketTrafficClass);
	}

	public boolean getTcpNoDelay() {
		return connectionParameters.getTcpNoDelay();
	}

	public void setTcpNoDelay(boolean tcpNoDelay) {
		connectionParameters.setTcpNoDelay(tcpNoDelay);
	}

    public String getSshHostname() {
        return connectionParameters.getHost();
    }

    public void setSshHostname(String sshHostname) {
        connectionParameters.setHost(sshHostname);
    }

    public int getSshPort() {
        return connectionParameters.getPort();
    }

    public void setSshPort(int sshPort) {
        connectionParameters.setPort(sshPort);
    }

    public long getConnectionTimeout() {
        return connectionParameters.getConnectionTimeout();
    }

    public void setConnectionTimeout(long connectionTimeout) {
        // Checked against 0 and Integer.MAX_VALUE with Preconditions.checkRange before it is
        // forwarded; setReadingTimeout applies the same check.
        Preconditions.checkRange(connectionTimeout, 0L, Integer.MAX_VALUE, STRINGS[0]);
        connectionParameters.setConnectionTimeout(connectionTimeout);
    }

    public long getReadingTimeout() {
        return connectionParameters.getSoTimeout();
    }

    public void setReadingTimeout(long readingTimeout) {
        Preconditions.checkRange(readingTimeout, 0L, Integer.MAX_VALUE, STRINGS[0]);
        connectionParameters.setSoTimeout(readingTimeout);
    }
    
    public String getProxyHost() {
        return connectionParameters.getProxyHost();
    }
    
    public void setProxyHost(String proxyHost) {
        connectionParameters.setProxyHost(proxyHost);
    }
    
    public int getProxyPort() {
        return connectionParameters.getProxyPort();
    }
    
    public void setProxyPort(int proxyPort) {
        connectionParameters.setProxyPort(proxyPort);
    }
    
    public String getProxyUserId() {
        return connectionParameters.getProxyUserId();
    }
    
    public void setProxyUserId(String proxyUserId) {
        connectionParameters.setProxyUserId(proxyUserId);
    }
    
    public String getProxyPassword() {
        return connectionParameters.getProxyPassword();
    }
    
    public void setProxyPassword(String proxyPassword) {
        connectionParameters.setProxyPassword(proxyPassword);
    }
    
    public String getProxyType() {
        return connectionParameters.getProxyType();
    }
    
    public void setProxyType(String proxyType) {
        connectionParameters.setProxyType(proxyType);
    }    

    // user
	public String getSshUsername() {
		return user.getName();
	}

	public void setSshUsername(String sshUsername) {
        user.setName(sshUsername);
	}

	public String getSshPassword() {
		return user.getPassword();
	}

	public void setSshPassword(String sshPassword) {
        user.setPassword(sshPassword);
	} 

    public File getPrivateKey() {
        return privateKey;
    }

    public void setPrivateKey(File privateKey) {
        // Resets the passphrase to empty, so an earlier passphrase is not reused with the new
        // file.
        setPrivateKey(privateKey, "");
    }

    public void setPrivateKey(File privateKey, String passphrase) {
        // Passing null records no file and leaves the User's current key pair in place, since
        // loadPrivateKey then returns early.
        this.privateKey = privateKey;
        this.passphrase = passphrase;
        loadPrivateKey();
    }
    
    public void setPrivateKey(String privateKey) {
        try {
            // Parses the key text straight into the User with an empty passphrase. The privateKey
            // and passphrase fields stay unchanged, and a parse failure is rethrown as
            // IllegalArgumentException.
            user.setKeyPair(privateKey, "");
        } catch (Exception ex) {
            throw new IllegalArgumentException(ex);
        }
    }
    
    public void setPrivateKey(String privateKey, String passphrase) {
        try {
            // Like the one-argument form but with a passphrase; again only the User's key pair
            // changes.
            user.setKeyPair(privateKey, passphrase);
        } catch (Exception ex) {
            throw new IllegalArgumentException(ex);
        }
    }    

	public KeyPair getKeyPair() {
		return user.getKeyPair();
	}

	public void setKeyPair(KeyPair keyPair) {
        // Sets the KeyPair directly, bypassing the file and passphrase fields.
        user.setKeyPair(keyPair);
	}

	public HostKeyVerifier getHostKeyVerifier() {
		return hostKeyVerifier;
	}

	public void setHostKeyVerifier(HostKeyVerifier hostKeyVerifier) {
        Preconditions.checkNotNull(hostKeyVerifier);
		this.hostKeyVerifier = hostKeyVerifier;
	}

    @Override
    public String toString() {
        // Labels come from STRINGS. The passphrase prints as-is when it is null or empty and as
        // **** otherwise.
        return STRINGS[4] + connectionParameters +
                STRINGS[5] + user + STRINGS[1] + privateKey +
                STRINGS[3] + (passphrase == null || passphrase.isEmpty() ? passphrase : "****") + '\'' +
                STRINGS[2] + hostKeyVerifier +
                '}';
    }

    /**
     * Wraps any exception from reading the key, checked or not, in IllegalArgumentException, so
     * the constructors and setters need no throws clause.
     */
    private void loadPrivateKey() {
        try {
            if (privateKey == null) {
                return;
            } else {
                user.setKeyPair(privateKey, passphrase);
            }
        } catch (Exception ex) {
            throw new IllegalArgumentException(ex);
        }
    }

    // XORs each character with a repeating five-value key
    private static String decode(String encoded) {
        char[] chars = encoded.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            int key;
            switch (i % 5) {
                case 0:
                    key = 36;
                    break;
                case 1:
                    key = 83;
                    break;
                case 2:
                    key = 3;
                    break;
                case 3:
                    key = 93;
                    break;
                default:
                    key = 77;
                    break;
            }
            chars[i] = (char) (chars[i] ^ key);
        }
        // Interns the result, so equal decoded strings share one pooled instance.
        return new String(chars).intern();
    }

    /**
     * Built once during class initialization. Index 0 is the message for both timeout range
     * checks, and indexes 1 to 5 are the toString labels.
     */
    private static final String[] STRINGS =
        new String[] {
            decode(""),
            decode(""),
            decode(""),
            decode(""),
            decode(""),
            decode("")
    };
}
