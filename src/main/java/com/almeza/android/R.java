package com.almeza.android;

public final class R
{
	public static final class id
	{
		public static final int title = 0x7f08001a;
	}
	public static final class drawable
	{
		public static final int notify_panel_notification_icon_bg = 0x7f020005;
	}
}
