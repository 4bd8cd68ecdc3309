/*
 * Gathers customer-support case data and starts either a case or a chat with it. showCaseForm
 * builds the pre-chat form fields (email, names, topic, country and order ID). Like createCase, it
 * then calls buildUserCaseFields, which reads profile, locale and device values from preferences
 * into a field map and hands that map to a callback before returning. The origin argument picks
 * extra fields: createCase passes 1 for a form case, and showCaseForm passes 2 for the chat path.
 * addFormFields turns form fields into ChatMessage entries on a snapshot builder, picking
 * different fields for a case and a chat.
 */
package app.support2;

import android.app.Activity;
import android.os.Build;

import com.soltator.CoreApplication;
import com.soltator.android.R;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Objects;
import java.util.TimeZone;
import java.util.regex.Pattern;

import casedata.CaseCountry;
import app.explore.CustomerServiceTopic;
import chat.client.ChatSettings;
import languages.SupportedLanguages;
import util.BandTypeResolver;
import knowledge.ContentPayload;
import app.feed2.CommentMenuListener;
import locale.LocaleProvider;
import livechat.model.ChatMessage;
import livechat.model.ChatParameter;
import livechat.model.ChatSnapshot;
import livechat.dorveno.PickListField;
import livechat.dorveno.TextField;
import app.adapters.CompositeTask;
import com.google.gson.reflect.TypeToken;
import scheduling.DelegatingListener;
import translation.TranslatorOptions;
import validation.Patterns2;

public class CaseFormLauncher {

    /**
     * In the shown code, ChatLauncher implements this to open a chat session or create a case,
     * while ChatFabController's anonymous version only toggles its chat button's visibility.
     */
    public interface ChatStartListener {
        void startChat(ChatSettings settings, Activity activity);

        void startCase(String orderId, Activity activity);
    }

    /**
     * Receives the finished field map from buildUserCaseFields, once, on the caller's thread,
     * before that method returns.
     */
    public interface CaseDataCallback {
        void onCaseFields(Map<String, String> caseFields);
    }

    public interface CaseResultListener {
        void onCaseResult(TranslatorOptions result);
    }

    public interface ChatConfigMarker {
    }

    public interface ChatFabCallback {
        void onFabChatRequested(ContentPayload payload);
    }

    public interface ChatMarker {
    }

    public static final List<String> SUPPORTED_LANGUAGES = SupportedLanguages.CODES;

    /**
     * Keyed by lowercase country code, and some keys carry a suffix, as in be_fr. The empty key
     * maps to the same value as us, so an unset country falls back to it. It is filled once in the
     * static block and left as a plain mutable HashMap.
     */
    public static final Map<String, String> IDS_BY_COUNTRY = new HashMap<>();

    static {
        new TypeToken<HashMap<String, String>>() {
        };
        IDS_BY_COUNTRY.put("au", "CHAT_BUTTON_ID_AU");
        IDS_BY_COUNTRY.put("be_fr", "CHAT_BUTTON_ID_BE_FR");
        IDS_BY_COUNTRY.put("be_nl", "CHAT_BUTTON_ID_BE_NL");
        IDS_BY_COUNTRY.put("br", "CHAT_BUTTON_ID_BR");
        IDS_BY_COUNTRY.put("ca", "CHAT_BUTTON_ID_CA");
        IDS_BY_COUNTRY.put("dk", "CHAT_BUTTON_ID_DK");
        IDS_BY_COUNTRY.put("fr", "CHAT_BUTTON_ID_FR");
        IDS_BY_COUNTRY.put("de", "CHAT_BUTTON_ID_DE");
        IDS_BY_COUNTRY.put("hk", "CHAT_BUTTON_ID_HK");
        IDS_BY_COUNTRY.put("ie", "CHAT_BUTTON_ID_IE");
        IDS_BY_COUNTRY.put("it", "CHAT_BUTTON_ID_IT");
        IDS_BY_COUNTRY.put("nl", "CHAT_BUTTON_ID_NL");
        IDS_BY_COUNTRY.put("sg", "CHAT_BUTTON_ID_SG");
        IDS_BY_COUNTRY.put("es", "CHAT_BUTTON_ID_ES");
        IDS_BY_COUNTRY.put("se", "CHAT_BUTTON_ID_SE");
        IDS_BY_COUNTRY.put("ch", "CHAT_BUTTON_ID_CH");
        IDS_BY_COUNTRY.put("gb", "CHAT_BUTTON_ID_GB");
        IDS_BY_COUNTRY.put("us", "CHAT_BUTTON_ID_US");
        IDS_BY_COUNTRY.put("", "CHAT_BUTTON_ID_US");
    }

