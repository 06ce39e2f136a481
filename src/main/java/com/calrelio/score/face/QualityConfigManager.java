/*
 * Process-wide singleton that keeps one parsed QualityConfig: readQualityFile loads the asset and
 * picks the level object, and getConfig returns whatever the last read produced. Callers must read
 * before getting, and each read replaces the previous result.
 */
package com.calrelio.score.face;

import android.content.Context;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;

/**
 * Reads the face quality thresholds of a level from assets/quality_config.json into memory.
 * Levels: 0 = "normal", 1 = "loose", 2 = "strict". After an unknown level or an unreadable file,
 * getConfig() returns null.
 */
public class QualityConfigManager {

    private static final String FILE_NAME = "quality_config.json";
    private static final String[] LEVEL_NAMES = {"normal", "loose", "strict"};

    private static QualityConfigManager instance;

    private QualityConfig config;

    private QualityConfigManager() {
    }

    public static synchronized QualityConfigManager getInstance() {
        if (instance == null) {
            instance = new QualityConfigManager();
        }
        return instance;
    }

    public void readQualityFile(Context context, int level) {
        // Cleared first, so a failed or out-of-range read leaves null instead of the previous
        // level's thresholds.
        config = null;
        if (level < 0 || level >= LEVEL_NAMES.length) {
            return;
        }
        try (InputStream in = context.getAssets().open(FILE_NAME)) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            // Copies the asset in 1024-byte chunks until read returns -1, then decodes all bytes
            // as UTF-8 at once.
            byte[] buffer = new byte[1024];
            int read;
            while ((read = in.read(buffer)) != -1) {
                out.write(buffer, 0, read);
            }
            JsonObject root = JsonParser.parseString(new String(out.toByteArray(), StandardCharsets.UTF_8)).getAsJsonObject();
            // A missing key gives null and leaves config null; a non-object root or level throws a
            // RuntimeException that the catch below only prints.
            JsonObject levelObject = root.getAsJsonObject(LEVEL_NAMES[level]);
            if (levelObject != null) {
                config = new Gson().fromJson(levelObject, QualityConfig.class);
            }
        } catch (IOException | RuntimeException e) {
            e.printStackTrace();
        }
    }

    public QualityConfig getConfig() {
        return config;
    }
}
