package ads;

import android.os.Bundle;

/**
 * Targeting for one ad request; payload is what the SDK receives.
 */
public class AdParams {
    public final Bundle payload;

    public AdParams(Bundle payload) {
        this.payload = payload;
    }

    public static class Builder {
        public final Bundle payload = new Bundle();

        public AdParams build() {
            return new AdParams(payload);
        }
    }
}
