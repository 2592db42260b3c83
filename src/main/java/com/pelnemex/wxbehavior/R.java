package com.pelnemex.wxbehavior;

public final class R {
	private R() {
	}

	public static final class string {
		private string() {
		}
		/**
		 * App名称
		 */
		public static final int app_name = 0x7f100081;
	}
}
