// Stand-in for the Salesforce Knowledge SDK (Service SDK, not served): the knowledge UI's logger;
// nothing is logged here.
package app.support2;

public class ContentLogger {
}
