/*
 * Lists customer-service contact topics. Each topic pairs a string resource id for its localized
 * title with a fixed English label.
 */
package app.explore;

import com.soltator.android.R;

public enum CustomerServiceTopic {
    ORDER_STATUS(R.string.customer_service_topic_order_status, "Order Status"),
    ORDER_MODIFICATION(R.string.customer_service_topic_order_modification, "Order Modification"),
    ORDER_CANCELLATION(R.string.customer_service_topic_order_cancellation, "Order Cancellation"),
    ORDER_DELIVERED(R.string.customer_service_topic_order_delivered, "Order Delivery Issue"),
    TECHNICAL_SUPPORT(R.string.customer_service_topic_technical_support, "Technical Support"),
    BILLING_AND_INVOICING(R.string.customer_service_topic_billing_and_invoicing, "Billing and Invoicing"),
    GENERAL_FEEDBACK(R.string.customer_service_topic_general_feedback, "General Feedback"),
    SPONSORSHIPS(R.string.customer_service_topic_sponsorships, "Sponsorships"),
    SOLTATOR_WINE_CLUB(R.string.customer_service_topic_soltator_wine_club, "Soltator Wine Club");
    
    /**
     * English text held beside the localized resource, so it can be read without a Resources
     * lookup.
     */
    public final String label;
    public final int titleRes;

    /**
     * Arguments come in the order title resource, then label, which is the reverse of the field
     * declarations, so each constant lists its R.string id first.
     */
    CustomerServiceTopic(int titleRes, String label) {
        this.titleRes = titleRes;
        this.label = label;
    }
}
