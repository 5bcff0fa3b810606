// Rewrites the old support-library references of the AARs in a folder to androidx, in place.
// Run by the build (exec-maven-plugin) with jetifier-processor on the class path.
import com.android.tools.build.jetifier.core.config.ConfigParser;
import com.android.tools.build.jetifier.processor.FileMapping;
import com.android.tools.build.jetifier.processor.Processor;
import com.android.tools.build.jetifier.processor.TimestampsPolicy;
import java.io.File;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.Set;
import java.util.zip.ZipFile;

/**
 * For each .aar in the folder named by the first argument, checks it and, if needed, rewrites it
 * in place. Archives named "androidx." or whose classes.jar holds no "android/support/" text are
 * skipped. Each remaining one is jetified into a ".jetified" sibling, which then replaces the
 * original.
 */
public class Jetify {
    public static void main(String[] args) throws Exception {
        Processor processor = Processor.Companion.createProcessor4(ConfigParser.INSTANCE.loadDefaultConfig(),
                false, false, true, false, false, null, TimestampsPolicy.Companion.getKEEP_PREVIOUS());
        for (File aar : new File(args[0]).listFiles((d, n) -> n.endsWith(".aar"))) {
            if (aar.getName().startsWith("androidx.") || !usesSupportLibrary(aar)) continue;
            // The transform writes to a separate file because it is still reading the original;
            // the move below then puts the result in its place.
            File out = new File(aar.getPath() + ".jetified");
            processor.transform2(Set.of(new FileMapping(aar, out)), false, true);
            Files.move(out.toPath(), aar.toPath(), StandardCopyOption.REPLACE_EXISTING);
            System.out.println("jetified " + aar.getName());
        }
    }

    static boolean usesSupportLibrary(File aar) throws Exception {
        try (ZipFile zip = new ZipFile(aar)) {
            var entry = zip.getEntry("classes.jar");
            // An AAR without classes.jar, such as a resources-only one, counts as not using the
            // support library and is left unchanged.
            if (entry == null) return false;
            try (var jar = new java.util.zip.ZipInputStream(zip.getInputStream(entry))) {
                for (var e = jar.getNextEntry(); e != null; e = jar.getNextEntry()) {
                    // ISO_8859_1 maps each byte to exactly one char, so the ASCII bytes of
                    // "android/support/" inside binary class files match the search text.
                    String text = new String(jar.readAllBytes(), java.nio.charset.StandardCharsets.ISO_8859_1);
                    if (text.contains("android/support/")) return true;
                }
            }
            return false;
        }
    }
}
