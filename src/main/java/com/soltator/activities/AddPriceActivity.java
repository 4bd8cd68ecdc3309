/*
 * Screen for entering or editing a wine price (amount, currency, bottle volume and quantity, place
 * and an optional offer expiry) and storing it in the local database. onCreate reads the target
 * label, vintage or user vintage from intent extras and fills the form from an existing price.
 * onClick opens the place and currency pickers, the date dialog and the quantity dialog. Their
 * results come back through onActivityResult, dateSetListener and onQuantityPicked into shared
 * fields. onOptionsItemSelected then checks the form, writes the Price and, when needed, a new
 * UserVintage, queues background jobs, posts an event and returns ids to the caller. With the
 * provide_data extra it stores only a standalone price and returns its id.
 */
package com.soltator.activities;

import androidx.fragment.app.FragmentTransaction;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Point;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.SwitchCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import app.feed.LabelScanHelper;
import com.soltator.CoreApplication;
import com.soltator.databasemanager.vivinomodels.LabelScan;
import com.soltator.databasemanager.vivinomodels.Place;
import com.soltator.databasemanager.vivinomodels.Price;
import com.soltator.databasemanager.vivinomodels.UserVintage;
import com.soltator.databasemanager.vivinomodels.UserVintageDao;
import com.soltator.databasemanager.vivinomodels.Vintage;
import com.soltator.databasemanager.vivinomodels.Volume;
import com.soltator.databasemanager.vivinomodels.VolumeDao;
import com.soltator.dialogfragments.AddPriceQuantityDialogFragment;
import com.soltator.views.ViewUtils;

import settings.NetworkUtils;

import app.feed.ProfileUtils;
import app.feed.CurrencyResolver;

import org.greenrobot.eventbus.EventBus;

import org.greenrobot.greendao.Property;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Calendar;
import java.util.Currency;
import java.util.Date;
import java.util.Locale;

import app.jobs.AddWineJob;
import app.jobs.EditLabelJob;

import app.model2.UserIdHolder;

import app.listeners2.CompoundToggleHandler;
import app.listeners2.PriceTextWatcher;

import org.greenrobot.greendao.query.QueryBuilder;
import org.greenrobot.greendao.query.WhereCondition;

import org.json.JSONObject;

import crash.CrashReporter;
import soltator.database.DatabaseHelper;
import soltator.web.app.R;

