package uk.co.senab.photoview;

public final class R {
	public static final class layout {
		public static final int main = 0x7f030026;
	}

	public static final class string {
		public static final int app_name = 0x7f0b0001;
	}
}
