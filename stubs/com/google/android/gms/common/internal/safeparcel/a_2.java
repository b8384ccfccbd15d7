// Stand-in for Google Play services' SafeParcelReader (obfuscated
// com.google.android.gms.common.internal.safeparcel.a_2): reads the field-header layout of a
// "safe parcel" from an android.os.Parcel (header int = size << 16 | field id, or size 0xFFFF and
// the size in the next int; object header field id 20293).
package com.google.android.gms.common.internal.safeparcel;

import android.os.BadParcelableException;
import android.os.Bundle;
import android.os.Parcel;

public class a_2 {

	/** readHeader(parcel) */
	public static int C(Parcel parcel) {
		return parcel.readInt();
	}

	/** getFieldId(header) */
	public static int u(int header) {
		return header & 0xFFFF;
	}

	private static int size(Parcel parcel, int header) {
		if ((header & 0xFFFF0000) != 0xFFFF0000) {
			return (header >> 16) & 0xFFFF;
		}
		return parcel.readInt();
	}

	/** readInt(parcel, header) */
	public static int E(Parcel parcel, int header) {
		int size = size(parcel, header);
		if (size != 4) {
			throw new BadParcelableException("Expected size 4 got " + size);
		}
		return parcel.readInt();
	}

	/** createBundle(parcel, header) */
	public static Bundle f(Parcel parcel, int header) {
		int size = size(parcel, header);
		int start = parcel.dataPosition();
		if (size == 0) {
			return null;
		}
		Bundle bundle = parcel.readBundle();
		parcel.setDataPosition(start + size);
		return bundle;
	}

	/** skipUnknownField(parcel, header) */
	public static void L(Parcel parcel, int header) {
		int size = size(parcel, header);
		parcel.setDataPosition(parcel.dataPosition() + size);
	}

	/** validateObjectHeader(parcel): the data position where the object ends */
	public static int M(Parcel parcel) {
		int header = C(parcel);
		int size = size(parcel, header);
		int start = parcel.dataPosition();
		if (u(header) != 20293) {
			throw new BadParcelableException("Expected object header. Got 0x" + Integer.toHexString(header));
		}
		int end = start + size;
		if (end < start || end > parcel.dataSize()) {
			throw new BadParcelableException("Size read is invalid start=" + start + " end=" + end);
		}
		return end;
	}

	/** ensureAtEnd(parcel, end) */
	public static void t(Parcel parcel, int end) {
		if (parcel.dataPosition() != end) {
			throw new BadParcelableException("Overread allowed size end=" + end);
		}
	}
}
