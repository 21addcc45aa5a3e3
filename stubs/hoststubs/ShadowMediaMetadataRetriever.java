package hoststubs;

import android.content.Context;
import android.media.MediaMetadataRetriever;
import android.net.Uri;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * Stand-in for the host's media metadata reader under Robolectric: reads a WAV file's duration
 * and its RIFF INFO title, artist and album; other files and keys give null, and there is no
 * embedded picture.
 */
@Implements(MediaMetadataRetriever.class)
public class ShadowMediaMetadataRetriever {
    private Wav wav;

    @Implementation
    protected void setDataSource(String path) {
        wav = Wav.read(path);
    }

    @Implementation
    protected void setDataSource(Context context, Uri uri) {
        wav = Wav.read(uri.getPath());
    }

    @Implementation
    protected String extractMetadata(int keyCode) {
        if (wav == null) return null;
        switch (keyCode) {
            case MediaMetadataRetriever.METADATA_KEY_DURATION:
                return String.valueOf(Math.round(wav.durationMs()));
            case MediaMetadataRetriever.METADATA_KEY_TITLE:
                return wav.info.get("INAM");
            case MediaMetadataRetriever.METADATA_KEY_ARTIST:
                return wav.info.get("IART");
            case MediaMetadataRetriever.METADATA_KEY_ALBUM:
                return wav.info.get("IPRD");
            default:
                return null;
        }
    }

    @Implementation
    protected byte[] getEmbeddedPicture() {
        return null;
    }

    @Implementation
    protected void release() {
        wav = null;
    }
}
