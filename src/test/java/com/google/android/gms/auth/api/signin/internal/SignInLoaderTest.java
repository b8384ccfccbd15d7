package com.google.android.gms.auth.api.signin.internal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.os.Bundle;
import android.os.Parcel;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The sign-in loader glue: the loader waits for the clients signing in; the options extension is read from its parcel. */
@RunWith(RobolectricTestRunner.class)
public class SignInLoaderTest
{
	@Test
	public void loaderWaitsOnlyForTheClientsThatWillAnswer()
	{
		final List<String> asked = new ArrayList<>();
		Set<com.google.android.gms.common.api.f> clients = new LinkedHashSet<>();
		clients.add(client("signing-in", true, asked));
		clients.add(client("idle", false, asked));
		g loader = new g(RuntimeEnvironment.getApplication(), clients);
		loader.a(); // a permit left over from an earlier run
		loader.p(); // starting the loader drops it and loads on a worker

		long start = System.currentTimeMillis();
		loader.B();
		long waited = System.currentTimeMillis() - start;
		assertTrue("waited " + waited, waited >= 250 && waited < 4000);
		// the worker's load and this one each asked both clients
		asked.sort(null);
		assertEquals(List.of("idle", "idle", "signing-in", "signing-in"), asked);
	}

	@Test
	public void extensionIsReadFromItsSafeParcelSkippingUnknownFields()
	{
		Bundle options = new Bundle();
		options.putString("scope", "email");
		Parcel parcel = Parcel.obtain();
		parcel.writeInt(0xFFFF0000 | 20293);
		parcel.writeInt(0);
		int start = parcel.dataPosition();
		parcel.writeInt(4 << 16 | 1);
		parcel.writeInt(3);
		parcel.writeInt(4 << 16 | 9); // a field this version does not know
		parcel.writeInt(77);
		parcel.writeInt(4 << 16 | 2);
		parcel.writeInt(5);
		parcel.writeInt(0xFFFF0000 | 3);
		parcel.writeInt(0);
		int bundleStart = parcel.dataPosition();
		parcel.writeBundle(options);
		int end = parcel.dataPosition();
		parcel.setDataPosition(bundleStart - 4);
		parcel.writeInt(end - bundleStart);
		parcel.setDataPosition(start - 4);
		parcel.writeInt(end - start);
		parcel.setDataPosition(0);

		Object read = new c_2().createFromParcel(parcel);
		assertTrue(read.toString(), read.toString().startsWith("GoogleSignInOptionsExtension{version=3, type=5, Bundle["));
		assertEquals(end, parcel.dataPosition());
		parcel.recycle();
	}

	/** a client whose sign-in, when it accepts to tell the loader, ends 300 ms later */
	private static com.google.android.gms.common.api.f client(final String name, final boolean accepts, final List<String> asked)
	{
		return new com.google.android.gms.common.api.f()
		{
			@Override
			public <C> C j(Key<C> key)
			{
				return null;
			}

			@Override
			public Context k()
			{
				return RuntimeEnvironment.getApplication();
			}

			@Override
			public boolean o(final com.google.android.gms.common.api.internal.r listener)
			{
				synchronized (asked)
				{
					asked.add(name);
				}
				if (accepts)
				{
					new Thread(() -> {
						try
						{
							Thread.sleep(300);
						}
						catch (InterruptedException e)
						{
							return;
						}
						listener.a();
					}).start();
				}
				return accepts;
			}
		};
	}
}
