package credentials;

/**
 * Simple model class for holding user credentials.
 *
 * Fields:
 *      username -> user's username
 *      password -> user's password
 *      label -> selected user's label
 *
 */
public class Credentials {

    private String password;
    private String username;
    /**
     * Label starts as an empty string while username and password start null, so only getLabel is
     * non-null before any setter runs.
     */
    private String label = "";

    public String getUsername() {
        return this.username;
    }

    public String getPassword() {
        return this.password;
    }

    public String getLabel() {
        return this.label;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public void setLabel(String label) {
        this.label = label;
    }
}
