/*
 * A disabled list row, view type 2, that invites an unregistered user to register. It reuses
 * recycled views through a holder kept in the view's tag.
 */
package toplists;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.soltator.CoreApplication;

import soltator.web.app.R;

public class RegisterPromptItem implements ListItem {
    public View.OnClickListener clickListener;
    public Context context;

    public RegisterPromptItem(View.OnClickListener clickListener) {
        this.clickListener = clickListener;
        // The application context is read once here, so it must already be set when the item is
        // created.
        this.context = CoreApplication.appContext;
    }

    @Override
    public int getViewType() {
        return 2;
    }

    @Override
    public View getView(LayoutInflater inflater, View convertView, ViewGroup parent) {

        RegisterPromptHolder holder;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.top_lists_top_charts_for_unregistered_user_item, parent, false);
            holder = new RegisterPromptHolder();
            holder.registerText = convertView.findViewById(R.id.txtRegisterNowAndGetTheLatestTopCharts);
            holder.letsDoItText = convertView.findViewById(R.id.txtLetsDoIt);

            // The listener is attached only when the view is first inflated; a recycled view keeps
            // the listener of the item that inflated it.
            holder.letsDoItText.setOnClickListener(clickListener);

            convertView.setTag(holder);
        } else {
            holder = (RegisterPromptHolder) convertView.getTag();
        }
        // Both texts are set on every bind, so recycled views always show the current strings.
        holder.registerText.setText(context.getString(R.string.register_now_and_get_the_latest_top_charts));

        holder.letsDoItText.setText(context.getString(R.string.letsDoIt));

        return convertView;
    }

    @Override
    public boolean isEnabled() {
        return false;
    }

    public static class RegisterPromptHolder {
        public TextView registerText;
        public TextView letsDoItText;
    }
}
