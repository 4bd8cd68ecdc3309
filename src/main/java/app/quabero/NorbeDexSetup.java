package app.quabero;

import android.text.TextUtils;
import android.view.View;

import com.google.android.play.core.assetpacks.r2_2;
import com.google.android.play.core.assetpacks.w_2;
import com.google.common.collect.l_2;
import com.soltator.checkout.R;
import com.soltator.databasemanager.othermodels.CarrierService;
import com.soltator.restmanager.vivinomodels.CartBackend;
import com.soltator.views.TextInputLayoutWithEditText;

import app.assertions.Assertions;
import app.norbedex.CaseFeedElementSchema;
import app.norbedex.CaseFeedTableSql;
import app.norbedex.CaseLayoutFieldSchema;
import app.norbedex.CaseLayoutPickListOptionSchema;
import app.norbedex.CaseTableSql;
import app.checkout2.CarrierServiceUtils;
import app.codec.ServiceLocator;
import app.components.ProvidedInstance;
import app.config.RemoteConfig;
import app.database.DatabaseCallback;
import app.dex.Preconditions;
import app.encoding.Encoder;
import app.encoding.EncoderContext;
import app.explore.TextHelper;
import app.logging.Logger;
import app.splits.SplitParser;
import app.time.TimeSource;
import messaging.CameraUpdateFactory;
import settings.ArrayFieldSetter;
import settings.CartValidator;
import settings.DexInstaller;
import settings.PurchaseItemView;
import settings.ReflectionException;
import settings.ShopOnboardingBand;

import io.split.android.client.dtos.Condition;
import io.split.android.client.dtos.Split;

import java.io.File;
import java.io.IOException;
import java.io.StringReader;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.Set;

import net.sqlcipher.database.SQLiteDatabase;

public class NorbeDexSetup implements DexInstaller, CartValidator, SplitParser, Encoder, DatabaseCallback<SQLiteDatabase>, TimeSource {
    public final int classId;

    public NorbeDexSetup(int classId) {
        this.classId = classId;
    }

    public static void installNativeLibraryPaths(ClassLoader classLoader, Set set, PurchaseItemView purchaseItemView) {
        if (set.isEmpty()) {
            return;
        }
        HashSet hashSet = new HashSet();
        Iterator<File> iterator = set.iterator();
        while (iterator.hasNext()) {
            hashSet.add(iterator.next().getParentFile());
        }
        Object pathList = Preconditions.getPathList(classLoader);
        ShopOnboardingBand directoriesField = r2_2.L(pathList, "nativeLibraryDirectories", List.class);
        synchronized (RemoteConfig.class) {
            ArrayList arrayList = new ArrayList((Collection) directoriesField.get());
            hashSet.removeAll(arrayList);
            arrayList.addAll(hashSet);
            directoriesField.set(arrayList);
        }
        ArrayList errors = new ArrayList();
        Object[] elements = purchaseItemView.makePathElements(pathList, new ArrayList(hashSet), null, errors);
        if (!errors.isEmpty()) {
            ReflectionException exception = new ReflectionException("Error in makePathElements");
            int size = errors.size();
            for (int i = 0; i < size; i++) {
                IOException error = (IOException) errors.get(i);
            }
            throw exception;
        }
        synchronized (RemoteConfig.class) {
            new ArrayFieldSetter(pathList, r2_2.P(pathList, "nativeLibraryPathElements"), Object.class).addAll(Arrays.asList(elements));
        }
    }

    public static boolean installDex(ClassLoader classLoader, File file, File file2, boolean flag, String str) {
        return Preconditions.installDexFiles(classLoader, file, file2, flag, new CameraUpdateFactory(), "zip", new w_2());
    }

    @Override
    public void onConfigure(SQLiteDatabase sQLiteDatabase) {
    }

