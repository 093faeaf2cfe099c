/*
 * Walks the directory holding CoreAssetFactory's classes and initializes each class found. Every
 * failure is collected, so one assertion lists them all.
 */
package com.nokia.em.bts.coreasset;

import static org.junit.Assert.assertEquals;

import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;
import java.util.stream.Stream;

import org.junit.Test;

/** Every class of the main build loads and initializes (a string decoder that fails on "" would not). */
public class ClassesLoadTest {

    @Test
    public void everyClassInitializes() throws Exception {
        Path root = Paths.get(CoreAssetFactory.class.getProtectionDomain().getCodeSource().getLocation().toURI());
        List<String> failed = new ArrayList<>();
        try (Stream<Path> files = Files.walk(root)) {
            for (Path file : (Iterable<Path>) files.filter(f -> f.toString().endsWith(".class"))::iterator) {
                // A path such as com/x/A$B.class becomes com.x.A$B.class; the substring then drops
                // the six characters of ".class".
                String name = root.relativize(file).toString().replace(file.getFileSystem().getSeparator(), ".");
                try {
                    // true runs static initializers, which loading alone would not.
                    Class.forName(name.substring(0, name.length() - 6), true, getClass().getClassLoader());
                } catch (Throwable t) {
                    failed.add(name + ": " + t);
                }
            }
        }
        // Comparing with an empty list puts every failure in the assertion message.
        assertEquals(new ArrayList<String>(), failed);
    }
}
