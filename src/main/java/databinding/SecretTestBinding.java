package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import soltator.web.app.R;

/**
 * Holds the views of the secret_test layout (SecretTestActivity, the debug screen): the device and
 * order state, the id fields and the buttons that send sample pushes or open screens.
 */
public final class SecretTestBinding {
    public final View rootView;
    public final TextView brandModel;
    public final TextView daysSinceLastOrder;
    public final TextView receiverUserId;
    public final TextView remoteConfig;
    public final EditText activityId;
    public final EditText cartId;
    public final EditText merchantId;
    public final EditText userId;
    public final EditText vintageId;
    public final EditText wineId;
    public final EditText year;
    public final Button acomment;
    public final Button boxContent;
    public final Button club;
    public final Button firstCommentButton;
    public final Button firstLikeButton;
    public final Button followRequest;
    public final Button fourthCommentButton;
    public final Button friendJoined;
    public final Button goProfile;
    public final Button launchCart;
    public final Button like;
    public final Button manualMatching;
    public final Button notifications;
    public final Button secondCommentButton;
    public final Button secondLikeButton;
    public final Button shoppingCartsOverview;
    public final Button showDetails;
    public final Button streamActivity;
    public final Button testPushNotification;
    public final Button thirdCommentButton;
    public final Button toplists;

    public SecretTestBinding(View rootView) {
        this.rootView = rootView;
        this.brandModel = rootView.findViewById(R.id.secret_test_brand_model);
        this.daysSinceLastOrder = rootView.findViewById(R.id.secret_test_days_since_last_order);
        this.receiverUserId = rootView.findViewById(R.id.secret_test_receiver_user_id);
        this.remoteConfig = rootView.findViewById(R.id.secret_test_remote_config);
        this.activityId = rootView.findViewById(R.id.secret_test_activity_id);
        this.cartId = rootView.findViewById(R.id.secret_test_cart_id);
        this.merchantId = rootView.findViewById(R.id.secret_test_merchant_id);
        this.userId = rootView.findViewById(R.id.secret_test_user_id);
        this.vintageId = rootView.findViewById(R.id.secret_test_vintage_id);
        this.wineId = rootView.findViewById(R.id.secret_test_wine_id);
        this.year = rootView.findViewById(R.id.secret_test_year);
        this.acomment = rootView.findViewById(R.id.secret_test_acomment);
        this.boxContent = rootView.findViewById(R.id.secret_test_box_content);
        this.club = rootView.findViewById(R.id.secret_test_club);
        this.firstCommentButton = rootView.findViewById(R.id.secret_test_first_comment_button);
        this.firstLikeButton = rootView.findViewById(R.id.secret_test_first_like_button);
        this.followRequest = rootView.findViewById(R.id.secret_test_follow_request);
        this.fourthCommentButton = rootView.findViewById(R.id.secret_test_fourth_comment_button);
        this.friendJoined = rootView.findViewById(R.id.secret_test_friend_joined);
        this.goProfile = rootView.findViewById(R.id.secret_test_go_profile);
        this.launchCart = rootView.findViewById(R.id.secret_test_launch_cart);
        this.like = rootView.findViewById(R.id.secret_test_like);
        this.manualMatching = rootView.findViewById(R.id.secret_test_manual_matching);
        this.notifications = rootView.findViewById(R.id.secret_test_notifications);
        this.secondCommentButton = rootView.findViewById(R.id.secret_test_second_comment_button);
        this.secondLikeButton = rootView.findViewById(R.id.secret_test_second_like_button);
        this.shoppingCartsOverview = rootView.findViewById(R.id.secret_test_shopping_carts_overview);
        this.showDetails = rootView.findViewById(R.id.secret_test_show_details);
        this.streamActivity = rootView.findViewById(R.id.secret_test_stream_activity);
        this.testPushNotification = rootView.findViewById(R.id.secret_test_test_push_notification);
        this.thirdCommentButton = rootView.findViewById(R.id.secret_test_third_comment_button);
        this.toplists = rootView.findViewById(R.id.secret_test_toplists);
    }

    public View getRoot() {
        return rootView;
    }

    public static SecretTestBinding inflate(LayoutInflater inflater) {
        return new SecretTestBinding(inflater.inflate(R.layout.secret_test, null, false));
    }
}
