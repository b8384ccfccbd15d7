package com.zalratix.asistenciauniseguros.chat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import com.zalratix.asistenciauniseguros.AppRun;

import uiprobe.UiProbe;

/**
 * What the profile tests share: the profile opened in edit mode, saving on back, and what they look for on screen (a
 * SearchTextComponent's text area by its label, a toolbar button).
 */
final class ProfileJobTestSupport
{
	private ProfileJobTestSupport()
	{
	}

	/** From the main screen: the toolbar's profile button, then the profile's edit button. */
	static void editProfile(AppRun app)
	{
		UiProbe.press(toolbar("East"));
		app.settle(1500);
		UiProbe.press(toolbar("West"));
		app.settle(500);
	}

	/** back (the toolbar's right button), YES on the 186 "save changes?" dialog, then the services' requests */
	static void saveOnBack(AppRun app)
	{
		UiProbe.press(toolbar("East"));
		app.settle(500);
		assertNotNull(UiProbe.find("Do you want to save changes?"));
		UiProbe.press("YES");
		app.settle(3000);
		assertEquals("GuiMain", app.formName());
	}

	/** the text area under the label text of one of the profile's SearchTextComponents */
	static c.a.u.y0 field(String label)
	{
		for (c.a.u.h0 lb : UiProbe.all(c.a.u.h0.class))
		{
			if (label.equals(UiProbe.textOf(lb)) && "lb".equals(lb.O1()))
			{
				for (c.a.u.o cmp : ((c.a.u.r) lb.X1().X1()).getChildren())
				{
					if (cmp instanceof c.a.u.y0)
					{
						return (c.a.u.y0) cmp;
					}
				}
			}
		}
		throw new IllegalStateException("no field " + label + "\n" + UiProbe.listing());
	}

	/** the first button of the toolbar's "West" or "East" bar */
	static c.a.u.o toolbar(String side)
	{
		for (c.a.u.b1 bar : UiProbe.all(c.a.u.b1.class))
		{
			for (c.a.u.o cmp : bar.getChildren())
			{
				if (side.equals(bar.getConstraint(cmp)))
				{
					return ((c.a.u.r) cmp).getChildren().get(0);
				}
			}
		}
		throw new IllegalStateException("no toolbar " + side + "\n" + UiProbe.listing());
	}
}
