package api;

/** API stand-in: the endpoints of issue 8. */
class MyTenders {
	static void register() {
	}
}
