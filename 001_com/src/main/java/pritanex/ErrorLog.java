package pritanex;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.nio.file.Files;

/**
 * Reports of the grammar tool, its settings, and the files it reads and writes.
 */
public class ErrorLog {

    /** Settings of the file options of a grammar file. */
    public static String publicId;
    public static String encodingName;
    public static boolean standalone;
    /** Whether an error was reported. */
    public static boolean failed;
    /** The folder the files are written to; null: the working folder. */
    public static String outputDirectory;
    /** Which of the command-line arguments were used. */
    public static boolean[] argsUsed = new boolean[0];

    /** Who reports the ambiguities of the lookahead. */
    public Reporter handler = new ConsoleReporter();
    /** The version written at the top of the generated files. */
    public String info;
    /** The grammar file read. */
    public String docType;

    /** The place of a message, "file:line: ", with the parts that are known. */
    public static String formatLocation(String fileName, int line) {
        StringBuffer sb = new StringBuffer();
        if (fileName != null) {
            sb.append(fileName).append(':');
        }
        if (line != -1) {
            sb.append(line).append(':');
        }
        return sb.length() == 0 ? "" : sb.append(' ').toString();
    }

    /** A name with the file it is in. */
    public static String qualify(String fileName, String name) {
        return formatLocation(fileName, -1) + name;
    }

    public static void error(String message) {
        failed = true;
        System.err.println(message);
    }

    public static void error(String message, String fileName, int line) {
        error(formatLocation(fileName, line) + message);
    }

    public static void reportError(String message, String fileName, int line) {
        error(message, fileName, line);
    }

    public static void warning(String message) {
        System.err.println(message);
    }

    public static void warning(String message, String fileName, int line) {
        warning(formatLocation(fileName, line) + message);
    }

    public static void warn(String message) {
        warning(message);
    }

    /** A warning of several lines: the first at the place, the others under it. */
    public static void report(String[] lines, String fileName, int line) {
        String place = formatLocation(fileName, line);
        for (int i = 0; i < lines.length; i++) {
            warning(place + lines[i]);
        }
    }

    public static void log(String message) {
        System.out.println(message);
    }

    public static void note(String message) {
        System.out.println(message);
    }

    public static void fatal(String message) {
        error(message);
        throw new IllegalStateException(message);
    }

    public static void warn(String message, String fileName, int line) {
        warning(message, fileName, line);
    }

    public void report(String message, String fileName, int line) {
        warning(message, fileName, line);
    }

    public void onMessage(String message) {
        error(message);
    }

    public void onMessage(String message, String fileName, int line) {
        error(message, fileName, line);
    }

    public void reportError(String message) {
        error(message);
    }

    public void onError(String message) {
        error(message);
    }

    public void onError(String message, String fileName, int line) {
        error(message, fileName, line);
    }

    public void remark(String message) {
        note(message);
    }

    /** Marks the i-th command-line argument as used. */
    public static void consumeArg(int i) {
        if (i < argsUsed.length) {
            argsUsed[i] = true;
        }
    }

    public static String format(String version) {
        return version == null ? "" : version;
    }

    /** {@code s} without {@code front} at its start and {@code back} at its end. */
    public static String normalize(String s, String front, String back) {
        if (s.startsWith(front)) {
            s = s.substring(front.length());
        }
        if (s.endsWith(back)) {
            s = s.substring(0, s.length() - back.length());
        }
        return s;
    }

    /** {@code s} without the {@code c}s at its start. */
    public static String trimChar(String s, char c) {
        int i = 0;
        while (i < s.length() && s.charAt(i) == c) {
            i++;
        }
        return s.substring(i);
    }

    /** {@code s} without the {@code c}s at its end. */
    public static String stripChar(String s, char c) {
        int i = s.length();
        while (i > 0 && s.charAt(i - 1) == c) {
            i--;
        }
        return s.substring(0, i);
    }

    /** {@code s} without the characters of {@code chars} at its end. */
    public static String getPrefix(String s, String chars) {
        int i = s.length();
        while (i > 0 && chars.indexOf(s.charAt(i - 1)) >= 0) {
            i--;
        }
        return s.substring(0, i);
    }

    /** {@code s} without the characters of {@code chars} at its start. */
    public static String getLocalName(String s, String chars) {
        int i = 0;
        while (i < s.length() && chars.indexOf(s.charAt(i)) >= 0) {
            i++;
        }
        return s.substring(i);
    }

    /** The folder part of a path, with its separator; empty for a bare name. */
    public static String directoryOf(String path) {
        int i = path.lastIndexOf(File.separatorChar);
        return i < 0 ? "" : path.substring(0, i + 1);
    }

    /** The text of a file. */
    public static String buildContent(String fileName) {
        try {
            return new String(Files.readAllBytes(new File(fileName).toPath()));
        } catch (IOException e) {
            error(e.toString());
            return "";
        }
    }

    /** Writes {@code content} to the file of that name in the output folder. */
    public static void writeFile(String fileName, String content) throws IOException {
        PrintWriter out = openWriter(new File(fileName).getName());
        out.print(content);
        out.close();
    }

    /** A writer to the file of that name in the output folder. */
    public static PrintWriter openWriter(String fileName) throws IOException {
        return new PrintWriter(new FileWriter(new File(outputDirectory, fileName)));
    }
}
