/*
 * Holds the three values the certificates screen receives (totalNR, seqNR and content) in a
 * name-to-value map, and converts them to and from a Bundle and a SavedStateHandle. fromBundle and
 * fromSavedStateHandle fill every key. They put 0, 0 or an empty string for any key the source
 * lacks, and reject a content key that is present but null. The getters read the map back with
 * casts. toBundle and toSavedStateHandle write the same three keys with the same defaults, so a
 * value that goes out and back in is unchanged. Builder keeps its own map and hands a copy of it
 * to the private map constructor.
 */
package ru.alrotia.cspNavigationMenu.ui.certificates;

import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.lifecycle.SavedStateHandle;

import java.util.HashMap;

public class CertificatesFragmentArgs {
    /**
     * Keyed by the same names used in the Bundle. It is a raw map, so every read casts. Instances
     * from fromBundle or fromSavedStateHandle always hold all three keys; instances from Builder
     * hold only the keys that were set or copied.
     */
    private final HashMap arguments;

    private CertificatesFragmentArgs() {
        arguments = new HashMap<>();
    }

    /**
     * Copies the entries into a new map, so a Builder that keeps changing after build() does not
     * alter instances it already built.
     */
    private CertificatesFragmentArgs(HashMap argumentsMap) {
        arguments = new HashMap<>();
        arguments.putAll(argumentsMap);
    }

    @NonNull
    public static CertificatesFragmentArgs fromBundle(@NonNull Bundle bundle) {
        CertificatesFragmentArgs __result = new CertificatesFragmentArgs();
        // Sets the loader the Bundle uses when it unparcels its contents, before any key is read.
        bundle.setClassLoader(CertificatesFragmentArgs.class.getClassLoader());
        // An absent key falls back to a default instead of failing; for example a Bundle holding
        // only seqNR=3 gives totalNR 0, seqNR 3 and content "".
        if (bundle.containsKey("totalNR")) {
            int totalNR;
            totalNR = bundle.getInt("totalNR");
            __result.arguments.put("totalNR", totalNR);
        } else {
            __result.arguments.put("totalNR", 0);
        }
        if (bundle.containsKey("seqNR")) {
            int seqNR;
            seqNR = bundle.getInt("seqNR");
            __result.arguments.put("seqNR", seqNR);
        } else {
            __result.arguments.put("seqNR", 0);
        }
        if (bundle.containsKey("content")) {
            String content;
            content = bundle.getString("content");
            // A key present with a null value throws, unlike an absent key, which becomes the
            // empty string.
            if (content == null) {
                throw new IllegalArgumentException("Argument \"content\" is marked as non-null but was passed a null value.");
            }
            __result.arguments.put("content", content);
        } else {
            __result.arguments.put("content", "");
        }
        return __result;
    }

    @NonNull
    public static CertificatesFragmentArgs fromSavedStateHandle(
            @NonNull SavedStateHandle savedStateHandle) {
        CertificatesFragmentArgs __result = new CertificatesFragmentArgs();
        // Mirrors fromBundle key by key, with the same defaults and the same null check on
        // content.
        if (savedStateHandle.contains("totalNR")) {
            int totalNR;
            totalNR = savedStateHandle.get("totalNR");
            __result.arguments.put("totalNR", totalNR);
        } else {
            __result.arguments.put("totalNR", 0);
        }
        if (savedStateHandle.contains("seqNR")) {
            int seqNR;
            seqNR = savedStateHandle.get("seqNR");
            __result.arguments.put("seqNR", seqNR);
        } else {
            __result.arguments.put("seqNR", 0);
        }
        if (savedStateHandle.contains("content")) {
            String content;
            content = savedStateHandle.get("content");
            if (content == null) {
                throw new IllegalArgumentException("Argument \"content\" is marked as non-null but was passed a null value.");
            }
            __result.arguments.put("content", content);
        } else {
            __result.arguments.put("content", "");
        }
        return __result;
    }

    @SuppressWarnings("unchecked")
    public int getTotalNR() {
        // Unboxes the stored Integer. It assumes the key exists, which holds for instances from
        // fromBundle or fromSavedStateHandle, or from a Builder whose map has the key.
        return (int) arguments.get("totalNR");
    }

    @SuppressWarnings("unchecked")
    public int getSeqNR() {
        return (int) arguments.get("seqNR");
    }

    @NonNull
    @SuppressWarnings("unchecked")
    public String getContent() {
        return (String) arguments.get("content");
    }

