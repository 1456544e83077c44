/*
 * Checks that the hand-committed R classes in three packages match the ids the build generates.
 * Each committed int field is parsed out of its source file line by line. It is then looked up by
 * reflection in the generated R class of the same package and compared by value. Its committed id
 * is also resolved back to a type and entry name through the app's Resources. Fields with no
 * generated counterpart are skipped, styleable entries are never compared, and the test fails if
 * nothing was checked at all.
 */
package com.example.chaoyun;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.res.Resources;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The committed R files are the id spec: every resource that exists keeps its committed id, in every R package. */
@RunWith(RobolectricTestRunner.class)
public class CommittedIdsTest {
    /**
     * Lines are matched one at a time, so a nested class header sets the resource type for every
     * int field that follows it until the next header.
     */
    private static final Pattern CLASS = Pattern.compile("static final class (\\w+)");
    private static final Pattern FIELD = Pattern.compile("static final int (\\w+) *= *(0x[0-9a-fA-F]+|\\d+)");

    @Test
    public void everyExistingResourceKeepsItsCommittedId() throws Exception {
        Resources res = RuntimeEnvironment.getApplication().getResources();
        String[][] files = {
            {"src/main/java/com/example/chaoyun/R.java", "com.example.chaoyun"},
            {"src/main/java/me/winds/widget/R.java", "me.winds.widget"},
            {"src/main/java/com/callanex/uikit/livekit/R.java", "com.callanex.uikit.livekit"}};
        int checked = 0;
        for (String[] f : files) {
            String type = null;
            for (String line : Files.readAllLines(Paths.get(f[0]), StandardCharsets.UTF_8)) {
                Matcher c = CLASS.matcher(line);
                if (c.find()) { type = c.group(1); continue; }
                Matcher m = FIELD.matcher(line);
                if (!m.find() || "styleable".equals(type)) continue;
                // Parsing as a long and then casting keeps the bit pattern of hex values above
                // Integer.MAX_VALUE, which Integer.parseInt would reject. The 0x prefix is
                // stripped first because Long.parseLong does not accept it.
                int committed = (int) Long.parseLong(m.group(2).replace("0x", ""), m.group(2).startsWith("0x") ? 16 : 10);
                Integer generated = generatedId(f[1], type, m.group(1));
                if (generated == null) continue;            // no resource of that name yet
                assertEquals(f[1] + ".R." + type + "." + m.group(1), committed, (int) generated);
                // The committed id must also resolve through Resources to the same type/name, not
                // just equal the generated constant.
                assertEquals(type + "/" + m.group(1), res.getResourceTypeName(committed) + "/" + res.getResourceEntryName(committed));
                checked++;
            }
        }
        assertTrue("some committed ids are in the build", checked > 0);
    }

    /**
     * Returns null when the generated class or field is missing, which the caller treats as a
     * resource not yet built.
     */
    private static Integer generatedId(String pkg, String type, String name) {
        try {
            return Class.forName(pkg + ".R$" + type).getField(name).getInt(null);
        } catch (ReflectiveOperationException e) {
            return null;
        }
    }
}
