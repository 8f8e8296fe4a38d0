/*
 * Checks that ResourceIds.idGroup43 works as an attribute array for obtainStyledAttributes, using
 * a compiled platform layout. Each root-element attribute whose id appears in the group must have
 * a value at that id's position, and each @-reference must resolve to the same resource id.
 */
package app.resources;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.res.TypedArray;
import android.content.res.XmlResourceParser;
import android.util.AttributeSet;
import android.util.Xml;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.xmlpull.v1.XmlPullParser;

@RunWith(RobolectricTestRunner.class)
public class ResourceIdsTest {

    @Test
    public void groupIsReadIndexForIndexFromACompiledLayout() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        XmlResourceParser parser = context.getResources().getLayout(android.R.layout.simple_list_item_1);
        // Stops at the first start tag, so the AttributeSet describes the root element.
        while (parser.next() != XmlPullParser.START_TAG) {
            // advance to the layout's root element
        }
        AttributeSet set = Xml.asAttributeSet(parser);
        int[] group = ResourceIds.idGroup43;

        TypedArray a = context.obtainStyledAttributes(set, group);
        try {
            // There is one slot per group entry, whatever the layout sets.
            assertEquals(group.length, a.length());
            int matched = 0;
            int referencesChecked = 0;
            for (int k = 0; k < set.getAttributeCount(); k++) {
                int index = indexOf(group, set.getAttributeNameResource(k));
                if (index < 0) {
                    continue;
                }
                matched++;
                assertTrue("attribute at index " + index + " not read", a.hasValue(index));
                // Only @-references carry a resource id to compare.
                if (set.getAttributeValue(k).startsWith("@")) {
                    assertEquals(set.getAttributeResourceValue(k, 0), a.getResourceId(index, 0));
                    referencesChecked++;
                }
            }
            // Guards against a vacuous pass when the group shares no attribute with the layout.
            assertTrue(matched > 0);
            assertTrue(referencesChecked > 0);
        } finally {
            // Runs in finally, so a failed assertion still releases the array and parser.
            a.recycle();
            parser.close();
        }
    }

    /**
     * Linear search returning the first position of id, or -1 when absent.
     */
    private static int indexOf(int[] group, int id) {
        for (int i = 0; i < group.length; i++) {
            if (group[i] == id) {
                return i;
            }
        }
        return -1;
    }
}