    /**
     * Which ChatParameter names addFormFields keeps for a chat (all three) or drops for a case
     * (the two name fields of NAME_FIELDS).
     */
    public static final List<String> EMAIL_NAME_FIELDS = Arrays.asList("Email", "FirstName", "LastName");
    public static final List<String> NAME_FIELDS = Arrays.asList("FirstName", "LastName");

    // For a case the name fields are skipped and Email maps to SuppliedEmail
    // The list holds the form's fields and the user's case fields (ChatParameter both).
    public static void addFormFields(List<ChatParameter> list, ChatSnapshot.Builder capsnapshot, boolean forCase) {
        Iterator<ChatParameter> it = list.iterator();
        while (it.hasNext()) {
            ChatParameter field = it.next();
            // Precedence groups this as (forCase && not a name field) || (!forCase && an email or
            // name field). For fields Email, FirstName and Topic__c, a case keeps Email and
            // Topic__c, while a chat keeps Email and FirstName.
            if (forCase && !NAME_FIELDS.contains(field.name) || !forCase && EMAIL_NAME_FIELDS.contains(field.name)) {
                // An entity field: text is its name, sender the form field, fromAgent says look it
                // up, visible match it exactly, system create it.
                ChatMessage.Builder builder = new ChatMessage.Builder();
                boolean matchByEmail = false;
                builder.fromAgent = !forCase && "Email".equals(field.name);
                if (!forCase && "Email".equals(field.name)) {
                    matchByEmail = true;
                }
                builder.visible = matchByEmail;
                builder.system = true;
                // Example: a case's Email field becomes text SuppliedEmail with fromAgent and
                // visible false. A chat's Email keeps its name with both true, and a chat's
                // FirstName gets both false.
                String fieldName = (forCase && "Email".equals(field.name)) ? "SuppliedEmail" : field.name;
                Pattern pattern = Patterns2.PATTERN;
                Objects.requireNonNull(fieldName);
                Objects.requireNonNull(field);
                builder.text = fieldName;
                builder.sender = field;
                capsnapshot.messages.add(new ChatMessage(builder));
            }
        }
    }

