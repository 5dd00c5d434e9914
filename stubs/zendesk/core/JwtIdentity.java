/* Stand-in for the Zendesk Support SDK (a support service no registry here serves): only what the app calls. */
package zendesk.core;

public class JwtIdentity implements Identity {
    private final String token;

    public JwtIdentity(String token) {
        this.token = token;
    }

    public String getToken() {
        return token;
    }
}
