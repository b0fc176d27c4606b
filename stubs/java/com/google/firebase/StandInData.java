// Not a Firebase class: reads stubs/firebase-data.json, the data behind the Firebase stand-ins.
package com.google.firebase;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;

public final class StandInData {

    /** System property that names the data file. */
    public static final String PROPERTY = "firebase.data";

    private StandInData() {}

    /**
     * Reads the file named by the firebase.data property, or else stubs/firebase-data.json under
     * the working directory or its parent (a run from the repository root or from app/). It is
     * read on every call, so edits show up at once.
     */
    public static JsonObject load() throws IOException {
        String path = System.getProperty(PROPERTY);
        File file = new File(path != null ? path : "stubs/firebase-data.json");
        if (path == null && !file.exists()) {
            file = new File("../stubs/firebase-data.json");
        }
        try (Reader reader = new InputStreamReader(new FileInputStream(file), StandardCharsets.UTF_8)) {
            return JsonParser.parseReader(reader).getAsJsonObject();
        }
    }
}