    /**
     * origin 1 adds Case_Origin__c App-Form. An origin that BandTypeResolver.isSame matches to 2
     * adds App-Chat, the plain Email, FirstName and LastName keys, and an empty Subject. Other
     * origins add none of these. A null orderId or cartId leaves out its link or cart field.
     */
    public static void buildUserCaseFields(String orderId, int origin, Long cartId, CaseDataCallback listener) {
        HashMap map = new HashMap();
        // Profile identity fields are sent only after the user has edited the profile; otherwise
        // the case carries no user ID, email or name. Missing preferences give 0 or an empty
        // string rather than a missing key.
        if (CoreApplication.instance.getPreferences().getBoolean("profile_modified", false)) {
            map.put("User_ID__c", Long.toString(CoreApplication.instance.getPreferences().getLong("userId", 0L)));
            map.put("User_Email__c", CoreApplication.instance.getPreferences().getString("prefs_email", ""));
            map.put("User_Name__c", CoreApplication.instance.getPreferences().getString("pref_key_first_name", ""));
            map.put("User_Lastname__c", CoreApplication.instance.getPreferences().getString("pref_key_last_name", ""));
            // The chat path also puts the profile values under the plain Email, FirstName and
            // LastName keys, the same names the form fields and EMAIL_NAME_FIELDS use.
            if (BandTypeResolver.isSame(2, origin)) {
                map.put("Email", CoreApplication.instance.getPreferences().getString("prefs_email", ""));
                map.put("FirstName", CoreApplication.instance.getPreferences().getString("pref_key_first_name", ""));
                map.put("LastName", CoreApplication.instance.getPreferences().getString("pref_key_last_name", ""));
            }
        }
        map.put("User_Alias__c", CoreApplication.instance.getPreferences().getString("pref_key_alias", ""));
        map.put("User_Country_Code__c", CoreApplication.instance.getPreferences().getString("pref_key_country", ""));
        map.put("User_State_Code__c", CoreApplication.instance.getPreferences().getString("pref_key_state", ""));
        String language = LocaleProvider.getInstance().getLanguage();
        // A locale language outside SUPPORTED_LANGUAGES is reported as en, while
        // Device_Language_Code__c below sends the language unchanged.
        map.put("User_Language_Code__c", !SUPPORTED_LANGUAGES.contains(language) ? "en" : language);
        map.put("User_Type__c", "Customer");
        map.put("User_Type_Customer__c", "Customer");
        long userId = CoreApplication.getUserId();
        // The registration date and admin link need a signed-in user; a userId of 0 or less leaves
        // both keys out. This check reads CoreApplication.getUserId(), while User_ID__c above
        // reads the userId preference.
        if (userId > 0) {
            long registrationDate = CoreApplication.instance.getPreferences().getLong("prefs_registration_date", 0L);
            // The stored epoch milliseconds are formatted in UTC with a literal Z. A fresh
            // SimpleDateFormat per call keeps the formatter, which is not thread-safe, from being
            // shared. A missing preference formats as epoch zero.
            SimpleDateFormat registrationFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'", Locale.ENGLISH);
            registrationFormat.setTimeZone(TimeZone.getTimeZone("UTC"));
            map.put("User_Register_Date__c", registrationFormat.format(Long.valueOf(registrationDate)));
            map.put("Link_To_User_Admin__c", "https://user-admin.winelog.example/users/" + userId);
        }
        map.put("User_SEO_URL__c", "http://www.winelog.example/users/" + CoreApplication.instance.getPreferences().getString("prefs_seo_name", ""));
        map.put("Device_Platform__c", "Android");
        // SDK_INT is the API level number, not the release name.
        map.put("Device_OS_Version__c", String.valueOf(Build.VERSION.SDK_INT));
        map.put("Device_App_Version__c", "2022.22.0");
        map.put("Device_User_Agent__c", Build.BRAND + " " + Build.MODEL);
        map.put("Device_Country_Code__c", LocaleProvider.getInstance().getLocale().getCountry());
        map.put("Device_Language_Code__c", LocaleProvider.getInstance().getLanguage());
        if (orderId != null) {
            map.put("Link_To_Qa_Dashboard__c", "https://www.winelog.example/qa-dashboard/orders/" + orderId);
        }
        // Only origins 1 and 2 set Case_Origin__c: createCase passes 1 and showCaseForm passes 2.
        if (BandTypeResolver.isSame(1, origin)) {
            map.put("Case_Origin__c", "App-Form");
        } else if (BandTypeResolver.isSame(2, origin)) {
            map.put("Case_Origin__c", "App-Chat");
        }
        if (cartId != null) {
            map.put("Cart_ID__c", cartId.toString());
        }
        if (BandTypeResolver.isSame(2, origin)) {
            map.put("Subject", "");
        }
        map.put("RecordTypeId", "SALESFORCE_RECORD_TYPE_ID");
        // The callback runs synchronously with this raw HashMap, which it may keep or change.
        listener.onCaseFields(map);
    }

    /**
     * Files a case with no form, using origin 1, and the map goes to a DelegatingListener bound to
     * the activity.
     */
    public static void createCase(final String orderId, final Activity activity, Long cartId) {
        buildUserCaseFields(orderId, 1, cartId, new DelegatingListener(activity, 18));
    }

