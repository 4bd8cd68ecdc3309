// Stand-in for ML Kit text recognition (see TextRecognition): the recognizer's options.
package com.google.mlkit.vision.text;

public interface TextRecognizerOptionsInterface {
}
