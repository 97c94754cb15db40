// Build step run by Maven (maven-antrun-plugin) before compiling: it lays the Android libraries
// (AARs) out for javac and Robolectric, jetifies the two libraries built on android.support,
// generates R with Debian's aapt, and tells Robolectric where the app's resources are.
// Arguments: <project dir> <target dir> <framework-res.apk>

import com.android.tools.build.jetifier.core.config.ConfigParser;
import com.android.tools.build.jetifier.processor.FileMapping;
import com.android.tools.build.jetifier.processor.Processor;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;
import java.util.TreeSet;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

/**
 * Everything runs in one pass of main: each AAR is handled in the loop, then aapt runs once, then
 * the Robolectric config is written. The later steps use the resource directories and package
 * names that the loop collects.
 */
public class PrepareAndroid {
    /** Libraries compiled against android.support.*: rewritten to androidx by Jetifier. */
    static final String[] SUPPORT_LIBRARIES = {"android-observablescrollview", "library-19.0.1"};

    public static void main(String[] args) throws Exception {
        Path project = Path.of(args[0]);
        Path target = Path.of(args[1]);
        String frameworkRes = args[2];
        Path aars = target.resolve("aars");
        Path exploded = target.resolve("aar");
        Path classes = target.resolve("classes");
        Path testClasses = target.resolve("test-classes");
        // Both output directories must exist before any jar is unzipped into them;
        // createDirectories does nothing if they already exist.
        Files.createDirectories(classes);
        Files.createDirectories(testClasses);

        List<Path> resDirs = new ArrayList<>();
        // A TreeSet keeps the packages sorted and each one only once, so --extra-packages comes
        // out the same on every run even when several AARs share a package.
        Set<String> packages = new TreeSet<>();
        // listFiles returns null when the directory is missing or unreadable, which stops the
        // build. An existing but empty directory gives an empty array, and aapt then runs on the
        // app's own resources alone.
        File[] files = aars.toFile().listFiles((dir, name) -> name.endsWith(".aar"));
        if (files == null) throw new IOException("no AARs in " + aars);
        for (File aar : files) {
            // Removes the four characters of ".aar", so "library-19.0.1.aar" gives
            // "library-19.0.1".
            String name = aar.getName().substring(0, aar.getName().length() - 4);
            File source = aar;
            for (String support : SUPPORT_LIBRARIES) {
                // A prefix match also catches file names that carry a version suffix after the
                // library name.
                if (name.startsWith(support)) {
                    File jetified = target.resolve("jetified").resolve(aar.getName()).toFile();
                    jetified.getParentFile().mkdirs();
                    // The processor uses Jetifier's default configuration. The result keeps the
                    // same file name under target/jetified and replaces the original as the source
                    // for the rest of the loop.
                    Processor processor = Processor.Companion.createProcessor3(
                            ConfigParser.INSTANCE.loadDefaultConfig(), false, false, true, false, false, null);
                    processor.transform(Set.of(new FileMapping(aar, jetified)), false);
                    source = jetified;
                }
            }
            Path dir = exploded.resolve(name);
            // Files from earlier runs are overwritten but never removed.
            unzip(source.toPath(), dir);
            for (Path jar : jarsOf(dir)) {
                // Classes from monitor and espresso AARs go only to test-classes. Every other jar
                // is merged into classes, where a later jar's class file replaces an earlier one
                // with the same path.
                unzip(jar, name.startsWith("monitor") || name.startsWith("espresso") ? testClasses : classes);
            }
            Path res = dir.resolve("res");
            Path rTxt = dir.resolve("R.txt");
            boolean hasRes = Files.isDirectory(res) && Files.list(res).findAny().isPresent();
            boolean hasSymbols = Files.exists(rTxt) && Files.size(rTxt) > 0;
            if (hasRes) resDirs.add(res);
            // A library gets its package added when it has a non-empty res directory or a
            // non-empty R.txt, so aapt also writes an R class in that package.
            if (hasRes || hasSymbols) packages.add(packageOf(dir.resolve("AndroidManifest.xml")));
        }
        // The app's own package is dropped because aapt already writes that R from the manifest
        // given with -M.
        packages.remove("com.velvonor.yukan");

        Path manifest = project.resolve("src/main/AndroidManifest.xml");
        Path generated = target.resolve("generated-sources/r");
        Path apk = target.resolve("resources.ap_");
        Files.createDirectories(generated);
        // The app's res directory is the first -S. aapt takes the first match from left to right,
        // so app resources win over library ones. --auto-add-overlay lets library directories add
        // resources that the app does not define.
        List<String> command = new ArrayList<>(List.of("aapt", "package", "-f", "-m", "--auto-add-overlay",
                "--extra-packages", String.join(":", packages), "-S", project.resolve("src/main/res").toString()));
        for (Path res : resDirs) {
            command.add("-S");
            command.add(res.toString());
        }
        // -I supplies the framework resources, -J is where R.java is written and -F is the
        // resource package that Robolectric loads.
        command.addAll(List.of("-A", project.resolve("src/main/assets").toString(), "-M", manifest.toString(),
                "-I", frameworkRes, "-J", generated.toString(), "-F", apk.toString()));
        // inheritIO sends aapt's output to the build log; a non-zero exit aborts the build.
        Process aapt = new ProcessBuilder(command).inheritIO().start();
        if (aapt.waitFor() != 0) throw new IOException("aapt failed");

        // Robolectric reads this file from the test classpath. The paths are absolute so they
        // resolve from any working directory.
        Path config = testClasses.resolve("com/android/tools/test_config.properties");
        Files.createDirectories(config.getParent());
        Files.writeString(config, "android_merged_manifest=" + manifest.toAbsolutePath() + "\n"
                + "android_resource_apk=" + apk.toAbsolutePath() + "\n"
                + "android_custom_package=com.velvonor.yukan\n");
    }

