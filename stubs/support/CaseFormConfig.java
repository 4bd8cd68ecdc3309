// Stand-in for the Salesforce Case UI SDK (Service SDK, not served): the support case form's
// configuration: the community URL, the case action (form) name, how long (seconds) cached case
// data stays fresh, and the listener that fills the case fields.
package support;

public class CaseFormConfig {
    public final String communityUrl;
    public final String actionName;
    public final Object feedLayout;
    public final long cacheSeconds;
    public final boolean authenticated;
    public final Object fieldsListener;

    public CaseFormConfig(String communityUrl, String actionName, Object feedLayout, long cacheSeconds, boolean authenticated,
                          Object fieldsListener, Object unused1, Object unused2, Object unused3) {
        this.communityUrl = communityUrl;
        this.actionName = actionName;
        this.feedLayout = feedLayout;
        this.cacheSeconds = cacheSeconds;
        this.authenticated = authenticated;
        this.fieldsListener = fieldsListener;
    }
}
