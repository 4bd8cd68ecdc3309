package livechat.model;

/**
 * Why a chat session ended.
 */
public enum ChatEndReason
{
    /**
     * The agent actively closed/ended the chat
     */
    EndedByAgent,

    /**
     * The client actively closed/ended the chat
     */
    EndedByClient,

    /**
     * No Agents available to accept a chat
     */
    NoAgentsAvailable,

    /**
     * No agent(s) has accepted the chat after a designated time
     */
    RendaVanTimeout,

    /**
     * The chat ended from some kind of networking error/cancellation
     */
    NetworkError,

    /**
     * The chat ended because it did not validate successfully
     */
    VerificationError,

    /**
     * The chat was ended for some indeterminate reason
     */
    Unknown
}
