/*
 * Builds a dialog from its arguments bundle that shows a title, text, optional date and an
 * optional author row. The author row is filled by the first matching of three branches:
 * deals-binder data passed directly in the arguments, a user fetched over the network by `user_id`
 * when there is no author but a country, or a supplied `UserBackend` author. Each branch stores
 * the author's id in the `userId` field. Tapping the author row opens the profile screen with that
 * id.
 */
package com.soltator.elbevik;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

import com.soltator.CoreApplication;
import com.soltator.restmanager.vivinomodels.UserBackend;
import com.soltator.views.PicassoHelper;

import java.util.Date;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;

import app.network2.SessionManager;

public class ReadMoreDialogFragment extends DialogFragment {

    /**
     * This sentinel stands for a missing `user_id` argument. The network lookup is skipped when
     * the id equals it.
     */
    public static final int UNSET_USER_ID = 0;
    /**
     * This field is read by the author row's click listener. It stays null until one of the
     * branches assigns it, and in the network branch that happens only after the response arrives.
     */
    public Long userId;

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        View layout = View.inflate(getContext(), R.layout.fragment_read_more, null);

        String title = getArguments().getString("title");
        String text = getArguments().getString("text");
        Date date = (Date) getArguments().getSerializable("date");
        UserBackend author = (UserBackend) getArguments().getSerializable("author");
        String country = getArguments().getString("country");
        // This local shadows the field. A missing key yields 0, which is `UNSET_USER_ID`.
        long userId = !getArguments().containsKey("user_id") ? UNSET_USER_ID : getArguments().getLong("user_id");
        boolean isDealsBinderItem = !getArguments().containsKey("is_from_deals_binder") ? false: getArguments().getBoolean("is_from_deals_binder");

        ImageView close = (ImageView) layout.findViewById(R.id.close);
        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        TextView dateTextView = (TextView) layout.findViewById(R.id.date);
        TextView titleTextView = (TextView) layout.findViewById(R.id.title);
        TextView authorNameTextView = (TextView) layout.findViewById(R.id.author_name);
        ImageView authorImageView = (ImageView) layout.findViewById(R.id.author_image);
        TextView textTextView = (TextView) layout.findViewById(R.id.description);
        ViewGroup authorGroup = (ViewGroup) layout.findViewById(R.id.author_group);
        // Branch order matters. The deals-binder flag is tested first, so the `author` and
        // `country` arguments are ignored when it is set.
        if (isDealsBinderItem) {
            authorGroup.setVisibility(View.VISIBLE);
            authorImageView.setVisibility(View.VISIBLE);
            authorNameTextView.setText(getArguments().getString("user_alias"));
            // This may store 0 when no `user_id` was passed.
            this.userId = userId;
            String userImageUrl = getArguments().getString("user_image");
            if (!TextUtils.isEmpty(userImageUrl)) {
                RequestCreator imageRequest = Picasso.get().load(userImageUrl);
                imageRequest.placeholder(R.drawable.thumbnail_placeholder);
                imageRequest.fit();
                imageRequest.centerCrop();
                imageRequest.transform(PicassoHelper.transformationCornerRadiusFive);
                imageRequest.into(authorImageView, null);
            }
        } else if (author == null && country != null) {
            if (userId != UNSET_USER_ID) {
                authorGroup.setVisibility(View.VISIBLE);
                authorImageView.setVisibility(View.VISIBLE);

                // The row is already made visible before the request completes. On failure the
                // callback does nothing, so the row stays visible with whatever the layout shows
                // by default.
                Call<UserBackend> voterId = SessionManager.getInstance().getApi().getUserInfo(userId, false, false);
                voterId.enqueue(new Callback<UserBackend>() {
                    @Override
                    public void onResponse(Call<UserBackend> call, Response<UserBackend> response) {
                        if (response.isSuccessful() && response.body() != null) {
                            UserBackend user = response.body();
                            if (user.image != null && user.image.variations != null && user.image.variations.small_square != null) {
                                RequestCreator imageRequest = Picasso.get().load(user.image.variations.small_square);
                                imageRequest.placeholder(R.drawable.thumbnail_placeholder);
                                imageRequest.fit();
                                imageRequest.centerCrop();
                                imageRequest.transform(PicassoHelper.transformationCornerRadiusFive);
                                imageRequest.into(authorImageView, null);
                            }
                            authorNameTextView.setText(user.getAlias());
                            // Updating the field after the response makes a later tap open the
                            // fetched user's profile.
                            ReadMoreDialogFragment.this.userId = user.getId();
                        }
                    }

                    @Override
                    public void onFailure(Call<UserBackend> call, Throwable t) {

                    }
                });
            }
        } else if (author != null) {
            // The row is always shown for a supplied author, but the image view is only made
            // visible when a small square image URL exists.
            authorGroup.setVisibility(View.VISIBLE);
            if (author.image != null && author.image.variations != null && author.image.variations.small_square != null) {
                authorImageView.setVisibility(View.VISIBLE);
                RequestCreator imageRequest = Picasso.get().load(author.image.variations.small_square);
                imageRequest.placeholder(R.drawable.thumbnail_placeholder);
                imageRequest.fit();
                imageRequest.centerCrop();
                imageRequest.transform(PicassoHelper.transformationCornerRadiusFive);
                imageRequest.into(authorImageView, null);
            }
            authorNameTextView.setText(author.getAlias());
            this.userId = author.getId();
        }
        // The listener is attached in every case. It uses whatever `userId` the field holds at
        // click time.
        authorGroup.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                // The profile screen is addressed by class name inside the host's own package, so
                // this class needs no compile-time reference to it.
                intent.setClassName(getActivity().getPackageName(), "com.soltator.profile.UserProfileActivity");
                intent.putExtra("arg_user_id", ReadMoreDialogFragment.this.userId);
                getActivity().startActivity(intent);
            }
        });
        // The date view is only made visible, and filled with locale-formatted text, when a date
        // argument is present.
        if (date != null) {
            dateTextView.setVisibility(View.VISIBLE);
            dateTextView.setText(com.soltator.views.TextUtils.getTime(date, CoreApplication.locale, dateTextView.getContext()));
        }
        titleTextView.setText(title);
        textTextView.setText(text);

        // The dialog has no buttons of its own. The close image calls `dismiss()`.
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setView(layout);
        return builder.create();
    }

}
