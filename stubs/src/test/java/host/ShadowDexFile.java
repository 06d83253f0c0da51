package host;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Enumeration;
import java.util.List;
import java.util.jar.JarEntry;
import java.util.jar.JarFile;
import java.util.stream.Stream;

import dalvik.system.DexFile;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * Part of the device stand-in: Robolectric has no dex files, so a DexFile here lists the classes of the project's
 * own class-path entries (the build output and the unpacked AAR jars), as the APK's dex files list them on a
 * device. ARouter's own scan then finds the generated route classes. Registered in robolectric.properties.
 */
@Implements(DexFile.class)
public class ShadowDexFile {

    private static List<String> classes;

    @Implementation
    protected void __constructor__(String fileName) {
    }

    @Implementation
    protected static DexFile loadDex(String sourcePathName, String outputPathName, int flags) throws IOException {
        return new DexFile(sourcePathName);
    }

    @Implementation
    protected Enumeration<String> entries() {
        return Collections.enumeration(projectClasses());
    }

    @Implementation
    protected void close() {
    }

    private static synchronized List<String> projectClasses() {
        if (classes == null) {
            classes = new ArrayList<>();
            for (String entry : System.getProperty("java.class.path").split(File.pathSeparator)) {
                File file = new File(entry);
                if (file.isDirectory() && file.getPath().contains("target")) {
                    try (Stream<Path> paths = Files.walk(file.toPath())) {
                        paths.map(p -> file.toPath().relativize(p).toString()).forEach(ShadowDexFile::add);
                    } catch (IOException e) {
                        throw new IllegalStateException(e);
                    }
                } else if (file.getPath().contains("unpacked")) {
                    try (JarFile jar = new JarFile(file)) {
                        for (Enumeration<JarEntry> e = jar.entries(); e.hasMoreElements(); ) {
                            add(e.nextElement().getName());
                        }
                    } catch (IOException e) {
                        throw new IllegalStateException(e);
                    }
                }
            }
        }
        return classes;
    }

    private static void add(String path) {
        if (path.endsWith(".class")) {
            classes.add(path.substring(0, path.length() - 6).replace(File.separatorChar, '.').replace('/', '.'));
        }
    }
}
