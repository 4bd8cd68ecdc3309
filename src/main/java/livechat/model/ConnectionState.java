package livechat.model;

/**
 * Status of connection with the live chat service.
 */
public enum ConnectionState
{
    /** Connection is ready to be established. */
    Ready,

    /** Checking verification. */
    Verification,

    /** The Chat service is initializing. */
    Initializing,

    /** The service is attempting to connect to the chat server. */
    Connecting,

    /** A chat session has been created but we're still waiting for an agent to start. */
    InQueue,

    /** The chat session established a connection with the live chat server. */
    Connected,

    /** An end session request has been sent to the chat server, but a reply hasn't been received yet. */
    Ending,

    /** The service has disconnected. */
    Disconnected
}
