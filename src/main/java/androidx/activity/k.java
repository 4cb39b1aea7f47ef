/*
 * Runnable that picks a job by the kind fixed at construction. Kind 0 calls b() on a back-press
 * dispatcher, and kind 2 downloads a JSON client config and saves it under the app's files
 * directory. Kind 3 calls c() on its target, and any other kind sets the task's C flag before
 * calling D().
 */
package androidx.activity;

import com.amazon.device.ads.d_2;
import com.amazon.device.ads.k1_2;
import com.amazon.device.ads.r1_2;
import com.amazon.device.ads.y1_2;
import com.amazon.device.ads.z1_2;

import java.io.File;
import java.io.FileWriter;
import java.io.Writer;

import u8.a2_2;

public final class k implements Runnable {
    public final int a;
    public final Object b;

    public k(Object target, int kind) {
        this.a = kind;
        this.b = target;
    }

    @Override
    public final void run() {
        switch (this.a) {
            case 0 -> ((OnBackPressedDispatcher) this.b).b();
            case 2 -> {
                k1_2 configLoader = (k1_2) this.b;
                k1_2 sharedLoader = k1_2.b;
                configLoader.getClass();
                try {
                    // The conditional adds a slash only if the host string lacks a trailing one;
                    // this literal already ends in a slash, so the file name is appended after
                    // exactly one.
                    y1_2 request = new y1_2((!"c.amazon-adsystem.com/".endsWith("/") ? "c.amazon-adsystem.com/".concat("/") : "c.amazon-adsystem.com/") + "aps_mobile_client_config.json");
                    request.e = r1_2.d();
                    request.b();
                    // Any status other than 200 throws, and the catch below turns that into a
                    // logged message, so nothing propagates out of run().
                    if (request.d != 200) {
                        throw new RuntimeException("resource aps_mobile_client_config.json not available");
                    }
                    String body = request.g_2;
                    File filesDir = d_2.d.getFilesDir();
                    // The body goes to a temp file first and then replaces the config file through
                    // a delete and a rename; a failed rename is only logged, and g() still runs
                    // afterwards.
                    File tempFile = File.createTempFile("temp", "json", filesDir);
                    Writer fileWriter = new FileWriter(tempFile);
                    try {
                        fileWriter.write(body);
                    } finally {
                        fileWriter.close();
                    }
                    File file = new File(filesDir.getAbsolutePath() + "/config/aps_mobile_client_config.json");
                    if (file.exists()) {
                        file.delete();
                    }
                    if (!tempFile.renameTo(file)) {
                        z1_2.d("Rename failed");
                    }
                    configLoader.g();
                } catch (Exception e) {
                    z1_2.d("Error loading configuration:" + e.toString());
                }
            }
            case 3 -> {
                a2_2 target = (a2_2) this.b;
                int value = a2_2.b_2.b;
                target.c();
            }
            default -> {
                z9.n_2 task = (z9.n_2) this.b;
                task.C = true;
                task.D();
            }
        }
    }
}
