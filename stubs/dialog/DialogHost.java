// Stand-in for the Salesforce Chat UI SDK (Service SDK, not served): shows the chat's dialogs.
package dialog;

public class DialogHost {
}
