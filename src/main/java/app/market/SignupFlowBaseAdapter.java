/*
 * Base class for one-row sections that show an image, a title, intro text and an optional button;
 * subclasses supply only the resource ids. onCreateViewHolder inflates the row and, if a click
 * listener was given, wires the button and makes it visible. onBindViewHolder hands the row to
 * bindSignup, which sets the image, title and intro from the abstract getters, and sets the button
 * text only when that id is non-zero.
 */
package app.market;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.soltator.elbevik.R;

import sections.SectionAdapter;
import sections.SectionHost;

public abstract class SignupFlowBaseAdapter extends SectionAdapter {
    /**
     * Read only in onCreateViewHolder, so assigning it after a holder exists has no effect on that
     * holder.
     */
    public View.OnClickListener clickListener = null;

    public static class SignupFlowViewHolder extends RecyclerView.ViewHolder {
        public final Button button;
        public final TextView introView;
        public final ImageView imageView;
        public final TextView titleView;

        public SignupFlowViewHolder(View v) {
            super(v);
            this.imageView = itemView.findViewById(R.id.img);
            this.titleView = itemView.findViewById(R.id.title);
            this.introView = itemView.findViewById(R.id.intro);
            this.button = itemView.findViewById(R.id.button);
        }
    }

    public SignupFlowBaseAdapter(SectionHost context) {
        super(context);
    }

    /**
     * Use this constructor when the button should be shown; the single-argument constructor leaves
     * the listener null.
     */
    public SignupFlowBaseAdapter(SectionHost context, View.OnClickListener listener) {
        super(context);
        this.clickListener = listener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent) {
        RecyclerView.ViewHolder myViewHolder = new SignupFlowViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.binder_signup_flow_base, parent, false));
        // Without a listener the button is not touched, so its visibility stays as the layout
        // defines it.
        if (clickListener != null) {
            ((SignupFlowViewHolder) myViewHolder).button.setOnClickListener(clickListener);
            ((SignupFlowViewHolder) myViewHolder).button.setVisibility(View.VISIBLE);
        }
        return myViewHolder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The cast holds only because onCreateViewHolder always builds a SignupFlowViewHolder.
        bindSignup((SignupFlowViewHolder) holder, position);
    }

    public void bindSignup(SignupFlowViewHolder holder, int position) {
        holder.imageView.setImageResource(getImageRes());
        holder.titleView.setText(getTitleRes());
        holder.introView.setText(getIntroRes());
        // A value of 0 means "no text resource", so the button keeps whatever text the layout
        // gives it.
        if (getButtonRes() != 0) {
            holder.button.setText(getButtonRes());
        }
    }

    @Override
    public int getItemCount() {
        // The section always contains exactly one row, whatever its content.
        return 1;
    }

    public abstract int getButtonRes();

    public abstract int getImageRes();

    public abstract int getIntroRes();

    public abstract int getTitleRes();
}
