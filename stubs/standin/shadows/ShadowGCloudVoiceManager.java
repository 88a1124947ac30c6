// Stands in for the native GCloud voice engine (libGCloudVoice) behind the project's
// com.tencent.solromex.social.core.audio.GCloudVoiceManager: a Robolectric shadow of the natives
// whose default result (0, the engine's success code) would claim what no engine here can do.
// There is no microphone, speaker or voice server, so opening the mic or speaker and joining a room
// answer with a failure code; every other native keeps Robolectric's default (no-op, 0).
package standin.shadows;

import com.tencent.solromex.social.core.audio.GCloudVoiceManager;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@Implements(GCloudVoiceManager.class)
public class ShadowGCloudVoiceManager {

    /** Non-zero: the request failed (no audio device or voice service on this host). */
    public static final int ERROR_NOT_AVAILABLE = 1;

    @Implementation
    protected static int nativeOpenMic() {
        return ERROR_NOT_AVAILABLE;
    }

    @Implementation
    protected static int nativeOpenSpeaker() {
        return ERROR_NOT_AVAILABLE;
    }

    @Implementation
    protected static int joinTeamRoom(String roomName) {
        return ERROR_NOT_AVAILABLE;
    }

    @Implementation
    protected static int joinNationalRoom(String roomName) {
        return ERROR_NOT_AVAILABLE;
    }
}