    @Override
    public void encode(EncoderContext encoderContext) {
        StringBuilder newBuilder = TextHelper.newBuilder('\u0000');
        while (encoderContext.hasNext()) {
            newBuilder.append(encoderContext.next());
            int position = ++encoderContext.position;
            if (ServiceLocator.peek(encoderContext.data, position, 5) != 5) {
                encoderContext.newState = 0;
                break;
            }
        }
        int length = newBuilder.length() - 1;
        int abs = length + encoderContext.getSize() + 1;
        encoderContext.setSize(abs);
        boolean hasRemaining = encoderContext.bounds.limit - abs > 0;
        if (encoderContext.hasNext() || hasRemaining) {
            if (length <= 249) {
                newBuilder.setCharAt(0, (char) length);
            } else if (length <= 1555) {
                newBuilder.setCharAt(0, (char) ((length / 250) + 249));
                newBuilder.insert(1, (char) (length % 250));
            } else {
                throw new IllegalStateException("Message length not in valid ranges: ".concat(String.valueOf(length)));
            }
        }
        int length2 = newBuilder.length();
        for (int i = 0; i < length2; i++) {
            char charAt = newBuilder.charAt(i);
            int randomized = (((encoderContext.getSize() + 1) * 149) % 255) + 1 + charAt;
            if (randomized > 255) {
                randomized -= 256;
            }
            char size = (char) randomized;
            encoderContext.output.append(size);
        }
    }

    @Override
    public Map parse(String str) {
        HashMap hashMap = null;
        try {
            Properties properties = new Properties();
            properties.load(new StringReader(str));
            hashMap = new HashMap();
            for (Object obj : properties.keySet()) {
                String str2 = (String) obj;
                String property = properties.getProperty(str2);
                if (str2 != null && property != null) {
                    Split createSplit = l_2.d(str2);
                    ArrayList<Condition> arrayList = new ArrayList<>();
                    createSplit.conditions = arrayList;
                    arrayList.add(l_2.e(property));
                    hashMap.put(createSplit.name, createSplit);
                }
            }
        } catch (Exception e) {
            Logger.error("Error loading localhost property file");
        }
        return hashMap;
    }

    @Override
    public boolean installDexFile(ClassLoader classLoader, File file, File file2, boolean flag) {
        switch (this.classId) {
            case 2:
                return installDex(classLoader, file, file2, flag, "zip");
            default:
                return Preconditions.installDexFiles(classLoader, file, file2, flag, new CameraUpdateFactory(), "path", new Assertions());
        }
    }

    @Override
    public void installNativeLibraries(ClassLoader classLoader, Set set) {
        switch (this.classId) {
            case 2:
                installNativeLibraryPaths(classLoader, set, new Assertions());
                return;
            default:
                installNativeLibraryPaths(classLoader, set, new w_2());
                return;
        }
    }

    @Override
    public long now() {
        return System.currentTimeMillis();
    }

