// Stand-in for androidx's NotificationCompat (androidx.core.app.NotificationCompat): its Builder
// and BigTextStyle (obfuscated b_2) hand on to android.app.Notification.Builder / BigTextStyle.
package androidx.core.app;

import android.app.Notification;
import android.app.PendingIntent;
import android.content.Context;
import android.graphics.Bitmap;

public class NotificationCompat {

	public static class Builder {
		private final Notification.Builder builder;

		public Builder(Context context, String channelId) {
			// Uses the platform's channel constructor, which exists only from Android 8 (API 26);
			// androidx's compat builder accepts a channel id on older versions too.
			this.builder = new Notification.Builder(context, channelId);
		}

		/** Without a channel (before Android 8). */
		@SuppressWarnings("deprecation")
		public Builder(Context context) {
			this.builder = new Notification.Builder(context);
		}

		public Notification build() {
			return builder.build();
		}

		public Builder setAutoCancel(boolean autoCancel) {
			builder.setAutoCancel(autoCancel);
			return this;
		}

		public Builder setContentIntent(PendingIntent intent) {
			builder.setContentIntent(intent);
			return this;
		}

		public Builder setContentText(CharSequence text) {
			builder.setContentText(text);
			return this;
		}

		public Builder setContentTitle(CharSequence title) {
			builder.setContentTitle(title);
			return this;
		}

		@SuppressWarnings("deprecation")
		public Builder setDefaults(int defaults) {
			builder.setDefaults(defaults);
			return this;
		}

		public Builder setLargeIcon(Bitmap icon) {
			builder.setLargeIcon(icon);
			return this;
		}

		public Builder setOngoing(boolean ongoing) {
			builder.setOngoing(ongoing);
			return this;
		}

		public Builder setSmallIcon(int icon) {
			builder.setSmallIcon(icon);
			return this;
		}

		public Builder setStyle(b_2 style) {
			builder.setStyle(style.style);
			return this;
		}

		@SuppressWarnings("deprecation")
		public Builder setVibrate(long[] pattern) {
			builder.setVibrate(pattern);
			return this;
		}
	}

	/** BigTextStyle */
	public static class b_2 {
		final Notification.BigTextStyle style = new Notification.BigTextStyle();

		/** bigText(text) */
		public b_2 l(CharSequence text) {
			style.bigText(text);
			return this;
		}
	}
}
