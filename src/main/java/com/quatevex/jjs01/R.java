package com.quatevex.jjs01;

public final class R {

	public static final class drawable {

		public static final int icon = 2130771968;

		public static final int push = 2130771969;

	}

	public static final class string {

		public static final int app_name = 2130837504;

		public static final int quitTip_1 = 2130837505;

		public static final int quitTip_2 = 2130837506;

		public static final int quitTip_3 = 2130837507;

		public static final int quitTip_4 = 2130837508;

	}
}
