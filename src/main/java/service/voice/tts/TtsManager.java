/*
 * Holds one app-wide TextToSpeech engine behind a lazily created singleton. init creates the
 * engine once, and shutdown releases it.
 */
package service.voice.tts;

import android.content.Context;
import android.speech.tts.TextToSpeech;

/**
 * Text-to-speech engine of the app.
 */
public class TtsManager {

    private static TtsManager instance;

    private TextToSpeech tts;

    public static synchronized TtsManager getInstance() {
        if (instance == null) {
            instance = new TtsManager();
        }
        return instance;
    }

    public void init(Context context) {
        // Calling init again while an engine exists does nothing. The init status passed to onInit
        // is ignored.
        if (tts == null) {
            tts = new TextToSpeech(context, new TextToSpeech.OnInitListener() {
                @Override
                public void onInit(int status) {
                }
            });
        }
    }

    public void shutdown() {
        if (tts != null) {
            tts.shutdown();
            // Clearing the field lets a later init build a fresh engine.
            tts = null;
        }
    }
}
