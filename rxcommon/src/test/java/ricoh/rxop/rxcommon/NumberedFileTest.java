/*
 * Tests the numbered-file helpers. SequenceFileFilter accepts numeric names from its start value
 * upward and rejects smaller or non-numeric names. NumericNameComparator orders names by numeric
 * value.
 */
package ricoh.rxop.rxcommon;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.Arrays;

import org.junit.Test;

public class NumberedFileTest {

    @Test
    public void acceptsNumbersFromTheSequenceOn() {
        SequenceFileFilter filter = new SequenceFileFilter(10);
        assertTrue(filter.accept(null, "10"));
        assertFalse(filter.accept(null, "9"));
        assertFalse(filter.accept(null, "log"));
    }

    @Test
    public void ordersNamesByTheirNumber() {
        String[] names = { "100", "9", "10" };
        // A text sort would give "10", "100", "9". Numeric order gives "9", "10", "100".
        Arrays.sort(names, new NumericNameComparator());
        assertEquals(Arrays.asList(new String[] { "9", "10", "100" }), Arrays.asList(names));
        // Leading zeros are ignored, so "07" and "7" compare as equal.
        assertEquals(0, new NumericNameComparator().compare("07", "7"));
    }
}