    /**
     * Builds the pre-chat form in display order (email, first name, last name, topic, country,
     * order ID), each field tagged with its case field name. The list, plus a CommentMenuListener
     * holding listener, activity and orderId, goes into a CompositeTask. That task is the callback
     * for buildUserCaseFields with origin 2 and no cart, so the form, the case map and the start
     * action meet there.
     */
    public static void showCaseForm(final String orderId, final Activity activity, final ChatStartListener listener) {
        CommentMenuListener startAction = new CommentMenuListener(listener, activity, orderId);
        ArrayList arrayList = new ArrayList();
        TextField.Builder emailBuilder = new TextField.Builder();
        emailBuilder.required = true;
        // email address input variation
        emailBuilder.rows = 32;
        // Email is prefilled only after a profile edit, matching buildUserCaseFields. The name
        // fields below are prefilled from preferences either way, and are empty when unset.
        emailBuilder.initialValue = !CoreApplication.instance.getPreferences().getBoolean("profile_modified", false) ? "" : CoreApplication.instance.getPreferences().getString("prefs_email", "");
        emailBuilder.tags.add("Email");
        arrayList.add(emailBuilder.create(activity.getString(R.string.email), "Email"));
        TextField.Builder firstNameBuilder = new TextField.Builder();
        firstNameBuilder.required = true;
        firstNameBuilder.initialValue = CoreApplication.instance.getPreferences().getString("pref_key_first_name", "");
        firstNameBuilder.tags.add("FirstName");
        arrayList.add(firstNameBuilder.create(activity.getString(R.string.first_name), "FirstName"));
        TextField.Builder lastNameBuilder = new TextField.Builder();
        lastNameBuilder.required = true;
        lastNameBuilder.initialValue = CoreApplication.instance.getPreferences().getString("pref_key_last_name", "");
        lastNameBuilder.tags.add("LastName");
        arrayList.add(lastNameBuilder.create(activity.getString(R.string.last_name), "LastName"));
        PickListField.Builder topicBuilder = new PickListField.Builder();
        topicBuilder.required = true;
        CustomerServiceTopic[] topics = CustomerServiceTopic.values();
        PickListField.PickListOption firstTopicOption = null;
        // Every topic becomes an option in enum order and the first is preselected; with no
        // topics, initialOption stays null.
        for (CustomerServiceTopic customerServiceTopic : topics) {
            PickListField.PickListOption pickListOption = new PickListField.PickListOption(activity.getString(customerServiceTopic.titleRes), customerServiceTopic.label);
            topicBuilder.options.add(pickListOption);
            if (firstTopicOption == null) {
                firstTopicOption = pickListOption;
            }
        }
        topicBuilder.initialOption = firstTopicOption;
        topicBuilder.tags.add("Topic__c");
        arrayList.add(topicBuilder.create(activity.getString(R.string.topic), "Topic__c"));
        PickListField.Builder countryBuilder = new PickListField.Builder();
        countryBuilder.required = true;
        CaseCountry[] countries = CaseCountry.values();
        PickListField.PickListOption selectedCountryOption = null;
        // Preselects the first country whose code equals the stored country preference; countries
        // with a null code are listed but never matched. Example: preference de selects the entry
        // with code de, while an empty or unknown preference matches nothing.
        for (CaseCountry country : countries) {
            PickListField.PickListOption countryOption = new PickListField.PickListOption(activity.getString(country.nameRes), country.displayName);
            countryBuilder.options.add(countryOption);
            if (selectedCountryOption == null) {
                String code = country.code;
                if (code != null && code.equals(CoreApplication.instance.getPreferences().getString("pref_key_country", ""))) {
                    selectedCountryOption = countryOption;
                }
            }
        }
        // With no match, the initial option is a new Other option built here, not one of the
        // listed options.
        countryBuilder.initialOption = selectedCountryOption == null ? new PickListField.PickListOption(activity.getString(CaseCountry.OTHER.nameRes), "Other") : selectedCountryOption;
        countryBuilder.tags.add("Country__c");
        arrayList.add(countryBuilder.create(activity.getString(R.string.country), "Country__c"));
        TextField.Builder orderIdBuilder = new TextField.Builder();
        // Only the order ID field is optional; its initial value is the passed orderId, which may
        // be null.
        orderIdBuilder.required = false;
        orderIdBuilder.initialValue = orderId;
        orderIdBuilder.tags.add("Primary_Order_ID__c");
        arrayList.add(orderIdBuilder.create(activity.getString(R.string.order_id_title), "Primary_Order_ID__c"));
        buildUserCaseFields(orderId, 2, null, new CompositeTask(arrayList, startAction));
    }
}
