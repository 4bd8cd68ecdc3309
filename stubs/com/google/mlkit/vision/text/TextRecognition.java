// Stand-in for ML Kit on-device text recognition (com.google.mlkit:text-recognition is served by no
// registry here, and its model runs only on a device): every recognition fails.
package com.google.mlkit.vision.text;

import com.google.android.gms.tasks.Tasks;

public final class TextRecognition {
    private TextRecognition() {
    }

    public static TextRecognizer getClient(TextRecognizerOptionsInterface options) {
        return image -> Tasks.forException(new IllegalStateException("Text recognition is not available"));
    }
}
