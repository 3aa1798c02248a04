/*
 * Stand-in for the Nuwa hot-fix library (cn.jiajixin.nuwa, not served by any registry). The real
 * one puts a patch's classes ahead of the app's in the class loader; that is not rebuilt here.
 * This one only records each patch it is asked to load that exists as a file.
 */
package cn.jiajixin.nuwa;

import android.content.Context;

import java.io.File;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public final class Nuwa {

    /** paths of the patches loaded so far, in order */
    public static final List<String> loadedPatches = new CopyOnWriteArrayList<>();

    private Nuwa() {
    }

    /** the real one prepares the class loader here; there is nothing to prepare */
    public static void init(Context context) {
    }

    public static void loadPatch(Context context, String patchPath) {
        if (patchPath != null && new File(patchPath).isFile()) {
            loadedPatches.add(patchPath);
        }
    }
}
