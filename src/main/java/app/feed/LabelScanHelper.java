package app.feed;

import com.soltator.CoreApplication;
import com.soltator.databasemanager.othermodels.MatchStatus;
import com.soltator.databasemanager.vivinomodels.LabelScan;
import com.soltator.databasemanager.vivinomodels.Vintage;
import com.soltator.restmanager.vivinomodels.LabelScanBackend;

import java.util.Date;

import soltator.database.DatabaseHelper;

/**
 * The local label scans: a user vintage always points at one, taken from the server, made from a
 * vintage, copied from another scan, or created empty.
 */
public final class LabelScanHelper {

    private LabelScanHelper() {
    }

    /**
     * Stores a label scan the server sent, with its image; a scan that carries a local id replaces
     * that row. Returns the local id.
     */
    public static long saveLabelScanBackend(LabelScanBackend backend) {
        if (backend.image != null) {
            DatabaseHelper.getWineImageDao2().insertOrReplace(backend.image);
            backend.setImage_id(backend.image.getLocation());
        }
        return DatabaseHelper.getLabelScanDao2().insertOrReplace(backend);
    }

    public static LabelScan load(Long localId) {
        return DatabaseHelper.getLabelScanDao2().load(localId);
    }

    /** A new local scan of the current user, matched to the vintage and showing its image. */
    public static LabelScan createForVintage(Vintage vintage) {
        return create(CoreApplication.getUserId(), vintage, null, MatchStatus.Matched);
    }

    /** A new local scan of the current user with the image, vintage and match of the given one. */
    public static LabelScan copy(LabelScan labelScan) {
        LabelScan copy = new LabelScan();
        copy.setUser_id(CoreApplication.getUserId());
        copy.setCreated_at(new Date());
        if (labelScan != null) {
            copy.setImage_id(labelScan.getImage_id());
            copy.setVintage_id(labelScan.getVintage_id());
            copy.setMatch_status(labelScan.getMatch_status());
            copy.setMatch_message(labelScan.getMatch_message());
        }
        DatabaseHelper.getLabelScanDao2().insert(copy);
        return copy;
    }

    /**
     * A new local scan of the user: of the vintage and its image when one is given, else of the
     * given image; with the given match status, if any.
     */
    public static LabelScan create(long userId, Vintage vintage, String imageId, MatchStatus matchStatus) {
        LabelScan labelScan = new LabelScan();
        labelScan.setUser_id(userId);
        labelScan.setCreated_at(new Date());
        labelScan.setImage_id(imageId);
        if (vintage != null) {
            labelScan.setVintage_id(vintage.getId());
            labelScan.setImage_id(vintage.getImage_id());
        }
        labelScan.setMatch_status(matchStatus);
        DatabaseHelper.getLabelScanDao2().insert(labelScan);
        return labelScan;
    }
}
