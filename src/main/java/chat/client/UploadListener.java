package chat.client;

import livechat.model.RequestStatus;

/**
 * Told of the status of each file transfer (an image the user sends in the chat).
 */
public interface UploadListener {

    void onImageLoaded(RequestStatus frame);
}
