// Stand-in for the framework's IntentResultListener (obfuscated com.codename1.impl.android.p):
// a(requestCode, resultCode, data) receives an activity result.
package com.codename1.impl.android;

import android.content.Intent;

public interface p {

	void a(int requestCode, int resultCode, Intent data);
}
