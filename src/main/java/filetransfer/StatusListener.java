package filetransfer;

import livechat.model.RequestStatus;

/**
 * The interface Status listener.
 */
public interface StatusListener
{
    /**
     * Status change.
     *
     * @param status the status
     */
    void onStatusChanged( RequestStatus status );
}
