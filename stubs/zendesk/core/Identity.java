/* Stand-in for the Zendesk Support SDK (a support service no registry here serves): only what the app calls. */
package zendesk.core;

public interface Identity {
}
