package livechat.model;

/**
 * Status of an asynchronous request to a chat service.
 */
public enum RequestStatus
{
    /** The request has been submitted but hasn't completed yet. */
    Requested,

    /** The request has completed successfully. */
    Completed,

    /** The request has been canceled unexpectedly. */
    Canceled,

    /** The request has failed. */
    Failed,

    /** The request couldn't be sent. */
    LocalError,
}
