/*
 * Rebuilds a GoogleSignInOptionsExtensionParcelable from a Parcel by reading field headers until
 * the parcel reaches the end position returned by a_2.M. Each header's id picks the target: 1 and
 * 2 fill two ints and 3 fills a Bundle.
 */
package com.google.android.gms.auth.api.signin.internal;

import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.internal.safeparcel.a_2;

public final class c_2 implements Parcelable.Creator {
    @Override
    public final Object createFromParcel(Parcel parcel) {
        int end = a_2.M(parcel);
        int field1 = 0;
        Bundle bundle = null;
        int field2 = 0;
        while (parcel.dataPosition() < end) {
            int header = a_2.C(parcel);
            int fieldId = a_2.u(header);
            // Ids other than 1 to 3 go to a_2.L and set nothing. Fields that never appear keep
            // their defaults of 0 and null.
            if (fieldId != 1) {
                if (fieldId != 2) {
                    if (fieldId != 3) {
                        a_2.L(parcel, header);
                        continue;
                    }
                    bundle = a_2.f(parcel, header);
                    continue;
                }
                field2 = a_2.E(parcel, header);
                continue;
            }
            field1 = a_2.E(parcel, header);
        }
        a_2.t(parcel, end);
        // The constructor takes the Bundle last, after the two ints read from ids 1 and 2.
        return new GoogleSignInOptionsExtensionParcelable(field1, field2, bundle);
    }

    @Override
    public final Object[] newArray(int size) {
        return new GoogleSignInOptionsExtensionParcelable[size];
    }
}
