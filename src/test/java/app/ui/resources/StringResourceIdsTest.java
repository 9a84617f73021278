/*
 * Checks every public field of StringResourceIds, read by reflection: the constant must equal the
 * id of the packaged string resource with the same name, and that id must map back to the name.
 */
package app.ui.resources;

import static org.junit.Assert.assertEquals;

import android.content.res.Resources;

import java.lang.reflect.Field;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class StringResourceIdsTest {

    @Test
    public void eachConstantIsThePackagedIdOfItsString() throws IllegalAccessException {
        Resources res = RuntimeEnvironment.getApplication().getResources();
        for (Field field : StringResourceIds.class.getFields()) {
            assertEquals(field.getName(), res.getIdentifier(field.getName(), "string", "com.lorriren.wallpapers.leaves001"), field.getInt(null));
            assertEquals(field.getName(), res.getResourceEntryName(field.getInt(null)));
        }
    }
}
