/*
 * Drives a fullscreen chat view from the session's connection state and queue figures. The
 * constructor registers this presenter for visitor and size callbacks, opens the chat feed and
 * marks the state Initializing. onVisitorJoined stores each new state and redraws through
 * refreshView. onSizeChanged and onProgress keep the latest position and wait time, and
 * refreshView shows them again when it redraws. Both listeners are removed once the state becomes
 * Connected or a queue end reason arrives.
 */
package app.chat.fullscreen

import android.app.Activity
import android.view.View
import app.chat.ChatSession
import chat.client.ChatClient
import chat.client.SizeListener
import chat.client.VisitorListener
import com.salesforce.android.chat.ui.R
import livechat.model.ChatEndReason
import livechat.model.ConnectionState
import presentation.ChatSessionListener
import queue.QueueStyle
import tracking.ActivityReference
import tracking.ActivityTracker
import view.FullscreenChatView

open class ChatFullscreenPresenter(
  val chatClient: ChatSession,
  val activityTracker: ActivityTracker,
  val queueStyle: Int,
  val layoutStyle: Int,
  val layoutOption: Int
) : ChatSessionListener, VisitorListener, SizeListener {
  @JvmField
  var listener: ChatClient? = null
  var fullscreenView: FullscreenChatView? = null
  @JvmField
  var connectionState: ConnectionState = ConnectionState.Ready
  var queuePosition = -1
  var estimatedWaitTime = -1

  @Suppress("UNCHECKED_CAST")
  var activityRef: ActivityReference<Activity>? = ActivityReference.EMPTY as ActivityReference<Activity>

  override fun onActivityCreated(activity: Activity) {}

  init {
    QueueStyle.checkNotNull(queueStyle, "mQueueStyle")
    chatClient.chatState.visitorListeners.add(this)
    chatClient.sessionState.sizeListeners.add(this)
    chatClient.openChatFeed()
    connectionState = ConnectionState.Initializing
  }

  override fun refreshView() {
    // Prefers the activity from the last successful refresh while it still resolves, otherwise
    // asks the tracker; with neither, it returns without drawing or touching activityRef.
    val activity = (if (activityRef != null && activityRef!!.get() != null) {
      activityRef!!.get()
    } else {
      activityTracker.currentActivity()
    }) ?: return
    val state = connectionState

    // The view is built once, from the first resolved activity, and is reused even if a later
    // refresh resolves a different activity.
    if (fullscreenView == null) {
      fullscreenView = FullscreenChatView(activity, queueStyle, layoutStyle, layoutOption)
    }

    fullscreenView?.let { view ->
      val waitTime = estimatedWaitTime
      val queuePosition = queuePosition
      // Branches on enum ordinals, so reordering ConnectionState constants changes which layout
      // appears; an ordinal above 7 draws nothing.
      when (state.ordinal) {
        0, 1, 2 -> {
          view.setContentVisibility(View.GONE)
          view.showLayout(R.layout.chat_fullscreen_connecting)
        }
        3, 4 -> {
          view.setContentVisibility(View.GONE)
          view.showLayout(R.layout.chat_fullscreen_connecting)
          // -1 means no wait time has arrived yet; queue styles other than 2 and 3 show no numbers
          // here.
          if (waitTime != -1) {
            when (view.queueStyle) {
              2 -> view.showWaitTime(waitTime)
              3 -> view.showPositionAndWaitTime(queuePosition, waitTime)
            }
          }
        }
        5, 6 -> view.setContentVisibility(View.VISIBLE)
        7 -> view.showLayout(R.layout.chat_fullscreen_disconnected)
      }
    }

    // update activity reference
    activityRef = ActivityReference(activity)
  }

  /**
   * Same removal as unsubscribe.
   */
  override fun detach() {
    chatClient.chatState.visitorListeners.remove(this)
    chatClient.sessionState.sizeListeners.remove(this)
  }

  override fun unsubscribe() {
    chatClient.chatState.visitorListeners.remove(this)
    chatClient.sessionState.sizeListeners.remove(this)
  }

  override fun setListener(listener: ChatClient?) {
    this.listener = listener
  }

  override fun onVisitorJoined(state: ConnectionState) {
    this.connectionState = state
    // Refresh the view
    refreshView()
    // After Connected, later queue or state callbacks from the session no longer reach this
    // presenter.
    if (state == ConnectionState.Connected) {
      unsubscribe()
    }
  }

  override fun getConnectionState(): ConnectionState {
    return connectionState
  }

  /**
   * Both values are stored even under other styles, so a later refreshView can still show them.
   */
  override fun onSizeChanged(position: Int, waitTime: Int) {
    queuePosition = position
    estimatedWaitTime = waitTime
    if (queueStyle == 3) {
      fullscreenView?.showPositionAndWaitTime(queuePosition, estimatedWaitTime)
    }
  }

  /**
   * The progress value is used as the wait time, e.g. progress 30 under style 2 shows 30.
   */
  override fun onProgress(progress: Int) {
    estimatedWaitTime = progress
    if (queueStyle == 2) {
      fullscreenView?.showWaitTime(estimatedWaitTime)
    }
  }

  override fun onQueueUpdated(endReason: ChatEndReason) {
    // Other end reasons, or a missing view, only unsubscribe.
    unsubscribe()
    fullscreenView?.apply {
      // ordinal 4 shows the network error layout, 5 and 6 the general error layout
      when (endReason.ordinal) {
        4 -> {
          showLayout(R.layout.chat_fullscreen_network_error)
          setContentVisibility(View.GONE)
        }
        5, 6 -> {
          showLayout(R.layout.chat_fullscreen_error)
          setContentVisibility(View.GONE)
        }
        else -> {
        }
      }
    }
  }
}
