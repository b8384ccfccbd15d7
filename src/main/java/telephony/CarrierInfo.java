package telephony;

import com.zalratix.asistenciauniseguros.ForceSosApp;

/**
 * The mobile carrier's codes as the phone reports them (android.telephony.TelephonyManager): the
 * network operator's MCC and MNC and the SIM's country ISO code. "" when the phone has none.
 */
public class CarrierInfo
{
	private CarrierInfo()
	{
	}

	private static android.telephony.TelephonyManager telephony()
	{
		try
		{
			Object app = ForceSosApp.getSharedInstance();
			if (app instanceof android.content.Context)
			{
				return (android.telephony.TelephonyManager) ((android.content.Context) app)
						.getSystemService(android.content.Context.TELEPHONY_SERVICE);
			}
		}
		catch (RuntimeException ex)
		{
			// no telephony on this host
		}
		return null;
	}

	/** MCC+MNC of the network operator ("" when unknown). */
	private static String operator()
	{
		android.telephony.TelephonyManager tm = telephony();
		String op = tm != null ? tm.getNetworkOperator() : null;
		if (op == null || op.length() < 4)
		{
			op = tm != null ? tm.getSimOperator() : null;
		}
		return op == null ? "" : op;
	}

	public static String getMcc()
	{
		String op = operator();
		return op.length() >= 3 ? op.substring(0, 3) : "";
	}

	public static String getMnc()
	{
		String op = operator();
		return op.length() > 3 ? op.substring(3) : "";
	}

	public static String getCountryIso()
	{
		android.telephony.TelephonyManager tm = telephony();
		String iso = tm != null ? tm.getSimCountryIso() : null;
		if (iso == null || iso.length() == 0)
		{
			iso = tm != null ? tm.getNetworkCountryIso() : null;
		}
		return iso == null ? "" : iso.toUpperCase();
	}
}
