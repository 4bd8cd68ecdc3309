// Stand-in for the Salesforce Chat UI SDK (Service SDK, not served): makes the chat's requests to
// the Live Agent server.
package requests;

public class RequestFactory {
    public static class Builder {
    }
}
