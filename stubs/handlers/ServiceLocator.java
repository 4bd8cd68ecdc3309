// Stand-in for the Salesforce Chat UI SDK (Service SDK, not served): finds the services the chat's
// file transfer uses; it holds none here.
package handlers;

public class ServiceLocator {
}