    @SuppressWarnings("unchecked")
    @NonNull
    public Bundle toBundle() {
        Bundle __result = new Bundle();
        // The else branches apply only to instances built from a Builder missing that key, so the
        // Bundle always carries all three keys, with the defaults fromBundle uses.
        if (arguments.containsKey("totalNR")) {
            int totalNR = (int) arguments.get("totalNR");
            __result.putInt("totalNR", totalNR);
        } else {
            __result.putInt("totalNR", 0);
        }
        if (arguments.containsKey("seqNR")) {
            int seqNR = (int) arguments.get("seqNR");
            __result.putInt("seqNR", seqNR);
        } else {
            __result.putInt("seqNR", 0);
        }
        if (arguments.containsKey("content")) {
            String content = (String) arguments.get("content");
            __result.putString("content", content);
        } else {
            __result.putString("content", "");
        }
        return __result;
    }

    @SuppressWarnings("unchecked")
    @NonNull
    public SavedStateHandle toSavedStateHandle() {
        // Writes the same three keys as toBundle into a fresh handle, so fromSavedStateHandle on
        // the result reads back equal values.
        SavedStateHandle __result = new SavedStateHandle();
        if (arguments.containsKey("totalNR")) {
            int totalNR = (int) arguments.get("totalNR");
            __result.set("totalNR", totalNR);
        } else {
            __result.set("totalNR", 0);
        }
        if (arguments.containsKey("seqNR")) {
            int seqNR = (int) arguments.get("seqNR");
            __result.set("seqNR", seqNR);
        } else {
            __result.set("seqNR", 0);
        }
        if (arguments.containsKey("content")) {
            String content = (String) arguments.get("content");
            __result.set("content", content);
        } else {
            __result.set("content", "");
        }
        return __result;
    }

    @SuppressWarnings("unchecked")
    @Override
    public boolean equals(Object object) {
        if (this == object) {
            return true;
        }
        if (object == null || getClass() != object.getClass()) {
            return false;
        }
        CertificatesFragmentArgs that = (CertificatesFragmentArgs) object;
        // Presence of each key is compared before its value, so a pair where only one side holds a
        // key is unequal.
        if (arguments.containsKey("totalNR") != that.arguments.containsKey("totalNR")) {
            return false;
        }
        if (getTotalNR() != that.getTotalNR()) {
            return false;
        }
        if (arguments.containsKey("seqNR") != that.arguments.containsKey("seqNR")) {
            return false;
        }
        if (getSeqNR() != that.getSeqNR()) {
            return false;
        }
        if (arguments.containsKey("content") != that.arguments.containsKey("content")) {
            return false;
        }
        // Compares content with equals, not identity; the null branch covers a map without the
        // content key.
        if (getContent() != null ? !getContent().equals(that.getContent()) : that.getContent() != null) {
            return false;
        }
        return true;
    }

    @Override
    public int hashCode() {
        // Combines the same three values that equals compares, using the usual multiplier 31, so
        // equal instances hash alike; for example totalNR 2, seqNR 1, content "a" gives 31·1+2=33,
        // 31·33+1=1024, 31·1024+97=31841.
        int result = 1;
        result = 31 * result + getTotalNR();
        result = 31 * result + getSeqNR();
        result = 31 * result + (getContent() != null ? getContent().hashCode() : 0);
        return result;
    }

    @Override
    public String toString() {
        return "CertificatesFragmentArgs{"
                + "totalNR=" + getTotalNR()
                + ", seqNR=" + getSeqNR()
                + ", content=" + getContent()
                + "}";
    }

    /**
     * The copy constructor starts from an existing instance's values so single fields can be
     * replaced; build() copies the map again, so one Builder can produce several independent
     * instances.
     */
    public static final class Builder {
        private final HashMap arguments = new HashMap<>();

        public Builder() {
        }

        public Builder(CertificatesFragmentArgs original) {
            this.arguments.putAll(original.arguments);
        }

        @NonNull
        public CertificatesFragmentArgs build() {
            CertificatesFragmentArgs result = new CertificatesFragmentArgs(arguments);
            return result;
        }

        @NonNull
        public Builder setTotalNR(int totalNR) {
            this.arguments.put("totalNR", totalNR);
            return this;
        }

        @NonNull
        public Builder setSeqNR(int seqNR) {
            this.arguments.put("seqNR", seqNR);
            return this;
        }

        @NonNull
        public Builder setContent(@NonNull String content) {
            // The check runs at run time, so a null passed despite the annotation is rejected here
            // and never stored.
            if (content == null) {
                throw new IllegalArgumentException("Argument \"content\" is marked as non-null but was passed a null value.");
            }
            this.arguments.put("content", content);
            return this;
        }

        @SuppressWarnings("unchecked")
        public int getTotalNR() {
            return (int) arguments.get("totalNR");
        }

        @SuppressWarnings("unchecked")
        public int getSeqNR() {
            return (int) arguments.get("seqNR");
        }

        @SuppressWarnings("unchecked")
        @NonNull
        public String getContent() {
            return (String) arguments.get("content");
        }
    }
}
