/*
 * Stores events as UTF-8 text files and lists the stored files and directory names. writeEvent
 * serializes an event and writes it under a name built from a per-instance counter. It then trims
 * the session's subdirectory to a configured count by passing the surplus files, in sorted order,
 * to c_2.m. listFileGroups and listDirectoryNames read the directories held in the c_2 field,
 * while readFile, writeFile and deleteFiles are static helpers that need no instance.
 */
package app.eventstore;

import com.applovin.impl.E0_2;

import g1.q_2;

import m.s_2;

import text.StringUtils;

import app.util.K0_2;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;
import java.util.NavigableSet;
import java.util.TreeSet;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * File based event store.
 */
public final class FileEventStore {
    public static final v0.a_2 SERIALIZER = new v0.a_2();

    public static final int MAX_FILES = 15;

    public static final E0_2 FILE_COMPARATOR = new E0_2(3);

    public static final r0.g FILE_FILTER = new r0.g(2);

    public static final Charset UTF8 = Charset.forName("UTF-8");

    public final s_2 config;

    public final r0.i limits;

    /**
     * Shared by every writeEvent call on this instance; getAndIncrement gives each concurrent
     * caller a distinct value, starting at 0.
     */
    public final AtomicInteger counter = new AtomicInteger(0);

    public final c_2 directories;

    public FileEventStore(c_2 directories, s_2 config,
                          r0.i limits) {
        this.directories = directories;
        this.config = config;
        this.limits = limits;
    }

    public static void deleteFiles(List files) {
        for (File file: (List<File>) files) {
            file.delete();
        }
    }

    public static String readFile(File file) throws IOException {
        // All bytes are collected before a single decode at the end, so a multi-byte UTF-8
        // character split across two 8192-byte reads still decodes correctly.
        byte [] chunk = new byte[8192];
        ByteArrayOutputStream buffer = new ByteArrayOutputStream();
        try (FileInputStream stream = new FileInputStream(file)) {
            int count;
            while ((count = stream.read(chunk)) > 0) {
                buffer.write(chunk, 0, count);
            }
            return new String(buffer.toByteArray(), UTF8);
        }
    }

    public static void writeFile(File file, String contents) throws IOException {
        try (OutputStreamWriter stream =
                     new OutputStreamWriter(new FileOutputStream(file), UTF8)) {
            stream.write(contents);
        }
    }

    public final ArrayList listFileGroups() {
        ArrayList files = new ArrayList<>();
        files.addAll(c_2.n(((File) directories.g).listFiles()));
        files.addAll(c_2.n(((File) directories.h).listFiles()));

        // Files from g and h are sorted together, while f_3 files are sorted on their own and
        // appended, so they always follow the first two groups.
        Collections.sort(files, FILE_COMPARATOR);

        List archiveFiles = c_2.n(((File) directories.f_3).listFiles());

        Collections.sort(archiveFiles, FILE_COMPARATOR);

        files.addAll(archiveFiles);

        return files;
    }

    public final NavigableSet listDirectoryNames() {
        List fileNames = c_2.n(((File) directories.e_3).list());
        // The TreeSet drops duplicate names and orders them as strings; descendingSet reverses
        // that order, so "b" comes before "a".
        return new TreeSet<>(fileNames).descendingSet();
    }

    public final void writeEvent(K0_2 event, String sessionId, boolean keepPrivate) {
        c_2 directories = this.directories;
        q_2 settings = config.b().a;
        String eventContents = v0.a_2.a.i(event);
        // For example, 42 becomes "0000000042", so string order matches numeric order for
        // non-negative counts of up to ten digits; "_" is joined in only when keepPrivate is true.
        int counterValue = counter.getAndIncrement();
        String name = StringUtils.joinParts(
                "event",
                String.format(Locale.US, "%010d", counterValue),
                keepPrivate ? "_" : ""
        );
        // An IOException is swallowed here, so the event is dropped without report and the
        // trimming below still runs.
        try {
            File file = directories.f(sessionId, name);
            writeFile(file, eventContents);
        } catch (IOException e) {
        }

        r0.g fileFilter = new r0.g(3);
        File subDir = new File((File) directories.e_3, sessionId);
        subDir.mkdirs();
        List files = c_2.n(subDir.listFiles(fileFilter));

        Collections.sort(files, new E0_2(4));
        // Leading files in E0_2(4) order go to c_2.m until the count reaches settings.a; e.g. 20
        // files with a limit of 15 pass the first 5, and a limit at or above the count passes
        // none.
        int size = files.size();
        for (File file : (List<File>) files) {
            int i = settings.a;
            if (size <= i) {
                break;
            } else {
                c_2.m(file);
                size--;
            }
        }

    }
}