    static List<Path> jarsOf(Path dir) throws IOException {
        List<Path> jars = new ArrayList<>();
        if (Files.exists(dir.resolve("classes.jar"))) jars.add(dir.resolve("classes.jar"));
        Path libs = dir.resolve("libs");
        if (Files.isDirectory(libs)) {
            try (var stream = Files.list(libs)) {
                stream.filter(p -> p.toString().endsWith(".jar")).forEach(jars::add);
            }
        }
        return jars;
    }

    /**
     * This is a plain text search, so the first package="..." anywhere in the file wins. A
     * manifest without one stops the build.
     */
    static String packageOf(Path manifest) throws IOException {
        Matcher matcher = Pattern.compile("package=\"([^\"]+)\"")
                .matcher(Files.readString(manifest, StandardCharsets.UTF_8));
        if (!matcher.find()) throw new IOException("no package in " + manifest);
        return matcher.group(1);
    }

    static void unzip(Path zip, Path into) throws IOException {
        try (ZipFile file = new ZipFile(zip.toFile())) {
            for (ZipEntry entry : java.util.Collections.list(file.entries())) {
                // Normalising and then checking the prefix skips entries such as "../x" that would
                // land outside the target directory.
                Path out = into.resolve(entry.getName()).normalize();
                String name = entry.getName();
                // The jar manifest and signature files are skipped so that jars merged into one
                // directory don't carry one jar's manifest or signatures over the others.
                if (!out.startsWith(into) || name.equals("META-INF/MANIFEST.MF") || name.endsWith(".SF")
                        || name.endsWith(".RSA") || name.endsWith(".DSA")) continue;
                if (entry.isDirectory()) {
                    Files.createDirectories(out);
                } else {
                    // Parent directories are created here because a zip need not contain entries
                    // for them.
                    Files.createDirectories(out.getParent());
                    try (InputStream in = file.getInputStream(entry)) {
                        Files.copy(in, out, StandardCopyOption.REPLACE_EXISTING);
                    }
                }
            }
        }
    }
}
