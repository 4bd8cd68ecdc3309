/*
 * Highlights a chat button while a finger is down. ACTION_DOWN applies the pressed look and
 * ACTION_CANCEL restores the normal one, both through ChatButtonMenuHolder.setButtonPressed.
 */
package app.chat.messages;

import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;

public class ChatButtonTouchListener implements View.OnTouchListener {
    public final ChatButtonMenuHolder holder;
    public final Button button;

    public ChatButtonTouchListener(ChatButtonMenuHolder holder, Button button) {
        this.holder = holder;
        this.button = button;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {

        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                ChatButtonMenuHolder.setButtonPressed(holder, button, true);
                break;

            case MotionEvent.ACTION_CANCEL:
                ChatButtonMenuHolder.setButtonPressed(holder, button, false);
                break;
        }
        // Returning false leaves the event unconsumed, so the button's click listener still runs.
        return false;
    }
}
