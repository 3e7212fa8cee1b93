/*
 * Saved view state that carries a map of named Bundles alongside the parent's super state, so
 * several components can store their own state under one key each. A Parcel is written as super
 * state, entry count, key array and Bundle array, and read back in that same order.
 */
package app.widget.state;

import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

import androidx.collection.SimpleArrayMap;
import androidx.customview.view.AbsSavedState;

public class ExtendableSavedState extends AbsSavedState {
	public final SimpleArrayMap<String, Bundle> states;

	public ExtendableSavedState(Parcel source, ClassLoader loader) {
		super(source, loader);
		// The reader allocates both arrays from this count, so it must match what writeToParcel
		// wrote; for two entries it reads 2, then two keys, then two Bundles, paired by index.
		int size = source.readInt();
		String[] keys = new String[size];
		source.readStringArray(keys);
		Bundle[] bundles = new Bundle[size];
		source.readTypedArray(bundles, Bundle.CREATOR);
		states = new SimpleArrayMap<>(size);
		for (int i = 0; i < size; i++)
			states.put(keys[i], bundles[i]);
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// Super state first, matching the order in which the AbsSavedState parcel constructor
		// reads it.
		dest.writeParcelable(getSuperState(), flags);
		final int size = states.size();
		dest.writeInt(size);
		String[] keys = new String[size];
		Bundle[] bundles = new Bundle[size];
		// Keys and values are copied out by index, so keys[i] and bundles[i] stay paired for the
		// reader.
		for (int i = 0; i < size; i++) {
			keys[i] = states.keyAt(i);
			bundles[i] = states.valueAt(i);
		}
		dest.writeStringArray(keys);
		dest.writeTypedArray(bundles, 0);
	}

	public ExtendableSavedState(Parcelable superState) {
		super(superState);
		states = new SimpleArrayMap<>();
	}

	public static final Parcelable.Creator<ExtendableSavedState> CREATOR = new ClassLoaderCreator<ExtendableSavedState>() {
		@Override
		public ExtendableSavedState createFromParcel(Parcel in, ClassLoader loader) {
			return new ExtendableSavedState(in, loader);
		}

		@Override
		public ExtendableSavedState createFromParcel(Parcel in) {
			// Without a class loader, the super state is read with a null loader.
			return new ExtendableSavedState(in, null);
		}

		@Override
		public ExtendableSavedState[] newArray(int size) {
			return new ExtendableSavedState[size];
		}
	};

	@Override
	public String toString() {
		// Identity hash in hex tells instances apart; the map prints its own entries.
		return "ExtendableSavedState{" + Integer.toHexString(System.identityHashCode(this)) + " states=" + states + "}";
	}
}
