// Stand-in for the Salesforce Chat UI SDK (Service SDK, not served): the pre-chat form screen's
// view: the pre-chat tracker told of the outcome, and the chat's effects.
package com.salesforce.android.chat.ui.internal.prechat;

public class PreChatView {
    public Object tracker;
    public Object effects;
}
