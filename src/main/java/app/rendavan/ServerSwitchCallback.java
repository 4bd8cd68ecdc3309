/*
 * Completion listener for the server check: once the check's promise completes, it raises
 * ServerSwitchChecked on the controller's chat state machine and updates it so the machine can
 * move on.
 */
package app.rendavan;

import app.async.Promise;
import app.statemachine.StateMachine;
import chatstate.ChatEvent;
import chatstate.ChatState;

public class ServerSwitchCallback implements Promise.CompleteListener {
    public final RendaVanChatController owner;

    public ServerSwitchCallback(RendaVanChatController owner) {
        this.owner = owner;
    }

    @Override
    public void onComplete(Promise<?> completable) {
        StateMachine<ChatState, ChatEvent> stateMachine = this.owner.stateMachine;
        stateMachine.setEvent(ChatEvent.ServerSwitchChecked, true);
        stateMachine.update();
    }
}