    @Override
    public void onCreate(SQLiteDatabase sQLiteDatabase) {
        sQLiteDatabase.execSQL("CREATE TABLE IF NOT EXISTS Community (id TEXT NOT NULL PRIMARY KEY, site_url TEXT NOT NULL,cached_on TIMESTAMP DEFAULT CURRENT_TIMESTAMP)");
        sQLiteDatabase.execSQL("CREATE TABLE IF NOT EXISTS CaseRecord (id TEXT NOT NULL PRIMARY KEY, case_number TEXT NOT NULL,subject TEXT,body TEXT,community_id TEXT,owner_id TEXT,is_read INTEGER DEFAULT 0 NOT NULL,last_read_on INTEGER,is_hidden INTEGER DEFAULT 0 NOT NULL,is_deleted INTEGER DEFAULT 0 NOT NULL,is_closed INTEGER DEFAULT 0 NOT NULL,closed_on INTEGER,is_escalated INTEGER DEFAULT 0 NOT NULL,contact_id TEXT,asset_id TEXT,feed_item_id TEXT,source_id TEXT,supplied_name TEXT,supplied_email TEXT,type TEXT,record_type_id TEXT,status TEXT,reason TEXT,priority TEXT,description TEXT,has_comments_unread_by_owner INTEGER DEFAULT 0 NOT NULL,has_self_service_comments INTEGER DEFAULT 0 NOT NULL,created_by TEXT,creator_name TEXT,creator_full_photo_url TEXT,creator_small_photo_url TEXT,created_on INTEGER,last_viewed_on INTEGER,last_referenced_on INTEGER,last_modified_by TEXT,last_modified_on INTEGER,cached_on TIMESTAMP DEFAULT CURRENT_TIMESTAMP);");
        sQLiteDatabase.execSQL(CaseTableSql.CREATE_CASE_CUSTOM_FIELD_SQL);
        sQLiteDatabase.execSQL("CREATE TABLE IF NOT EXISTS Actor (id TEXT NOT NULL PRIMARY KEY, type TEXT, title TEXT, company_name TEXT, display_name TEXT, first_name TEXT, last_name TEXT, is_active INTEGER DEFAULT 0 NOT NULL,is_in_this_community INTEGER DEFAULT 0 NOT NULL,photo_url TEXT, photo_large_url TEXT, photo_small_url TEXT, photo_full_email_url TEXT, photo_standard_email_url TEXT, photo_version_id TEXT, cached_on TIMESTAMP DEFAULT CURRENT_TIMESTAMP);");
        sQLiteDatabase.execSQL(CaseFeedTableSql.CREATE_CASE_FEED_SQL);
        sQLiteDatabase.execSQL(CaseFeedElementSchema.createSql);
        sQLiteDatabase.execSQL("CREATE TABLE IF NOT EXISTS CaseLayout (quickActionName TEXT NOT NULL PRIMARY KEY, name TEXT, label TEXT, cached_on TIMESTAMP DEFAULT CURRENT_TIMESTAMP);");
        sQLiteDatabase.execSQL(CaseLayoutFieldSchema.createSql);
        sQLiteDatabase.execSQL(CaseLayoutPickListOptionSchema.createSql);
        sQLiteDatabase.execSQL("CREATE TABLE IF NOT EXISTS ListView (id TEXT NOT NULL PRIMARY KEY, label TEXT,case_list_name TEXT,scope TEXT,filter_condition TEXT,cached_on TIMESTAMP DEFAULT CURRENT_TIMESTAMP);");
    }

    @Override
    public void onUpgrade(SQLiteDatabase sQLiteDatabase) {
        RemoteConfig.dropTable(sQLiteDatabase, "Community");
        RemoteConfig.dropTable(sQLiteDatabase, "CaseRecord");
        RemoteConfig.dropTable(sQLiteDatabase, "CaseCustomField");
        RemoteConfig.dropTable(sQLiteDatabase, "Actor");
        RemoteConfig.dropTable(sQLiteDatabase, "CaseFeed");
        RemoteConfig.dropTable(sQLiteDatabase, "CaseFeedElement");
        RemoteConfig.dropTable(sQLiteDatabase, "CaseLayout");
        RemoteConfig.dropTable(sQLiteDatabase, "CaseLayoutField");
        RemoteConfig.dropTable(sQLiteDatabase, "CaseLayoutPickListOption");
        RemoteConfig.dropTable(sQLiteDatabase, "ListView");
    }

    @Override
    public Object createInstance() {
        return new ProvidedInstance();
    }

    public NorbeDexSetup(CartBackend backend, View view) {
        this.classId = 9;
        TextInputLayoutWithEditText text = (TextInputLayoutWithEditText) view.findViewById(R.id.local_pickup_info);
        text.getEditText().setKeyListener(null);
        Comparator<CarrierService> comparator = CarrierServiceUtils.carrierServiceComparator;
        String pickupInfo = CarrierServiceUtils.formatPickupAddress(backend.pickup_location_details);
        if (!TextUtils.isEmpty(pickupInfo)) {
            view.setVisibility(View.VISIBLE);
            text.setText(pickupInfo);
        } else {
            view.setVisibility(View.GONE);
        }
    }

    @Override
    public String getName() {
        return "CASE";
    }

    @Override
    public int getVersion() {
        return 2;
    }
}
