package api;

/** API stand-in: the endpoints of issue 7. */
class Invite {
	static void register() {
	}
}
