// Stand-in for the Salesforce Knowledge SDK (Service SDK, not served): the state of the knowledge
// screens a floating view is shown in.
package fab;

public enum FabState {
    HOME
}
