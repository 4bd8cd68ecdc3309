// Stand-in for the Salesforce Chat UI SDK (Service SDK, not served): turns the chat's messages into
// JSON and back.
package serialization;

public class Serializer {
}