public class AddPriceActivity extends BaseFragmentActivity implements View.OnClickListener,
        AddPriceQuantityDialogFragment.PriceQuantityCallbacks {
    /**
     * Id passed to showDialog and matched in onCreateDialog; it is set to 0 in the static block at
     * the end of the class.
     */
    public static final int DATE_DIALOG_ID;
    /**
     * Name of the calling screen, taken from the from extra. It chooses the analytics event and,
     * for ScannedAtActivity, hides the place row and turns the add item into Skip. It stays empty
     * when the intent has no extras.
     */
    public String source = "";
    /**
     * Set once an existing nonzero price has been copied into the form.
     */
    public boolean priceLoaded = false;

    public RelativeLayout expirationLayout;

    public SwitchCompat timeLimitedOfferSwitch;
    public RelativeLayout boughtAtLayout;

    public EditText priceEdit;
    public TextView boughtAtText;

    public TextView expirationText;

    public RelativeLayout quantityLayout;

    public TextView currencyText;

    public TextView quantityText;

    public TextView placeText;

    public View divider2;

    public View bottomDivider;

    /**
     * User vintage the price is attached to. It may come from an extra or from the label lookup,
     * or it may be created at save time.
     */
    public UserVintage userVintage;

    public TextView bottlesText;

    public MenuItem addMenuItem;

    public Button deleteButton;
    /**
     * Last parsed price text. Because it is a field, a failed parse leaves the earlier value in
     * place, which is 0 on the first try.
     */
    public float parsedPrice;
    /**
     * Local id of the chosen place, from the place picker or from an existing price; null means no
     * place is attached.
     */
    public Long locationId;
    /**
     * When true, the price is saved on its own and only its id is returned, without creating or
     * updating any user vintage.
     */
    public boolean provideData;
    public String placeName;

    /**
     * ISO code shown in currencyText. onCreate takes it from the last saved currency preference,
     * then CurrencyResolver, then USD; an existing price or the currency picker replaces it.
     */
    public String currencyCode;
    /**
     * Written into the price only when the time-limited switch is checked at save time; otherwise
     * the price gets no expiry.
     */
    public Date expirationDate;

    public LabelScan labelScan;
    public Vintage vintage;

    /**
     * Amount of the existing price, or 0 when there is none. A nonzero value means edit mode, so
     * onPrepareOptionsMenu titles the add item Save.
     */
    public double amount;

    /**
     * Builds the expiry from the current moment with the picked year, month and day, so the time
     * of day is the time of picking. monthOfYear is zero-based as DatePicker gives it, so 0 means
     * January.
     */
    public final DatePickerDialog.OnDateSetListener dateSetListener = new DatePickerDialog.OnDateSetListener() {
        @Override
        public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
            Calendar calendar = Calendar.getInstance();
            calendar.set(Calendar.DATE, dayOfMonth);
            calendar.set(Calendar.MONTH, monthOfYear);
            calendar.set(Calendar.YEAR, year);
            expirationDate = calendar.getTime();

            if (addMenuItem != null) {
                addMenuItem.setEnabled(true);
            }

            AddPriceActivity.this.expirationText.setText(ProfileUtils.dateFormat.format(AddPriceActivity.this.expirationDate));
        }
    };

    /**
     * Callback from the quantity dialog. The volume id goes into the bottlesText tag, which the
     * save path reads back to load the Volume.
     */
    @Override
    public void onQuantityPicked(Volume volume, int quantity) {
        this.addMenuItem.setEnabled(true);
        bottlesText.setText(volume.getName());
        this.bottlesText.setTag(volume.getId());
        this.quantityText.setText(String.valueOf(quantity));
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request 1 is the place picker and request 2 the currency picker, as started in
        // onClick.
        if (resultCode == RESULT_OK) {
            if (requestCode == 1) {
                if (addMenuItem != null) {
                    addMenuItem.setEnabled(true);
                }

                // Only the localLocationId extra is read; without it the place stays unchanged.
                // The name is also kept in placeName so that onResume can restore the text.
                if (data.hasExtra("localLocationId")) {
                    long localPlaceId = data.getLongExtra("localLocationId", 0L);
                    Place place = DatabaseHelper.getPlaceDao2().load(localPlaceId);
                    locationId = place.getLocal_id();
                    placeName = place.getName();
                    placeText.setText(place.getName());
                }
            } else if (requestCode == 2) {
                if (addMenuItem != null) {
                    addMenuItem.setEnabled(true);
                }

                Currency currency = Currency.getInstance(data.getStringExtra("CurrencyCode"));
                if (currency != null) {
                    currencyCode = currency.getCurrencyCode();
                    // The picked currency is stored under pref_key_currency only when it differs
                    // from the currency of the country preference; for the country's own currency
                    // the key is removed. For example, with country us, picking USD removes the
                    // key and picking EUR stores EUR.
                    String country = this.preferences.getString("pref_key_country", "us");

                    // Currency.getInstance throws for a country it cannot map to a currency, and
                    // the empty catch then leaves the preference as it was.
                    try {
                        if (!currency.equals(Currency.getInstance(new Locale("", country)))) {
                            this.preferences.edit().putString("pref_key_currency", currency.getCurrencyCode()).apply();
                        } else {
                            this.preferences.edit().remove("pref_key_currency").apply();
                        }
                    } catch (Exception e) {
                    }
                }

                // Falls back to the usd string when no code is set.
                this.currencyText.setText(!TextUtils.isEmpty(this.currencyCode) ? this.currencyCode : this.getString(R.string.usd));
            }
        }
    }

    @Override
    public void onClick(View view) {
        // Runs for every click, before the branch is chosen.
        ProfileUtils.toggleSoftKeyboard(this);
        int id = view.getId();
        Intent intent;
        if (id == R.id.llFor_boughtAt) {
            // Both the online and the offline place pickers answer through request code 1, so
            // onActivityResult handles them the same way.
            if (NetworkUtils.isOnline()) {
                intent = new Intent(this, ScannedAtActivity.class);
                intent.putExtra("from", "AddPriceActivity");
                this.startActivityForResult(intent, 1);
            } else {
                intent = new Intent(this, ScannedAtOfflineActivity.class);
                intent.putExtra("from", "AddPriceActivity");
                this.startActivityForResult(intent, 1);
            }
        } else if (id == R.id.rlForExpiration) {
            this.showDialog(DATE_DIALOG_ID);
        } else if (id == R.id.txtTimeLimitedOffer) {
            // The expiry row and its divider follow the switch state as read at click time:
            // checked hides them, unchecked shows them.
            if (this.timeLimitedOfferSwitch.isChecked()) {
                this.expirationLayout.setVisibility(View.GONE);
                bottomDivider.setVisibility(View.GONE);
            } else {
                this.expirationLayout.setVisibility(View.VISIBLE);
                bottomDivider.setVisibility(View.VISIBLE);
            }
        } else if (id == R.id.txtCurrency) {
            intent = new Intent(this, SelectCurrencyActivity.class);
            intent.putExtra("CurrencyCode", this.currencyCode);
            this.startActivityForResult(intent, 2);
        } else if (id == R.id.llFor_quantity) {
            // Any earlier quantity dialog with the same tag is removed in the same transaction, so
            // only one is shown. addToBackStack lets back dismiss it through the fragment back
            // stack.
            FragmentManager fragmentManager = this.getSupportFragmentManager();
            FragmentTransaction transaction = fragmentManager.beginTransaction();
            Fragment fragment = this.getSupportFragmentManager().findFragmentByTag("DialogForQuantity");
            if (fragment != null) {
                transaction.remove(fragment);
            }

            transaction.addToBackStack(null);
            AddPriceQuantityDialogFragment dialog = new AddPriceQuantityDialogFragment();
            dialog.show(transaction, "DialogForQuantity");
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        Point size = new Point();
        this.getWindowManager().getDefaultDisplay().getSize(size);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.add_price);
        // The keyboard is always shown, so the price field is ready for typing.
        this.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
        // Without extras nothing is loaded and the check below is skipped, so the form opens with
        // no user vintage, label or vintage.
        if (this.getIntent() != null && this.getIntent().getExtras() != null) {
            this.source = this.getIntent().getExtras().getString("from");
            // Only these two sources log an analytics event; other sources log none.
            if (this.source != null && "AnalyzingActivity".equalsIgnoreCase(this.source)) {
                this.analytics.logEvent("Android - Wine Page - Add Price");
            } else if (this.source != null && "ReviewActivity".equalsIgnoreCase(this.source)) {
                this.analytics.logEvent("Android - Wine Page - My Rating - Add price");
            }

            if (this.getIntent().hasExtra("VINTAGE_ID")) {
                this.vintage = DatabaseHelper.getVintageDao2().load(this.getIntent().getLongExtra("VINTAGE_ID", 0));
            }

            long userVintageId;
            if (this.getIntent().hasExtra("LOCAL_USER_VINTAGE_ID")) {
                userVintageId = this.getIntent().getLongExtra("LOCAL_USER_VINTAGE_ID", 0);
                this.userVintage = DatabaseHelper.getUserVintageDao2().load(userVintageId);
            }

            // A label id wins over LOCAL_USER_VINTAGE_ID. The user vintage is replaced by the
            // current user's row for that label, or by null when the user has no such row.
            if (this.getIntent().hasExtra("local_label_id")) {
                this.labelScan = DatabaseHelper.getLabelScanDao2().load(this.getIntent().getLongExtra("local_label_id", 0));
                if (this.labelScan != null) {
                    QueryBuilder labelQuery = DatabaseHelper.getUserVintageDao2().queryBuilder();
                    WhereCondition userCondition = UserVintageDao.Properties.User_id.eq(CoreApplication.getUserId());
                    WhereCondition[] conditions = {UserVintageDao.Properties.Local_label_id.eq(this.labelScan.getLocal_id())};
                    labelQuery.where(userCondition, conditions);
                    this.userVintage = (UserVintage) labelQuery.unique();
                }
            }

            // At least one of label, user vintage or vintage must be found, because saving either
            // attaches the price to a user vintage or creates one from the label or vintage.
            if (this.labelScan == null && this.userVintage == null && this.vintage == null) {
                throw new IllegalArgumentException("we need either a label, a vintage or a user vintage");
            }

            if (this.getIntent().hasExtra("provide_data")) {
                this.provideData = this.getIntent().getBooleanExtra("provide_data", false);
            }
        }

        Price price = null;
        // Currency order: the last saved currency preference, then the resolver's currency, then
        // USD.
        String lsscurrency = this.preferences.getString("last saved currency", null);
        Currency defaultCurrency = CurrencyResolver.resolveCurrency();
        if (lsscurrency == null) {
            lsscurrency = defaultCurrency != null ? defaultCurrency.getCurrencyCode() : "USD";
        }

        this.currencyCode = lsscurrency;
        this.expirationLayout = this.findViewById(R.id.rlForExpiration);
        this.priceEdit = this.findViewById(R.id.edtPrice);
        this.timeLimitedOfferSwitch = this.findViewById(R.id.tgbtnTimeLimitedOffer);
        this.currencyText = this.findViewById(R.id.txtCurrency);
        this.expirationText = this.findViewById(R.id.txtExpiration);
        this.quantityLayout = this.findViewById(R.id.llFor_quantity);
        this.quantityText = this.findViewById(R.id.txtQuantity);
        this.bottlesText = this.findViewById(R.id.txtBottles);
        this.placeText = this.findViewById(R.id.txtSelectPlace);
        divider2 = this.findViewById(R.id.divider2);
        bottomDivider = this.findViewById(R.id.divider5);
        this.boughtAtLayout = this.findViewById(R.id.llFor_boughtAt);
        this.boughtAtText = this.findViewById(R.id.txtBoughtAt);
        this.deleteButton = this.findViewById(R.id.delete);
        // When opened from the place screen, the place row and its divider are hidden;
        // onCreateOptionsMenu renames the add item to Skip for the same source.
        if (!TextUtils.isEmpty(this.source) && "ScannedAtActivity".equalsIgnoreCase(this.source)) {
            divider2.setVisibility(View.GONE);
            this.boughtAtLayout.setVisibility(View.GONE);
            this.boughtAtText.setVisibility(View.GONE);
            this.placeText.setVisibility(View.GONE);
        }

        Point size = new Point();
        this.getWindowManager().getDefaultDisplay().getSize(size);

        this.expirationLayout.setOnClickListener(this);
        this.timeLimitedOfferSwitch.setOnCheckedChangeListener(new CompoundToggleHandler(this, 0));
        this.currencyText.setOnClickListener(this);
        this.expirationLayout.setOnClickListener(this);
        this.quantityLayout.setOnClickListener(this);
        this.boughtAtLayout.setOnClickListener(this);
        this.priceEdit.addTextChangedListener(new PriceTextWatcher(this));
        // Delete returns RESULT_OK even when no price was stored.
        this.deleteButton.setOnClickListener(v -> {
            // Removes the stored price from the user vintage, as saving links one to it.
            if (userVintage != null && userVintage.getLocal_price() != null) {
                Price storedPrice = userVintage.getLocal_price();
                // The link is cleared and saved before the Price row is deleted. The UserIdHolder
                // event then carries the user vintage's local id to its subscribers.
                userVintage.setPrice_id(null);
                userVintage.update();
                DatabaseHelper.getPriceDao2().delete(storedPrice);
                EventBus.getDefault().post(new UserIdHolder(userVintage.getLocal_id()));
            }
            setResult(RESULT_OK);
            finish();
        });
        this.currencyText.setText(!TextUtils.isEmpty(this.currencyCode) ? this.currencyCode : this.getString(R.string.usd));
        // Only a price attached to the user vintage is shown; with just a vintage or a label the
        // form starts empty.
        if (this.userVintage != null) {
            price = this.userVintage.getLocal_price();
        }

        // Place and expiry are copied even when the amount is 0. Currency, quantity, volume and
        // amount are copied only when the amount is nonzero.
        if (price != null) {
            if (price.getLocal_location() != null) {
                this.placeText.setText(price.getLocal_location().getName());
                this.placeName = price.getLocal_location().getName();
            }

            if (price.getExpires_at() != null) {
                this.expirationDate = price.getExpires_at();
                this.timeLimitedOfferSwitch.setChecked(true);
                this.expirationText.setVisibility(View.VISIBLE);
                this.expirationText.setText(ProfileUtils.dateFormat.format(price.getExpires_at()));
            }

            this.amount = price.getAmount();
            if (this.amount != 0.0D) {
                this.currencyCode = price.getCurrency().getCurrencyCode();
                this.locationId = price.getLocationId();
                this.currencyText.setText(price.getCurrency().getCurrencyCode());
                this.quantityText.setText(String.valueOf(price.getBottle_quantity()));
                this.bottlesText.setText(price.getVolume().getName());
                this.bottlesText.setTag(price.getBottle_type_id());

                try {
                    // Formats with at most two decimals and a dot separator in every locale, so
                    // 7.5 shows as 7.5 and 20.0 as 20, and the text parses back with
                    // Float.parseFloat. A negative amount shows an empty field.
                    DecimalFormat format = new DecimalFormat("##.##");
                    DecimalFormatSymbols symbols = new DecimalFormatSymbols(Locale.ENGLISH);
                    format.setDecimalFormatSymbols(symbols);
                    EditText amountEdit = this.priceEdit;
                    String amountText;
                    if (this.amount > 0.0D) {
                        amountText = format.format(this.amount);
                    } else {
                        amountText = "";
                    }

                    amountEdit.setText(amountText);
                } catch (Exception e) {
                    Log.e("AddPriceActivity", "Format exception: ", e);
                }

                // The delete button appears only in edit mode.
                this.priceLoaded = true;
                this.deleteButton.setVisibility(View.VISIBLE);
            }
        } else {
            // New price: quantity 1 and the Volume with the lowest id as the default. Its id is
            // stored in the tag, as onQuantityPicked does.
            this.quantityText.setText("1");
            Volume volume = DatabaseHelper.getVolumeDao2().queryBuilder().orderAsc(VolumeDao.Properties.Id).limit(1).unique();
            if (volume != null) {
                this.bottlesText.setText(volume.getName());
                this.bottlesText.setTag(volume.getId());
            }
        }

        ActionBar actionBar = this.getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setHomeButtonEnabled(true);
        }

        ViewUtils.setActionBarTypeface(this);
    }

    @Override
    public Dialog onCreateDialog(int id) {
        Dialog dialog = null;
        // Only DATE_DIALOG_ID gets a dialog; other ids return null. The picker opens on today's
        // date.
        if (id == DATE_DIALOG_ID) {
            Calendar calendar = Calendar.getInstance();
            dialog = new DatePickerDialog(this, R.style.DatePickerDialogStyle,
                    this.dateSetListener, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH),
                    calendar.get(Calendar.DAY_OF_MONTH));
        }

        return dialog;
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        this.getMenuInflater().inflate(R.menu.add_price, menu);
        this.addMenuItem = menu.findItem(R.id.action_add);
        // Same source check as in onCreate, where the place row is hidden.
        if (!TextUtils.isEmpty(this.source) && "ScannedAtActivity".equalsIgnoreCase(this.source)) {
            // The title text is what onOptionsItemSelected compares to choose between saving and
            // skipping.
            this.addMenuItem.setEnabled(true);
            this.addMenuItem.setTitle(this.getString(R.string.skip));
        }

        return true;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is consumed on press and acted on at release in onKeyUp. There the screen finishes
        // without setResult, so the caller gets the default RESULT_CANCELED with no data.
        boolean isBack = keyCode == KeyEvent.KEYCODE_BACK;
        if (isBack) {
            return true;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        boolean isBack = keyCode == KeyEvent.KEYCODE_BACK;
        if (isBack) {
            this.finish();
            return true;
        } else {
            return super.onKeyUp(keyCode, event);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean handled = true;
        int itemId = item.getItemId();
        // Up navigation cancels with no data.
        if (itemId == android.R.id.home) {
            this.setResult(RESULT_CANCELED);
            this.finish();
        } else if (itemId == R.id.action_add) {
            // The action depends on the item's current title. Add or Save stores the price and
            // Skip returns price_skipped; any other title does nothing but still reports the item
            // as handled.
            CharSequence title = item.getTitle();
            String titleText = title.toString();
            boolean addOrSave = this.getString(R.string.add).equalsIgnoreCase(titleText)
                    || this.getString(R.string.save).equalsIgnoreCase(titleText);
            boolean skip = !addOrSave && this.getString(R.string.skip).equalsIgnoreCase(titleText);

            int quantity;
            if (addOrSave) {
                try {
                    StringBuilder builder = new StringBuilder();
                    builder.append(this.quantityText.getText());
                    // A quantity that is not a number is saved as 0 instead of failing.
                    quantity = Integer.parseInt(builder.toString());
                } catch (NumberFormatException e) {
                    Log.e("AddPriceActivity", "quantity badly formated", e);
                    quantity = 0;
                }

                // The currency is read from the visible text rather than from currencyCode. Errors
                // from an earlier attempt are cleared first.
                String currency = this.currencyText.getText().toString();
                this.currencyText.setError(null);
                String priceText = this.priceEdit.getText().toString();
                this.priceEdit.setError(null);
                String selectedCurrency = this.currencyText.getText().toString();
                Volume volume;
                // The tag holds the Volume id set by onCreate or onQuantityPicked; without it the
                // lowest-id Volume is used. If no Volume loads, only an error toast is shown.
                if (this.bottlesText.getTag() != null) {
                    volume = DatabaseHelper.getVolumeDao2().load((Long) this.bottlesText.getTag());
                } else {
                    volume = DatabaseHelper.getVolumeDao2().queryBuilder().orderAsc(VolumeDao.Properties.Id).limit(1).unique();
                }

                if (volume == null) {
                    CoreApplication.showToast(R.string.error);
                } else {
                    Price existingPrice;
                    // The user vintage's current price is edited in place, except in provideData
                    // mode, where a new Price is always made.
                    if (this.userVintage != null && !this.provideData) {
                        existingPrice = this.userVintage.getLocal_price();
                    } else {
                        existingPrice = null;
                    }

                    Price price = existingPrice;
                    if (existingPrice == null) {
                        price = new Price();
                    }

                    price.setBottle_quantity(quantity);
                    price.setVolume(volume);
                    // The created time is reset to now on every save, including edits.
                    price.setCreated_at(new Date());
                    price.setCurrency(Currency.getInstance(currency));
                    Place place;
                    // If locationId no longer loads a place, the price's place object is left
                    // unchanged, while setLocationId below still writes the id.
                    if (this.locationId != null) {
                        place = DatabaseHelper.getPlaceDao2().load(this.locationId);
                    } else {
                        place = null;
                    }

                    if (place != null) {
                        price.setLocal_location(place);
                    }

                    // When parsing fails, parsedPrice keeps its earlier value. On a first attempt
                    // that value is 0, which then fails the check below.
                    try {
                        this.parsedPrice = Float.parseFloat(priceText);
                    } catch (Exception e) {
                        Log.e("AddPriceActivity", "Exception: ", e);
                    }

                    // Zero, negative and NaN values fail the first test; the price error is shown
                    // and the screen stays open.
                    if (!(this.parsedPrice > 0.0F) || !((double) this.parsedPrice <= 1.2365479E39)) {
                        this.priceEdit.setError(this.getString(R.string.please_enter_valid_price));
                    } else {
                        price.setAmount((double) this.parsedPrice);
                        // Required in the currency text counts as no currency, and the currency
                        // error is shown instead of saving.
                        if (!TextUtils.isEmpty(selectedCurrency) && !"Required".equalsIgnoreCase(selectedCurrency)) {
                            price.setCurrency(Currency.getInstance(selectedCurrency));
                            if (this.timeLimitedOfferSwitch.isChecked()) {
                                price.setExpires_at(this.expirationDate);
                            } else {
                                price.setExpires_at(null);
                            }

                            price.setLocationId(this.locationId);
                            // Taken before a user vintage may be created below. It later decides
                            // whether EditLabelJob is queued and whether LOCAL_USER_VINTAGE_ID is
                            // returned.
                            boolean isNewUserVintage;
                            if (this.userVintage == null) {
                                isNewUserVintage = true;
                            } else {
                                isNewUserVintage = false;
                            }

                            // A new user vintage is made only outside provideData mode. It points
                            // at the scanned label or, when there is none, at a label created for
                            // the vintage.
                            if (this.userVintage == null && !this.provideData) {
                                this.userVintage = new UserVintage();
                                this.userVintage.setUser_id(CoreApplication.getUserId());
                                if (this.labelScan != null) {
                                    this.userVintage.setLocal_label_id(this.labelScan.getLocal_id());
                                } else {
                                    LabelScan label = LabelScanHelper.createForVintage(this.vintage);
                                    this.userVintage.setLocal_label_id(label.getLocal_id());
                                }

                                // Wishlist time and cellar count are copied from the user's other
                                // rows for the same vintage: from a wishlisted row, and from the
                                // row with the highest cellar count above 0. For example, rows
                                // with counts 2 and 5 give 5.
                                if (this.vintage != null) {
                                    this.userVintage.setVintage_id(this.vintage.getId());
                                    this.userVintage.setLocal_vintage(this.vintage);
                                    QueryBuilder wishlistQuery = DatabaseHelper.getUserVintageDao2().queryBuilder();
                                    wishlistQuery.where(UserVintageDao.Properties.User_id.eq(CoreApplication.getUserId()),
                                            new WhereCondition[]{UserVintageDao.Properties.Vintage_id.eq(this.vintage.getId()), UserVintageDao.Properties.Wishlisted_at.isNotNull()});
                                    if (wishlistQuery.count() > 0L) {
                                        wishlistQuery.limit(1);
                                        this.userVintage.setWishlisted_at(((UserVintage) wishlistQuery.unique()).getWishlisted_at());
                                    }

                                    QueryBuilder cellarQuery = DatabaseHelper.getUserVintageDao2().queryBuilder();
                                    cellarQuery.where(UserVintageDao.Properties.User_id.eq(CoreApplication.getUserId()),
                                            new WhereCondition[]{UserVintageDao.Properties.Vintage_id.eq(this.vintage.getId()), UserVintageDao.Properties.Cellar_count.gt(0)});
                                    UserVintage cellarUV = (UserVintage) cellarQuery.orderDesc(UserVintageDao.Properties.Cellar_count).limit(1).unique();
                                    if (cellarUV != null) {
                                        this.userVintage.setCellar_count(cellarUV.getCellar_count());
                                    }
                                }

                                this.userVintage.setCreated_at(new Date());
                                // Stored before the price is written, so the price id can be
                                // linked to this row afterwards.
                                DatabaseHelper.getUserVintageDao2().insertOrReplace(this.userVintage);
                            }

                            // An existing Price is updated in place and keeps its link; a new one
                            // is inserted and then linked through price_id.
                            if (price.getId() != null) {
                                price.update();
                            } else {
                                DatabaseHelper.getPriceDao2().insert(price);
                                // In provideData mode the price is always new, so that mode always
                                // ends here. Only price_id is returned, with no user vintage
                                // update, no event and no jobs.
                                if (this.provideData) {
                                    Intent data = new Intent();
                                    data.putExtra("price_id", price.getId());
                                    this.setResult(RESULT_OK, data);
                                    this.finish();
                                    return handled;
                                }

                                this.userVintage.setPrice_id(price.getId());
                            }

                            try {
                                // A failed user vintage update is logged and reported to the crash
                                // reporter, but the save still continues.
                                this.userVintage.update();
                            } catch (Exception e) {
                                Log.e("AddPriceActivity", "Exception: " + e);
                                CrashReporter.getInstance().recordException(e);
                            }

                            // The event carries the user vintage's local id. EditLabelJob is
                            // queued only for a user vintage created here without a vintage id,
                            // while AddWineJob is queued on every save that reaches this point.
                            EventBus.getDefault().post(new UserIdHolder(this.userVintage.getLocal_id()));
                            if (isNewUserVintage && this.userVintage.getVintage_id() == null) {
                                EditLabelJob job = new EditLabelJob(this.userVintage, isNewUserVintage, true);
                                jobManager.addJob(job);
                            }

                            jobManager.addJob(new AddWineJob(this.userVintage));

                            // The currency text just saved becomes the default currency the next
                            // time onCreate runs.
                            this.preferences.edit().putString("last saved currency", currency).apply();
                            Intent data = new Intent();
                            // LOCAL_USER_VINTAGE_ID is returned only when this save created the
                            // user vintage; price_id is returned on every save.
                            if (isNewUserVintage) {
                                data.putExtra("LOCAL_USER_VINTAGE_ID", this.userVintage.getLocal_id());
                            }

                            data.putExtra("price_id", price.getId());
                            this.setResult(RESULT_OK, data);
                            this.finish();
                            return handled;
                        } else {
                            this.currencyText.setError(this.getString(R.string.please_select_currency));
                        }
                    }
                }
            } else if (skip) {
                // Skip finishes with RESULT_CANCELED plus price_skipped, so the caller can tell it
                // apart from Up or back, which return no data.
                Intent skippedData = new Intent();
                skippedData.putExtra("price_skipped", true);
                this.setResult(RESULT_CANCELED, skippedData);
                this.finish();
            }
        } else {
            return super.onOptionsItemSelected(item);
        }

        // Also reached when a check fails, which leaves the screen open with an error on the
        // field.
        return handled;
    }

    @Override
    public void onPause() {
        // Called on every pause, just as onClick does on every click.
        ProfileUtils.toggleSoftKeyboard(this);
        super.onPause();
    }

    @Override
    public void onJsonResult(JSONObject jsonObject, boolean flag) {
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        // addMenuItem is set in onCreateOptionsMenu, which runs before this method. A nonzero
        // amount means an existing price is being edited, so the title becomes Save.
        if (this.amount != 0.0D) {
            this.addMenuItem.setTitle(R.string.save);
        }

        return super.onPrepareOptionsMenu(menu);
    }

    @Override
    public void onResume() {
        super.onResume();
        // placeName is set from an existing price or from the place picker, so returning from the
        // picker shows the chosen name; otherwise the text is cleared.
        if (!TextUtils.isEmpty(this.placeName)) {
            this.placeText.setText(this.placeName);
        } else {
            this.placeText.setText("");
        }

        // Moves the cursor past any filled-in price so that typing adds to the end.
        if (!TextUtils.isEmpty(this.priceEdit.getText().toString())) {
            EditText amountEdit = this.priceEdit;
            amountEdit.setSelection(amountEdit.getText().toString().length());
        }
    }

    static {
        DATE_DIALOG_ID = 0;
    }
}
