/*
 * Round-trips an ExtendableSavedState through a Parcel. A super-state Bundle and two named Bundles
 * in its states map are written once, then read back through both the plain creator and the
 * class-loader creator, and every value must survive each read.
 */
package app.widget.state;

import static org.junit.Assert.assertEquals;

import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ExtendableSavedStateTest {

    @Test
    public void survivesAParcelThroughBothCreatorForms() {
        Bundle superBundle = new Bundle();
        superBundle.putString("view", "super");
        ExtendableSavedState state = new ExtendableSavedState(superBundle);
        Bundle first = new Bundle();
        first.putInt("count", 3);
        Bundle second = new Bundle();
        second.putString("name", "fab");
        state.states.put("expandable", first);
        state.states.put("other", second);

        Parcel parcel = Parcel.obtain();
        state.writeToParcel(parcel, 0);
        for (int form = 0; form < 2; form++) {
            // The same parcel is read twice, so the read position goes back to the start before
            // each read. Without this reset, the second read would begin after the written data.
            parcel.setDataPosition(0);
            ExtendableSavedState read = form == 0
                    ? ExtendableSavedState.CREATOR.createFromParcel(parcel)
                    : ((Parcelable.ClassLoaderCreator<ExtendableSavedState>) ExtendableSavedState.CREATOR)
                            .createFromParcel(parcel, getClass().getClassLoader());
            assertEquals(2, read.states.size());
            assertEquals(3, read.states.get("expandable").getInt("count"));
            assertEquals("fab", read.states.get("other").getString("name"));
            assertEquals("super", ((Bundle) read.getSuperState()).getString("view"));
        }
        // Returns the parcel to the platform's pool once both reads are done.
        parcel.recycle();
    }
}
