/*
 * Wraps a list of push notifications. Each notification has a category, target user, type and
 * related object ids, a message, and display parameters such as title, call-to-action text and
 * link, and image URL. Both constructors take only part of this data; the remaining public fields
 * are set directly.
 */
package com.soltator.restmanager.jsonModels;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class PushNotifications {

    /**
     * The constructor overwrites this null default with whatever list is passed, which may itself
     * be null.
     */
    @SerializedName("notifications")
    public List<Notification> notifications = null;

    public PushNotifications(List<Notification> notifications) {
        this.notifications = notifications;
    }

    public static class Notification {
        @SerializedName("category")
        public String category;

        @SerializedName("user_id")
        public Long userId;

        @SerializedName("user_notification_type_id")
        public Integer userNotificationTypeId;

        @SerializedName("related_object_id")
        public Integer relatedObjectId;

        @SerializedName("message")
        public String message;

        @SerializedName("parameters")
        public Parameters parameters;

        public Notification(Parameters parameters) {
            this.parameters = parameters;
        }
    }

    public static class Parameters {
        @SerializedName("title")
        public String title;

        @SerializedName("cta_text")
        public String ctaText;

        @SerializedName("cta_url")
        public String ctaUrl;

        @SerializedName("url")
        public String url;

        @SerializedName("ios_subtitle")
        public String iosSubtitle;

        @SerializedName("image_url")
        public String imageUrl;
    }
}
