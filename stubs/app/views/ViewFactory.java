// Stand-in for the Salesforce Chat UI SDK (Service SDK, not served): makes one kind of chat view
// (feed, status, notice, prompt).
package app.views;

public interface ViewFactory {
}
