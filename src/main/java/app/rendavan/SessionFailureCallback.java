/*
 * Error listener for the server check: it hands the failure to the end manager, then sets the chat
 * machine's target to its end state and updates it. The error is recorded first, so the end
 * manager already has it when the update starts ending the session.
 */
package app.rendavan;

import app.async.Promise;
import app.statemachine.StateMachine;
import chatstate.ChatEvent;
import chatstate.ChatState;
import managers.ChatEndManager;

public class SessionFailureCallback implements Promise.ErrorListener {
    public final RendaVanChatController owner;

    public SessionFailureCallback(RendaVanChatController owner) {
        this.owner = owner;
    }

    @Override
    public void onError(Promise<?> completable, Throwable throwable) {
        ChatEndManager chatEndManager = this.owner.chatEndManager;
        chatEndManager.onSessionError(throwable);
        StateMachine<ChatState, ChatEvent> stateMachine = this.owner.stateMachine;
        stateMachine.targetState = stateMachine.endState;
        stateMachine.update();
    }
}
