/*
 * Supplies scan settings and a byte buffer holding a model file for the scanner. loadModelBuffer
 * first reads "dyscan_model.jet" from the app's private files into a direct buffer. If that read
 * fails, it falls back to memory-mapping "model.jet" from the app's assets. buildScanParams picks
 * a localized prompt and fills in fixed scan values.
 */
package com.torrator.android.dyscan;

import android.content.Context;
import android.content.res.AssetFileDescriptor;

import java.io.FileInputStream;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.channels.FileChannel;

import soltator.web.app.R;

public final class ModelLoader {

    public static final class ModelBundle {

        public String name;
        public byte[] data;
        public ScanParams params;

        public ModelBundle(String name, byte[] data, ScanParams params) {
            this.name = name;
            this.data = data;
            this.params = params;
        }
    }

    public Context context;
    public AppConfig config;
    public FraudApiClient api;

    public ModelLoader(FraudApiClient client, Context context) {
        api = client;
        config = new AppConfig(context);
        this.context = context;
    }

    /**
     * Only the exact codes "es" and "pt" choose their own prompt; any other value, such as "es-MX"
     * or "fr", gets the English one, and a null language throws NullPointerException.
     */
    public final ScanParams buildScanParams(String language) {
        String scanMessage;
        if (language.equals("es")) {
            scanMessage = context.getString(R.string.dyscan_scan_your_card_es);
        } else if (language.equals("pt")) {
            scanMessage = context.getString(R.string.dyscan_scan_your_card_pt);
        } else {
            scanMessage = context.getString(R.string.dyscan_scan_your_card_en);
        }

        // The numeric values are the same for every language; only the prompt text changes.
        return new ScanParams(
            scanMessage,
            15.0f,
            3,
            new ScanParams.ScanRegion(150.0f, 300.0f, 65.0f, 150.0f),
            ScanParams.AmbientLightMetric.LAST_AMBIENT_LIGHT
        );
    }

    public final ByteBuffer mapAssetModel() {
        ByteBuffer map = null;
        try {
            // Any IOException while opening or mapping the asset returns null instead of throwing.
            final AssetFileDescriptor assetDesc = context.getResources().getAssets().openFd("model.jet");
            final FileChannel channel = new FileInputStream(assetDesc.getFileDescriptor()).getChannel();
            channel.size();
            // Mapping from the start offset for the declared length selects just this asset's
            // bytes inside the file behind the descriptor. The mapping stays valid after the
            // channel and descriptor are closed.
            map = channel.map(FileChannel.MapMode.READ_ONLY, assetDesc.getStartOffset(), assetDesc.getDeclaredLength());
            channel.close();
            assetDesc.close();
        } catch (IOException ex) {
            map = null;
        }

        return map;
    }

    public final ByteBuffer loadModelBuffer() {
        ByteBuffer buffer = null;
        try {
            final FileInputStream remoteModel = config.context.openFileInput("dyscan_model.jet");
            final byte[] modelData = config.storage.readAll(remoteModel);
            buffer = ByteBuffer.allocateDirect(modelData.length);
            // The file bytes are copied unchanged; the byte order only affects later multi-byte
            // reads from the buffer.
            buffer.order(ByteOrder.nativeOrder());
            buffer.put(modelData);
        } catch (IOException ex) {
            buffer = null;
        }

        // A null result means neither the downloaded model nor the bundled asset could be read.
        return buffer == null ? mapAssetModel() : buffer;
    }
}
